/*
 * Retrieves averaged metrics from the database for a two-metric chart over a time window.
 * getDataSet assembles the SQL text, runs it through the DbAccess created in ejbCreate, and turns
 * each row into an ASData point inside an ASDataSet. Each metric code has a type, "volume" or
 * "pmi", which getMetricType supplies and which picks the tables to query. getMetricClause
 * supplies the averaged column for each code. ejbCreate must run before getDataSet, because _dba
 * is null until then.
 */
package com.welnomex.octigate.report.capacity;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.ve.report.sql.RecordFilter;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session Bean for Capacity Data retrieval
 *
 */

public class ASManagerBean implements SessionBean {
    private static final String copyright="(c) 2002-2003 Example Software Inc.\n" +
                                                             "All Rights Reserved\n";

    private javax.ejb.SessionContext _context;
    private DbAccess _dba;

    /**
     * When this initializer runs, beanClass still holds its default null, so classForName loads
     * the class and stores it in beanClass.
     */
    private static Log _log = new Log(ASManagerBean.beanClass != null ? ASManagerBean.beanClass : (ASManagerBean.beanClass = classForName("com.welnomex.octigate.report.capacity.ASManagerBean")));
    /**
     * This declaration has no initializer, so it keeps the value set while _log was initialized;
     * adding "= null" here would reset it, because it would run afterwards.
     */
    static Class beanClass;

    /**
     * Default ejbCreate method
     *
     */
    public void ejbCreate() throws javax.naming.NamingException, EJBException {
        // Creates the database access object that getDataSet uses for every query.
        _dba = new DbAccessContainer();
    }

    /**
     * J2EE callback rouinte
     *
     */
    public void ejbActivate() throws EJBException {}

    /**
     * J2EE callback rouinte
     *
     */
    public void ejbPassivate() throws EJBException {}

    /**
     * J2EE callback rouinte
     *
     */
    public void ejbRemove() throws EJBException {}

    /**
     * J2EE callback rouinte
     *
     */
    public void setSessionContext(SessionContext ctx) throws EJBException {
       _context = ctx;
    }

    /**
    * Ensure a ResultSet is closed and released back into the wild
    *
    */
   private void closeResultSet(ResultSet result) {
       // Close failures are ignored so that cleanup in getDataSet's finally block cannot replace
       // its result or its original exception.
       try {
           if (result != null) {
               result.close();
           }
       }
       catch (SQLException sex){}    // nothing to do
   }

   /**
    * Ensure a PreparedStatement is closed and released back into the wild
    *
    */
   private void closePreparedStatement(DbPreparedStatement stmt) {
       try {
           if (stmt != null) {
               stmt.close();
           }
       }
       catch (SQLException sex) {} // nothing to do
   }


