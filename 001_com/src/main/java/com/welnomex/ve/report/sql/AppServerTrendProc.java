/*
 * Builds and runs a time-bucketed query over PMISTATS that averages one metric per bucket, then
 * post-processes the rows with TrendUtil.massageDataSet. The bucket columns and the GROUP BY and
 * ORDER BY lists all come from the GroupBy object, applied to a.CURRENT_TIME. The metric column
 * comes from the private mapping. Only the start and end timestamps are bound.
 * SqlUtil.buildTrendDataSet reads the result set into a DataSet, and all JDBC resources are closed
 * before the massaging step runs.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

public class AppServerTrendProc
{
  private static final String copyright =
     "(c) 2002 Contoso Ltd.\n"
     + "All Rights Reserved\n";

  public static final String COPYRIGHT =
    "Licensed Materials - Property of Northwind\n\n\n" +
    "(C) Copyright Northwind Co. 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Northwind Co.\n\n" +
    "@(#)23   1.1.1.3   octigate.web/src/java/com/welnomex/ve/report/sql/AppServerTrendProc.java, am_octigate.web, itcam61, 20070420020738 8/21/06 00:52:50\n";

  public static DataSet execute(DbAccess dba,
                                String metric,
                                GroupBy groupBy,
                                RecordFilter recordFilter,
                                DateFilter dateFilter,
                                Calendar startTimestamp,
                                Calendar endTimestamp,
                                SessionInfo sessionInfo)
    throws SQLException
  {
    String sql = "";

    // Construct SELECT clause
    sql = "select ";
    // The select list runs in this order: x axis, metric, group-by columns, two empty placeholder
    // columns, then the sample count. This is the result set SqlUtil.buildTrendDataSet receives,
    // so any change here has to be made there too.
    sql += groupBy.getXAxis();
    sql += ", " + getMetricClause(metric);
    sql += ", " + groupBy.getSelectClause("a.CURRENT_TIME");

    // Empty placeholder unit column
    sql += ", " + "'' NA";

    // Empty placeholder sort column
    sql += ", " + "'' SORTCOLUMN";

    // Sample count column
    sql += ", " + "count(*) SAMPLE_COUNT";

    // FROM clause
    sql += " from PMISTATS a ";

    // WHERE clause
    sql += " where 1 = 1 ";

    // More WHERE clause
    sql += dateFilter.getWhereClause("a.CURRENT_TIME");
    // The always-true "where 1 = 1" lets these fragments and the timestamp tests each start with a
    // connective. None may add a ? placeholder, because binding starts at index 1.
    sql += recordFilter.getProbeIdListWhereClause("a.PROBE_ID");

    // Filter by timestamps
    sql += " and a.CURRENT_TIME >= ? ";
    // The range is half-open, so a row stamped exactly at endTimestamp falls into the next period
    // rather than this one.
    sql += " and a.CURRENT_TIME < ? ";

    // GROUP BY clause
    sql += " GROUP BY " + groupBy.getGroupByClause("a.CURRENT_TIME");

    // ORDER BY clause
    sql += " ORDER BY " + groupBy.getOrderByClause("a.CURRENT_TIME");

    Connection conn = dba.getDbConn();
    DbPreparedStatement pstmt = null;
    ResultSet rs = null;
    DataSet data;
    try {
      // Oracle's driver does not accept READ_UNCOMMITTED, so only other databases lower the
      // isolation. This lets the read skip writers' locks, at the cost of possibly seeing
      // uncommitted rows.
      if (!dba.usingOracle())
        conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
      pstmt = dba.prepareStatement(conn, sql);

      // Query
      int x = 1;

      // Filter by timestamps
      pstmt.setTimestamp(x++, new java.sql.Timestamp(startTimestamp.getTime().getTime()));
      pstmt.setTimestamp(x++, new java.sql.Timestamp(endTimestamp.getTime().getTime()));

      rs = pstmt.executeQuery();

      // Load the query result into a DataSet
      data = SqlUtil.buildTrendDataSet(rs, metric, sessionInfo);
    }
    finally {
      // Each nested finally ensures the next close still runs when an earlier close throws, ending
      // with the connection.
      try {
        if (rs != null)
          rs.close();
      }
      finally {
        try {
          if (pstmt != null)
            pstmt.close();
        }
        finally {
          conn.close();
        }
      }
    }

    // Runs only after the connection is closed, so post-processing holds no database resources.
    // data is always assigned here, because any failure inside the try propagates before this line
    // is reached.
    return TrendUtil.massageDataSet(data, groupBy, startTimestamp, endTimestamp, sessionInfo);
  }

  /**
   * Same key-to-column mapping as the decomposition procedure: "poolSize" gives "avg(a.POOL_SIZE)
   * POOL_SIZE". An unknown key gives an empty string, and a null key throws NullPointerException.
   */
  private static String getMetricClause(String metric)
  {
    String clause = "";

    if (metric.equals("poolSize")) {
      clause = "avg(a.POOL_SIZE) POOL_SIZE";
    }
    else if (metric.equals("concurrentWaiters")) {
      clause = "avg(a.CONC_WAITERS) CONC_WAITERS";
    }
    else if (metric.equals("averageWaitTime")) {
      clause = "avg(a.AVG_WAIT_TIME) AVG_WAIT_TIME";
    }
    else if (metric.equals("faults")) {
      clause = "avg(a.FAULTS) FAULTS";
    }
    else if (metric.equals("pctPoolUsage")) {
      clause = "avg(a.PCT_POOL_USAGE) PCT_POOL_USAGE";
    }
    else if (metric.equals("physicalConnections")) {
      clause = "avg(a.PHYSICAL_CONN) PHYSICAL_CONN";
    }
    else if (metric.equals("connectionHandles")) {
      clause = "avg(a.CONN_HANDLES) CONN_HANDLES";
    }
    else if (metric.equals("jvmFreeMemory")) {
      clause = "avg(a.JVM_FREE_MEM) JVM_FREE_MEM";
    }
    else if (metric.equals("jvmMemoryUsed")) {
      clause = "avg(a.JVM_MEM_USED) JVM_MEM_USED";
    }
    else if (metric.equals("jvmCpu")) {
      clause = "avg(a.JVM_CPU) JVM_CPU";
    }
    else if (metric.equals("systemCpu")) {
      clause = "avg(a.SYSTEM_CPU) SYSTEM_CPU";
    }
    else if (metric.equals("numOfSessions")) {
      clause = "avg(a.NUM_SESSIONS) NUM_SESSIONS";
    }

    return clause;
  }
}
