package com.ibm.tivoli.ve.websessionbrowser;

public interface WebSessionBrowserConstants {

	String COPYRIGHT = "Licensed Materials - Property of ExampleCo\n5724-L62\n\n\n"
			+ "(C) Copyright ExampleCo Corp. 2006 All Rights Reserved.\n\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleCo Corp.\n\n"
			+ " @(#)95   1.4   octigate.web/src/java/com/ibm/tivoli/ve/websessionbrowser/" 
			+ "WebSessionBrowserConstants.java, am_octigate.web, itcam61, 20070407191515 11/10/06 21:59:02\n";
	/**
	 * delimiter to seperate name value pairs in one session
	 */
	String DELIMITER_FOR_NAMEVALUES = "^";

	/**
	 * delimiter to seperate name and value in name value pair
	 */
	String DELIMITER_BETWEEN_NAMEVALUE = ":";

	/**
	 * Ellipsis in the case the list of name value pairs in one session is
	 * longer than MAX_LENGTH_NAME_VALUE
	 */
	String ELLIPSIS_FOR_NAMEVALUES = "......";

	/**
	 * NEWLINE_SIGN_NAMEVALUES to separate two name value pairs
	 */
	String NEWLINE_SIGN_NAMEVALUES = "&#13;";

	int MAX_LENGTH_NAME_VALUE = 60;

	int MAX_WIDTH_TITLE_WINDOW = 90;

	/********************** Comparator Sessions *******************************/

	String WEB_SESSION_PAGE_COMPARATOR = "web_session_page_comparator";

	/**
	 * Code that stores and reads this key must use the same string. Changing its text means
	 * changing both sides together.
	 */
	String ATTRIBUTS_PAGE_COMPARATOR = "attibutes_page_comparator";

	/*********************** Session Constant **********************************/

	String WEB_SESSION_PAGE = "web_session_page";

	String ATTRIBUTES_LIST = "attributes_list";

	String PAGINATION_HELPER = "pagination_helper";

	String PAGE_SIZE = "pagesize";

	String PAGE_INDEX = "pageindex";

	String SESSION_ID = "session_id";

	String FULL_PROBE_ID = "full_probe_id";

	String KEY_OPERATE_TYPE = "operate_type";

	/**
	 * session query fields
	 */
	String KEY_USER_NAME = "key_user_name";

	String KEY_ATTRIBUTE_NAME = "key_attribute_name";

	String KEY_ATTRIBUTE_VALUE = "key_attribute_value";

	String KEY_SESSION_SIZE = "key_session_size";

	String KEY_LAST_ACCESSED = "key_last_accessed";

	String KEY_SESSION_AGE = "key_session_age";

	String KEY_SERVER_ID = "serverid";

	String KEY_GROUP_ID = "groupid";

	/**
	 * search field length limit
	 */
	int MAX_LENGTH_USER_NAME = 50;

	int MAX_LENGTH_ATTRIBUTE_NAME = 50;

	int MAX_LENGTH_ATTRIBUTE_VALUE = 50;

	int MIN_VALUE_SIZE = 1;

	int MAX_VALUE_SIZE = 2000000;

	int MIN_VALUE_LAST_ACCESSED = 1;

	int MAX_VALUE_LAST_ACCESSED = 48;

	int MIN_VALUE_AGE = 1;

	int MAX_VALUE_AGE = 168;

	/**
	 * Values stored under KEY_OPERATE_TYPE: 0 is the default operation and 1 requests sorting.
	 */
	int OPERATE_TYPE_DEFAULT = 0;

	int OPERATE_TYPE_SORT = 1;

	int WEB_SESSION_DEFAULT_PAGE_SIZE = 20;

	/*********************** Search Default Value ******************************/

	String ANY_USERNAME_VALUE = "*";

	String ANY_ATTRIBUTENAME_VALUE = "*";

	String ANY_ATTRIBUTEVALUE_VALUE = "*";

	/**
	 * -1 marks a numeric search field as unrestricted; it lies below every MIN_VALUE_* bound of 1,
	 * so it cannot be confused with a real limit.
	 */
	int ANY_SIZE_VALUE = -1;

	int ANY_LASTACCESSED_VALUE = -1;

	int ANY_AGE_VALUE = -1;

	/****************************** Sort Type **********************************/

	int SORT_BY_ATTRIBUTES_NAME = 1;

	int SORT_BY_ATTRIBUTES_VALUE = 2;

	/**
	 * These session sort codes reuse 1 and 2 from the attribute sort codes above, so a sort code
	 * only has meaning together with the list it is applied to.
	 */
	int SORT_BY_SESSION_SERVERNAME = 1;

	int SORT_BY_SESSION_USERNAME = 2;

	int SORT_BY_SESSION_NAMEVALUE = 3;

	int SORT_BY_SESSION_SESSIONID = 4;

	int SORT_BY_SESSION_SIZE = 5;

	int SORT_BY_SESSION_CREATED = 6;

	int SORT_BY_SESSION_LASTACCESSED = 7;

	/******************************* Error Messages ****************/
	String DC_ERROR_MESSAGE_L1NOTSUPPORTED = "Web Session Browser feature is not supported at current monitoring level";

	/** Message literal indicating feature is not supported at Level 1 */
	String PAGE_ERROR_MESSAGE_L1NOTSUPPORTED = "DATA NOT AVAILABLE. Web Session Browser feature is not supported at MOD Level 1. Please set your DC MOD to Level 2 or above to activate it.";

}
