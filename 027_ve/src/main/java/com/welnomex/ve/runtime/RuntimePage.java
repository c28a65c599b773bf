/*
 * Holds the state of a runtime configuration page, parsed from an HTTP request. The constructor
 * reads the group, server, target and comparison checkbox parameters, then picks one action code
 * from the "action" parameter or the path info, then reads the sort settings. validate and
 * validateComparison check these selections in a fixed order. Each stops at the first failure and
 * stores a localized message in errorMessage. getSortLink builds the column-header URLs that feed
 * sortField and sortOrder back into the next request.
 */
package com.welnomex.ve.runtime;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class RuntimePage implements Serializable {
   private static final String copyright = "(c) 2002 Sample Software Inc.\nAll Rights Reserved\n";

   // The action may be any of the following:
   public static final int ACTION_NONE               = 0x0001;
   /**
    * The action codes are bit patterns. 0x10, 0x20 and 0x40 mark the server, Java and
    * application-server comparison groups, and ACTION_SHOW_COMPARISON, 0xF0, covers all of them.
    */
   public static final int ACTION_SHOW_DETAILS       = 0x0002;
   public static final int ACTION_SELECT_MASTER      = 0x0004;
   public static final int ACTION_COMPARE_SERVER     = 0x0010;
   public static final int ACTION_COMPARE_JAVA       = 0x0020;
   public static final int ACTION_COMPARE_APPSERVER  = 0x0040;
   public static final int ACTION_SHOW_COMPARISON    = 0x00F0;
   /**
    * Each detailed comparison adds a higher bit to its group bit; for example,
    * ACTION_COMPARE_JDKVERSION is 0x1000 plus ACTION_COMPARE_JAVA, 0x20.
    */
   public static final int ACTION_COMPARE_SYSTEM     = 0x0110;
   public static final int ACTION_COMPARE_JDKVERSION = 0x1020;
   public static final int ACTION_COMPARE_JDKINSTALL = 0x2020;
   public static final int ACTION_COMPARE_SECURITY   = 0x4020;
   public static final int ACTION_COMPARE_CLASSPATH  = 0x8020;

   /**
    * The high bits repeat across groups: 0x20000 appears in both ACTION_COMPARE_MINHEAP and
    * ACTION_COMPARE_APPSERVERVER. Only the full value identifies an action, never the high bit
    * alone.
    */
   public static final int ACTION_COMPARE_LIBRARYPATH  = 0x10020;
   public static final int ACTION_COMPARE_MINHEAP      = 0x20020;
   public static final int ACTION_COMPARE_MAXHEAP      = 0x40020;
   public static final int ACTION_COMPARE_APPSERVERVER = 0x20040;
   public static final int ACTION_COMPARE_WORKINGDIR   = 0x40040;
   public static final int ACTION_COMPARE_TRANSPORTS   = 0x80040;

   public static final int ACTION_COMPARE_NUMBEROFEARS = 0x100040;
   public static final int ACTION_COMPARE_NUMBEROFWARS = 0x200040;
   public static final int ACTION_COMPARE_NUMBEROFEJBS = 0x400040;

   public static final int ACTION_COMPARE_JDBCPOOLS    = 0x800040;

   

   // Data members
   private String errorMessage;
   /**
    * Null when the request has no "targetserver" parameter, which validateComparison reports as no
    * target selected.
    */
   private String[] targetServers;
   private boolean refresh;
   /**
    * 1001 is the value used when the sortField parameter is missing or not an integer.
    */
   private int sortField;
   private boolean sortAscending;

   private boolean compareSystem;
   private boolean compareAppServer;
   private boolean compareJava;
   private String groupId;
   private String serverId;
   private String targetGroupId;

   // Action member
   private int action;

   // Getters
   public String getErrorMessage() {
      return errorMessage;
   }

   public boolean getRefresh() {
      return refresh;
   }

   public int getSortField() {
      return sortField;
   }

   public boolean getSortAscending() {
      return sortAscending;
   }

   public String getGroupId() {
      return groupId;
   }

   public String getServerId() {
      return serverId;
   }

   public String[] getTargetServers() {
      return targetServers;
   }
   
   public String getTargetGroupId() {
      return targetGroupId;
   }

   public int getAction() {
      return action;
   }

   public boolean getCompareSystem() {
      return compareSystem;
   } 
   
   public boolean getCompareAppServer() {
      return compareAppServer;
   }
   
   public boolean getCompareJava() {
      return compareJava;
   } 
      
   
   // Setters

   public void setErrorMessage(String value) {
      errorMessage = value;
   }

   public void setRefresh(boolean value) {
      refresh = value;
   }

   /**
    * For example, "3" gives 3, while null or "abc" gives 1001.
    */
   public void setSortField(String value) {
      if (value == null) {
         sortField = 1001;
      }
      else {
         try {
            sortField = Integer.parseInt(value);
         } catch (NumberFormatException e) {
            sortField = 1001;
         }
      }
   }

   /**
    * Only the exact string "false" sorts descending; null, "true", "FALSE" and any other text sort
    * ascending.
    */
   public void setSortAscending(String value) {
      if (value == null || !"false".equals(value)) {
         sortAscending = true;
      }
      else {
         sortAscending = false;
      }
   }

   public void setGroupId(String value) {
      groupId = value;
   }

   public void setServerId(String value) {
      serverId = value;
   }

   public void setTargetServers(String[] value) {
      targetServers = value;
   }

   public void setTargetGroupId(String value) {
      targetGroupId = value;
   }
   
   public void setAction(int value) {
      action = value;
   }

   public void setCompareSystem(boolean value) {
      compareSystem = value;
   }
   
   public void setCompareAppServer(boolean value) {
      compareAppServer = value;
   }

   public void setCompareJava(boolean value) {
      compareJava = value;
   }   
      

   public RuntimePage() {
   }

   /**
    * Group, server and target group default to an empty string when absent. validate relies on
    * this, because it calls equals on them without null checks.
    */
   public RuntimePage(HttpServletRequest request) {
      setErrorMessage(null);

      // Refresh and the three comparison flags depend only on whether the parameter is present, so
      // an empty value still counts as set.
      setRefresh(request.getParameter("refresh") != null);
      setGroupId(request.getParameter("group") == null ?
                 "" : request.getParameter("group"));
      setServerId(request.getParameter("server") == null ?
                  "" : request.getParameter("server"));
      
      setCompareSystem(request.getParameter("sre") != null);
      setCompareAppServer(request.getParameter("asre") != null);
      setCompareJava(request.getParameter("jre") != null);

      setTargetServers(request.getParameterValues("targetserver"));
      setTargetGroupId(request.getParameter("targetgroup") == null ? 
                       "" : request.getParameter("targetgroup"));

      //
      // Set the action, depending on the presence of
      // certain params.
      //
      String path = request.getPathInfo();
      // An explicit "action" parameter wins over the path; for example, action=compare with path
      // /compare/system gives ACTION_SHOW_COMPARISON.
      String actionStr = request.getParameter("action");
      if ("details".equals(actionStr)) {
         setAction(ACTION_SHOW_DETAILS);
      }
      else if ("select".equals(actionStr)) {
         setAction(ACTION_SELECT_MASTER);
      }
      else if ("compare".equals(actionStr)) {
         setAction(ACTION_SHOW_COMPARISON);
      }
      else if (path == null) {
         setAction(ACTION_NONE);
      }
      else if (path.startsWith("/details")) {
         setAction(ACTION_SHOW_DETAILS);
      } 
      else if (path.startsWith("/select")) {
         setAction(ACTION_SELECT_MASTER);
      } 
      else if (path.startsWith("/compare")) {
         // Under /compare only exact paths match; "/compare/" or "/compare/other" falls through to
         // ACTION_NONE.
         if (path.equals("/compare")) {
            setAction(ACTION_SHOW_COMPARISON);            
         }
         else if (path.equals("/compare/system")) {
            setAction(ACTION_COMPARE_SYSTEM);
         }
         else if (path.equals("/compare/jdkversion")) {
            setAction(ACTION_COMPARE_JDKVERSION);
         }
         else if (path.equals("/compare/minheap")) {
            setAction(ACTION_COMPARE_MINHEAP);
         }
         else if (path.equals("/compare/maxheap")) {
            setAction(ACTION_COMPARE_MAXHEAP);
         }
         else if (path.equals("/compare/jdkinstall")) {
            setAction(ACTION_COMPARE_JDKINSTALL);
         }
         else if (path.equals("/compare/security")) {
            setAction(ACTION_COMPARE_SECURITY);
         }   
         else if (path.equals("/compare/classpath")) {
            setAction(ACTION_COMPARE_CLASSPATH);
         }               
         else if (path.equals("/compare/library")) {
            setAction(ACTION_COMPARE_LIBRARYPATH);
         }
         else if (path.equals("/compare/appserver")) {
            setAction(ACTION_COMPARE_APPSERVERVER);
         }
         else if (path.equals("/compare/workingdir")) {
            setAction(ACTION_COMPARE_WORKINGDIR);
         } 
         else if (path.equals("/compare/transports")) {
            setAction(ACTION_COMPARE_TRANSPORTS);
         }                            
         else if (path.equals("/compare/ears")) {
           setAction(ACTION_COMPARE_NUMBEROFEARS);
         }      
         else if (path.equals("/compare/wars")) {
           setAction(ACTION_COMPARE_NUMBEROFWARS);
         }      
         else if (path.equals("/compare/ejbs")) {
           setAction(ACTION_COMPARE_NUMBEROFEJBS);
         }         
         else if (path.equals("/compare/jdbc")) {
           setAction(ACTION_COMPARE_JDBCPOOLS);
         }                                             
         else {
            setAction(ACTION_NONE);
         }
      }
      else {
         setAction(ACTION_NONE);
      }

      // Set sort field and order
      setSortField(request.getParameter("sortField"));
      setSortAscending(request.getParameter("sortOrder"));
   }

   /**
    * The checks run in order: no group chosen ("-1"), then no server chosen, then the
    * feature-support check. The last one runs only when a server ID is present, and the first
    * failure sets the message and returns false.
    */
   public boolean validate(SessionInfo sessionInfo, HttpServletRequest request) {
      String key = "com.welnomex.ve.runtime.RuntimePage";

      String errorMessage;

      if (getGroupId().equals("-1")) {
         errorMessage = sessionInfo.getMessage(key + ".GROUP_NOT_SELECTED");
         setErrorMessage(errorMessage);
         return false;
      }
      if (getServerId().equals("-1")) {
         errorMessage = sessionInfo.getMessage(key + ".SERVER_NOT_SELECTED");
         setErrorMessage(errorMessage);
         return false;
      }
      if (!getServerId().equals("") && SupportedFeatureHelper.isNotSupportedByServerCloneID(getServerId(), request)) {
          errorMessage = sessionInfo.getMessage(key + ".FEATURE_NOT_SUPPORTED");
          setErrorMessage(errorMessage);
          return false;
      }
      return true;
   }

   /**
    * Checks group, authoritative server, target group, target list presence and size, and then
    * feature support for the authoritative server. After that it checks each target in turn, and
    * the first failure decides the message.
    */
   public boolean validateComparison(SessionInfo sessionInfo, HttpServletRequest request) {
      String key = "com.welnomex.ve.runtime.RuntimePage";

      String errorMessage;

      if ("-1".equals(getGroupId())) {
         errorMessage = sessionInfo.getMessage(key + ".GROUP_NOT_SELECTED");
         setErrorMessage(errorMessage);
         return false;
      }
      if (getServerId().equals("-1")) {
         errorMessage = sessionInfo.getMessage(key + ".AUTHORITATIVE_NOT_SELECTED");
         setErrorMessage(errorMessage);
         return false;
      }
      if ("-1".equals(getTargetGroupId())) {
         errorMessage = sessionInfo.getMessage(key + ".TARGET_GROUP_NOT_SELECTED");
         setErrorMessage(errorMessage);
         return false;
      }
      if (getTargetServers() == null) {
         errorMessage = sessionInfo.getMessage(key + ".TARGET_NOT_SELECTED");
         setErrorMessage(errorMessage);
         return false;
      }
      // Up to 10 target servers are accepted; 11 or more fail.
      if (getTargetServers().length > 10) {
         errorMessage = sessionInfo.getMessage(key + ".TOO_MANY_SERVERS");
         setErrorMessage(errorMessage);
         return false;
      }
      if (SupportedFeatureHelper.isNotSupportedByServerCloneID(getServerId(), request)) {
          errorMessage = sessionInfo.getMessage(key + ".FEATURE_NOT_SUPPORTED_BY_AUTH");
          setErrorMessage(errorMessage);
          return false;
      }
      String[] serverIDList = getTargetServers();
      for(int i = 0; i < serverIDList.length; i++) {
         if (SupportedFeatureHelper.isNotSupportedByServerCloneID(serverIDList[i], request)) {
             errorMessage = sessionInfo.getMessage(key + ".FEATURE_NOT_SUPPORTED_BY_TARGET");
             setErrorMessage(errorMessage);
             return false;
         }
      }
      return true;
   }

   /**
    * The link toggles direction only for the column that is already sorted ascending. For example,
    * with sortField 3 ascending, column 3 gets "&sortField=3&sortOrder=false" and column 4 gets
    * sortOrder=true. currentLink must already contain a query string, since "&" is appended
    * directly.
    */
   public String getSortLink(String currentLink, int column) {
      StringBuffer buf = new StringBuffer(currentLink);
      buf.append("&sortField=").append(String.valueOf(column));
      buf.append("&sortOrder=");
      if (getSortField() == column && getSortAscending()) {
         buf.append("false");
      }
      else {
         buf.append("true");
      }
      return buf.toString();
   }
}
