/*
 * Builds and runs one query that reports, per server, sum(STATUS) / count(STATUS) * 100 over
 * SERVERSTATS rows joined through PROBES to SERVERS. The rows go to SqlUtil.buildDecompDataSet.
 * The select and group-by helpers emit the same server expression, and the filter fragments plus
 * the two bound timestamps restrict the rows. The connection is closed before execute returns or
 * throws.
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

public class AvailabilityDecompProc
{
  private static final String copyright =
     "(c) 2002 Contoso Ltd.\n"
     + "All Rights Reserved\n";

  public static final String COPYRIGHT =
    "Licensed Materials - Property of Northwind\n\n\n" +
    "(C) Copyright Northwind Co. 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Northwind Co.\n\n" +
    "@(#)24   1.1.1.2   octigate.web/src/java/com/welnomex/ve/report/sql/AvailabilityDecompProc.java, am_octigate.web, itcam61, 20070420020738 1/6/05 10:33:00\n";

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
    // Oracle divides the numeric sum and count without truncation. The other branch casts both
    // with double(), so that STATUS values 1, 1, 0, 1 give 3 / 4 * 100 = 75 rather than an integer
    // 0.
    if (dba.usingOracle())
      sql += ", sum(a.STATUS) / (count(a.STATUS)) * 100 PCT_AVAILABLE";
    else
      sql += ", double(sum(a.STATUS)) / double(count(a.STATUS)) * 100 PCT_AVAILABLE";
    sql += ", " + getDecompCountClause(decomp);

    // FROM clause, with joins.
    sql += " from SERVERSTATS a, PROBES p, SERVERS s";

    // All joins
    sql += " where a.PROBE_ID = p.ID and p.PROBEID = s.PROBEID";
    sql += dateFilter.getWhereClause("a.CURRENT_TIME");
    // These fragments follow the join condition directly, so each must be empty or start with a
    // connective, and must add no ? placeholder.
    sql += recordFilter.getProbeIdListWhereClause("a.PROBE_ID");

    // WHERE clause
    sql += groupBy.getWhereClause("a.CURRENT_TIME");

    // Filter by timestamps
    sql += " and a.CURRENT_TIME >= ? ";
    sql += " and a.CURRENT_TIME < ? ";

    // GROUP BY clause
    sql += " GROUP BY " + getDecompGroupByClause(decomp);

    Connection conn = dba.getDbConn();
    DbPreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
    // Only non-Oracle databases are switched to READ_UNCOMMITTED, which Oracle's driver does not
    // accept.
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
    } finally {
      // The result set and statement close in one try, and the connection close sits in the
      // finally, so the connection is released even when one of those closes throws.
      try {
        if (rs != null) rs.close();
        if (pstmt != null) pstmt.close();
      } finally {
        conn.close();
      }
    }
  }

  /**
   * Only "server" produces columns, the id and the trimmed admin and app server names joined by a
   * dot; any other decomposition gives an empty string.
   */
  private static String getDecompSelectClause(Decomposition decomp)
  {
    String clause = "";

    if (decomp.getDecomposition().equals("server")) {
      clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME";
    }

    return clause;
  }

  private static String getDecompCountClause(Decomposition decomp)
  {
    // Both aliases hold the same count of non-null PROBE_ID values, and decomp is not consulted.
    String clause = "count(a.PROBE_ID) ACTUAL_COUNT, count(a.PROBE_ID) PROJECTED_COUNT";
    return clause;
  }

  private static String getDecompGroupByClause(Decomposition decomp)
  {
    String clause = "";

    if (decomp.getDecomposition().equals("server")) {
      // Must match the select expression minus its alias, since every non-aggregated select
      // expression has to appear in the group-by list.
      clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)";
    }

    return clause;
  }
}
