package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * The global constants being used across the kernel, facades and platform.
 */
public class PlatConstants implements Serializable {

	private final int SERVICE_ID_LENGTH = 32;

  // Service engine names
  public static final String SERVICE_NAME_EXAMPLE            = "EXAMPLE";
  public static final String SERVICE_NAME_PPECONTROLLER      = "PPECONTROLLER";
  public static final String SERVICE_NAME_PPEPROBE           = "PPEPROBE";
  public static final String SERVICE_NAME_PPEPUBLISH         = "PPEPUBLISH";
  public static final String SERVICE_NAME_ARCHIVEAGENT       = "ARCHIVEAGENT";
  public static final String SERVICE_NAME_AVAILMANAGER       = "AVAILMANAGER";
  public static final String SERVICE_NAME_EMAILENGINE        = "EMAILENGINE";
  public static final String SERVICE_NAME_MESSAGEDISPATCHER  = "MESSAGEDISPATCHER";
  public static final String SERVICE_NAME_SAMGPS             = "SAMGPS";
  public static final String SERVICE_NAME_POLLINGAGENT       = "POLLINGAGENT";

	// Platform list
  public static final String PLATFORM_NT      = "NT";
  public static final String PLATFORM_NT2000  = "NT2000";
  public static final String PLATFORM_LINUX   = "LINUX";
  public static final String PLATFORM_SOLARIS = "SOLARIS";
	public static final String PLATFORM_SUNOS   = "SUNOS"; 
  public static final String PLATFORM_AIX     = "AIX";
	public static final String PLATFORM_HPUX    = "HPUX";
  public static final String PLATFORM_ZOS     = "ZOS";
  public static final String PLATFORM_OS390   = "OS390";
  public static final String PLATFORM_OS400   = "OS400";
  public static final String PLATFORM_UNKNOWN = "UNKNOWN";
  /**
   * PLATFORM_PORTAL is built from PLATFORM_WEBSPHERE plus ",P", so changing the WebSphere code
   * also changes the portal value.
   */
  public static final String PLATFORM_WEBLOGIC  = "WL";
  public static final String PLATFORM_WEBSPHERE = "WS";
  public static final String PLATFORM_IPLANET   = "IPLANET";

  // Mainframe properties
  public static final String PLATFORM_CICS    = "CICS";
  /**
   * PROPERTY_MAX_MESSAGE_DATA_LENGTH below names a property whose key contains IMS. Renaming it
   * breaks existing configuration files that use the key.
   */
  public static final String PLATFORM_IMS     = "IMS";

  // Compound Platform Application Server config
  public static final String PLATFORM_PORTAL = PLATFORM_WEBSPHERE + "," +
                                              "P";

  public static final String PLATFORM_WBI = "WBI";

  // Platform versions
  public static final String PLATFORM_VERSION_401 = "401";
  /**
   * Version codes are plain strings with no separators. PLATFORM_VERSION_UNKNOWN has the same text
   * as PLATFORM_UNKNOWN, so a bare "UNKNOWN" only means something together with the field it came
   * from.
   */
  public static final String PLATFORM_VERSION_402 = "402";

  public static final String PLATFORM_VERSION_403 = "403";

  public static final String PLATFORM_VERSION_61 = "61";

  public static final String PLATFORM_VERSION_65 = "65";

  public static final String PLATFORM_VERSION_75 = "75";

  public static final String PLATFORM_VERSION_81 = "81";

  public static final String PLATFORM_VERSION_50 = "50";

  // This is bit tricky, the type of version that is UNKNOWN is determined by the context
  public static final String PLATFORM_VERSION_UNKNOWN = "UNKNOWN";
  
  // Service modulation levels
  
  public static final int SERVICE_MODLEVEL0 = 1000;
  /**
   * Assigned levels step by one from 1000 up to 1003. The default 1010 and the unknown value -1
   * lie outside that range, so neither can be mistaken for an assigned level. New levels should
   * avoid both values.
   */
  public static final int SERVICE_MODLEVEL1 = 1001;
  public static final int SERVICE_MODLEVEL2 = 1002;
  public static final int SERVICE_MODLEVEL3 = 1003;

  public static final int UNKNOWN_SERVICE_MODLEVEL = -1;

  // This is the DEFAULT value if no modulation level has been assigned
  public static final int SERVICE_DEFAULT_MODLEVEL  = 1010;

	/**
	* Name of the property for the maximum length of message character data.
	*/
  public  final static String PROPERTY_MAX_MESSAGE_DATA_LENGTH = "MAX_IMS_MESSAGE_DATA_LENGTH";
  
  /**
   * Server property that specifies whether the MQ connector servers are enabled.
   */
  public final static String CONFIG_PROPERTY_MQ_ENABLED = "CONFIG_MQ_ENABLED";

  /**
   * Server property that specifies which services should be excluded for MQ servers.
   */
  public final static String CONFIG_PROPERTY_MQ_EXCLUDE = "CONFIG_MQ_EXCLUDE";

  /**
   * Server property that overrides the MQ service exclusion.
   */
  public final static String CONFIG_PROPERTY_MQ_EXCLUDE_OVERRIDE = "CONFIG_MQ_EXCLUDE_OVERRIDE";

  /**
   * DC Status value for configured processors.
   */
  public static final int DC_STATUS_CONFIGURED = 1;
  
  /**
   * DC Status value for unconfigured processors.
   */
  public static final int DC_STATUS_UNCONFIGURED = 0;   
  
  /**
  * The name of the property associated with the GPS mask.
  */
  public final static String GPS_MASK_PROPERTY_NAME = "GPSMASK";

}
