/*
 * Builds and runs an aggregate SQL query that trends one application-server statistic from
 * PMISTATS over time buckets defined by a GroupBy. execute composes the select list from the
 * grouping's x-axis and bucket columns, the averaged metric and fixed literal columns. It then
 * applies the date and record filters and a half-open time window, and groups and orders by the
 * same bucket expression. SqlUtil.buildTrendDataSet reads the rows into a DataSet before the
 * connection is released, and TrendUtil.massageDataSet then reshapes that data using only the
 * grouping and the window.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class AppServerTrendProc {
  private static final String copyright =
      "(c) 2002 Sample Vendor Ltd.\nAll Rights Reserved\n";

  public static DataSet execute(DbAccess dba, String metric, GroupBy groupBy, RecordFilter
                                recordFilter, DateFilter dateFilter,
                                Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws
      SQLException {
    String sql = "";

    // ** select
    sql = "select ";
    sql += groupBy.getXAxis();
    sql += ", " + getMetricClause(metric);
    sql += ", " + groupBy.getSelectClause("a.CURRENT_TIME");
    // The empty NA and SORTCOLUMN literals give this query the same column layout as the
    // availability trend query; SAMPLE_COUNT is the number of PMISTATS rows in each bucket.
    sql += ", '' NA";
    sql += ", '' SORTCOLUMN";
    sql += ", count(*) SAMPLE_COUNT";

    // ** from
    sql += " from PMISTATS a ";

    // ** where (Base date and probe filter clauses)
    sql += " where 1 = 1 ";

    // ** Date Filter Where Clause
    sql += dateFilter.getWhereClause("a.CURRENT_TIME");

    // ** Custom Filter Where Clause
    sql += recordFilter.getProbeIdListWhereClause("a.PROBE_ID");

    // ** Half-open time range (>= start, < end) to
    // ** avoid boundary overlap when trending data.
    if (!dba.usingOracle()) {
      // Both branches bind the same half-open window, start inclusive and end exclusive, so
      // adjacent windows never count a sample twice.
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }
    else {
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }

    // Grouping and ordering use the same time column as the select clause, so each bucket becomes
    // one row and the rows come back in time order.
    sql += " GROUP BY " + groupBy.getGroupByClause("a.CURRENT_TIME");
    sql += " ORDER BY " + groupBy.getOrderByClause("a.CURRENT_TIME");

    Connection conn = dba.getDbConn();
    DataSet data;
    try {
      if (!dba.usingOracle()) {
        // Non-Oracle reads run at READ_UNCOMMITTED, avoiding lock waits at the cost of possibly
        // seeing uncommitted rows.
        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
      }
      DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
      try {
        int x = 1;
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));

        ResultSet rs = pstmt.executeQuery();
        // The rows are fully copied into the DataSet here, so nothing after this point needs the
        // result set, statement or connection.
        data = SqlUtil.buildTrendDataSet(rs, metric, sessionInfo);
        rs.close();
      }
      finally {
        pstmt.close();
      }
    }
    finally {
      conn.close();
    }

    // Receives the same start and end bounds that were bound to the query, together with the
    // grouping.
    return TrendUtil.massageDataSet(data, groupBy, startTimestamp, endTimestamp);
  }

  /**
   * Same key-to-column mapping as the decomposition query, e.g. 'faults' gives 'avg(a.FAULTS)
   * FAULTS'. An unknown key gives an empty string, and a null key throws NullPointerException.
   */
  private static String getMetricClause(String metric) {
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
