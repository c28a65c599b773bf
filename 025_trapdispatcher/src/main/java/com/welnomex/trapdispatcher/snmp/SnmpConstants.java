/*
 * Integer and string codes that describe SNMP traps: eight event kinds, fifteen event sub types,
 * two trap types and three severity names. The class has no methods. The integer groups occupy
 * separate ranges (1 to 8, 20 to 34, then 80 and 90), so a code never belongs to more than one
 * group.
 */
package com.welnomex.trapdispatcher.snmp;

/**
 * Class SnmpConstants holds the constants used for SNMP traps.
 */
public class SnmpConstants
{
    public static final String COPYRIGHT =
            "Licensed Materials - Property of Globex\n" +
            "5724-L62\n\n" +
            "(C) Copyright Globex Inc. 2004 All Rights Reserved.\n\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Globex Inc.\n\n" +
            "@(#)24  1.2  messagedispatcher/src/java/com/welnomex/trapdispatcher/snmp/SnmpConstants.java, am_messagedispatcher, itcam61 2/24/05 15:52:30\n";
    private static final String copyright =
            "(c) 2002-2003  Acme Software Inc.\n" + "All Rights Reserved\n";

    /**
     * Values for trap events.
     */
    public static final int OCCURENCE = 1;
    /**
     * Event codes run without gaps from OCCURENCE at 1 to MIS_BEHAVING_TXN at 8; a new event kind
     * must stay below 20 to avoid colliding with the sub type range.
     */
    public static final int CPU_TIME = 2;
    public static final int WAIT_TIME = 3;
    public static final int IN_FLIGHT_RESIDENT_TIME = 4;
    public static final int COMPLETED_RESIDENT_TIME = 5;
    public static final int IN_FLIGHT_LOCK_ACQUISITION_TIME = 6;
    public static final int COMPLETED_LOCK_ACQUISITION_TIME = 7;
    public static final int MIS_BEHAVING_TXN = 8;

    /**
     * Trap event sub types
     */
    public static final int AVG_PLATFORM_CPU_USAGE = 20;
    /**
     * Sub type codes continue without gaps from 20 through 34, so none of them equals an event
     * code or a trap type.
     */
    public static final int AVG_JVM_CPU_USAGE = 21;
    public static final int JVM_HEAP_SIZE = 22;
    public static final int AVG_JVM_HEAP_SIZE = 23;
    public static final int GC_FREQUENCY = 24;
    public static final int GC_TIME = 25;
    public static final int JDBC_POOL_PERCENT_IN_USE = 26;
    public static final int THREAD_POOL_PERCENT_IN_USE = 27;
    public static final int JCA_POOL_PERCENT_IN_USE = 28;
    public static final int REQUEST_FREQUENCY = 29;
    public static final int USER_SESSIONS = 30;

    /**
     * AVAILABILITY and AVG_RESPONSE_TIME take 31 and 32, directly after USER_SESSIONS at 30, which
     * keeps the sub type range unbroken.
     */
    public static final int AVAILABILITY = 31;
    public static final int AVG_RESPONSE_TIME = 32;

    public static final int SERVLET_ERROR_RATE = 33;
    /**
     * JDBC_POOL_CONCURRENT_WAITERS at 34 is the highest sub type, so the next one added would be
     * 35.
     */
    public static final int JDBC_POOL_CONCURRENT_WAITERS = 34;

    /**
     * Trap types.
     */
    public static final int WELNOMEX_APPLICATION_TRAP = 80;
    /**
     * There are only two trap types, 80 and 90, both well above the sub type range that ends at
     * 34.
     */
    public static final int WELNOMEX_SYSTEM_RESOURCES_TRAP = 90;

    /**
     * Severities are strings rather than int codes, matching WelnomexSnmpTrap.setSeverity, which
     * takes a String; they are upper-case words and are distinguished as text.
     */
    public static final String SEVERITY_HARMLESS = "HARMLESS";
    public static final String SEVERITY_MINOR = "MINOR";
    public static final String SEVERITY_CRITICAL = "CRITICAL";
}
