/*
 * Builds and runs a per-server availability query over SERVERSTATS. For each server it returns the
 * percentage of status samples that are up, plus sample counts, as a DataSet built by
 * SqlUtil.buildDecompDataSet. execute joins the stats to probes and servers, appends the date,
 * record and grouping filters and a half-open time window, and groups by the server expression.
 * The statement and result set live in nullable locals, so one nested finally can close whichever
 * of them were actually opened.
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

public class AvailabilityDecompProc {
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
    sql += getDecompSelectClause(decomp);

    if (dba.usingOracle()) {
      // Percentage is sum over count times 100; with STATUS samples 1, 1, 0, 1 this gives 3 / 4 *
      // 100 = 75, since Oracle's numeric division keeps the fraction.
      sql += ", sum(a.STATUS) / (count(a.STATUS)) * 100 PCT_AVAILABLE";
    }
    else {
      // Both operands are cast with double() so the division is not integer division, which would
      // turn 3 / 4 into 0 before the multiply.
      sql += ", double(sum(a.STATUS)) / double(" +
          "count(a.STATUS)) * 100 PCT_AVAILABLE";
    }

    // Both count columns hold the number of status samples in each server group.
    sql += ", " + getDecompCountClause(decomp);

    // ** FROM Clause
    sql += " from SERVERSTATS a, PROBES p, SERVERS s";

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
      // Start is inclusive and end exclusive, so a sample at exactly endTimestamp is left to the
      // next window.
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }
    else {
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }

    // ** GROUP BY Clause
    sql += " GROUP BY " + getDecompGroupByClause(decomp);

    Connection conn = dba.getDbConn();
    DbPreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      if (!dba.usingOracle()) {
        // Non-Oracle reads use READ_UNCOMMITTED so the report does not block on writers.
        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
      }

      // pstmt and rs start as null so the finally can tell which of them were created if preparing
      // or executing throws.
      pstmt = dba.prepareStatement(conn, sql);
      int x = 1;
      pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
      pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));

      rs = pstmt.executeQuery();
      DataSet data = SqlUtil.buildDecompDataSet(rs, metric, decomp, sessionInfo);

      return data;
    }
    finally {
      // The nested finally blocks make sure the connection is closed even when closing the result
      // set or statement itself throws.
      try {
        if (rs != null) {
          rs.close();
        }
      }
      finally {
        try {
          if (pstmt != null) {
            pstmt.close();
          }
        }
        finally {
          conn.close();
        }
      }
    }
  }

  /**
   * Yields SERVERID and the dotted admin.app SERVER_NAME for the SERVER decomposition; any other
   * decomposition gives an empty string.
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
    String clause = "count(a.PROBE_ID) ACTUAL_COUNT, count(a.PROBE_ID) PROJECTED_COUNT";

    return clause;
  }

  /**
   * Kept identical to the select expression minus its alias, so the grouped columns match the
   * selected ones.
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
