/*
 * Static hooks called around JDO operations, in before and after pairs that open and close a
 * request with the probe runtime. Every hook first requires the shared ProbeUtils.probeEnabled
 * flag and a ProbeSystem.mod_level of at least 1002, and returns without effect otherwise. Both
 * are read on each call, so a before hook and its after hook can disagree if either changes in
 * between. Before hooks pass a category ("PersistenceManager", "Query" or "Transaction"), the
 * target name and an optional detail string; after hooks repeat the category and target with a
 * null detail, so a category change must be made on both sides. Only connection acquisition uses
 * the JCA begin/end pair instead.
 */
package com.ibm.tivoli.itcam.dc.jdo;

import com.welnomex.probe.ProbeSystem;
import com.welnomex.probe.ProbeUtils;
import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.Collection;

public abstract class JDORequestProcessor
{

  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n" //$NON-NLS-1$
      + "5724-L62\n\n" + "(C) Copyright Northwind Ltd. 2004, 2006 All Rights Reserved.\n\n" //$NON-NLS-1$ //$NON-NLS-2$
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n";

  public static final String ID = "@(#)32 1.1 ppe.probe/src/java/com/ibm/tivoli/itcam/dc/jdo/JDORequestProcessor.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/20/06 18:53:06";  //$NON-NLS-1$

  public static final String MAINT = "@(#) F156862";  //$NON-NLS-1$

  private static final String TRACE_COMPONENT = "CYN.trc.shared.datacollector";

  private static final IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger(TRACE_COMPONENT);

