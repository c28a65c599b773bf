/*
 * Builds and runs a server availability trend in which each minute is first reduced to up or down,
 * and each time bucket from a GroupBy then averages those minute flags into a percentage. A
 * derived table over SERVERSTATS groups samples by year, day-of-year, hour and minute, and marks a
 * minute available if any status in it is positive. The outer query joins each sample to its
 * minute and aggregates by bucket. Both levels carry their own date, record and time-window
 * filters, so four timestamps are bound. Rows pass through SqlUtil.buildTrendDataSet and then
 * TrendUtil.massageDataSet.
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

public class AvailabilityTrendProc {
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

    if (dba.usingOracle()) {
      // The average runs over joined sample rows, not distinct minutes, so a minute with more
      // samples weighs more. E.g. minute A with 3 samples (flag 1) and minute B with 1 sample
      // (flag 0) give 3 / 4 * 100 = 75.
      sql += ", sum(a2.AVAILSTATUS) / (count(a2.AVAILSTATUS)) * 100 PCT_AVAILABLE";
    }
    else {
      sql += ", double(sum(a2.AVAILSTATUS)) / double(" +
          "count(a2.AVAILSTATUS)) * 100 PCT_AVAILABLE";
    }

    sql += ", " + groupBy.getSelectClause("a.CURRENT_TIME");
    sql += ", '' NA";
    sql += ", '' SORTCOLUMN";
    // SAMPLE_COUNT counts joined outer rows, that is, raw samples in the bucket.
    sql += ", count(*) SAMPLE_COUNT";

    // ** from
    sql += " from SERVERSTATS a, ";

    // ** Per-minute subquery: a minute counts as available
    // ** if any status sample in it is up.
    sql += " (select";
    sql += " a0.YEARVALUE,";
    sql += " a0.DOYVALUE,";
    sql += " a0.HOURVALUE,";
    sql += " a0.MINUTEVALUE,";
    // Any positive STATUS marks the minute up: statuses 0, 0, 1 give 1, and all zeros give 0.
    sql += " case when SUM(a0.STATUS) > 0 then 1 else 0 end AVAILSTATUS";
    sql += " from SERVERSTATS a0";

    // ** where (Base date and probe filter clauses)
    sql += " where 1 = 1 ";

    // ** Date Filter Where Clause
    sql += dateFilter.getWhereClause("a0.CURRENT_TIME");

    // ** Custom Filter Where Clause
    sql += recordFilter.getProbeIdListWhereClause("a0.PROBE_ID");

    // ** Half-open time range (>= start, < end) to
    // ** avoid boundary overlap when trending data.
    if (!dba.usingOracle()) {
      sql += " and a0.CURRENT_TIME >= ? ";
      sql += " and a0.CURRENT_TIME < ? ";
    }
    else {
      sql += " and a0.CURRENT_TIME >= ?";
      sql += " and a0.CURRENT_TIME < ?";
    }

    // Grouping on the four time parts yields one row per calendar minute, which the outer query
    // matches on the same four columns.
    sql += " GROUP BY a0.YEARVALUE, a0.DOYVALUE, a0.HOURVALUE, a0.MINUTEVALUE) a2";

    // ** where (join to the subquery on the minute, plus base filters)
    sql += " where 1 = 1";
    // Joining on the minute parts rather than CURRENT_TIME matches every outer sample in that
    // minute, whatever its seconds.
    sql += " and a.YEARVALUE = a2.YEARVALUE";
    sql += " and a.DOYVALUE = a2.DOYVALUE";
    sql += " and a.HOURVALUE = a2.HOURVALUE";
    sql += " and a.MINUTEVALUE = a2.MINUTEVALUE";

    // ** Date Filter Where Clause
    sql += dateFilter.getWhereClause("a.CURRENT_TIME");

    // ** Custom Filter Where Clause
    sql += recordFilter.getProbeIdListWhereClause("a.PROBE_ID");

    // ** Half-open time range (>= start, < end) to
    // ** avoid boundary overlap when trending data.
    if (!dba.usingOracle()) {
      // The outer query repeats the window, so only samples inside it are counted, even though the
      // subquery is already limited.
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }
    else {
      sql += " and a.CURRENT_TIME >= ? ";
      sql += " and a.CURRENT_TIME < ? ";
    }

    sql += " GROUP BY " + groupBy.getGroupByClause("a.CURRENT_TIME");
    sql += " ORDER BY " + groupBy.getOrderByClause("a.CURRENT_TIME");

    Connection conn = dba.getDbConn();
    DataSet data;
    try {
      if (!dba.usingOracle()) {
        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
      }
      DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
      try {
        int x = 1;
        // The placeholders are bound in textual order: subquery start, subquery end, outer start,
        // outer end; the same window fills both pairs.
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));

        ResultSet rs = pstmt.executeQuery();
        try {
          data = SqlUtil.buildTrendDataSet(rs, metric, sessionInfo);
        } finally {
          // Each resource is closed in its own finally, in reverse order of opening.
          rs.close();
        }
      } finally {
        pstmt.close();
      }
    } finally {
      conn.close();
    }

    // Runs after the connection is closed and needs only the DataSet, the grouping and the window.
    return TrendUtil.massageDataSet(data, groupBy, startTimestamp, endTimestamp);
  }
}
