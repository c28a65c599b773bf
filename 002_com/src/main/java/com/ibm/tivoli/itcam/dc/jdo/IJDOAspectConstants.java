/*
 * Shared constants for JDO instrumentation. They define a family name, thirteen transaction names
 * and thirteen numeric ids from 1101 to 1113, where the names and ids are declared in the same
 * order so the nth name pairs with the nth id. Three further labels cover caller name, result and
 * filter. Short values give context-info and context positions. All are compile-time constants, so
 * a changed value reaches callers only after they are recompiled.
 */
package com.ibm.tivoli.itcam.dc.jdo;

public interface IJDOAspectConstants
{

  static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n" //$NON-NLS-1$
      + "5724-L62\n\n" + "(C) Copyright Northwind Ltd. 2004, 2006 All Rights Reserved.\n\n" //$NON-NLS-1$ //$NON-NLS-2$
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n";

  static final String ID = "@(#)31 1.1 ppe.probe/src/java/com/ibm/tivoli/itcam/dc/jdo/IJDOAspectConstants.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/20/06 18:53:05";  //$NON-NLS-1$

  static final String MAINT = "@(#) F156862";  //$NON-NLS-1$

  /**
   * Family name grouping every JDO transaction name in this interface.
   */
  static final String JDOASPECT_CONSTANT_FAMILY_NAME = "JDOASPECTS";  //$NON-NLS-1$

  /**
   * Getting and closing a connection are the first two names and take ids 1101 and 1102.
   */
  static final String JDOASPECT_CONSTANT_GETCONNECTION_TRANSACTION_NAME = "JDOGETCONNECTION";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_CLOSECONNECTION_TRANSACTION_NAME     = "JDOCLOSECONNECTION";   //$NON-NLS-1$

  /**
   * New, execute and close query, plus delete-by-query, take ids 1103 to 1106 in this order.
   */
  static final String JDOASPECT_CONSTANT_NEWQUERY_TRANSACTION_NAME     = "JDONEWQUERY";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_EXECUTEQUERY_TRANSACTION_NAME     = "JDOEXECUTEQUERY";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_CLOSEQUERY_TRANSACTION_NAME     = "JDOCLOSEQUERY";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_QUERYDELETEPERSISTENT_TRANSACTION_NAME     = "JDOQUERYDELETEPERSISTENT";   //$NON-NLS-1$

  /**
   * Retrieve, make transient, make persistent and delete persistent take ids 1107 to 1110.
   */
  static final String JDOASPECT_CONSTANT_RETRIEVEDATA_TRANSACTION_NAME     = "JDORETRIEVEDATA";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_MAKETRANSIENT_TRANSACTION_NAME     = "JDOMAKETRANSIENT";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_MAKEPERSISTENT_TRANSACTION_NAME     = "JDOMAKEPERSISTENT";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_DELETEPERSISTENT_TRANSACTION_NAME     = "JDODELETEPERSISTENT";   //$NON-NLS-1$

  /**
   * Begin, commit and rollback take the last three ids, 1111 to 1113.
   */
  static final String JDOASPECT_CONSTANT_BEGINTRANSACTION_TRANSACTION_NAME     = "JDOBEGINTRANSACTION";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_COMMITTRANSACTION_TRANSACTION_NAME     = "JDOCOMMITTRANSACTION";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_ROLLBACKTRANSACTION_TRANSACTION_NAME     = "JDOROLLBACKTRANSACTION";   //$NON-NLS-1$

  /**
   * Labels for the caller name, result projection and query filter, separate from the transaction
   * names.
   */
  static final String JDOASPECT_CONSTANT_CALLER_NAME     = "JDOCALLERNAME";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_RESULT     = "JDORESULT";   //$NON-NLS-1$

  static final String JDOASPECT_CONSTANT_FILTER     = "JDOFILTER";   //$NON-NLS-1$

  /**
   * Ids run consecutively from 1101 in the same order as the names above; a new name needs the
   * next free id to keep that pairing.
   */
  static final short JDOASPECT_CONSTANT_GETCONNECTION_TRANID = 1101;

  static final short JDOASPECT_CONSTANT_CLOSECONNECTION_TRANID = 1102;

  static final short JDOASPECT_CONSTANT_NEWQUERY_TRANID = 1103;

  static final short JDOASPECT_CONSTANT_EXECUTEQUERY_TRANID = 1104;

  static final short JDOASPECT_CONSTANT_CLOSEQUERY_TRANID = 1105;

  static final short JDOASPECT_CONSTANT_QUERYDELETEPERSISTENT_TRANID = 1106;

  static final short JDOASPECT_CONSTANT_RETRIEVEDATA_TRANID = 1107;

  static final short JDOASPECT_CONSTANT_MAKETRANSIENT_TRANID = 1108;

  static final short JDOASPECT_CONSTANT_MAKEPERSISTENT_TRANID = 1109;

  static final short JDOASPECT_CONSTANT_DELETEPERSISTENT_TRANID = 1110;

  static final short JDOASPECT_CONSTANT_BEGINTRANSACTION_TRANID = 1111;

  static final short JDOASPECT_CONSTANT_COMMITTRANSACTION_TRANID = 1112;

  static final short JDOASPECT_CONSTANT_ROLLBACKTRANSACTION_TRANID = 1113;

  /**
   * Context-info positions 0 to 3 cover the class, extent class, candidates and an argument,
   * matching the inputs that JDORequestProcessor's query and instance hooks take as parameters.
   */
  static final short JDOASPECT_CONTEXT_INFO_INDEX_CLASS = 0;

  static final short JDOASPECT_CONTEXT_INFO_INDEX_EXT_CLASS = 1;

  static final short JDOASPECT_CONTEXT_INFO_INDEX_CANDIDATES = 2;

  static final short JDOASPECT_CONTEXT_INFO_INDEX_ARG = 3;

  /**
   * Class name and method name hold positions 0 and 1 of the context.
   */
  static final short JDOASPECT_ARM_CONTEXT_CLASS_NAME = 0;
  
  static final short JDOASPECT_ARM_CONTEXT_METHOD_NAME = 1;

  static final short JDOASPECT_ARM_CONTEXT_CALLER_NAME = 2;

  static final short JDOASPECT_ARM_CONTEXT_RESULT = 2;

  /**
   * The filter takes position 3 in the context.
   */
  static final short JDOASPECT_ARM_CONTEXT_FILTER = 3;

}
