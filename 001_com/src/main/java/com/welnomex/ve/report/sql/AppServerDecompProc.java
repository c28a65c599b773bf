/*
 * Builds and runs one aggregate query over PMISTATS, joined through PROBES to SERVERS, that
 * averages a single chosen metric per server. The rows go to SqlUtil.buildDecompDataSet. execute
 * assembles the SQL from the private clause helpers plus fragments from the date, record and
 * group-by filters. It then binds only the start and end timestamps. The select helper and the
 * group-by helper must emit the same server expression. The connection taken from DbAccess serves
 * this one query and is closed before execute returns or throws.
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

public class AppServerDecompProc
{
  private static final String copyright =
     "(c) 2002 Contoso Ltd.\n"
     + "All Rights Reserved\n";

  public static final String COPYRIGHT =
    "Licensed Materials - Property of Northwind\n\n\n" +
    "(C) Copyright Northwind Co. 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Northwind Co.\n\n" +
    "@(#)22   1.1.1.2   octigate.web/src/java/com/welnomex/ve/report/sql/AppServerDecompProc.java, am_octigate.web, itcam61, 20070420020738 1/6/05 10:32:57\n";

  public static DataSet execute(DbAccess dba,
                                String metric,
                                Decomposition decomp,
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
    sql += getDecompSelectClause(decomp);
    sql += ", " + getMetricClause(metric);
    sql += ", " + getDecompCountClause(decomp);

    // FROM clause, with joins.
    sql += " from PMISTATS a, PROBES p, SERVERS s ";

    // All joins
    sql += " where a.PROBE_ID = p.ID and p.PROBEID = s.PROBEID";
    // Each filter fragment is appended straight after the join condition, so it must be empty or
    // begin with its own connective. None may add a ? placeholder, because the binding below
    // starts at index 1 for the two timestamps.
    sql += dateFilter.getWhereClause("a.CURRENT_TIME");
    sql += recordFilter.getProbeIdListWhereClause("a.PROBE_ID");

    // WHERE clause
    sql += groupBy.getWhereClause("a.CURRENT_TIME");

    // Filter by timestamps
    sql += " and a.CURRENT_TIME >= ? ";
    // With the line above, this keeps the half-open range start <= CURRENT_TIME < end, so a row
    // stamped exactly at endTimestamp belongs to the next period and is never counted twice.
    sql += " and a.CURRENT_TIME < ? ";

    // GROUP BY clause
    sql += " GROUP BY " + getDecompGroupByClause(decomp);

    Connection conn = dba.getDbConn();
    DbPreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
    // Oracle's driver does not accept READ_UNCOMMITTED, so only other databases switch to it.
    // There the report read does not wait on writers' locks, but it may see uncommitted rows.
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
    DataSet data = SqlUtil.buildDecompDataSet(rs, metric, decomp, sessionInfo);

    return data;
    }
    finally {
      // The nested finally blocks make each close run even if the one before it throws, so the
      // connection is released on every path.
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
  }

  /**
   * Maps a metric key to its averaged PMISTATS column, aliased by the column name; for example
   * "jvmCpu" gives "avg(a.JVM_CPU) JVM_CPU". An unknown key yields an empty string, and a null key
   * throws NullPointerException from equals.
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

  private static String getDecompSelectClause(Decomposition decomp)
  {
    String clause = "";

    // Only the "server" decomposition adds columns: the server id and a name joining the trimmed
    // admin and app server values, so "cellA " and "srv1" give "cellA.srv1".
    if (decomp.getDecomposition().equals("server")) {
      clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME";
    }

    return clause;
  }

  private static String getDecompCountClause(Decomposition decomp)
  {
    // Both columns are the same count of non-null PROBE_ID values per group, and the decomp
    // argument does not affect the result.
    String clause = "count(a.PROBE_ID) ACTUAL_COUNT, count(a.PROBE_ID) PROJECTED_COUNT";
    return clause;
  }

  private static String getDecompGroupByClause(Decomposition decomp)
  {
    String clause = "";

    // Repeats the select expression without its alias, because the group-by list must contain the
    // non-aggregated expressions of the select list; change both together.
    if (decomp.getDecomposition().equals("server")) {
      clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)";
    }

    return clause;
  }
}
