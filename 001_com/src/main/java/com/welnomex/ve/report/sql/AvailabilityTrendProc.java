/*
 * Builds and runs a time-bucketed availability trend over SERVERSTATS in two levels. An inner
 * query marks each YEARVALUE, DOYVALUE, HOURVALUE, MINUTEVALUE group as 1 when its STATUS sum is
 * positive. The outer query joins every filtered row back to its group's mark and reports the
 * percentage of marked rows per GroupBy bucket. Both levels apply the same date, record and
 * timestamp filters, so four placeholders are bound in text order. SqlUtil.buildTrendDataSet reads
 * the rows while the connection is open, and TrendUtil.massageDataSet runs after it is closed.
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

public class AvailabilityTrendProc
{
  private static final String copyright =
     "(c) 2002 Contoso Ltd.\n"
     + "All Rights Reserved\n";

  public static final String COPYRIGHT =
    "Licensed Materials - Property of Northwind\n\n\n" +
    "(C) Copyright Northwind Co. 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Northwind Co.\n\n" +
    "@(#)25   1.1.1.4   octigate.web/src/java/com/welnomex/ve/report/sql/AvailabilityTrendProc.java, am_octigate.web, itcam61, 20070420020738 8/21/06 00:52:56\n";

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
    sql += groupBy.getXAxis();
    // Each joined row carries its group's 0 or 1. A bucket with three rows in an unmarked group
    // and one in a marked group gives 1 / 4 * 100 = 25, and the double() casts keep 25 rather than
    // integer 0 outside Oracle.
    if (dba.usingOracle())
      sql += ", sum(a2.AVAILSTATUS) / (count(a2.AVAILSTATUS)) * 100 PCT_AVAILABLE";
    else
      sql += ", double(sum(a2.AVAILSTATUS)) / double(count(a2.AVAILSTATUS)) * 100 PCT_AVAILABLE";
    sql += ", " + groupBy.getSelectClause("a.CURRENT_TIME");

    // Empty placeholder unit column
    sql += ", " + "'' NA";

    // Empty placeholder sort column
    sql += ", " + "'' SORTCOLUMN";

    // Sample count column
    sql += ", " + "count(*) SAMPLE_COUNT";

    // FROM clause
    sql += " from SERVERSTATS a, ";

    // Inner select: per-minute availability status
    sql += " (select";
    sql += " a0.YEARVALUE,";
    sql += " a0.DOYVALUE,";
    sql += " a0.HOURVALUE,";
    sql += " a0.MINUTEVALUE,";
    // One positive STATUS in a group is enough to mark the whole group available, even if the
    // other rows are zero.
    sql += " case when SUM(a0.STATUS) > 0 then 1 else 0 end AVAILSTATUS";
    sql += " from SERVERSTATS a0";

    // WHERE clause
    sql += " where 1 = 1 ";

    // More WHERE clause
    sql += dateFilter.getWhereClause("a0.CURRENT_TIME");
    sql += recordFilter.getProbeIdListWhereClause("a0.PROBE_ID");

    // Filter by timestamps
    sql += " and a0.CURRENT_TIME >= ? ";
    sql += " and a0.CURRENT_TIME < ? ";

    // GROUP BY clause
    sql += " GROUP BY a0.YEARVALUE, a0.DOYVALUE, a0.HOURVALUE, a0.MINUTEVALUE) a2";

    // WHERE clause of join
    sql += " where 1 = 1";
    // These four equalities attach each outer row to the single inner row with the same time
    // columns.
    sql += " and a.YEARVALUE = a2.YEARVALUE" ;
    sql += " and a.DOYVALUE = a2.DOYVALUE" ;
    sql += " and a.HOURVALUE = a2.HOURVALUE" ;
    sql += " and a.MINUTEVALUE = a2.MINUTEVALUE";
    sql += dateFilter.getWhereClause("a.CURRENT_TIME");
    sql += recordFilter.getProbeIdListWhereClause("a.PROBE_ID");

    // Filter by timestamps
    sql += " and a.CURRENT_TIME >= ? ";
    sql += " and a.CURRENT_TIME < ? ";

    // GROUP BY clause
    sql += " GROUP BY " + groupBy.getGroupByClause("a.CURRENT_TIME");

    // ORDER BY clause
    sql += " ORDER BY " + groupBy.getOrderByClause("a.CURRENT_TIME");

    Connection conn = dba.getDbConn();
    DbPreparedStatement pstmt = null;
    ResultSet rs = null;
    DataSet data;
    try
    {
    if (!dba.usingOracle())
      conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    pstmt = dba.prepareStatement(conn, sql);

    // Query
    int x = 1;

    // Inner select
    // Filter by timestamps
    pstmt.setTimestamp(x++, new java.sql.Timestamp(startTimestamp.getTime().getTime()));
    pstmt.setTimestamp(x++, new java.sql.Timestamp(endTimestamp.getTime().getTime()));

    // Outer select
    // Filter by timestamps
    pstmt.setTimestamp(x++, new java.sql.Timestamp(startTimestamp.getTime().getTime()));
    pstmt.setTimestamp(x++, new java.sql.Timestamp(endTimestamp.getTime().getTime()));

    rs = pstmt.executeQuery();

    // Load the query result into a DataSet
    data = SqlUtil.buildTrendDataSet(rs, metric, sessionInfo);
    }
    finally
    {
      try
      {
        // The connection close sits in the finally, so it runs even if closing the result set or
        // statement throws.
        if (rs != null)
          rs.close();
        if (pstmt != null)
          pstmt.close();
      }
      finally
      {
        conn.close();
      }
    }

    // Called after the finally has closed every JDBC resource; any query failure has already
    // propagated, so data is assigned here.
    return TrendUtil.massageDataSet(data, groupBy, startTimestamp, endTimestamp, sessionInfo);
  }
}
