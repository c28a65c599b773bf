/*
 * Builds and runs SQL reports over sampled REQUEST rows, either for one application or for the
 * nested rows under that application's requests. Each public method builds one query string from
 * private clause helpers and from filter fragments supplied by DateFilter, RecordFilter and
 * GroupBy. It then binds the start and end timestamps to the placeholders, runs the query on a
 * connection from DbAccess, copies each result row into a DataSet and closes everything. The
 * nested methods keep rows with a nonzero ENTRY_SEQ whose REQUEST_ID also has an ENTRY_SEQ 0 row
 * for the given application id.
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

/**
 * Only static methods and no mutable state, so calls may come in any order; each public method
 * takes its own connection from DbAccess and closes it before returning or throwing.
 */
public class RequestDetailSummaryProc {
    private static final String copyright = "(c) 2004 Sample Vendor Inc.\n" + "All Rights Reserved\n";

    /**
     * Return a DataSet containing a summary of request details
     * by application and metric, conditionalized by a RecordFilter
     * and by a Decomposition (appId).
     */
    public static DataSet getRequestDetailSummary (DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy, RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws SQLException {
        // The application id is spliced into the SQL text, so it goes through idLiteral first: "
        // 42 " becomes "42", while a null decomposition becomes "" and throws SQLException before
        // any connection is opened.
        String appId = idLiteral((decomp.getDecomposition() == null) ? "" : decomp.getDecomposition());
        String sql = "";
        sql = "select ";
        sql = sql + "appname_id ";
        // The outer select yields, in order, appname_id, AVGRT, AVGCPU, the throughput column,
        // AVGMC, SAMPLECOUNT and PROJECTEDCOUNT. The row loop reads these by position 1 to 7, so
        // the throughput clause must add exactly one column.
        sql = sql + ", " + getMetricClause(metric, groupBy);
        sql = sql + ", " + getSummaryMethodClause();
        sql = sql + ", " + getSummaryCountClause();
        // The inner select becomes a derived table that the outer query aggregates. Because the
        // inner rows are limited to a single APPNAME_ID, grouping by appname_id yields at most one
        // row.
        sql = sql + " from ( ";

        // Start of inner select
        sql = sql + getSummarySelectClause();
        // TEXTSTRING is joined twice under separate aliases, once by APPNAME_ID and once by
        // REQUESTNAME_ID, so the name filter can test rn.TEXTSTRING. As inner joins, rows without
        // a matching probe and server are dropped.
        sql = sql + " from REQUEST r, TEXTSTRING an, TEXTSTRING rn, PROBES p, SERVERS s ";
        // Keeps rows with ENTRY_SEQ 0 unless REQUEST_TYPE is 10, plus rows with ENTRY_SEQ 1 and
        // REQUEST_TYPE 40; the outer parentheses keep the OR from swallowing the AND conditions
        // that follow.
        sql = sql + " where ((r.ENTRY_SEQ = 0 and r.REQUEST_TYPE != " + 10 + ") or (r.ENTRY_SEQ = 1 AND r.REQUEST_TYPE = " + 40 + ")) ";
        sql = sql + "and r.APPNAME_ID = an.ID and r.REQUESTNAME_ID = rn.ID ";
        sql = sql + "and r.PROBEID = p.ID and p.PROBEID = s.PROBEID";
        // Each fragment is appended straight after an existing condition, so any non-empty
        // fragment must begin with its own connective. It must also add no placeholders, or the
        // timestamp binding positions would shift.
        sql = sql + dateFilter.getWhereClause("r.END_TIME");
        sql = sql + recordFilter.getProbeIdListWhereClause("r.PROBEID");
        sql = sql + groupBy.getWhereClause("r.END_TIME");
        // Both branches add the same two placeholders and differ only by a trailing space.
        // Together they select rows starting at or after the start and ending strictly before the
        // end.
        if (! dba.usingOracle()) {
            sql = sql + " and r.START_TIME >= ? ";
            sql = sql + " and r.END_TIME < ? ";
        }
        else {
            sql = sql + " and r.START_TIME >= ?";
            sql = sql + " and r.END_TIME < ?";
        }
        // Only rows with CLEARED_SAMPLING = 1 are summarised.
        sql = sql + " and r.CLEARED_SAMPLING = 1";
        // An empty name adds no condition; otherwise it matches any request name containing the
        // filter text.
        if (! recordFilter.getRequestName().equals(""))
            sql = sql + " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
        // A request type from 5 to 8 is mapped onto REQUEST_TYPE 40 plus an IMSMESSAGETYPE four
        // lower, so "6" gives REQUEST_TYPE = 40 and IMSMESSAGETYPE = 2; "3" gives REQUEST_TYPE =
        // 3. Non-numeric text throws NumberFormatException before a connection is taken.
        if (! recordFilter.getRequestType().equals("")) {
            if (Integer.parseInt(recordFilter.getRequestType()) >= 5 && Integer.parseInt(recordFilter.getRequestType()) < 9) {
                sql = sql + " and r.REQUEST_TYPE = " + 40;
                sql = sql + " and r.IMSMESSAGETYPE = " + String.valueOf(Integer.parseInt(recordFilter.getRequestType()) - 4);
            }
            else
                sql = sql + " and r.REQUEST_TYPE = " + recordFilter.getRequestType();
        }
        // For the cpuTime metric, rows with REQUEST_TYPE 40 are left out.
        if (metric.equals("cpuTime"))
            sql = sql + " and r.REQUEST_TYPE != " + 40;
        sql = sql + " and r.APPNAME_ID = " + appId;
        sql = sql + " ) as tempData ";
        sql = sql + " GROUP BY appname_id ";

        // Connect and make the call.
        Connection conn = dba.getDbConn();
        // Starting these at null lets the finally block close only what was actually opened.
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        // On non-Oracle databases the read is run at READ_UNCOMMITTED, which can see rows other
        // transactions have not committed. Oracle is skipped, since it does not offer that level.
        if (! dba.usingOracle()) {
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        pstmt = dba.prepareStatement(conn, sql);
        // Placeholders are bound in text order: the start timestamp first, then the end timestamp.
        int x = 1;
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        rs = pstmt.executeQuery();

        // Create a DataSet and add Rows from the ResultSet.
        DataSet data = SqlUtil.createDataSet(rs, sessionInfo);
        // The DataSet is built from the result set before any row is read; each result row is then
        // copied into a new Row and appended to its row list.
        while (rs.next()) {
            Row row = new Row();
            // Column 2 is divided by 1000 and rounded away from zero, so 1500.2 becomes 2. Column
            // 3 is divided by 1,000,000 and rounded half up to the cpuTime decimal places, so
            // 1234567 with two places becomes 1.23.
            row.add(new Integer(rs.getInt(1)));
            // AVGRT
            row.add(new Long(new BigDecimal(rs.getDouble(2) / 1000.0).setScale(0, BigDecimal.ROUND_UP).longValue()));
            // AVGCPU
            row.add(new BigDecimal(rs.getDouble(3) / 1000000.0).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"), BigDecimal.ROUND_HALF_UP));
            // metric value
            double metricValue = rs.getDouble(4);
            // The metric value is not divided, only rounded half up to the decimal places for the
            // requested metric.
            row.add(new BigDecimal(metricValue).setScale(SqlUtil.getDecimalPlacesForMetric(metric), BigDecimal.ROUND_HALF_UP));
            // AVGMC
            row.add(new Long(rs.getLong(5)));
            // SAMPLECOUNT
            row.add(new Long(rs.getLong(6)));
            // PROJECTEDCOUNT
            row.add(new Long(rs.getLong(7)));
            // Rows keep result order; the outer query has no ORDER BY.
            data.getRowList().add(row);
        }

        return data;
        }
        finally {
            // Close the ResultSet, PreparedStatement, and DB Connection.
            if (rs != null) rs.close();
            if (pstmt != null) pstmt.close();
            // The connection is closed on every exit path, including after an exception from
            // prepare or execute.
            conn.close();
        }
    }

    /**
     * Return the metric columns for the outer select.
     */
    private static String getMetricClause (String metric, GroupBy groupBy) throws SQLException {
        String clause = "";

        // The throughput expression is given the inner column names request_id and end_time, which
        // the inner select exposes under those aliases.
        clause = "avg(response_time) AVGRT, avg(cpu_time) AVGCPU, " + groupBy.getThroughputClause(metric, "request_id", "end_time");

        return clause;
    }

    private static String getSummaryMethodClause () throws SQLException {
        String clause = "";

        // Averages the per-row method_count computed in the inner select.
        clause = "avg(method_count) AVGMC ";

        return clause;
    }

    private static String getSummaryCountClause () throws SQLException {
        String clause = "";

        // SAMPLECOUNT counts sampled rows, while PROJECTEDCOUNT sums the sample-rate expression
        // over the same rows.
        clause = "count(*) SAMPLECOUNT, sum(" + getMultiplier() + ") PROJECTEDCOUNT ";

        return clause;
    }

    /**
     * Return the inner select on REQUEST; method_count counts each method
     * and nested request twice.
     */
    private static String getSummarySelectClause () {
        String clause = "";

        clause = "select r.REQUEST_ID request_id, r.APPNAME_ID appname_id, r.RESPONSE_TIME response_time, r.CPU_TIME cpu_time, ";
        // method_count is twice the METHOD rows plus twice the REQUEST rows sharing the
        // REQUEST_ID. The REQUEST count includes the row itself, so 3 methods and 2 request rows
        // give 6 + 4 = 10.
        clause = clause + "((SELECT COUNT(m.REQUEST_ID) FROM METHOD m WHERE m.REQUEST_ID = r.REQUEST_ID) * 2) + ((SELECT COUNT(nr.REQUEST_ID) FROM REQUEST nr WHERE nr.REQUEST_ID = r.REQUEST_ID) * 2) method_count, ";
        // sample_rate is exposed for the expression summed into PROJECTEDCOUNT.
        clause = clause + "r.END_TIME end_time, r.SAMPLE_RATE sample_rate ";

        return clause;
    }

    private static String getMultiplier () throws SQLException {
        // Delegates to SqlUtil, so the projected count follows whatever expression it returns.
        return SqlUtil.getSampleRateExpression();
    }

    private static String idLiteral (String id) throws SQLException {
        try {
            // Long.parseLong accepts an optional sign, so "+7" becomes "7" and "007" becomes "7".
            // Any other non-digit text, or a value beyond the long range, throws.
            return String.valueOf(Long.parseLong(id.trim()));
        }
        catch (NumberFormatException e) {
            throw new SQLException("Invalid application id: " + id);
        }
    }

    /**
     * Return a DataSet containing a summary of nested request details
     * by request type, conditionalized by a RecordFilter
     * and by a Decomposition (appId).
     */
    public static DataSet getNestedRequestDetailSummary (DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy, RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws SQLException {
        // Same id check as the request summary: an empty or non-numeric decomposition fails before
        // the SQL is built.
        String appId = idLiteral((decomp.getDecomposition() == null) ? "" : decomp.getDecomposition());
        String sql = "";
        sql = "select ";
        sql = sql + "request_type ";
        // The outer columns are request_type, four time columns, NEST_AVGMC, NEST_AVG_TRANS,
        // SAMPLECOUNT and PROJECTEDCOUNT, which the row loop reads as positions 1 to 9.
        sql = sql + ", " + getNestedMetricClause(metric, groupBy);
        sql = sql + ", " + getNestedSummaryMethodClause();
        sql = sql + ", " + getNestedSummaryCountClause();
        sql = sql + " from ( ";

        // Start of inner select
        sql = sql + getNestedSummarySelectClause();
        sql = sql + " from REQUEST r, TEXTSTRING an, TEXTSTRING rn, PROBES p, SERVERS s ";
        // No date or group-by fragments are applied here; only the probe filter and the timestamp
        // range narrow the rows.
        sql = sql + " where r.ENTRY_SEQ > 0 ";   // i.e. sub requests only.
        sql = sql + " and r.APPNAME_ID = an.ID and r.REQUESTNAME_ID = rn.ID ";
        sql = sql + "and r.PROBEID = p.ID and p.PROBEID = s.PROBEID";
        sql = sql + recordFilter.getProbeIdListWhereClause("r.PROBEID");
        if (! dba.usingOracle()) {
            sql = sql + " and r.START_TIME >= ? ";
            sql = sql + " and r.END_TIME < ? ";
        }
        else {
            sql = sql + " and r.START_TIME >= ?";
            sql = sql + " and r.END_TIME < ?";
        }
        sql = sql + " and r.CLEARED_SAMPLING = 1";
        if (! recordFilter.getRequestName().equals(""))
            sql = sql + " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
        if (! recordFilter.getRequestType().equals("")) {
            // Uses the same 5 to 8 mapping as the request summary, so "8" yields REQUEST_TYPE = 40
            // and IMSMESSAGETYPE = 4.
            if (Integer.parseInt(recordFilter.getRequestType()) >= 5 && Integer.parseInt(recordFilter.getRequestType()) < 9) {
                sql = sql + " and r.REQUEST_TYPE = " + 40;
                sql = sql + " and r.IMSMESSAGETYPE = " + String.valueOf(Integer.parseInt(recordFilter.getRequestType()) - 4);
            }
            else
                sql = sql + " and r.REQUEST_TYPE = " + recordFilter.getRequestType();
        }
        if (metric.equals("cpuTime"))
            sql = sql + " and r.REQUEST_TYPE != " + 40;
        // Restricts nested rows to request ids that also have an ENTRY_SEQ 0 row for this
        // application. The two placeholders added here are bound third and fourth.
        sql = sql + " and r.REQUEST_ID in ";
        sql = sql + " ( select REQUEST_ID from REQUEST where APPNAME_ID = " + appId;
        sql = sql + " and ENTRY_SEQ = 0 ";
        if (! dba.usingOracle()) {
            sql = sql + " and r.START_TIME >= ? ";
            sql = sql + " and r.END_TIME < ? ";
        }
        else {
            sql = sql + " and r.START_TIME >= ?";
            sql = sql + " and r.END_TIME < ?";
        }
        // Closes the IN subquery and then the derived table, in that order.
        sql = sql + " ) ) as tempData ";
        sql = sql + " GROUP BY request_type ";

        // Connect and make the call.
        Connection conn = dba.getDbConn();
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        if (! dba.usingOracle()) {
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        pstmt = dba.prepareStatement(conn, sql);
        int x = 1;
        // Four placeholders are bound as start, end, start, end to match their order in the text.
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        rs = pstmt.executeQuery();

        // Create a DataSet and add Rows from the ResultSet.
        DataSet data = SqlUtil.createDataSet(rs, sessionInfo);
        while (rs.next()) {
            Row row = new Row();
            // request type
            row.add(new String(SqlUtil.getRequestType(rs.getInt(1), sessionInfo)));

            // nested AVGRT
            row.add(new Long(new BigDecimal(rs.getDouble(2) / 1000.0).setScale(0, BigDecimal.ROUND_UP).longValue()));
            // nested total response time
            row.add(new Long(new BigDecimal(rs.getDouble(3) / 1000.0).setScale(0, BigDecimal.ROUND_UP).longValue()));
            // nested AVGCPU
            row.add(new BigDecimal(rs.getDouble(4) / 1000000.0).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"), BigDecimal.ROUND_HALF_UP));
            // nested total cpu time
            row.add(new BigDecimal(rs.getDouble(5) / 1000000.0).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"), BigDecimal.ROUND_HALF_UP));
            // AVGMC
            row.add(new Long(rs.getLong(6)));
            // average nested transactions
            row.add(new Long(rs.getLong(7)));
            // SAMPLECOUNT
            row.add(new Long(rs.getLong(8)));
            // PROJECTEDCOUNT
            row.add(new Long(rs.getLong(9)));
            // Produces one row per distinct request type among the matching nested rows.
            data.getRowList().add(row);
        }

        return data;
        }
        finally {
            // Close the ResultSet, PreparedStatement, and DB Connection.
            if (rs != null) rs.close();
            if (pstmt != null) pstmt.close();
            conn.close();
        }
    }

    /**
     * Return the nested metric columns for the outer select.
     */
    private static String getNestedMetricClause (String metric, GroupBy groupBy) throws SQLException {
        String clause = "";

        // Averages and sums are both taken per request type, so the totals cover every sampled row
        // in the group.
        clause = "avg(response_time) NEST_AVGRT, sum(response_time) NEST_TOTALRT, avg(cpu_time) NEST_AVGCPU, sum(cpu_time) NEST_TOTALCPU ";

        return clause;
    }

    private static String getNestedSummaryMethodClause () throws SQLException {
        String clause = "";

        // NEST_AVG_TRANS averages trans_count across the group's rows.
        clause = "avg(method_count) NEST_AVGMC, avg(trans_count) NEST_AVG_TRANS ";

        return clause;
    }

    private static String getNestedSummaryCountClause () throws SQLException {
        String clause = "";

        clause = "count(*) SAMPLECOUNT, sum(" + getMultiplier() + ") PROJECTEDCOUNT ";

        return clause;
    }

    /**
     * Return the inner select on nested REQUEST rows; trans_count counts the
     * rows of the same request and request type.
     */
    private static String getNestedSummarySelectClause () {
        String clause = "";

        clause = "select r.REQUEST_TYPE request_type, r.RESPONSE_TIME response_time, r.CPU_TIME cpu_time, ";
        // Uses the same method_count formula as the top-level summary, twice the METHOD rows plus
        // twice the REQUEST rows sharing the id.
        clause = clause + "((SELECT COUNT(m.REQUEST_ID) FROM METHOD m WHERE m.REQUEST_ID = r.REQUEST_ID) * 2) + ((SELECT COUNT(nr.REQUEST_ID) FROM REQUEST nr WHERE nr.REQUEST_ID = r.REQUEST_ID) * 2) method_count, ";
        // trans_count counts REQUEST rows with the same REQUEST_ID and REQUEST_TYPE, including the
        // row itself, so it is at least 1.
        clause = clause + "r.END_TIME end_time, (SELECT COUNT(*) from REQUEST x where x.REQUEST_ID = r.REQUEST_ID and x.REQUEST_TYPE = r.REQUEST_TYPE) trans_count, r.SAMPLE_RATE sample_rate ";

        return clause;
    }

    /**
     * Return the total request count for the Request Detail Summary page.
     * This is done as a 2-step process:
     * 1) Generate a list of applications that match criteria, along with request counts.
     * 2) Sum the returned request counts.
     */
    public static DataSet getTotalRequestCount (DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy, RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws SQLException {
        String sql = "";
        // Counts rows per application and then sums the counts, so 3 rows for one app and 5 for
        // another give 8. An aggregate without GROUP BY always returns one row; on empty input SUM
        // is NULL and getInt reads it as 0.
        sql = sql + " select sum(REQ_COUNT) TOTALCOUNT ";
        sql = sql + " from ( ";
        // No application id, request name or request type condition is added here, so the count
        // spans every application passing the date, probe, group-by, time and sampling conditions.
        sql = sql + " select appname_id APPID, count(*) REQ_COUNT ";
        sql = sql + " from ( ";

        // Start of inner select
        sql = sql + getTotalCountSelectClause();
        sql = sql + " from REQUEST r, TEXTSTRING an, TEXTSTRING rn, PROBES p, SERVERS s ";
        sql = sql + " where ((r.ENTRY_SEQ = 0 and r.REQUEST_TYPE != " + 10 + ") or (r.ENTRY_SEQ = 1 AND r.REQUEST_TYPE = " + 40 + ")) ";
        sql = sql + "and r.APPNAME_ID = an.ID and r.REQUESTNAME_ID = rn.ID ";
        sql = sql + "and r.PROBEID = p.ID and p.PROBEID = s.PROBEID";
        sql = sql + dateFilter.getWhereClause("r.END_TIME");
        sql = sql + recordFilter.getProbeIdListWhereClause("r.PROBEID");
        sql = sql + groupBy.getWhereClause("r.END_TIME");
        if (! dba.usingOracle()) {
            sql = sql + " and r.START_TIME >= ? ";
            sql = sql + " and r.END_TIME < ? ";
        }
        else {
            sql = sql + " and r.START_TIME >= ?";
            sql = sql + " and r.END_TIME < ?";
        }
        sql = sql + " and r.CLEARED_SAMPLING = 1";
        sql = sql + " ) as data1 ";
        sql = sql + " GROUP BY appname_id ";
        sql = sql + " ) as data2 ";

        // Connect and make the call.
        Connection conn = dba.getDbConn();
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        if (! dba.usingOracle()) {
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        pstmt = dba.prepareStatement(conn, sql);
        int x = 1;
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        // Only the two timestamp placeholders exist in this query.
        rs = pstmt.executeQuery();

        // Create a DataSet and add Rows from the ResultSet.
        DataSet data = SqlUtil.createDataSet(rs, sessionInfo);
        while (rs.next()) {
            Row row = new Row();
            // count
            row.add(new Integer(rs.getInt(1)));
            data.getRowList().add(row);
        }

        return data;
        }
        finally {
            // Close the ResultSet, PreparedStatement, and DB Connection.
            if (rs != null) rs.close();
            if (pstmt != null) pstmt.close();
            conn.close();
        }
    }

    private static String getTotalCountSelectClause () {
        String clause = "";

        // Omits the method_count subqueries, because only rows are counted.
        clause = "select r.REQUEST_ID request_id, r.APPNAME_ID appname_id, r.RESPONSE_TIME response_time, r.CPU_TIME cpu_time, ";
        clause = clause + "r.END_TIME end_time, r.SAMPLE_RATE sample_rate ";

        return clause;
    }

    /**
     * Return the total nested sample count for the Nested Request Detail Summary page.
     * This is done as a 2-step process:
     * 1) Generate a list of request types that match criteria, along with sample counts.
     * 2) Sum the returned sample counts.
     */
    public static DataSet getTotalNestedRequestCount (DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy, RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws SQLException {
        String appId = idLiteral((decomp.getDecomposition() == null) ? "" : decomp.getDecomposition());
        String sql = "";
        // Wraps the whole nested summary query and adds up its per-type SAMPLECOUNT values; on
        // empty input the single result row reads as 0.
        sql = "select sum(samplecount) TOTALNESTEDCOUNT";
        sql = sql + " from ( ";
        sql = sql + " select ";
        sql = sql + " request_type ";
        sql = sql + ", " + getNestedMetricClause(metric, groupBy);
        sql = sql + ", " + getNestedSummaryMethodClause();
        sql = sql + ", " + getNestedSummaryCountClause();
        sql = sql + " from ( ";

        // Start of inner select
        sql = sql + getNestedSummarySelectClause();
        sql = sql + " from REQUEST r, TEXTSTRING an, TEXTSTRING rn, PROBES p, SERVERS s ";
        // Uses ENTRY_SEQ != 0 where the nested summary uses ENTRY_SEQ > 0.
        sql = sql + " where r.ENTRY_SEQ != 0 ";
        sql = sql + " and r.APPNAME_ID = an.ID and r.REQUESTNAME_ID = rn.ID ";
        sql = sql + "and r.PROBEID = p.ID and p.PROBEID = s.PROBEID";
        sql = sql + recordFilter.getProbeIdListWhereClause("r.PROBEID");
        if (! dba.usingOracle()) {
            sql = sql + " and r.START_TIME >= ? ";
            sql = sql + " and r.END_TIME < ? ";
        }
        else {
            sql = sql + " and r.START_TIME >= ?";
            sql = sql + " and r.END_TIME < ?";
        }
        sql = sql + " and r.CLEARED_SAMPLING = 1";
        if (! recordFilter.getRequestName().equals(""))
            sql = sql + " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
        if (! recordFilter.getRequestType().equals("")) {
            if (Integer.parseInt(recordFilter.getRequestType()) >= 5 && Integer.parseInt(recordFilter.getRequestType()) < 9) {
                sql = sql + " and r.REQUEST_TYPE = " + 40;
                sql = sql + " and r.IMSMESSAGETYPE = " + String.valueOf(Integer.parseInt(recordFilter.getRequestType()) - 4);
            }
            else
                sql = sql + " and r.REQUEST_TYPE = " + recordFilter.getRequestType();
        }
        if (metric.equals("cpuTime"))
            sql = sql + " and r.REQUEST_TYPE != " + 40;
        sql = sql + " and r.REQUEST_ID in ";
        sql = sql + " ( select REQUEST_ID from REQUEST where APPNAME_ID = " + appId;
        sql = sql + " and ENTRY_SEQ = 0 ";
        if (! dba.usingOracle()) {
            sql = sql + " and r.START_TIME >= ? ";
            sql = sql + " and r.END_TIME < ? ";
        }
        else {
            sql = sql + " and r.START_TIME >= ?";
            sql = sql + " and r.END_TIME < ?";
        }
        // Closes the IN subquery and the derived table, and the outer SUM then reads across every
        // request_type group.
        sql = sql + " ) ) as tempData ";
        sql = sql + " GROUP BY request_type ";
        sql = sql + " ) as nestedData ";

        // Connect and make the call.
        Connection conn = dba.getDbConn();
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        if (! dba.usingOracle()) {
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        pstmt = dba.prepareStatement(conn, sql);
        int x = 1;
        // Four placeholders are bound as start, end, start, end, in text order.
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        rs = pstmt.executeQuery();

        // Create a DataSet and add Rows from the ResultSet.
        DataSet data = SqlUtil.createDataSet(rs, sessionInfo);
        while (rs.next()) {
            Row row = new Row();
            // total count
            row.add(new Integer(rs.getInt(1)));
            data.getRowList().add(row);
        }

        return data;
        }
        finally {
            // Close the ResultSet, PreparedStatement, and DB Connection.
            if (rs != null) rs.close();
            if (pstmt != null) pstmt.close();
            conn.close();
        }
    }

    private static String getTotalNestedCountSelectClause () {
        String clause = "";

        // Builds the same column list as getTotalCountSelectClause: request id, application id,
        // response and CPU time, end time and sample rate.
        clause = "select r.REQUEST_ID request_id, r.APPNAME_ID appname_id, r.RESPONSE_TIME response_time, r.CPU_TIME cpu_time, ";
        clause = clause + "r.END_TIME end_time, r.SAMPLE_RATE sample_rate ";

        return clause;
    }

}
