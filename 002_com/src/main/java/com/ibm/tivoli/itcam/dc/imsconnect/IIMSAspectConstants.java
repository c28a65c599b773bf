/*
 * Shared constants for IMS connection instrumentation. They define a family name and two
 * transaction names, each paired with a numeric transaction id, plus small short values that pick
 * context-info and context entries. Callers read them as compile-time constants, so changing a
 * value means recompiling every class that uses it.
 */
package com.ibm.tivoli.itcam.dc.imsconnect;

public interface IIMSAspectConstants {

  static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n" //$NON-NLS-1$
      + "5724-L62\n\n" + "(C) Copyright Northwind Ltd. 2004, 2006 All Rights Reserved.\n\n" //$NON-NLS-1$ //$NON-NLS-2$
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n";

  static final String ID = "@(#)55 1.2 ppe.probe/src/java/com/ibm/tivoli/itcam/dc/imsconnect/IIMSAspectConstants.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/29/06 23:34:54";  //$NON-NLS-1$

  static final String MAINT = "@(#) F157217";  //$NON-NLS-1$

  /**
   * Family name that groups the two IMS transaction names below.
   */
  static final String IMSASPECT_CONSTANT_FAMILY_NAME = "IMSASPECTS";  //$NON-NLS-1$

  static final String IMSASPECT_CONSTANT_CONNECTION_TRANSACTION_NAME = "IMSCONNECTION";   //$NON-NLS-1$

  static final String IMSASPECT_CONSTANT_INPUT_TRANSACTION_NAME     = "IMSINPUT";   //$NON-NLS-1$

  /**
   * Id paired with IMSASPECT_CONSTANT_CONNECTION_TRANSACTION_NAME; the input transaction's id
   * follows at 1302.
   */
  static final short IMSASPECT_CONSTANT_CONNECTION_TRANID = 1301;

  static final short IMSASPECT_CONSTANT_INPUT_TRANID = 1302;

  /**
   * The values 0 and 1 tell the two context-info kinds named here apart, so they must stay
   * distinct.
   */
  static final short IMSASPECT_CONTEXT_INFO_IMSINTERACTIONSPEC = 0;
  static final short IMSASPECT_CONTEXT_INFO_BYTEARRAY = 1;
  
  /**
   * Class name and method name take the values 0 and 1 in the context set.
   */
  static final short IMSASPECT_ARM_CONTEXT_CLASS_NAME = 0;
  static final short IMSASPECT_ARM_CONTEXT_METHOD_NAME = 1;
  
}