  /**
   * Retrieve metric data for the given set of system and date filters.
   * @param xMetric The metric for x-axis label
   * @param yMetric The metric for y-axis label
   * @param startTime Start time for the date filter
   * @param stopTime  Stop  time for the date filter
   * @param dateFilter                   Date filter used for the query
   * @param recordFilter         Contains a list of probe_ids
   *
   * @return ASDataSet containing the set of AppServer data for the given filters.
   *
   */
  public ASDataSet getDataSet(int xMetric, int yMetric, java.sql.Timestamp startTime,
                                                    java.sql.Timestamp stopTime,
                                            DateFilter    dateFilter, RecordFilter    recordFilter)
                                                                                   throws javax.ejb.EJBException {

      DbPreparedStatement pstmt = null;
      ResultSet   rs = null;

      try {
          String sql = "";

          // Picks the tables from the two metric types. Both volume (for example codes 0 and 12)
          // queries volumestat alone; one volume and one pmi (for example 0 and 2) joins pmistats
          // with volumestat; anything else queries pmistats alone. A code outside 0–12 has type ""
          // and falls into the last branch.
          if (getMetricType(xMetric).equals("volume") && getMetricType(yMetric).equals("volume")) {
              sql = "select ";
              sql += getMetricClause(xMetric);
              sql += ", " + getMetricClause(yMetric);
              sql += ", v.CURRENT_TIME ";
              sql += "from volumestat v where ";
              // The two placeholders are bound below, and they make the window half-open: start is
              // included and stop is excluded.
              sql += "v.CURRENT_TIME >= ? and v.CURRENT_TIME < ?";
              // The date-filter and probe-list fragments are appended verbatim right after the
              // time condition.
              sql += dateFilter.getWhereClause("v.CURRENT_TIME");
              sql += recordFilter.getProbeIdListWhereClause("v.PROBEID");
              // Grouping by timestamp gives one averaged row per time across all selected probes,
              // and the ordering keeps the points in time order.
              sql += " group by v.CURRENT_TIME order by v.CURRENT_TIME";
          } else if ((getMetricType(xMetric).equals("volume") && getMetricType(yMetric).equals("pmi")) ||
                              (getMetricType(xMetric).equals("pmi") && getMetricType(yMetric).equals("volume"))) {
              sql = "select ";
              sql += getMetricClause(xMetric);
              sql += ", " + getMetricClause(yMetric);
              sql += ", p.CURRENT_TIME ";
              sql += "from pmistats p, volumestat v where ";
              sql += "p.CURRENT_TIME >= ? and p.CURRENT_TIME < ?";
              sql += dateFilter.getWhereClause("p.CURRENT_TIME");
              // Only the mixed-table query adds the hour-minute clause.
              sql += dateFilter.getHourMinuteClause();
              // The tables name the probe column differently, PROBE_ID in pmistats and PROBEID in
              // volumestat.
              sql += " and p.probe_id = v.probeid";
              sql += recordFilter.getProbeIdListWhereClause("p.PROBE_ID");
              sql += " group by p.CURRENT_TIME order by p.CURRENT_TIME";
          } else {
              sql = "select ";
              sql += getMetricClause(xMetric);
              sql += ", " + getMetricClause(yMetric);
              sql += ", p.CURRENT_TIME ";
              sql += "from pmistats p where ";
              sql += "p.CURRENT_TIME >= ? and p.CURRENT_TIME < ?";
              sql += dateFilter.getWhereClause("p.CURRENT_TIME");
              sql += recordFilter.getProbeIdListWhereClause("p.PROBE_ID");
              sql += " group by p.CURRENT_TIME order by p.CURRENT_TIME";
          }

          // Indices 1 and 2 match the two placeholders in the time condition.
          pstmt = _dba.prepareStatement(sql);
          pstmt.setTimestamp(1, startTime);
          pstmt.setTimestamp(2, stopTime);

          rs = pstmt.executeQuery();

          java.util.Calendar cal = java.util.Calendar.getInstance();
          cal.setTime(startTime);
          java.util.ArrayList dataList = new java.util.ArrayList();

          ASDataSet dataSet = new ASDataSet();
          dataSet.setXAxisMetric(xMetric);
          dataSet.setYAxisMetric(yMetric);
          dataSet.setStartDate(startTime);
          dataSet.setEndDate(stopTime);

          int dataPointCount = 0;
          ASData dataPoint;

          // Column 1 is the x metric, column 2 the y metric and column 3 the timestamp, following
          // the select list order.
          while (rs.next()) {
             dataPoint = new ASData();

             // physical memory, disk space, disk io and network io are read as doubles, the rest as ints
             if(xMetric == 4 ||
                 xMetric == 7 ||
                 xMetric == 8 ||
                 xMetric == 9)
                 dataPoint.setXAxisValue(rs.getDouble(1));
             else {
                 // Codes other than 4, 7, 8 and 9 are read through getInt, so the fractional part
                 // of the average is not kept.
                 Integer xvalue = new Integer(rs.getInt(1));
                 dataPoint.setXAxisValue(xvalue.doubleValue());
             }

             if(yMetric == 4 ||
                 yMetric == 7 ||
                 yMetric == 8 ||
                 yMetric == 9)
                 dataPoint.setYAxisValue(rs.getDouble(2));
             else
                 dataPoint.setYAxisValue(new Integer(rs.getInt(2)).doubleValue());

             dataPoint.setCurrentTime(rs.getTimestamp(3));
             dataList.add(dataPoint);
             dataPointCount++;
          }

          dataSet.setData(dataList);
          // The stored count always equals the list size, because it is incremented once per row
          // added.
          dataSet.setCountDataPoints(dataPointCount);

          return dataSet;

      } catch (Exception e) {
          // Every failure, including null filters or SQL errors, becomes an EJBException carrying
          // only the original exception's text.
          throw new EJBException(e.toString());
      } finally {
          // The result set is closed before its statement.
          if( rs != null ) closeResultSet(rs);
          if( pstmt != null ) closePreparedStatement(pstmt);
      }
  }

