package com.welnomex.ve.sad;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One recent request as shown on the recent requests page. Strings default to "" and numbers to
 * zero, so getters return non-null until a setter stores null. Every field type is Serializable,
 * so instances can sit in the session.
 */
public class RecentRequestBean implements Serializable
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
            "@(#)09   1.6   octigate.web/src/java/com/welnomex/ve/sad/j2ee/RecentRequestBean.java, am_octigate.web, itcam61, 20070207191512 2/3/07 06:03:57\n"; //$NON-NLS-1$

   private static final String copyright =
      "(c) 2002-2004 Sample Software Ltd.\n" +
            "All Rights Reserved\n"; //$NON-NLS-1$

   private String _requestString;
   private String _clientRequest;
   /**
    * The start moment is held twice: as separate date and time strings and as a Date. The setters
    * are independent, so nothing here keeps the two forms consistent.
    */
   private String _clientRequestStartDate;
   private String _clientRequestStartTime;
   private Date _clientRequestStartDateTime;
   /**
    * Boxed Long values can be set to null. Callers that unbox them must check first.
    */
   private Long _residentTime;
   private BigDecimal _accumulatedCpu;
   private Long _idleTime;
   private String _threadType;
   /**
    * The numeric type id and the _threadType text are set separately. Nothing here checks that
    * they match.
    */
   private int _threadTypeId;
   private String _serverName;
   private String _serverId;
   private String _serverCloneId;
   private String _userName;
   private String _additionalContextData;
   private String _applicationName;

   /**
    * Default constructor
    */
   public RecentRequestBean()
   {
      _requestString = ""; //$NON-NLS-1$
      _clientRequest = ""; //$NON-NLS-1$
      _clientRequestStartDate = ""; //$NON-NLS-1$
      _clientRequestStartTime = ""; //$NON-NLS-1$
      // The default start is the moment of construction, not the epoch. An unset bean therefore
      // looks like a request that has just started.
      _clientRequestStartDateTime = new Date();
      _residentTime = new Long(0);
      // This zero has scale 0. BigDecimal.equals compares scale, so it is not equal to "0.00". Use
      // compareTo when testing for zero.
      _accumulatedCpu = new BigDecimal("0"); //$NON-NLS-1$
      _idleTime = new Long(0);
      _threadType = ""; //$NON-NLS-1$
      _threadTypeId = 0;
      _serverName = ""; //$NON-NLS-1$
      _serverId = ""; //$NON-NLS-1$
      _serverCloneId = ""; //$NON-NLS-1$
      _userName = ""; //$NON-NLS-1$
      _additionalContextData = ""; //$NON-NLS-1$
      _applicationName = ""; //$NON-NLS-1$
   }

   /**
    * Returns Recentrequest string of this JVM
    * @return _requestString
    */
   public String getRequestString()
   {
      return _requestString;
   }

   /**
    * Sets Recent request string in this JVM
    * @param value
    */
   public void setRequestString(String value)
   {
      _requestString = value;
   }

   /**
    * Returns the type of client request
    * @return _clientRequest
    */
   public String getClientRequest()
   {
      return _clientRequest;
   }

   /**
    * Sets the type of client request
    * @param value
    */
   public void setClientRequest(String value)
   {
      _clientRequest = value;
   }

   /**
    * Returns client request start date
    * @return _clientRequestStartDate
    */
   public String getClientRequestStartDate()
   {
      return _clientRequestStartDate;
   }

   /**
    * Sets client request start date
    * @param value
    */
   public void setClientRequestStartDate(String value)
   {
      _clientRequestStartDate = value;
   }

   /**
    * Returns Client request start time
    * @return _clientRequestStartTime
    */
   public String getClientRequestStartTime()
   {
      return _clientRequestStartTime;
   }

   /**
    * Sets client request start time
    * @param value
    */
   public void setClientRequestStartTime(String value)
   {
      _clientRequestStartTime = value;
   }

   /**
    * Returns the stored Date itself, so a caller that changes it changes this bean.
    */
   public Date getClientRequestStartDateTime()
   {
      return _clientRequestStartDateTime;
   }

   public void setClientRequestStartDateTime(Date value)
   {
      // Keeps the caller's Date reference as given, and null is accepted.
      _clientRequestStartDateTime = value;
   }

   /**
    * Returns time of request in the server
    * @return _residentTime
    */
   public Long getResidentTime()
   {
      return _residentTime;
   }

   /**
    * Sets request resident time
    * @param value
    */
   public void setResidentTime(Long value)
   {
      _residentTime = value;
   }

   /**
    * Returns Accumulated CPU
    * @return _accumulatedCpu
    */
   public BigDecimal getAccumulatedCpu()
   {
      return _accumulatedCpu;
   }

   /**
    * Sets Accumulated CPU
    * @param value
    */
   public void setAccumulatedCpu(BigDecimal value)
   {
      _accumulatedCpu = value;
   }

   /**
    * Returns Idle Time
    * @return _idleTime
    */
   public Long getIdleTime()
   {
      return _idleTime;
   }

   /**
    * Sets IDle Time
    * @param value
    */
   public void setIdleTime(Long value)
   {
      _idleTime = value;
   }

   /**
    * Returns Thread Type
    * @return _threadType
    */
   public String getThreadType()
   {
      return _threadType;
   }

   /**
    * Sets Thread Type
    * @param value
    */
   public void setThreadType(String value)
   {
      _threadType = value;
   }

   /**
    * Returns ThreadTypeId
    * @return _threadTypeId
    */
   public int getThreadTypeId()
   {
      return _threadTypeId;
   }

   /**
    * Sets thread TYpe Id
    * @param value
    */
   public void setThreadTypeId(int value)
   {
      _threadTypeId = value;
   }

   /**
    * Returns servername
    * @return _serverName
    */
   public String getServerName()
   {
      return _serverName;
   }

   /**
    * Sets server name
    * @param value
    */
   public void setServerName(String value)
   {
      _serverName = value;
   }

   /**
    * Returns server Id
    * @return _serverId
    */
   public String getServerId()
   {
      return _serverId;
   }

   /**
    * Sets the server Id
    * @param value
    */
   public void setServerId(String value)
   {
      _serverId = value;
   }

   /**
    * Returns server CloneId
    * @return _serverCloneId
    */
   public String getServerCloneId()
   {
      return _serverCloneId;
   }

   /**
    * Sets servercloneId
    * @param value
    */
   public void setServerCloneId(String value)
   {
      _serverCloneId = value;
   }

   /**
    * Returns the UserName
    * @return _userName
    */
   public String getUserName()
   {
      return _userName;
   }

   /**
    * Sets Username
    * @param value
    */
   public void setUserName(String value)
   {
      _userName = value;
   }

   /**
    * Returns the additional context data
    * @return _additionalContextData
    */
   public String getAdditionalContextData()
   {
      return _additionalContextData;
   }

   /**
    * Sets additional context data
    * @param value
    */
   public void setAdditionalContextData(String value)
   {
      _additionalContextData = value;
   }

   /**
    * Returns appications name
    * @return _applicationName
    */
   public String getApplicationName()
   {
      return _applicationName;
   }

   /**
    * Sets Application Name
    * @param value
    */
   public void setApplicationName(String value)
   {
      _applicationName = value;
   }
}
