package com.welnomex.octigate.overview;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.DbAccessContainer;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Session bean implementation class for Enterprise Bean: WSManager
 */
public class WSManagerBean implements SessionBean {
    private static final String copyright =
      "Licensed Materials - Property of Contoso\n" +
      "5724-L62\n\n" +
      "(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
      "@(#)36   1.3   itcam.ms/octigate.ejb/java/com/welnomex/octigate/overview/WSManagerBean.java, itcam.ms-octigate.ejb, itcam_wr_7101, 20100809_FP1IF1 6/14/05 20:25:35\n" +
      "\n" +
      "(c) 2003 Acme Software Inc.\n" +
      "All Rights Reserved\n";

    //key value for Logging
    public static final String KEY1 = "CYNVE1175E";
    //String value to print with  the log message displaying the Method name.
    public static final String METHOD1 = "findWSByServerId";
    /**
     * These names are passed with KEY1 in error log entries, so a logged failure shows which
     * finder raised it.
     */
    public static final String METHOD2 = "findWSByIpPort";
    public static final String CLASS = WSManagerBean.class.getName();

    private SessionContext _context;
    /**
     * This is created in ejbCreate. The container calls ejbCreate before any business method, and
     * both finders depend on this field.
     */
    private DbAccess _dba;


  /**
   * Default constructor. 
   */
  public WSManagerBean() 
    {
    } // WSManagerBean()


  /**
   * ejbCreate method
   *
   * @throws NamingException 
   *    if an exception occurs during the creation of the bean.
   * @throws EJBException
   *    Thrown by the container to indicate to a client that the requested
   *    method could not be completed because of an unexpected error.
   */
  public void ejbCreate() throws NamingException, EJBException
    {
      // One access object is created per bean instance, kept for the life of the instance and
      // reused by every call.
      _dba = new DbAccessContainer();
    } // ejbCreate()
 
  /**
   * ejbActivate method
   *
   * @throws EJBException
   *    Thrown by the container to indicate to a client that the requested
   *    method could not be completed because of an unexpected error.
   */
  public void ejbActivate() throws EJBException
    {
    } // ejbActivate()
 
  /**
   * ejbPassivate method
   *
   * @throws EJBException
   *    Thrown by the container to indicate to a client that the requested
   *    method could not be completed because of an unexpected error.
   */
  public void ejbPassivate() throws EJBException
    {
    } // ejbPassivate()
 
  /**
   * ejbRemove method
   *
   * @throws EJBException
   *    Thrown by the container to indicate to a client that the requested
   *    method could not be completed because of an unexpected error.
   */
  public void ejbRemove() throws EJBException
    {
    } // ejbRemove()
 
  /**
   * Ejb setSessionContext method
   * 
   * @param ctx the new session context
   * 
   * @throws EJBException
   *    Thrown by the container to indicate to a client that the requested
   *    method could not be completed because of an unexpected error.  
   */
  public void setSessionContext(SessionContext ctx) throws EJBException
    {
      this._context = ctx;
    } // setSessionContext()
      

