/*
 * Defines the shared integer codes stored in RequestLevelRecord. The request-type codes go to
 * setRequestType, the byte MQ action codes go to setMQActionType, and the multi-server codes go to
 * setMultiServerRequestType. Each group is read only through the record field it belongs to, so
 * equal numbers in different groups do not clash. For example, 10 means REQUEST_TYPE_GPS_CONNECT
 * as a request type but MQ_PUT as an MQ action.
 */
package com.welnomex.model;

public interface RequestTypes {

        public static final int REQUEST_TYPE_HTTP                 = 1;
        public static final int REQUEST_TYPE_JSP                  = 2;
        public static final int REQUEST_TYPE_EJB                  = 3;
        /**
         * Shares the value 3 with REQUEST_TYPE_EJB, so a record of type 3 cannot tell the two
         * apart. A switch listing both constants as case labels will not compile.
         */
        public static final int REQUEST_TYPE_EJB_SESSION          = 3;
        public static final int REQUEST_TYPE_EJB_ENTITY           = 4;
        public static final int REQUEST_TYPE_JDBC                 = 5;
        public static final int REQUEST_TYPE_COBRA_TIE            = 6;
        public static final int REQUEST_TYPE_TRACE                = 7;
        public static final int REQUEST_TYPE_UNKNOWN              = 8;
        public static final int REQUEST_TYPE_GPS                  = 9;
        public static final int REQUEST_TYPE_GPS_CONNECT          = 10;
        public static final int REQUEST_TYPE_CICS_TRANSACTION     = 11;
        public static final int REQUEST_TYPE_CICS_MQI             = 12;
	public static final int REQUEST_TYPE_CICS_EXEC            = 13;

	//For JMS.
        public static final int REQUEST_TYPE_JMS_RECEIVE          = 14;
        public static final int REQUEST_TYPE_JMS_BROWSE           = 15;
        public static final int REQUEST_TYPE_JMS_SEND             = 16;
        public static final int REQUEST_TYPE_JMS_PUBLISH          = 17;

	//For JNDI
	public static final int REQUEST_TYPE_JNDI		  = 18;

	//For JAVAMail
	public static final int REQUEST_TYPE_JAVAMAIL		  = 19;

	//For JCA
	public static final int REQUEST_TYPE_JCA		  = 20;

	//For CICS JDBC
	public static final int REQUEST_TYPE_CICS_JDBC		  = 21;

	// For Portlet and Portal
	public static final int REQUEST_TYPE_PORTAL_PAGE = 22;
	public static final int REQUEST_TYPE_PORTLET = 23;

	public static final int REQUEST_TYPE_GPS_INVOKE = 24;
	public static final int REQUEST_TYPE_GPS_RECEIVE = 25;
	public static final int REQUEST_TYPE_GPS_PUT = 26;
	public static final int REQUEST_TYPE_GPS_GET = 27;

	public static final int REQUEST_TYPE_MQ_RECORD = 28;

	/**
	 * Request-type values from 1 to 42 are all taken across this interface, so a new request type
	 * needs 43 or above.
	 */
	public static final int REQUEST_TYPE_DOVERBFOR = 29;

	/**
         *  MQ action types
         */
	public static final byte MQ_BACK = 0;
	/**
	 * MQ_BACK, declared above, is 0, which is also the default value of RequestLevelRecord's
	 * mqActionType. A record whose action was never set therefore reads as MQ_BACK.
	 */
	public static final byte MQ_BEGIN = 1;
	public static final byte MQ_CLOSE = 2;
	public static final byte MQ_CMIT = 3;
	public static final byte MQ_CONN = 4;
	public static final byte MQ_CONNX = 5;
	public static final byte MQ_DISC = 6;
	public static final byte MQ_GET_RECEIVE = 7;
	public static final byte MQ_INQ = 8;
	public static final byte MQ_OPEN = 9;
	public static final byte MQ_PUT = 10;
	public static final byte MQ_PUT1 = 11;
	public static final byte MQ_SET = 12;
	public static final byte MQ_GET_BROWSE = 13;

        // Multi Server Definitions
	public static final int SERVER_REQUEST_STAND_ALONE = 0;
	/**
	 * These values match the 0, 1 and 2 listed on RequestLevelRecord's multiServerRequestType
	 * field. The field starts at 0, so an untouched record counts as SERVER_REQUEST_STAND_ALONE.
	 */
	public static final int SERVER_REQUEST_HOME_REQUEST = 1;
	public static final int SERVER_REQUEST_PARTICIPANT_REQUEST = 2;

	// IMS request types
	public static final int REQUEST_TYPE_IMS_TERMINAL_RECEIVE_BEFORE = 30;
	/**
	 * The IMS exit points come in pairs, with each BEFORE code even and its AFTER code the next
	 * odd number (30/31 through 38/39).
	 */
	public static final int REQUEST_TYPE_IMS_TERMINAL_RECEIVE_AFTER = 31;
	public static final int REQUEST_TYPE_IMS_LINK_RECEIVE_BEFORE = 32;
	public static final int REQUEST_TYPE_IMS_LINK_RECEIVE_AFTER = 33;
	public static final int REQUEST_TYPE_IMS_PROGRAM_ROUTING_BEFORE = 34;
	public static final int REQUEST_TYPE_IMS_PROGRAM_ROUTING_AFTER = 35;
	public static final int REQUEST_TYPE_IMS_OTMA_INPUT_EDIT_BEFORE = 36;
	public static final int REQUEST_TYPE_IMS_OTMA_INPUT_EDIT_AFTER = 37;
	public static final int REQUEST_TYPE_IMS_OTMA_OUTPUT_EDIT_BEFORE = 38;
	public static final int REQUEST_TYPE_IMS_OTMA_OUTPUT_EDIT_AFTER = 39;
	public static final int REQUEST_TYPE_IMS_TRANSACTION = 40;
	public static final int REQUEST_TYPE_IMS_ASYNC_EVENTS = 41;


	/**
	 * This is the highest request-type code defined here.
	 */
	public static final int REQUEST_TYPE_POLLFOREVENTS = 42;


}