  /**
   * Each code maps to the average of one column, with an alias. The v. or p. prefix must match the
   * tables that getDataSet's branch puts in the FROM clause. Code 11 derives pool connections in
   * use from a percentage: 40 percent of a pool of 50 gives 20. Codes outside 0–12 return "".
   */
  public String getMetricClause(int metric)    {
      String metricClause = "";

      switch(metric)    {
         case 0:
            metricClause = "avg(v.REQ_COUNT) REQ_COUNT";
            break;
         case 1:
            metricClause = "avg(p.NUM_SESSIONS) NUM_SESSIONS";
            break;
         case 2:
            metricClause = "avg(p.SYSTEM_CPU) SYSTEM_CPU";
            break;
         case 3:
            metricClause = "avg(p.JVM_CPU) JVM_CPU";
            break;
         case 4:
            metricClause = "avg(p.PHYSICALMEMORY) PHYSICALMEMORY";
            break;
         case 5:
            metricClause = "avg(p.JVM_MEM_USED) JVM_MEM_USED";
            break;
         case 6:
            metricClause = "avg(p.JVM_VIR_MEM) JVM_VIR_MEM";
            break;
         case 7:
            metricClause = "avg(p.DISKSPACE) DISKSPACE";
            break;
         case 8:
            metricClause = "avg(p.DISKIO) DISKIO";
            break;
         case 9:
            metricClause = "avg(p.NETWORKIO) NETWORKIO";
            break;
         case 10:
            metricClause = "avg(p.THREADPOOLACTIVECOUNT) THREADPOOLACTIVECOUNT";
            break;
         case 11:
            metricClause = "avg( (p.PCT_POOL_USAGE * p.POOL_SIZE)/100 ) CONN_POOL";
            break;
         case 12:
            metricClause += "avg(v.AVG_RES_TIME) AVG_RES_TIME";
            break;
      }

      return metricClause;
  }

  /**
   * Codes 0 and 12 are "volume" and read volumestat; codes 1 through 11 are "pmi" and read
   * pmistats. Any other code returns "".
   */
  public String getMetricType(int metric) {
      String metricType = "";

      switch(metric) {
          case 0:
            metricType = "volume";
            break;
         case 1:
            metricType = "pmi";
            break;
         case 2:
            metricType = "pmi";
            break;
         case 3:
            metricType = "pmi";
            break;
         case 4:
            metricType = "pmi";
            break;
         case 5:
            metricType = "pmi";
            break;
         case 6:
            metricType = "pmi";
            break;
         case 7:
            metricType = "pmi";
            break;
         case 8:
            metricType = "pmi";
            break;
         case 9:
            metricType = "pmi";
            break;
         case 10:
            metricType = "pmi";
            break;
         case 11:
            metricType = "pmi";
            break;
         case 12:
            metricType = "volume";
            break;
      }

      return metricType;
  }

  /**
   * Get a Class object from a name. Same functionality as Class.forName but
   * handles the exception.
   *
   */
  static Class classForName(String name) {
      // Same conversion as in the request tie: a missing class becomes NoClassDefFoundError, so
      // the static initializer needs no checked exception handling.
      try {
          return Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
