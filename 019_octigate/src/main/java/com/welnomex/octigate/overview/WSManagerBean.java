/*
 * Session bean that reads the last hour of web server chart rows, chosen by server ID or by IP and
 * port, into a WSChartData, and that adds or deletes rows in WEBSERVERS. ejbCreate creates the
 * database access object that every other method uses, so it must run first. Each query method
 * prepares a statement, binds its parameters, and closes the result set and then the statement in
 * nested finally blocks. Both are released even when reading fails.
 */
package com.welnomex.octigate.overview;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * 
 * WSManager session bean
 * 
 * Provides services to retrieve web server chart data
 * 
 *
 */
public class WSManagerBean implements SessionBean
{
   private static final String copyright = "(c) 2003 Sample Vendor Inc.\nAll Rights Reserved\n";
   private SessionContext _context;
   /**
    * Set in ejbCreate; every query and update goes through it.
    */
   private DbAccess _dba;
   private static Log _log = new Log(WSManagerBean.class);

   /**
    * Required create method
    */
   public void ejbCreate() throws NamingException, EJBException
   {
      // initialize the db connection
      _dba = new DbAccessContainer();
   }

   /**
    * Required unimplemented method
    */
   public void ejbActivate() throws EJBException {}

   /**
    * Required unimplemented method
    */
   public void ejbPassivate() throws EJBException {}

   /**
    * Required unimplemented method
    */
   public void ejbRemove() throws EJBException {}

   /**
    * Required set method
    */
   public void setSessionContext(SessionContext ctx) throws EJBException
   {
      _context = ctx;
   }

   /**
    * tables: WEBSERVERCHARTDATA
    */
   public WSChartData findWSByServerId(int serverId) 
   	  throws SQLException
   {
   	 
      String sql;
      boolean debug = false;
      
      sql = "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT from WEBSERVERCHARTDATA where SERVERID = ? and CURRENTTIME >= ? and CURRENTTIME < ? order by CURRENTTIME";
      if (debug)
       sql = "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT from WEBSERVERCHARTDATA where SERVERID = ? order by CURRENTTIME";
      
      // Prepared before the try, so a failure here leaves nothing to close.
      DbPreparedStatement pstmt = _dba.prepareStatement(sql);
      WSChartData webServer;
      try {

      Timestamp qryStart = new Timestamp(new Date().getTime());
  	  Timestamp qryStop = new Timestamp(new Date().getTime());
  	  
      java.util.Calendar c = java.util.Calendar.getInstance();
      
  	  //calculate minute interval for query
      c.set(Calendar.MILLISECOND, 0);	//no milisecond precision
      c.set(Calendar.SECOND, 0);		//no second precision
      // Example: at 10:37:45.120 the stop becomes 10:37:00.000 and the start becomes 09:37:00.000.
      // With ">= start and < stop", rows from the current unfinished minute are left out.
      qryStop = new Timestamp(c.getTime().getTime()); //to be now
      	
      c.add(Calendar.MINUTE, -60);//simply go back by an hour  
      qryStart = new Timestamp(c.getTime().getTime());
             
      // Parameter indexes follow the placeholders: server ID first, then the two window bounds.
      pstmt.setInt(1, serverId);
      	      
      if (!debug) {	  
          pstmt.setTimestamp(2, qryStart);
          pstmt.setTimestamp(3, qryStop);
      }          
      
      ResultSet rs = pstmt.executeQuery();
      try {
         
      // The constructor reads every row before the finally closes the result set.
      webServer = new WSChartData(rs);
      
      } finally {
         rs.close();
      }
      } finally {
         pstmt.close();
      }
      
      return webServer;
   }
   
   /**
    * tables: WEBSERVERCHARTDATA
    */
   public WSChartData findWSByIpPort(String ip, int port) 
      throws SQLException
   {
   	 System.out.println(".in WS Mgr bean");
   	 
     // Rows are ordered by CURRENTTIME, so the lists follow time order.
     String sql = "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT from WEBSERVERCHARTDATA where IP_HOST = ? and PORT = ? and CURRENTTIME >= ? and CURRENTTIME < ? order by CURRENTTIME";
      
     DbPreparedStatement pstmt = _dba.prepareStatement(sql);

     Timestamp qryStart = new Timestamp(new Date().getTime());
  	 Timestamp qryStop = new Timestamp(new Date().getTime());
  	 
  	 int increment = 10;
  	 int iterations = 48;

     java.util.Calendar c = java.util.Calendar.getInstance();
    
  	 //calculate minute interval for query
     c.set(Calendar.MILLISECOND, 0);	//no milisecond precision
     c.set(Calendar.SECOND, 0);		//no second precision
     // Same one-hour window truncated to the minute as findWSByServerId.
     qryStop = new Timestamp(c.getTime().getTime()); //to be now
     	
     c.add(Calendar.MINUTE, -60);//go back by an hour
     qryStart = new Timestamp(c.getTime().getTime());
    
     increment = 12;
     iterations = 60;
            
     WSChartData webServer;
     try {
     // IP and port fill the first two placeholders and the window bounds the last two, matching
     // the order in the SQL.
     pstmt.setString(1, ip);
     pstmt.setInt(2, port);
     
          
     pstmt.setTimestamp(3, qryStart);
     pstmt.setTimestamp(4, qryStop);
     
     ResultSet rs = pstmt.executeQuery();
     try {
     webServer = new WSChartData(rs);
     
     } finally {
        rs.close();
     }
     } finally {
        pstmt.close();
     }
     
     return webServer;
   }

   /**
    * tables: WEBSERVERS (the web servers the kernel lists), key from TABLEKEYS
    */
   public int addWebServer(String ip, int port) throws SQLException
   {
      // The key comes from the sequence before the insert and is returned so the caller can refer
      // to the new server.
      int serverId = new SequenceGen(_dba, "WEBSERVERS").getNextKey();
      DbPreparedStatement pstmt = _dba.prepareStatement("insert into WEBSERVERS (SERVERID, IP_HOST, PORT) values (?, ?, ?)");
      try {
      pstmt.setInt(1, serverId);
      pstmt.setString(2, ip);
      pstmt.setInt(3, port);
      pstmt.executeUpdate();
      } finally {
         pstmt.close();
      }
      return serverId;
   }

   /**
    * tables: WEBSERVERS
    */
   public void deleteWebServer(int serverId) throws SQLException
   {
      DbPreparedStatement pstmt = _dba.prepareStatement("delete from WEBSERVERS where SERVERID = ?");
      try {
      pstmt.setInt(1, serverId);
      // The count returned by executeUpdate is discarded.
      pstmt.executeUpdate();
      } finally {
         pstmt.close();
      }
   }
}
