/*
 * Defines the shared constants of the web session browser: delimiters and display limits for
 * name-value text, string keys for page, pagination, session and search-condition values, bounds
 * for checking search input, wildcard values meaning "any", numeric codes for operations and sort
 * columns, and two messages for an unsupported monitoring level. Every field of an interface is
 * implicitly public, static and final, and these are compile-time constants, so classes that use
 * them keep a copy of the value and must be recompiled after a value changes here.
 */
package com.ibm.tivoli.ve.websessionbrowser;

/**
 * This class is the interface of the constants used in the package of
 * com.ibm.tivoli.ve.websessionbrowser
 */
public interface WebSessionBrowserConstants {
    
    // COPYRIGHT constant for this class...
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5724-L62\n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    " @(#)95   1.4   octigate.web/src/java/com/ibm/tivoli/ve/websessionbrowser/WebSessionBrowserConstants.java, am_octigate.web, itcam61_fp5, 2010416_FP5IF11 11/10/06 21:59:02\n";

    // some generic constants
    public static final String DELIMITER_FOR_NAMEVALUES = "^";
    /**
     * The separators are single-character strings distinct from each other, so a joined name-value
     * text can be split on one without touching the other.
     */
    public static final String DELIMITER_BETWEEN_NAMEVALUE = ":";
    public static final String ELLIPSIS_FOR_NAMEVALUES = "......";
    public static final String NEWLINE_SIGN_NAMEVALUES = "&#13;";
    public static final int MAX_LENGTH_NAME_VALUE = 60;
    public static final int MAX_WIDTH_TITLE_WINDOW = 90;
    
    // page and pagination attribute keys
    public static final String WEB_SESSION_PAGE_COMPARATOR = "web_session_page_comparator";
    public static final String ATTRIBUTS_PAGE_COMPARATOR = "attibutes_page_comparator";
    public static final String WEB_SESSION_PAGE = "web_session_page";
    public static final String ATTRIBUTES_LIST = "attributes_list";
    public static final String PAGINATION_HELPER = "pagination_helper";
    public static final String PAGE_SIZE = "pagesize";
    public static final String PAGE_INDEX = "pageindex";
 
    // session information keys
    public static final String SESSION_ID = "session_id";
    public static final String FULL_PROBE_ID = "full_probe_id";

    // search condition keys
    public static final String KEY_OPERATE_TYPE = "operate_type";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_ATTRIBUTE_NAME = "key_attribute_name";
    public static final String KEY_ATTRIBUTE_VALUE = "key_attribute_value";
    public static final String KEY_SESSION_SIZE = "key_session_size";
    public static final String KEY_LAST_ACCESSED = "key_last_accessed";
    public static final String KEY_SESSION_AGE = "key_session_age";
    public static final String KEY_SERVER_ID = "serverid";
    public static final String KEY_GROUP_ID = "groupid";
    
    // for search condition check
    public static final int MAX_LENGTH_USER_NAME= 50;
    public static final int MAX_LENGTH_ATTRIBUTE_NAME = 50;    
    public static final int MAX_LENGTH_ATTRIBUTE_VALUE = 50;
    /**
     * Each MIN and MAX pair bounds one numeric condition: size from 1 to 2000000, last accessed
     * from 1 to 48, age from 1 to 168.
     */
    public static final int MIN_VALUE_SIZE = 1;
    public static final int MAX_VALUE_SIZE = 2000000;
    public static final int MIN_VALUE_LAST_ACCESSED = 1;
    public static final int MAX_VALUE_LAST_ACCESSED = 48;
    public static final int MIN_VALUE_AGE = 1;
    public static final int MAX_VALUE_AGE = 168;

    // types of Operations
    public static final int OPERATE_TYPE_DEFAULT = 0;
    public static final int OPERATE_TYPE_SORT = 1;
    
    //useful constants
    public static final int WEB_SESSION_DEFAULT_PAGE_SIZE = 20;
    /**
     * The text wildcards are "*", and the numeric ones are -1, which lies below each minimum of 1,
     * so an "any" value can never equal a valid entered number.
     */
    public static final String ANY_USERNAME_VALUE = "*";
    public static final String ANY_ATTRIBUTENAME_VALUE = "*";
    public static final String ANY_ATTRIBUTEVALUE_VALUE = "*";
    public static final int ANY_SIZE_VALUE = -1;
    public static final int ANY_LASTACCESSED_VALUE = -1;
    public static final int ANY_AGE_VALUE = -1;
   
    //Sort By constants for Session Name-Value pair
    public static final int SORT_BY_ATTRIBUTES_NAME = 1;
    public static final int SORT_BY_ATTRIBUTES_VALUE = 2;    
    
    //Sort By constants for Web Session Summary
    public static final int SORT_BY_SESSION_SERVERNAME = 1;
    public static final int SORT_BY_SESSION_USERNAME = 2;
    public static final int SORT_BY_SESSION_NAMEVALUE = 3;
    public static final int SORT_BY_SESSION_SESSIONID = 4;
    public static final int SORT_BY_SESSION_SIZE = 5;
    public static final int SORT_BY_SESSION_CREATED = 6;
    public static final int SORT_BY_SESSION_LASTACCESSED = 7;
    
    // data collector error message..
    public static final String DC_ERROR_MESSAGE_L1NOTSUPPORTED =
    	"Web Session Browser feature is not supported at current monitoring level";
    public static final String PAGE_ERROR_MESSAGE_L1NOTSUPPORTED = 
    	"DATA NOT AVAILABLE. Web Session Browser feature is not supported at MOD Level 1. " +
    	"Please set your DC MOD to Level 2 or above to activate it.";
}
