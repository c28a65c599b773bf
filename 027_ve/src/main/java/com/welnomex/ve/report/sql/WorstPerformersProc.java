/*
 * Builds and runs a report query that returns one row per request ID with the average response
 * time and average CPU time. The text is assembled in order: an outer aggregating SELECT, then a
 * nested SELECT that is left open, then joins and filters. It then closes with an IN subquery that
 * keeps only request IDs having an ENTRY_SEQ 0 record for the given application ID. The SQL holds
 * four timestamp placeholders, bound start, end, start, end. Each result row is then rescaled and
 * added to a DataSet.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class WorstPerformersProc {
   private static final String copyright = "(c) 2004 Sample Software Inc.\nAll Rights Reserved\n";

   public WorstPerformersProc() {
   }

   public static DataSet getWorstPerformersSummary(DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy,
      RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo)
      throws SQLException
   {
      // A null decomposition becomes an empty string, which toNumericLiteral rejects with an
      // SQLException before any database work starts.
      String appId = (decomp.getDecomposition() != null) ? decomp.getDecomposition() : "";

      String sql = "";

      // Get the metric from the outer nested SELECT clause
      sql = "select ";
      sql += WorstPerformersProc.getWorstMetricSelectClause(metric, groupBy);
      sql += " from ";

      // Add the select columns
      sql += WorstPerformersProc.getNestedSummarySelectClause();

      // Add the FROM clause for nested SELECT, then add the WHERE clause stuff
      sql += " from REQUEST r, TEXTSTRING an, TEXTSTRING rn, PROBES p, SERVERS s ";
      // The outer rows are entries with ENTRY_SEQ above 0; the IN subquery built below matches the
      // ENTRY_SEQ 0 rows of the same request IDs.
      sql += " where r.ENTRY_SEQ > 0 ";
      sql += " and r.APPNAME_ID = an.ID and r.REQUESTNAME_ID = rn.ID and r.PROBEID = p.ID and p.PROBEID = s.PROBEID ";
      sql += recordFilter.getProbeIdListWhereClause("r.PROBEID");
      if (!dba.usingOracle()) {
         sql += " and r.START_TIME >= ? ";
         sql += " and r.END_TIME < ? ";
      }
      else {
         sql += " and r.START_TIME >= ?";
         sql += " and r.END_TIME < ?";
      }
      sql += " and r.CLEARED_SAMPLING = 1";

      // Filter by request name
      if (!recordFilter.getRequestName().equals("")) {
         // The name is passed through SqlUtil.quotify and wrapped in % wildcards, so any request
         // name containing the text matches.
         sql += " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
      }

      // Filter by request type, including IMS transaction type
      if (!recordFilter.getRequestType().equals("")) {

         // Request types 5 to 8 select IMS requests by IMS message type
         if (Integer.parseInt(recordFilter.getRequestType()) >= 5 &&
             Integer.parseInt(recordFilter.getRequestType()) <  9) {
            // Types 5 to 8 map to REQUEST_TYPE 40 plus an IMS message type of type minus 4; for
            // example "6" gives IMSMESSAGETYPE 2. A non-numeric type throws NumberFormatException
            // here.
            sql += " and r.REQUEST_TYPE = " + 40;
            sql += " and r.IMSMESSAGETYPE = " + String.valueOf(Integer.parseInt(recordFilter.getRequestType()) - 4);
         }
         else {
            // Any other request type is inserted into the SQL as given.
            sql += " and r.REQUEST_TYPE = " + recordFilter.getRequestType();
         }
      }

      //
      // Exclude IMS requests when the metric is CPU time.
      //
      if( metric.equals( "cpuTime" ) )
         sql += " and r.REQUEST_TYPE != " + 40;

      // Add nested WHERE clause to pick up only roots
      sql += " and r.REQUEST_ID in ";
      // The application ID is parsed to a long and written back, so only a signed integer literal
      // reaches the SQL text.
      sql += " ( select REQUEST_ID from REQUEST where APPNAME_ID = " + toNumericLiteral(appId);
      sql += " and ENTRY_SEQ = 0 ";
      if (!dba.usingOracle()) {
         sql += " and r.START_TIME >= ? ";
         sql += " and r.END_TIME < ? ";
      }
      else {
         sql += " and r.START_TIME >= ?";
         sql += " and r.END_TIME < ?";
      }
      // The first parenthesis closes the IN subquery, and the second closes the nested SELECT
      // opened by getNestedSummarySelectClause.
      sql += " ) ) as tempData ";

      // These grouping columns must match the non-aggregated columns of the outer select clause.
      sql += " GROUP BY REQUEST_TYPE, REQUEST_NAME, REQUEST_ID ";

      // x is the 1-based JDBC parameter index, advanced after each bind.
      int x = 1;
      Connection conn = dba.getDbConn();
      DbPreparedStatement pstmt = null;
      ResultSet rs = null;
      try {
      // Oracle connections keep their default isolation level.
      if (!dba.usingOracle()) {
         // Set transaction isolation level so data retrieval is non-blocking
         conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
      }
      pstmt = dba.prepareStatement(conn, sql);
      // The first start/end pair fills the outer time filter and the second pair fills the filter
      // inside the IN subquery, matching the order in which the placeholders were appended.
      pstmt.setTimestamp(x++, new java.sql.Timestamp(startTimestamp.getTime().getTime()));
      pstmt.setTimestamp(x++, new java.sql.Timestamp(endTimestamp.getTime().getTime()));
      pstmt.setTimestamp(x++, new java.sql.Timestamp(startTimestamp.getTime().getTime()));
      pstmt.setTimestamp(x++, new java.sql.Timestamp(endTimestamp.getTime().getTime()));
      rs = pstmt.executeQuery();

      DataSet data = SqlUtil.createDataSet(rs, sessionInfo);

      while (rs.next()) {
         Row row = new Row();
         // Columns are read by position in the order given by getWorstMetricSelectClause.
         row.add(new Integer(rs.getInt(1))); // REQUEST_ID
         row.add(new String(rs.getString(2))); // REQUEST_NAME
         row.add(new String(SqlUtil.getRequestType(rs.getInt(3), sessionInfo))); // REQUEST_TYPE
         // The response time is divided by 1000 and rounded up to a whole number; for example,
         // 2500.4 becomes 2.5004 and then 3.
         row.add(new Long(new BigDecimal(rs.getDouble(4) / 1000.0).setScale(0, BigDecimal.ROUND_UP).longValue())); // AVGRT
         // CPU time is divided by 1,000,000 and rounded half up to the number of decimal places
         // SqlUtil gives for "cpuTime".
         row.add(new BigDecimal(rs.getDouble(5) / 1000000.0).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"), BigDecimal.ROUND_HALF_UP)); // AVGCPU
         data.getRowList().add(row);
      }

      return data;
      } finally {
         // The nested finally blocks close the connection even if closing the result set or the
         // statement throws.
         try {
            if (rs != null) rs.close();
         } finally {
            try {
               if (pstmt != null) pstmt.close();
            } finally {
               conn.close();
            }
         }
      }
   }

   /**
    * The outer column list is the same for every metric and grouping: three identifying columns
    * plus the AVGRT and AVGCPU averages over the nested rows.
    */
   private static String getWorstMetricSelectClause(String metric, GroupBy groupBy) throws SQLException {
      String clause = "";

      // Pull out all metric columns
      clause = "request_id REQUEST_ID, request_name REQUEST_NAME, request_type REQUEST_TYPE, ";
      clause += "avg(response_time) AVGRT, avg(cpu_time) AVGCPU ";

      return clause;
   }

   /**
    * The returned text opens a parenthesis that the caller closes with " ) ) as tempData".
    * method_count is twice the number of METHOD rows plus twice the number of REQUEST rows for the
    * same request ID. trans_count counts REQUEST rows sharing both the ID and the type.
    */
   private static String getNestedSummarySelectClause() {
      String clause = "";

      // Pull out all metric columns, including method and transaction counts
      clause = "( select r.REQUEST_ID request_id, r.REQUEST_TYPE request_type, " +
                    "rn.TEXTSTRING  request_name, " +
                    "r.RESPONSE_TIME response_time, r.CPU_TIME cpu_time, " +
                    "((SELECT COUNT(m.REQUEST_ID) FROM METHOD m WHERE m.REQUEST_ID = r.REQUEST_ID) * 2) + "  +
                    "((SELECT COUNT(nr.REQUEST_ID) FROM REQUEST nr WHERE nr.REQUEST_ID = r.REQUEST_ID) * 2) method_count, " +
                    "r.END_TIME end_time, " +
                    "(SELECT COUNT(*) from REQUEST x where x.REQUEST_ID = r.REQUEST_ID and x.REQUEST_TYPE = r.REQUEST_TYPE) trans_count, " +
                    "r.SAMPLE_RATE sample_rate ";

      return clause;
   }

   private static String getMultiplier() throws SQLException {
      return SqlUtil.getSampleRateExpression();
   }

   /**
    * Surrounding whitespace is trimmed, so " 42 " yields "42". Blank or non-numeric input, and
    * values outside the long range, become an SQLException that quotes the value.
    */
   private static String toNumericLiteral(String value) throws SQLException {
      try {
         return String.valueOf(Long.parseLong(value.trim()));
      } catch (NumberFormatException e) {
         throw new SQLException("Invalid numeric value: " + value);
      }
   }
}