  /**
   * Read once when the class loads, so a later change of trace level does not reach this flag.
   */
  private static boolean shouldTrace = TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX);

  public static void beforeJdoGetConnection(String aspectName,
                                            String targetName)
  {

    // Evaluated on every call, so turning the probe on or off at runtime takes effect at the next
    // hook.
    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Uses the JCA request pair with a blank first argument and "JDO", unlike the native JDO calls
    // every other hook makes; afterJdoGetConnection must close it with the same two arguments.
    ProbeUtils.beginJCARequest(" ","JDO");
  }

  public static void afterJdoGetConnection(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Closes the request begun by beforeJdoGetConnection with the identical blank name and "JDO"
    // label.
    ProbeUtils.endJCARequest(" ","JDO");
  }

  public static void beforeJdoCloseConnection(String aspectName,
                                              String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Closing a connection reports under "PersistenceManager" with no detail string.
    ProbeUtils.beginNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void afterJdoCloseConnection(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // After hooks always pass null as the detail; only before hooks carry one.
    ProbeUtils.endNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void beforeJdoNewQuery(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Same call as beforeJdoCloseConnection; targetName is the only value that varies.
    ProbeUtils.beginNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void afterJdoNewQuery(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void beforeJdoExecuteQuery(String aspectName,
                                           String targetName, String result,
                                           String filter,
                                           java.lang.Class aClass,
                                           java.lang.Class aExtentClass,
                                           java.util.Collection candidates)
  {
    // The gate is checked before the description is built, so no string work is done while the
    // probe is off.
    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }


    // Builds a pseudo-SQL description of the query for the probe
    String resultSQL = "[SELECT * FROM";
    // A null result projection leaves "*" in place.
    if (result != null) {
        resultSQL = "[SELECT " + result + " FROM";
    }
    // Each clause is appended only when its input is non-null, in a fixed order: class, extent,
    // candidate count, filter. For example, result "name", class com.x.Person, no extent or
    // candidates and filter "age > 30" produce "[SELECT name FROM com.x.Person WHERE age >
    // 30]...".
    if (aClass != null) {
        resultSQL = resultSQL + " " + aClass.getName();
    }        
    if (aExtentClass != null) {                          
        resultSQL = resultSQL + " (Extent: " + aExtentClass.getName() + ")";
    }
    // Only the candidate count is recorded, not the elements; an empty collection gives "
    // (Collection: 0 instances)".
    if (candidates != null) {
        resultSQL = resultSQL + " (Collection: " + candidates.size() + " instances)";
    }
    if (filter != null) {
        resultSQL = resultSQL + " WHERE " + filter;
    }                        
    // The closing bracket and "..." are always added; with every input null the text is "[SELECT *
    // FROM]...".
    resultSQL = resultSQL + "]...";              

    // The description becomes the detail of a "Query" request, which afterJdoExecuteQuery closes
    // with a null detail.
    ProbeUtils.beginNativeJDORequest("Query",targetName,resultSQL);
  }

  public static void afterJdoExecuteQuery(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("Query",targetName,null);
  }

  public static void beforeJdoCloseQuery(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Closing a query is itself reported as a "Query" request with no detail.
    ProbeUtils.beginNativeJDORequest("Query",targetName,null);
  }

  public static void afterJdoCloseQuery(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("Query",targetName,null);
  }

  public static void beforeJdoQueryDeletePersistent(String aspectName,
                                                    String targetName,
                                                    String result,
                                                    String filter,
                                                    java.lang.Class aClass,
                                                    java.lang.Class aExtentClass,
                                                    java.util.Collection candidates)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Repeats the pseudo-SQL builder of beforeJdoExecuteQuery step for step; edit both together so
    // query execution and delete-by-query report the same format.
    String resultSQL = "[SELECT * FROM";
    if (result != null) {
        resultSQL = "[SELECT " + result + " FROM";
    }
    if (aClass != null) {
        resultSQL = resultSQL + " " + aClass.getName();
    }
    if (aExtentClass != null) {                           
        resultSQL = resultSQL + " (Extent: " + aExtentClass.getName() + ")";
    }
    if (candidates != null) {
        resultSQL = resultSQL + " (Collection: " + candidates.size() + " instances)";
    }
    if (filter != null) {
        resultSQL = resultSQL + " WHERE " + filter;
    }                        
    resultSQL = resultSQL + "]...";                 

    // Reported under "Query" like an executed query; afterJdoQueryDeletePersistent closes it with
    // a null detail.
    ProbeUtils.beginNativeJDORequest("Query",targetName,resultSQL);

  }

  public static void afterJdoQueryDeletePersistent(String aspectName,
                                                   String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("Query",targetName,null);
  }

  public static void beforeJdoRetrieveData(String aspectName,
                                           String targetName, java.lang.Object o)
  {
    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Reports the number of affected instances
    String argString = null;
    // The detail is an instance count. An Object[] of 3 gives "3", a Collection gives its size
    // (possibly "0"), any other object gives "1", and null gives the literal "null".
    if (o != null) {                           
      // Object[] is tested before Collection. A primitive array is not an Object[] or a
      // Collection, so it counts as one instance.
      if (o instanceof java.lang.Object[]) {                          
          argString = "" + ((java.lang.Object[])o).length;
      } else if (o instanceof java.util.Collection) {
          argString = "" + ((java.util.Collection)o).size();
      } else { 
          argString = "1";          
      } 
    } else { 
      argString = "null";
    }

    // The count string is the only detail the probe receives for this operation.
    ProbeUtils.beginNativeJDORequest("PersistenceManager",targetName,argString);
  }

  public static void afterJdoRetrieveData(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void beforeJdoMakeTransient(String aspectName,
                                            String targetName, java.lang.Object o)
  {
    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Same count rule as beforeJdoRetrieveData. The retrieve, make-transient, make-persistent and
    // delete-persistent hooks each carry their own copy, so a change must be repeated in all four.
    String argString = null;
    if (o != null) {                           
      if (o instanceof java.lang.Object[]) {                          
          argString = "" + ((java.lang.Object[])o).length;
      } else if (o instanceof java.util.Collection) {
          argString = "" + ((java.util.Collection)o).size();
      } else { 
          argString = "1";          
      } 
    } else { 
      argString = "null";
    }

    ProbeUtils.beginNativeJDORequest("PersistenceManager",targetName,argString);
  }

  public static void afterJdoMakeTransient(String aspectName, String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void beforeJdoMakePersistent(String aspectName,
                                             String targetName, java.lang.Object o)
  {
    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Count rule shared with the other instance hooks: array length, collection size, "1" or
    // "null".
    String argString = null;
    if (o != null) {                           
      if (o instanceof java.lang.Object[]) {                          
          argString = "" + ((java.lang.Object[])o).length;
      } else if (o instanceof java.util.Collection) {
          argString = "" + ((java.util.Collection)o).size();
      } else { 
          argString = "1";          
      } 
    } else { 
      argString = "null";
    }

    ProbeUtils.beginNativeJDORequest("PersistenceManager",targetName,argString);
  }

  public static void afterJdoMakePersistent(String aspectName,
                                            String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void beforeJdoDeletePersistent(String aspectName,
                                               String targetName, java.lang.Object o)
  {
    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Count rule shared with the other instance hooks: array length, collection size, "1" or
    // "null".
    String argString = null;
    if (o != null) {                           
      if (o instanceof java.lang.Object[]) {                          
          argString = "" + ((java.lang.Object[])o).length;
      } else if (o instanceof java.util.Collection) {
          argString = "" + ((java.util.Collection)o).size();
      } else { 
          argString = "1";          
      } 
    } else { 
      argString = "null";
    }

    // Reported under "PersistenceManager" with the count as detail; afterJdoDeletePersistent
    // closes it with null.
    ProbeUtils.beginNativeJDORequest("PersistenceManager",targetName,argString);
  }

  public static void afterJdoDeletePersistent(String aspectName,
                                              String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("PersistenceManager",targetName,null);
  }

  public static void beforeJdoBeginTransaction(String aspectName,
                                               String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    // Begin, commit and rollback all report under "Transaction" with no detail, and each is closed
    // by its own after hook.
    ProbeUtils.beginNativeJDORequest("Transaction",targetName,null);
  }

  public static void afterJdoBeginTransaction(String aspectName,
                                              String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("Transaction",targetName,null);
  }

  public static void beforeJdoCommitTransaction(String aspectName,
                                                String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.beginNativeJDORequest("Transaction",targetName,null);
  }

  public static void afterJdoCommitTransaction(String aspectName,
                                               String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("Transaction",targetName,null);
  }

  public static void beforeJdoRollbackTransaction(String aspectName,
                                                  String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.beginNativeJDORequest("Transaction",targetName,null);
  }

  public static void afterJdoRollbackTransaction(String aspectName,
                                                 String targetName)
  {

    boolean probeEnabled = isProbeEnabled() && ProbeSystem.mod_level >= 1002;

    if( !probeEnabled ) 
    {
      return;
    }

    ProbeUtils.endNativeJDORequest("Transaction",targetName,null);
  }


  /**
   * Reads the shared ProbeUtils.probeEnabled flag directly; each hook adds the mod_level check
   * separately.
   */
  public static boolean isProbeEnabled(){
     return ProbeUtils.probeEnabled;
  }
}