  /** 
   * Finds Webserver data of the last hour based on given server id.
   * @param serverId
   *        The given server id.
   * @return webserver
   *         WSChartData object containing webserver data if found.
   *
   * @throws SQLException
   *      If an error occurs while accessing the database.
   */
  public WSChartData findWSByServerId(int serverId) throws SQLException {
      boolean debug = false;
      // The range is half-open: start is included and stop is excluded. A row stamped exactly at
      // stop falls into the next minute's window, so it is not counted twice.
      String sql =
          "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT " +
          "from WEBSERVERCHARTDATA " +
          "where SERVERID = ? and CURRENTTIME >= ? and CURRENTTIME < ? order by CURRENTTIME";

      // With debug on, the time filter is dropped and every row for the server comes back in time
      // order. The binding below must then skip parameters 2 and 3 to match the single
      // placeholder.
      if (debug) {
          sql =
              "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT " +
              "from WEBSERVERCHARTDATA " +
              "where SERVERID = ? order by CURRENTTIME";
      }

      DbPreparedStatement pstmt = _dba.prepareStatement(sql);
      ResultSet rs = null;
      try {

          Timestamp qryStart = null;
          Timestamp qryStop  = null;

          Calendar c = null;

          // The window is cut to whole minutes in the default time zone. A call at 10:37:42.517
          // gives stop 10:37:00.000 and start 09:37:00.000, so repeat calls within the same minute
          // ask for the same rows.
          c = Calendar.getInstance();
          c.set(Calendar.MILLISECOND, 0);
          c.set(Calendar.SECOND, 0);

          qryStop = new Timestamp(c.getTime().getTime());

        // The calendar is changed in place, so qryStop must be taken before this line.
        c.add(Calendar.MINUTE, -60);
        qryStart = new Timestamp(c.getTime().getTime());

        pstmt.setInt(1, serverId);
        if (!debug) {
            pstmt.setTimestamp(2, qryStart);
            pstmt.setTimestamp(3, qryStop);
        }

        rs = pstmt.executeQuery();
        WSChartData webServer = new WSChartData(rs);
        webServer.setStartStamp(qryStart);
        return webServer;

    } catch (Exception e) {
        if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
            UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR, CLASS,
                                                 METHOD1,
                                                 KEY1,
                                                 StringUtil.
                                                 getExceptionSubstring(e));
        }
        // Every failure, whether from SQL or not, reaches callers as a SQLException carrying only
        // e.toString(). The error is logged only when the ERROR level is enabled.
        throw new SQLException(e.toString());
    } finally {
        // rs is still null if binding or executeQuery failed, so it is closed only when it was
        // set.
        if (rs != null) {
            rs.close();
        }
        // The statement is closed on every path, including the normal return above.
        pstmt.close();
    }
  } //findWSByServerId()

  /** 
   * Finds Webserver data of the last hour based on given ip and port.
   *
   * @param ip
   *        WebServer host.
   * @param port
   *        WebServer port.
   *
   * @return webserver
   *         WSChartData object containing webserver data if found.
   *
   * @throws SQLException
   *      If an error occurs while accessing the database.
   */
  
  public WSChartData findWSByIpPort(String ip, int port) throws SQLException {
      System.out.println(".in WS Mgr bean");
    // Unlike findWSByServerId, this query has no ORDER BY, so rows come back in whatever order the
    // database returns.
    String sql =
      "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT " +
      "from WEBSERVERCHARTDATA " +    
      "where IP_HOST = ? and PORT = ? and CURRENTTIME >= ? and CURRENTTIME < ?";

    DbPreparedStatement pstmt = _dba.prepareStatement(sql);
    ResultSet rs = null;
    try {

        Timestamp qryStart = null;
        Timestamp qryStop  = null;
        int increment = 10;
        int iterations = 48;

        Calendar c = null;

        c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        qryStop = new Timestamp(c.getTime().getTime());

        c.add(Calendar.MINUTE, -60);
        qryStart = new Timestamp(c.getTime().getTime());

        increment   = 12;
        iterations  = 5 * increment;

        // The bind order follows the placeholders: host, port, window start, window stop.
        pstmt.setString(1, ip);
        pstmt.setInt(2, port);
        pstmt.setTimestamp(3, qryStart);
        pstmt.setTimestamp(4, qryStop);

        rs = pstmt.executeQuery();
        WSChartData webServer = new WSChartData(rs);
        webServer.setStartStamp(qryStart);
        return webServer;

    } catch (Exception e) {
        if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
            UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR, CLASS,
                                                 METHOD2,
                                                 KEY1,
                                                 StringUtil.
                                                 getExceptionSubstring(e));
        }
        throw new SQLException(e.toString());
    } finally  {
        if (rs != null) {
            rs.close();
        }
        pstmt.close();
    }
  } // findWSByIpPort()

} // class WSManagerBean
