package com.welnomex.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Several accessor families share one backing field, so the last setter called wins. url holds the
 * topic, provider URL, email server URL, queue name and SQL. request_name holds the lookup name,
 * email subject, EIS name, destination, operation and function name. application_name holds the
 * server name, orig term name, queue manager and data source name. field4 holds the selector, user
 * name, option string and additional info. The request type decides which reading applies.
 */
public class RequestLevelRecord
				implements Serializable {

	/**
	 * transient has no effect on static fields, because static fields are never serialized.
	 */
	public final static transient short REQUEST_START_TYPE = 1;
	public final static transient short REQUEST_END_TYPE = 2;
	public final static transient short REQUEST_ERROR_TYPE = 3;


	/**
	 * Create a RequestLevelRecord with the given request type.
	 *
	 * @param t the request type. Should be one of the types defined in
	 * 		   RequestTypes.
	 */
	RequestLevelRecord(int t) {
		// The value is stored unchecked, so any int is accepted.
		mRequestType = t;
	}

	/**
	 * Create an empty RequestLevelRecord
	 */
	public RequestLevelRecord() {
	}

	public void setTimeDiff(long inmicro) {
		timeDiff = inmicro;
	}

	public long getTimeDiff() {
		return timeDiff;
	}

	public void setMultipleConnectCalls(boolean value) {
		hasMultipleConnectCalls = value;
	}

	public boolean hasMultipleConnectCalls() {
		return hasMultipleConnectCalls;
	}

	public void setProbeSwitchLevels(boolean value) {
		probeSwitchedLevels = value;
	}

	public boolean getProbeSwitchedLevels() {
		return probeSwitchedLevels;
	}

	public void setMultiServerRequestType(int type) {
		multiServerRequestType = type;
	}

	public int getMultiServerRequestType() {
		return multiServerRequestType;
	}

	public void setDepth(int i) {
		depth = i;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Reads field4, so this returns whatever the selector, user name or option string setters
	 * stored last.
	 */
	public String getAdditionalInfo() {
		return field4;
	}

	// Communication related requests

	/**
	 * Sets the topic name for JMS
	 * @param name the name of the topic.
	 */
	public void setTopicName(String name) {
		// Overwrites url, which also backs getSQL, getQueueName, getProviderUrl and getURL.
		url = name;
	}

	/**
	 * Gets the topic name for JMS
	 * @return name the name of the topic.
	 */
	public String getTopicName() {
		return url;
	}

	/**
	 * Sets the server name for JMS
	 * @param name the name of the server.
	 */
	public void setServerName(String name) {
		application_name = name;
	}

	/**
	 * Gets the server name for JMS
	 * @return name the name of the server.
	 */
	public String getServerName() {
		return application_name;
	}

	/**
	 * Sets the selector for JMS subscription
	 * @param option the selector options.
	 */
	public void setSelector(String option){
		field4 = option;
	}

	/**
	 * Gets the selector for JMS subscription
	 * @return the selector
	 */
	public String getSelector() {
		return field4;
	}

	/**
	 * Sets EJB home lookup name
	 * @param name the name of the lookup
	 */
	public void setLookUpName(String name) {
		request_name = name;
	}

	/**
	 * Gets EJB home lookup name
	 * @return name the name of the lookup
	 */
	public String getLookUpName() {
		return request_name;
	}

	/**
	 * Sets URL to provider for tranasactions over an EJB-COBRA tie.
	 * @param provider addres of the EJB
	 */
	public void setProviderUrl(String provider) {
		url = provider;
	}

	/**
	 * Gets URL to provider for tranasactions over an EJB-COBRA tie.
	 */
	public String getProviderUrl() {
		return url;
	}

	/**
	 * Sets subject for email transactions.
	 * @param subject  the subject of the email.
	 */
	public void setEmailSubject(String subject) {
		request_name = subject;
	}

	/**
	 * Gets subject for email transactions.
	 * @return the subject of the email.
	 */
	public String getEmailSubject() {
		return request_name;
	}

	/**
	 * Sets server address for email transactions
	 * @param url url to the email server
	 */
	public void setEmailServerUrl(String url) {
		this.url= url;
	}

	/**
	 *  Gets server address for email transactions
	 * @return the url to the email server
	 */
	public String getEmailServerUrl() {
		return url;
	}


	/**
	 * Set EIS name for connector requests
	 */
	public void setEISName(String name){
		request_name = name;
	}

	/**
	 * Gets EIS name for connector requests
	 */
	public String getEISName(){
		return request_name;
	}

	public void setStartandEndFromSameProbe(boolean v){
		startandEndFromSameProbe = v;
	}

	public boolean isStartandEndFromSameProbe(){
		return startandEndFromSameProbe;
	}

	public void setMessageId(String s) {
		// Setting a message id also marks the record as IMS. A later setIMSRecord(false) clears
		// the flag but keeps the id.
		imsRecord = true;
		messageId = s;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setDestinationName(String d) {
		request_name = d;
	}

	public String getDestinationName() {
		return request_name;
	}

	public void setOrigTermName(String o) {
		application_name = o;
	}

	public String getOrigTermName() {
		return application_name;
	}

	public void setMessageDataSegment(byte[] s) {
		// The array is stored by reference, so later changes by the caller show through the
		// getter.
		messageData = s;
	}

	public byte[] getMessageDataSegment() {
		return messageData;
	}

	public int getThreadType() {
		return _threadType;
	}

	public void setThreadType(int val) {
		_threadType = val;
	}

	/**
	 * Sets user name
	 * @param user the user name
	 */
	public void setUserName(String user) {
		field4 = user;
	}

	/**
	 *  Gets user name
	 */
	public String getUserName() {
		return field4;
	}

	/**
	 *  Sets an option string
	 * @param option the option string
	 */
	public void setOptionString(String option) {
		field4 = option;
	}

	/**
	 * Gets  option string
	 * @return the option string
	 */
	public String getOptionString() {
		return field4;
	}

	/**
	 * Sets the name of operation
	 * @param op the operation
	 */
	public void setOperation(String op) {
		request_name = op;
	}
	/**
	 *  Gets the name of operation
	 * @return the name of operation
	 */
	public String getOperation() {
		return request_name;
	}

	/**
	 * Sets the name of function
	 * @param op the name of the function
	 */
	public void setFunctionName(String op) {
		request_name = op;
	}
	/**
	 *  Gets the name of function
	 * @return the name of the function
	 */
	public String getFunctionName() {
		return request_name;
	}

	/**
	 * Sets the name of the queue
	 * @param name the name of the queue
	 */
	public void setQueueName(String name) {
		url = name;
	}
	/**
	 *  Gets the name of the queue
	 * @return the name of the queue
	 */
	public String getQueueName() {
		return url;
	}

	/**
	 * Sets the name of the queue manager
	 * @param name the name of the queue manager
	 */
	public void setQueueManager(String name) {
		application_name = name;
	}
	/**
	 *  Gets the name of the queue manager
	 * @return the name of the queue manager
	 */
	public String getQueueManager() {
		return application_name;
	}

	/**
	 * Gets the query string for the JDBC queries.
	 * @return the query string.
	 */
	public String getSQL() {
		return url;
	}

	/**
	 * Sets the query string for the JDBC queries.
	 * @param value the query string.
	 */
	public void setSQL(String value) {
		url = value;
	}


	/**
	 * Gets the data source		 name for the JDBC transaction
	 * @return the data source name
	 */
	public String getDataSourceName() {
		return application_name;
	}

	/**
	 * Sets the data source name for JDBC transaction
	 * @param value the data source name
	 */
	public void setDataSourceName(String value) {
		application_name = value;
	}

	/**
	 *  Set cpu ticks.
	 *
	 *  @param cpu the number of ticks
	 */
	public void setCpuClock(long cpu) {
		cpuClock = cpu;
	}

	/**
	 * Set the wall clock time
	 * @param sec seconds from Epoch
	 * @param usec microseconds
	 */
	public void setWallClock(int sec, int usec) {

		// Each operand is cast to long before multiplying so the product cannot overflow int. For
		// example, sec=2,000,000,000 gives 2,000,000,000,000,000. With sec=1 and usec=500,000 the
		// result is 1,500,000. usec is not range-checked, so values of 1,000,000 or more simply
		// add on.
		wallClockInuSecs = ((long)sec * 1000 * 1000) + (long)usec;
	}

	/**
	 * Set the wall clock time in microseconds
	 * @param inmicro wall clock time in microseconds
	 */
	public void setWallClock(long inmicro) {
		wallClockInuSecs = inmicro;
	}

	public void setOctigateID(String value) {
		octigateID = value;
	}

	/**
	 * Sets the thread id of this request.
	 * @param tid  the thread id.
	 */
	public void setThreadID(int tid) {
		threadID = tid;
	}

	/**
	 * Set the user defined name of this request.
	 * @param d the name of the request
	 */
	public void setRequestName(String d) {
			request_name = d;
	}

	/**
	 * Set the user defined application name of this request.
	 * @param name the name of the application
	 */
	public void setApplicationName(String name) {
		application_name = name;
	}

	/**
	 * Set the user defined URL of this request.
	 * @param url the url of the request
	 */
	public void setURL(String url) {
		this.url = url;
	}
	/**
	 * Get the number of processor ticks used to service this request.
	 *
	 * @return the number of ticks.
	 */
	public long getCpuClock() {
		return cpuClock;
	}

	/**
	 * Get the wall clock time of this request in microseconds.
	 *
	 * @return the number of microseconds.
	 */

	public long getWallClockInMicroSecond( ) {
		return wallClockInuSecs;
	}

	public String getOctigateID() {
		return octigateID;
	}

	/**
	 * Gets the thread id for this request
	 * @return the thread id
	 */
	public int getThreadID() {
		return threadID;
	}

	/**
	 * Get the user defined name of the request.
	 * @return the name for the request.
	 */
	public String getRequestName() {
		return request_name;
	}

	/**
	 * Get the user defined application name of the request.
	 * @return the name for the application.
	 */
	public String getApplicationName() {
		return application_name;
	}

	/**
	 * Get the user defined URL of the request.
	 * @return the url for the request.
	 */
	public String getURL() {
		return url;
	}


	public int getRequestType() {
		return mRequestType;
	}

	/**
	 * Sets the request type
	 * @param requestType   type of request;
	 */
	public void setRequestType(int requestType){
		mRequestType =  requestType;
	}

	public short getEnterExit() {
		return mEnterExit;
	}

	/**
	 * Sets the enter/exit  type for this request
	 * @param enterExit  Enter/Exit type flag
	 */
	public void setEnterExit(short enterExit) {
		mEnterExit = enterExit;
	}

	public long getTimeMillis(){
		// Integer division truncates toward zero, so 1,500,999 microseconds becomes 1500 ms.
		return wallClockInuSecs/1000;
	}

	public ExecutionContext getExecutionContext() {
		return mExecContext;
	}

	public void setExecutionContext(ExecutionContext execCtx) {
		 mExecContext = execCtx;
	}


	public byte getModLevel() {
		return mModLevel;
	}

	public void setModLevel(byte modLevel) {
		mModLevel = modLevel;
	}

	/**
	 * Sets the stack depth for this record. This is the relative stack for this
	 * record as compared to the first request.
	 * @param depth
	 */
	public void setStackDepth(byte depth) {
		// A byte holds only -128 to 127. Larger depths wrap when the caller casts.
		stackDepth = depth;
	}

	/**
	 * Gets the optional  stack depth for this record. This value is 0 if not set.
	 * @return the stack depth.
	 */
	public byte getStackDepth() {
		return stackDepth;
	}


	/**
	 * Set true if the method trace has been wrapped.
	 */
	public void setMethodTraceWrapped(boolean wrapped){
		wrappedMethodTrace = wrapped;
	}

	/**
	 * return true if this method trace is wrapped.
	 */

	public boolean isMethodTraceWrapped(){
		return wrappedMethodTrace;
	}

	/**
	 * Set true if the method trace has been corrupted.
	 */
	public void setMethodTraceCorrupted(boolean corrupted){
		corruptedMethodTrace = corrupted;
	}

	/**
	 * return true if this method trace is corrupted.
	 */

	public boolean isMethodTraceCorrupted(){
		return corruptedMethodTrace;
	}

		/**
	 * For a WTP multiServerRequest, set this if this request involves multiple server
	 * @param value yes(true)/no(false) for multiServer
	 */
	public void setMultiServerRequest(boolean  value) {
		multiServer = value;
	}

	/**
	 * For a WTP multiServerRequest, if this request involves multiple server returns true
	 */
	public boolean isMultiServerRequest() {
		return multiServer;
	}

    /**
     * Gets the sequecne number
     */
    public int getSeq(){
        return seq;
    }

    /**
     * Sets the  sequecne number
     */
    public void setSeq(int s)
    {
        seq = s;
    }

	/**
	 * Gets whether the record was sampled.
	 * @return true if the record was flagged as sampled.
	 */
	public boolean isSampled(){
		return sampled;
	}

	public void setSampled(boolean pSampled){
		sampled = pSampled;
	}

	public boolean isIMSRecord() {
		return imsRecord;
	}

	public void setIMSRecord(boolean pIMSRecord) {
		imsRecord = pIMSRecord;
	}

	public boolean isDestructiveGet() {
		return destructiveGet;
	}

	public void setDestructiveGet(boolean pDestructiveGet) {
		destructiveGet = pDestructiveGet;
	}

	/**
	 * Gets the MQ action type of this request, such as MQPUT or MQGET.
	 */
	public byte getMQActionType() {
		return mqActionType;
	}

	public void setMQActionType(byte pMQActionType) {
		mqActionType = pMQActionType;
	}

	public String toString() {
		// Same microsecond-to-millisecond truncation as getTimeMillis, so the Date drops the
		// sub-millisecond part.
		long time = wallClockInuSecs / 1000;
		Date date = new Date(time);
		StringBuffer sb = new StringBuffer();
		sb.append("Thread ID " + threadID + "\n");
		sb.append("Wall Clock = " + date.toString() + " " + wallClockInuSecs + "\n");
		sb.append("CPU Clock = " + cpuClock + "\n");
		sb.append("Request name = " + request_name + "\n");
		sb.append("Application name = " + application_name + "\n");
		sb.append("URL = " + url + "\n");
		sb.append("ENTER_EXIT = " + getEnterExit() + "\n");
		sb.append("Depth = " + getDepth() + "\n");
		return sb.toString();
	}


	private long wallClockInuSecs;
	private long cpuClock;
	private String request_name;
	private String application_name;
	private String url;
	private String  field4;
	private byte[]  messageData;
	private int mRequestType;
	private short mEnterExit;
	private byte stackDepth;	// Relative depth of this request
	private String octigateID = ""; /* empty string */
	/**
	 * Transient fields are not serialized. A deserialized record gets Java defaults, not these
	 * initializers: depth reads 0 instead of -1, and threadID, seq and the flags read 0 or false.
	 */
	private transient int    threadID;
	private transient byte	mModLevel;
	private transient ExecutionContext mExecContext;
	private transient boolean	wrappedMethodTrace       = false;
	private transient boolean  	corruptedMethodTrace 	 = false;
	private transient int      	seq;
	private transient int      	depth			         = -1;

	/**
	 * volatile makes writes to this flag visible across threads. The other fields have no such
	 * guarantee.
	 */
	private transient volatile boolean  multiServer = false;
	/**
	 * The values match the SERVER_REQUEST_* constants in RequestTypes.
	 */
	private transient int    multiServerRequestType = 0; /* 0--> Not multi server , 1-->Home Call JSP-EJB  , 2--> Participant request, Participant call */
	private transient boolean probeSwitchedLevels = false;
	/**
	 * Unlike its neighbours this flag is serialized, so it survives a round trip.
	 */
	private boolean hasMultipleConnectCalls=false;
	private transient long  timeDiff                 = 0;
	private transient String  messageId;
	private transient boolean startandEndFromSameProbe = false;
	private transient int _threadType;
	private transient boolean	sampled;
	private transient boolean imsRecord = false;	// True if is an IMSRecord
	private transient boolean destructiveGet = false;	// Is this a destructiveget
	/**
	 * Holds a RequestTypes MQ_* value. The default 0 equals MQ_BACK, so an unset record reads as
	 * MQ_BACK.
	 */
	private byte mqActionType;										// MQActionType

}
