/*
 * Builds and runs one aggregate SQL query that breaks an application-server statistic down per
 * server over a time window, and returns the rows as a DataSet. execute assembles the statement
 * from the private clause helpers plus where fragments supplied by the date filter, record filter
 * and grouping. It then binds the start and end timestamps to the two placeholders and hands the
 * result set to SqlUtil.buildDecompDataSet. The select-list helper and the GROUP BY helper must
 * agree on the server expression, because every non-aggregated selected column has to appear in
 * the grouping.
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

public class AppServerDecompProc {
  private static final String copyright =
      "(c) 2002 Sample Vendor Ltd.\nAll Rights Reserved\n";

  public static DataSet execute(DbAccess dba, String metric, Decomposition decomp,
                                GroupBy groupBy,
                                RecordFilter recordFilter, DateFilter dateFilter,
                                Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws
      SQLException {
    String sql = "";

    // ** SELECT Clause
    sql = "select ";
    // For the server decomposition this adds SERVERID and SERVER_NAME, where the name joins the
    // right-trimmed admin and app server names with a dot, e.g. 'adm1  ' and 'srvA' give
    // 'adm1.srvA'.
    sql += getDecompSelectClause(decomp);
    sql += ", " + getMetricClause(metric);
    // The select list ends up as the decomposition columns, then the averaged metric, then the two
    // count columns; whatever SqlUtil.buildDecompDataSet reads comes from this list.
    sql += ", " + getDecompCountClause(decomp);

    // ** FROM Clause
    sql += " from PMISTATS a, PROBES p, SERVERS s ";

    // ** Base Where Clause (qualify related table joins)
    sql += " where a.PROBE_ID = p.ID and p.PROBEID = s.PROBEID";

    // ** Date Filter Where Clause
    sql += dateFilter.getWhereClause("a.CURRENT_TIME");

    // ** Custom Filter Where Clause
    sql += recordFilter.getProbeIdListWhereClause("a.PROBE_ID");

    // ** Grouping Where Clause
    sql += groupBy.getWhereClause("a.CURRENT_TIME");

    // ** Half-open time range (>= start, < end) to
    // ** avoid boundary overlap when trending data.
    if (!dba.usingOracle()) {
      // The two placeholders are the only bound parameters, so the filter fragments appended above
      // are expected to carry none of their own. The window is half-open, so a sample stamped
      // exactly at endTimestamp belongs to the next window.
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }
    else {
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }

    // ** GROUP BY Clause
    sql += " GROUP BY " + getDecompGroupByClause(decomp);

    // The connection is closed in the outermost finally, after the statement and result set, so it
    // is released even when preparing, executing or reading fails.
    Connection conn = dba.getDbConn();
    try {
      if (!dba.usingOracle()) {
        // For non-Oracle databases the report reads at READ_UNCOMMITTED, so it does not wait on
        // writers' locks but may see rows that are not yet committed.
        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
      }
      DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
      try {
        int x = 1;
        // Each Calendar becomes a Timestamp via its epoch milliseconds; x advances so the start
        // binds to the first placeholder (>=) and the end to the second (<).
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));

        ResultSet rs = pstmt.executeQuery();
        try {
          // The return value is computed before the inner finally closes the result set, then the
          // statement and the connection close, in reverse order of opening.
          DataSet data = SqlUtil.buildDecompDataSet(rs, metric, decomp, sessionInfo);
          return data;
        }
        finally {
          rs.close();
        }
      }
      finally {
        pstmt.close();
      }
    }
    finally {
      conn.close();
    }
  }

  /**
   * Maps a metric key to the average of one PMISTATS column, aliased with that column's name, e.g.
   * 'jvmCpu' gives 'avg(a.JVM_CPU) JVM_CPU'. Matching is exact and case-sensitive, an unrecognised
   * key returns an empty string, and a null key throws NullPointerException.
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

  /**
   * Only the SERVER decomposition contributes columns; any other decomposition value yields an
   * empty string.
   */
  private static String getDecompSelectClause(Decomposition decomp) {
    String clause = "";

    // ** Server
    if (decomp.getDecomposition().equals(Decomposition.SERVER)) {
      clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME";
    }

    return clause;
  }

  private static String getDecompCountClause(Decomposition decomp) {
    // ACTUAL_COUNT and PROJECTED_COUNT carry the same number, the count of matching samples in
    // each group.
    String clause = "count(a.PROBE_ID) ACTUAL_COUNT, count(a.PROBE_ID) PROJECTED_COUNT";

    return clause;
  }

  /**
   * Repeats the select-list expression without its alias so that the concatenated server name is a
   * valid grouped column.
   */
  private static String getDecompGroupByClause(Decomposition decomp) {
    String clause = "";

    // ** Server
    if (decomp.getDecomposition().equals(Decomposition.SERVER)) {
      clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)";
    }

    return clause;
  }
}
