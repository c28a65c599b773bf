package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * Data bean class which represents the current Method Trace entries.
 */
public class MethodTraceBean implements Serializable, Comparable
 {
   public static final String COPYRIGHT =
   "Licensed Materials - Property of Contoso\n\n" +
     "\n(C) Copyright Contoso Ltd. 2005, 2006 All Rights Reserved.\n\n" +
     "US Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
     "@(#)23   1.3   itcam.ms/octigate.ejb/java/com/welnomex/octigate/method/MethodTraceBean.java, itcam.ms-octigate.ejb, itcam_wr_7101, 20100809_FP1IF1 10/12/06 12:19:16\n";

   private static final String copyright =
     "(c) 2002 Acme Software Inc.\n" +
     "All Rights Reserved\n";

   /**
    * Entry and exit must keep distinct values so the two kinds of trace record can be told apart.
    */
   public static final int METHOD_ENTRY_TYPE = 1;
   public static final int METHOD_EXIT_TYPE = 2;
   // Request type of a method trace entry.
   public static final int REQUEST_TYPE_METHOD = 0;
   // Request type for custom methods
   public static final int CUSTOM_REQUEST_TYPE = 101; 

   /**
    * This is null until setSeq is called, and compareTo needs it set.
    */
   private Integer _seq;
   private int _depth = 0;
   private String _methodType = "";
   private int _methodTypeId = 0;
   private int _eventTypeId = 0;
   /**
    * The getters for this and the other String fields start as empty strings, but every setter
    * stores its argument as given. Passing null replaces the empty default, so the getter can then
    * return null.
    */
   private String _methodName = "";
   private String _timestamp = "";
   /**
    * Clock times are held as long, while the CPU times further down are held as double. Their
    * getters and setters take different types and are not interchangeable.
    */
   private long _elapsedClock = 0;
   private long _deltaClock = 0;
   /**
    * Both threshold flags start false, so an entry reads as within its thresholds until a setter
    * says otherwise.
    */
   private boolean _exceedClockThreshold = false;
   private double _elapsedCpu;
   private double _deltaCpu;
   private boolean _exceedCpuThreshold = false;
   private String _methodData = "";
   private String _userName = "";

    // Request data
    private String _text1;
    /**
     * These request data fields start null, unlike the empty-string defaults above. Callers must
     * allow for null from their getters until the setters run.
     */
    private String _text2;
    private String _text3;
    private String _ctxData;
    private int _samDepth;
    /**
     * This is null until setSamSeq is called. It is separate from _seq, which compareTo uses.
     */
    private Integer _samSeq;
    private int _requestId;
    /**
     * This starts false, and only setSamFailed changes it.
     */
    private boolean _samFailed = false; 
   
   /**
    * Constructor
    */
   public MethodTraceBean()
    {
    } // MethodTraceBean()
       
   /**
    * Get the sequence number.
    * @return the sequence id.
    */
   public Integer getSeq()
    {
      return _seq;
    } // getSeq()
   /**
    * Method for setting the sequence id
    * @param value as an Integer
    */
   public void setSeq(Integer value)
    {
      // The value is not checked here. Passing null makes any later compareTo involving this entry
      // throw.
      _seq = value;
    } // setSeq()
    

   /**
    * Get the depth.
    * @return the depth level.
    */
   public int getDepth()
    {
      return _depth;
    } // getDepth()
   /**
    * Method for setting the depth
    * @param value as an int
    */
   public void setDepth(int value)
    {
      _depth = value;
    } // setDepth()
    

   /**
    * Get the method type.
    * @return the method type.
    */
   public String getMethodType()
    {
      return _methodType;
    } // getMethodType()
   /**
    * Method for setting the method type
    * @param value as a String
    */
   public void setMethodType(String value)
    {
      _methodType = value;
    } // setMethodType()
    

   /**
    * Get the method type id.
    * @return the method type id.
    */
   public int getMethodTypeId()
    {
      return _methodTypeId;
    } // getMethodTypeId()
   /**
    * Method for setting the method type id
    * @param value as an int
    */
   public void setMethodTypeId(int value)
    {
      _methodTypeId = value;
    } // setMethodTypeId()
    

   /**
    * Get the event type id.
    * @return the event type id.
    */
   public int getEventTypeId()
    {
      return _eventTypeId;
    } // getEventTypeId()
   /**
    * Method for setting the event type id
    * @param value as an int
    */
   public void setEventTypeId(int value)
    {
      _eventTypeId = value;
    } // setEventTypeId()
    

   /**
    * Get the Method Name.
    * @return the Method name.
    */
   public String getMethodName()
    {
      return _methodName;
    } // getMethodName()
   /**
    * Method for setting the method name
    * @param value as a String
    */
   public void setMethodName(String value)
    {
      _methodName = value;
    } // setMethodName()
    

   /**
    * Get the timestamp for this entry.
    * @return the timestamp.
    */
   public String getTimestamp()
    {
      return _timestamp;
    } // getTimestamp()
   /**
    * Method for setting the method timestamp
    * @param value as a String
    */
   public void setTimestamp(String value)
    {
      _timestamp = value;
    } // setTimestamp()
    

   /**
    * Get the elapsed clock time for this entry.
    * @return the elapsed clock time.
    */
   public long getElapsedClock()
    {
      return _elapsedClock;
    } // getElapsedClock()
   /**
    * Method for setting the method elapsed clock time
    * @param value as a long
    */
   public void setElapsedClock(long value)
    {
      _elapsedClock = value;
    } // setElapsedClock()
    

   /**
    * Get the delta clock time for this entry.
    * @return the delta clock time.
    */
   public long getDeltaClock()
    {
      return _deltaClock;
    } // getDeltaClock()
   /**
    * Method for setting the method delta clock time
    * @param value as a long
    */
   public void setDeltaClock(long value)
    {
      _deltaClock = value;
    } // setDeltaClock()
    

   /**
    * Get the exceeds threshold, flag.
    * @return true if exceeds threshold.
    */
   public boolean getExceedClockThreshold()
    {
      return _exceedClockThreshold;
    } // getExceedClockThreshold()
   /**
    * Method for setting the threshold flag.
    * @param value as a boolean
    */
   public void setExceedClockThreshold(boolean value)
    {
      _exceedClockThreshold = value;
    } // setExceedClockThreshold()
    

   /**
    * Get the elapsed cpu time for this entry.
    * @return the elapsed cpu time.
    */
   public double getElapsedCpu()
    {
      return _elapsedCpu;
    } // getElapsedCpu()
   /**
    * Method for setting the method elapsed cpu time
    * @param value as a double
    */
   public void setElapsedCpu(double value)
    {
      _elapsedCpu = value;
    } // setElapsedCpu()
    

   /**
    * Get the delta cpu time for this entry.
    * @return the delta cpu time.
    */
   public double getDeltaCpu()
    {
      return _deltaCpu;
    } // getDeltaCpu()
   /**
    * Method for setting the method delta cpu time
    * @param value as a double
    */
   public void setDeltaCpu(double value)
    {
      _deltaCpu = value;
    } // setDeltaCpu()
    

   /**
    * Get the exceeds cpu threshold, flag.
    * @return true if the method exceeds the cpu threshold.
    */
   public boolean getExceedCpuThreshold()
    {
      return _exceedCpuThreshold;
    } // getExceedCpuThreshold()
   /**
    * Method for setting the cpu threshold flag.
    * @param value as a boolean
    */
   public void setExceedCpuThreshold(boolean value)
    {
      _exceedCpuThreshold = value;
    } // setExceedCpuThreshold()
    

   /**
    * Get the method dependent data.
    * @return the method dependent data.
    */
   public String getMethodData()
    {
      return _methodData;
    } // getMethodData()
   /**
    * Method for setting the method dependent data
    * @param value as a String
    */
   public void setMethodData(String value)
    {
      _methodData = value;
    } // setMethodData()
    

   /**
    * Get the user name
    * @return the user name.
    */
   public String getUserName()
    {
      return _userName;
    } // getUserName()
   /**
    * Method for setting the user name
    * @param value as a String
    */
   public void setUserName(String value)
    {
      _userName = value;
    } // setUserName()


   // Request data
   public String getText1()
   {
        return _text1;
   }

   public String getText2()
   {
        return _text2;
   }

   public String getText3()
   {
        return _text3;
   }

   public String getContextData()
   {
        return _ctxData;
   }

   public void setText1(String val)
   {
        _text1 = val;
   }

   public void setText2(String val)
   {
        _text2 = val;
   }

   public void setText3(String val)
   {
        _text3 = val;
   }

   public void setContextData(String val)
   {
        _ctxData = val;
   }

   public int getRequestId()
   {
         return _requestId;
   }

   public void setRequestId(int val)
   {
         _requestId = val;
   }

    public int getSamDepth()
    {
        return _samDepth;
    }

    public void setSamDepth(int val)
    {
        _samDepth = val;
    }
    
    public Integer getSamSeq()
   {
         return _samSeq;
   }

   public void setSamSeq(Integer val)
   {
         _samSeq = val;
   }

   public boolean getSamFailed()
   {
         return _samFailed;
   }

   public void setSamFailed(boolean val)
   {
         _samFailed = val;
   }


   
   /**
    * Compares this object with the specified object for order by sequence
    * number. Returns a negative integer, zero, or a positive integer as this
    * object is less than, equal to, or greater than the specified object.
    * Objects that are neither a MethodTraceBean nor a GpsRecordBean
    * compare as equal.
    *
    * @param o the object to be compared.
    * @return a negative integer, zero, or a positive integer as this object is 
    *         less than, equal to, or greater than the specified object.
    */
   public int compareTo(Object o)
    {
      // This stays 0 for any other type and for null, so such objects compare as equal to every
      // entry instead of raising an error.
      int ret = 0;
      
      if (o instanceof com.welnomex.octigate.method.MethodTraceBean)
       {
         MethodTraceBean mb = (MethodTraceBean) o;

         // Both sequence numbers must be set before comparing. _seq starts null, and a null on
         // either side throws NullPointerException. Entries sort in ascending order of sequence
         // number.
         ret = getSeq().compareTo(mb.getSeq());
       }
      else if (o instanceof GpsRecordBean)
       {
         GpsRecordBean grb = (GpsRecordBean) o;

         // Trace entries and GpsRecordBean records are ordered by the same sequence number, so
         // both kinds can be sorted together in one list.
         ret = getSeq().compareTo(grb.getSeq());
       }

      return ret;
    } // compareTo()

 } // class MethodTraceBean
