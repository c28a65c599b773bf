/*
 * Integer codes for measured metrics and trap types, plus severity strings, shared as static
 * constants. Metric codes run 1 to 8 and 20 to 35, trap types are 80 and 90, and the three
 * severities are uppercase text.
 */
package com.welnomex.trapdispatcher.snmp;

public class SnmpConstants {

  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Traders\n5724-L62\n\n(C) Copyright Northwind Traders 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Traders.\n\n@(#)24  1.2  messagedispatcher/src/java/com/welnomex/trapdispatcher/snmp/SnmpConstants.java, am_messagedispatcher, itcam61 2/24/05 15:52:30\n";
  
  private static final String copyright = "(c) 2002-2003  Acme Tools\nAll Rights Reserved\n";

  /**
   * The codes 1 to 8 have no gaps, and the next group starts at 20. All codes share one int space,
   * so a new code should not reuse a number that is already taken.
   */
  public static final int OCCURENCE = 1;
  
  public static final int CPU_TIME = 2;
  
  public static final int WAIT_TIME = 3;
  
  public static final int IN_FLIGHT_RESIDENT_TIME = 4;
  
  public static final int COMPLETED_RESIDENT_TIME = 5;
  
  public static final int IN_FLIGHT_LOCK_ACQUISITION_TIME = 6;
  
  public static final int COMPLETED_LOCK_ACQUISITION_TIME = 7;
  
  public static final int MIS_BEHAVING_TXN = 8;
  
  /**
   * Resource and server codes run without gaps from 20 up to 35, which is AVAILABLE.
   */
  public static final int AVG_PLATFORM_CPU_USAGE = 20;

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
  
  public static final int AVAILABILITY = 31;
  
  public static final int AVG_RESPONSE_TIME = 32;
  
  public static final int SERVLET_ERROR_RATE = 33;

  public static final int JDBC_POOL_CONCURRENT_WAITERS = 34;
  
  public static final int AVAILABLE = 35;
  
  // Trap types
  public static final int WELNOMEX_APPLICATION_TRAP = 80;
  
  /**
   * The trap type values 80 and 90 are above every metric code, so the two kinds never collide.
   */
  public static final int WELNOMEX_SYSTEM_RESOURCES_TRAP = 90;
  
  // Severities
  public static final String SEVERITY_HARMLESS = "HARMLESS";
  /**
   * Severities are compared as text. They are not numbers, so no order between them is encoded
   * here.
   */
  public static final String SEVERITY_MINOR = "MINOR";
  public static final String SEVERITY_CRITICAL = "CRITICAL";

} // class SnmpConstants
