package com.ibm.tivoli.ve.websessionbrowser;

/**
 * 
 * This interface contains the constants used by ITCAM for Web Application  Web Session Browser feature.
 * 
 */
public interface WebSessionBrowserConstants {
	
	/**
	 * Every field here is a compile-time constant that callers copy in when they are compiled, so
	 * after changing a value, recompile every class that uses it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-L62\n\n\n" +
	"(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n " +
	"@(#)95   1.4   octigate.web/src/java/com/ibm/tivoli/ve/websessionbrowser/WebSessionBrowserConstants.java, am_octigate.web, itcam61, 20061116A 11/10/06 21:59:02\n";
	
	// The delimiter for attribute names and values
	public static final String DELIMITER_FOR_NAMEVALUES = "^";

	// The delimiter between attribute name and value
	public static final String DELIMITER_BETWEEN_NAMEVALUE = ":";

	// The ellipsis for attribute names and values
	public static final String ELLIPSIS_FOR_NAMEVALUES = "......";

	// The new line sign for attribute names and values
	public static final String NEWLINE_SIGN_NAMEVALUES = "&#13;";
	
	public final static int MAX_LENGTH_NAME_VALUE = 60;

	public final static int MAX_WIDTH_TITLE_WINDOW = 90;

	// This is the page comparator objects raw data included in page
	public static final String WEB_SESSION_PAGE_COMPARATOR = "web_session_page_comparator";

	/**
	 * The value is spelled differently from the constant name, so refer to it through the constant
	 * rather than a retyped literal.
	 */
	public static final String ATTRIBUTS_PAGE_COMPARATOR = "attibutes_page_comparator";

	public static final String WEB_SESSION_PAGE = "web_session_page";

	public static final String ATTRIBUTES_LIST = "attributes_list";

	// This include sortering, pagination information
	public static final String PAGINATION_HELPER = "pagination_helper";

	public static final String PAGE_SIZE = "pagesize";

	public static final String PAGE_INDEX = "pageindex";

	public static final String SESSION_ID = "session_id";

	public static final String FULL_PROBE_ID = "full_probe_id";

	public static final String KEY_OPERATE_TYPE = "operate_type";

	// ////////////////////////////////////////////////////////////////
	//
	// query conditions
	//
	// ////////////////////////////////////////////////////////////////
	public static final String KEY_USER_NAME = "key_user_name";

	public static final String KEY_ATTRIBUTE_NAME = "key_attribute_name";

	public static final String KEY_ATTRIBUTE_VALUE = "key_attribute_value";

	public static final String KEY_SESSION_SIZE = "key_session_size";

	public static final String KEY_LAST_ACCESSED = "key_last_accessed";

	public static final String KEY_SESSION_AGE = "key_session_age";

	public static final String KEY_SERVER_ID = "serverid";

	public static final String KEY_GROUP_ID = "groupid";

	// The max length of user name
	public final static int MAX_LENGTH_USER_NAME = 50;

	// The max length of attribute name
	public final static int MAX_LENGTH_ATTRIBUTE_NAME = 50;

	// The max length of attribute value
	public final static int MAX_LENGTH_ATTRIBUTE_VALUE = 50;

	// The max and min limitation for size of Web Session
	public final static int MIN_VALUE_SIZE = 1;

	public final static int MAX_VALUE_SIZE = 2000000;

	// The max and min limitation for Last Accessed Since Time
	public final static int MIN_VALUE_LAST_ACCESSED = 1;

	public final static int MAX_VALUE_LAST_ACCESSED = 48;

	// The max and min limitation for Web Session age
	public final static int MIN_VALUE_AGE = 1;

	public final static int MAX_VALUE_AGE = 168;

	// Values for the operate type key

	// When turn first page, load page from DB. it is a default operation
	public static final int OPERATE_TYPE_DEFAULT = 0;

	// Sort web session or attribute in current page
	public static final int OPERATE_TYPE_SORT = 1;

	// The default page size for web sessions
	public static final int WEB_SESSION_DEFAULT_PAGE_SIZE = 20;

	// ////////////////////////////////////////////////////////////////
	//
	// When user submit empty textfield or 0 as the option setting for dropdown
	//
	// ////////////////////////////////////////////////////////////////
	public static final String ANY_USERNAME_VALUE = "*";

	/**
	 * All three wildcards share "*", so a typed "*" cannot be told apart from an empty field once
	 * it has been mapped.
	 */
	public static final String ANY_ATTRIBUTENAME_VALUE = "*";

	public static final String ANY_ATTRIBUTEVALUE_VALUE = "*";

	// If any size, minus one represents ALL size for query clause
	public static final int ANY_SIZE_VALUE = -1;
	
	/**
	 * Like ANY_SIZE_VALUE, -1 lies below the minimum of 1, so it never clashes with a real
	 * setting; keep the minimums above it.
	 */
	public static final int ANY_LASTACCESSED_VALUE = -1;
	
	public static final int ANY_AGE_VALUE = -1;
	
	//	////////////////////////////////////////////////////////////////
	//	
	//	Sort By constants for attributes and session
	//	
	//	////////////////////////////////////////////////////////////////

	public static final int SORT_BY_ATTRIBUTES_NAME = 0x1;

	public static final int SORT_BY_ATTRIBUTES_VALUE = 0x2;

	/**
	 * Session sort codes reuse the numbers of the attribute codes above, so a code only has
	 * meaning together with the list being sorted.
	 */
	public static final int SORT_BY_SESSION_SERVERNAME = 0x1;

	public static final int SORT_BY_SESSION_USERNAME = 0x2;

	public static final int SORT_BY_SESSION_NAMEVALUE = 0x3;

	public static final int SORT_BY_SESSION_SESSIONID = 0x4;

	public static final int SORT_BY_SESSION_SIZE = 0x5;

	public static final int SORT_BY_SESSION_CREATED = 0x6;

	public static final int SORT_BY_SESSION_LASTACCESSED = 0x7;
	
	public static final String DC_ERROR_MESSAGE_L1NOTSUPPORTED = "Web Session Browser feature is not supported at current monitoring level";

	/**
	 * Page-facing counterpart of DC_ERROR_MESSAGE_L1NOTSUPPORTED that also tells the user which
	 * level to set.
	 */
	public static final String PAGE_ERROR_MESSAGE_L1NOTSUPPORTED = "DATA NOT AVAILABLE. Web Session Browser feature is not supported at MOD Level 1. Please set your DC MOD to Level 2 or above to activate it.";

}
