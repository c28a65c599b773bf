/*
 * Builds a time-series DataSet of one metric over METHOD rows whose START_TIME falls in a given
 * window, bucketed by a GroupBy. The SQL text is assembled from fragments supplied by GroupBy,
 * DateFilter and RecordFilter plus optional filter conditions. The placeholders are then bound in
 * the same order their conditions were appended. The rows go to SqlUtil.buildTrendDataSet, and
 * that set goes through TrendUtil.massageDataSet with the grouping and window bounds.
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

public class MethodTrendProc {


    public static final String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor\n\n" +
        "\n" +
        "(C) Copyright Sample Vendor Inc. 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n" +
        "\n" +
        "%Z%%M%   %I%   %W% %G% %U%\n";

    private final static String copyright =
            "(c) 2002 Example Tools Ltd.\n" +
            "All Rights Reserved\n";

    /**
     * The optional filters are request name, request type and method name, each skipped when its
     * RecordFilter value is the empty string; the connection is closed before the data set is
     * massaged.
     */
    public static DataSet execute(
            DbAccess           dba,
            String             metric,
            GroupBy            groupBy,
            RecordFilter       recordFilter,
            DateFilter         dateFilter,
            Calendar           startTimestamp,
            Calendar           endTimestamp,
            SessionInfo        sessionInfo
            ) throws SQLException {

        String sql = "";

        sql = "select ";
        sql = sql + groupBy.getXAxis();
        sql = sql + ", " + getMetricClause(metric, groupBy);
        sql = sql + ", " + groupBy.getSelectClause("m.START_TIME");
        // NA and SORTCOLUMN are constant empty columns, and SAMPLE_COUNT counts the METHOD rows in
        // each group.
        sql = sql + ", '' NA";
        sql = sql + ", '' SORTCOLUMN";
        sql = sql + ", count(*) SAMPLE_COUNT";
        sql = sql + " from METHOD m, TEXTSTRING rn, TEXTSTRING mn, TEXTSTRING cn ";
        sql = sql + " where m.TOP_RN_ID = rn.ID and m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";
        // These fragments are appended as plain text, and the binding sequence below binds no
        // parameter for them, so they must not add placeholders.
        sql = sql + dateFilter.getWhereClause("m.START_TIME");
        sql = sql + recordFilter.getProbeIdListWhereClause("m.PROBEID");
        if(!dba.usingOracle()){
            // The window is half-open, so a row at exactly endTimestamp is excluded.
            sql = sql + " and m.START_TIME >= ? ";
            sql = sql + " and m.START_TIME < ? ";
        }else{
            sql = sql + " and m.START_TIME >= ?";
            sql = sql + " and m.START_TIME < ?";
        }
        // Matches request names containing the filter text; the value is bound with a % on each
        // side.
        if(!recordFilter.getRequestName().equals("")) {
            sql = sql + " and rn.TEXTSTRING LIKE ?";
        }
        if(!recordFilter.getRequestType().equals("")) {
            // The request type is concatenated into the SQL rather than bound, and a non-numeric
            // value makes Integer.parseInt throw NumberFormatException; type 9 also requires
            // ENTRY_SEQ greater than 0.
            if (Integer.parseInt(recordFilter.getRequestType()) == 9) {
                sql = sql + " and (m.ENTRY_SEQ > 0 and m.TOP_RTYPE = " + recordFilter.getRequestType() + ") ";
            } else {
                sql = sql + " and m.TOP_RTYPE = " + recordFilter.getRequestType();
            }
        }
        if(!recordFilter.getMethodName().equals("")) {
            // A class-name condition is added only when Decomposition.parseClassName yields a
            // non-empty string, and the method-name condition always follows it.
            if (!(Decomposition.parseClassName(recordFilter.getMethodName()).equals(""))) {
                sql = sql + " and cn.TEXTSTRING = ?";
            }
            sql = sql + " and mn.TEXTSTRING = ?";
        }
        sql = sql + " GROUP BY " + groupBy.getGroupByClause("m.START_TIME");
        sql = sql + " ORDER BY " + groupBy.getOrderByClause("m.START_TIME");

        Connection conn = dba.getDbConn();
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        DataSet data;
        try {
        if(!dba.usingOracle()) conn.setTransactionIsolation(conn.TRANSACTION_READ_UNCOMMITTED);
        pstmt = dba.prepareStatement(conn, sql);

        // x tracks the next placeholder index from 1 in append order; with a request name plus
        // both class and method filters, the index runs start 1, end 2, name 3, class 4, method 5.
        int x = 1;
        // Each Calendar is converted through its epoch milliseconds into a SQL Timestamp.
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        if(!recordFilter.getRequestName().equals("")) {
            pstmt.setString(x++, "%" + recordFilter.getRequestName() + "%");
        }
        if(!recordFilter.getMethodName().equals("")) {
            if (!(Decomposition.parseClassName(recordFilter.getMethodName()).equals(""))) {
                pstmt.setString(x++, Decomposition.parseClassName(recordFilter.getMethodName()));
            }
            pstmt.setString(x++, Decomposition.parseMethodName(recordFilter.getMethodName()));
        }

        rs = pstmt.executeQuery();

        data = SqlUtil.buildTrendDataSet(rs, metric, sessionInfo);
        } finally {
        if (rs != null) rs.close();
        if (pstmt != null) pstmt.close();
        conn.close();
        }

        return TrendUtil.massageDataSet(data, groupBy, startTimestamp, endTimestamp);
    }

    /**
     * The response-time and CPU-time metrics average their own column per group, and any other
     * metric string is handed to groupBy.getThroughputClause with the request id and start time
     * columns.
     */
    private static String getMetricClause(
            String  metric,
            GroupBy   groupBy
            )throws SQLException {
        String clause = "";

        if(metric.equals(MetricConstants.METRIC_RESPONSE_TIME)) {
            clause = "avg(m.RESPONSE_TIME) RESPONSE_TIME";
        } else if(metric.equals(MetricConstants.METRIC_CPU_TIME)) {
            clause = "avg(m.CPU_TIME) CPU_TIME";
        } else {
            clause = groupBy.getThroughputClause(metric,"m.REQUEST_ID","m.START_TIME");
        }

        return clause;
    }

}
