package com.welnomex.ve.sad;

import java.io.Serializable;

/**
 * Activity figures for one server. RecentRequestsAction caches an instance in the HTTP session
 * under "recentActivityBean", so every field must stay a Serializable type.
 */
public class RecentActivityBean implements Serializable
{
   public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Inc.\n" +
            "5724-L62\n" +
            "\n" +
            "\n" +
            "(C) Copyright Example Inc. 2005 All Rights Reserved.\n" +
            "\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Inc.\n" +
            "\n" +
            "@(#)88   1.3   octigate.web/src/java/com/welnomex/ve/sad/RecentActivityBean.java, am_octigate.web, itcam61, 20061116A 6/20/05 20:24:02\n"; //$NON-NLS-1$

   private static final String copyright =
      "(c) 2002 Sample Software Ltd.\n" +
      "All Rights Reserved\n"; //$NON-NLS-1$

   /**
    * Metrics are kept as display strings, so no parsing or number formatting happens here. Callers
    * must supply values already formatted.
    */
   private String _jvmCpu;
   private String _requestCount;
   private String _activeSessionCount;
   private String _jvmHeapSize;
   private String _avgResponseTime;
   private boolean _isCics;
   private boolean _isWBI;

   /**
    * Default constructor
    */
   public RecentActivityBean()
   {
      // Empty strings rather than null let pages print any unset metric without a null check. A
      // setter given null still stores null.
      _jvmCpu = ""; //$NON-NLS-1$
      _requestCount = ""; //$NON-NLS-1$
      _activeSessionCount = ""; //$NON-NLS-1$
      _jvmHeapSize = ""; //$NON-NLS-1$
      _avgResponseTime = ""; //$NON-NLS-1$
      // Both flags start false. RecentRequestsAction sets them only when it builds a fresh bean or
      // fetches one from the probe.
      _isCics = false;
      _isWBI = false;
   }

   /**
    * Returns the CPU used by this JVM
    * @return _jvmCpu
    */
   public String getJvmCpu()
   {
      return _jvmCpu;
   }

   /**
    * Sets JVM CPU
    * @param value
    */
   public void setJvmCpu(String value)
   {
      _jvmCpu = value;
   }

   /**
    * Returns the total Request Count
    * @return _requestCount
    */
   public String getRequestCount()
   {
      return _requestCount;
   }

   /**
    * Sets the total Request Count
    * @param value
    */
   public void setRequestCount(String value)
   {
      _requestCount = value;
   }

   /**
    * Returns the total Active Sessions in this JVM
    * @return _activeSessionCount
    */
   public String getActiveSessionCount()
   {
      return _activeSessionCount;
   }

   /**
    * Sets the Active Sessions count in this JVM
    * @param value
    */
   public void setActiveSessionCount(String value)
   {
      _activeSessionCount = value;
   }

   /**
    * Returns JVM Heap Size
    * @return _jvmHeapSize
    */
   public String getJvmHeapSize()
   {
      return _jvmHeapSize;
   }

   /**
    * Sets the JVM's heap size
    * @param value
    */
   public void setJvmHeapSize(String value)
   {
      _jvmHeapSize = value;
   }

   /**
    * Returns the average reponse time of this JVM
    * @return _avgResponseTime;
    */
   public String getAvgResponseTime()
   {
      return _avgResponseTime;
   }

   /**
    * Sets the JVM's average response time
    * @param value
    */
   public void setAvgResponseTime(String value)
   {
      _avgResponseTime = value;
   }

   /**
    * Identifies if this server is actually a CICS server
    * @return _isCics
    */
   public boolean getIsCics()
   {
      return _isCics;
   }

   /**
    * Sets the CICS server flag
    * @param value
    */
   public void setIsCics(boolean value)
   {
      _isCics = value;
   }

   /**
    * Identifies if this server is actually a WBI server
    * @return _isWBI
    */
   public boolean isWBI()
   {
      return _isWBI;
   }

   /**
    * Sets the WBI server flag
    * @param value
    */
   public void setIsWBI(boolean value)
   {
      _isWBI = value;
   }
}
