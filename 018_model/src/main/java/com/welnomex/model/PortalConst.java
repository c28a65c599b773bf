package com.welnomex.model;

/**
 * This class represents the constant values
 * for the Portal model.
 */

public class PortalConst {
	/**
	 * Request type portal
	 */
	public static final int PORTAL_TYPE = 1;
	/**
	 * Request type portlet
	 */
	public static final int PORTLET_TYPE = 2;
	/**
	 * Authorizaiton stage.
	 */
	public static final int PORTAL_AUTH_TYPE = 1;
	/**
	 * Access control stage.
	 */
	public static final int PORTAL_AC_TYPE = 2;
	/**
	 * Portal vault stages.
	 */
	public static final int PORTAL_CREDENTIALVAULT_SECRETBINARY = 3;
	/**
	 * Portal vault stages.
	 */
	public static final int PORTAL_CREDENTIALVAULT_SECRETUSERPASSWORD = 4;
	/**
	 * Portal vault stages.
	 */
	public static final int PORTAL_CREDENTIALVAULT_CREATESLOT = 5;
	/**
	 * Portal vault stages.
	 */
	public static final int PORTAL_CREDENTIALVAULT_DELETESLOT = 6;
	/**
	 * Portal vault stages.
	 */
	public static final int PORTAL_CREDENTIALVAULT_GETCREDENTIAL = 7;
	/**
	 * Portal content access stages
	 */
	public static final int PORTAL_CONTENTACCESS_GETURL = 8;
	/**
	 * Portal content access stages
	 */
	public static final int PORTAL_CONTENTACCESS_GETINPUTSTREAM = 9;
	/**
	 * Portal content access stages
	 */
	public static final int PORTAL_CONTENTACCESS_GETMARKUP = 10;
	/**
	 * Portal content access stages
	 */
	public static final int PORTAL_CONTENTACCESS_INCLUDE = 11;
}
