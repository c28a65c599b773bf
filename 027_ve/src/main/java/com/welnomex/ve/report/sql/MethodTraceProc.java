/*
 * Builds the step-by-step trace for one request as a flat list of MethodTraceBean rows, each
 * database row becoming two beans, an entry and an exit. The first query reads every METHOD row of
 * the request with its class and method names; the second reads the REQUEST row itself with its
 * application, request and URL names. Both queries share one connection, which is closed in the
 * finally block. The list holds the method beans first and the request beans after them, in the
 * order each query returns rows, and it is passed through SqlUtil.massageMethodTraceList before
 * being returned.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;

public class MethodTraceProc {

    private final static String copyright =
            "(c) 2002 Example Tools Ltd.\n" +
            "All Rights Reserved\n";

    /**
     * Returns the massaged bean list for requestId, using sessionInfo only to look up the display
     * labels for record and request types; any SQLException from a query propagates after the
     * statement and connection are closed.
     */
    public static ArrayList execute(
            DbAccess dba,
            int    requestId,
            SessionInfo sessionInfo
            ) throws SQLException {

        ArrayList         methodTraceList = new ArrayList();

        String sql = "";
        sql = "select ";
        sql = sql + "m.ENTRY_SEQ, ";
        sql = sql + "m.EXIT_SEQ, ";
        // Joins class and method names with a dot after trimming trailing blanks, so a class "Foo
        // " and method "bar " read as "Foo.bar".
        sql = sql + "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING), ";
        sql = sql + "m.ENTRY_CLOCK, ";
        sql = sql + "m.EXIT_CLOCK, ";
        sql = sql + "m.ENTRY_CPU, ";
        sql = sql + "m.EXIT_CPU, ";
        sql = sql + "m.RESPONSE_TIME, ";
        sql = sql + "m.CPU_TIME, ";
        sql = sql + "m.START_TIME ";
        sql = sql + " from METHOD m, TEXTSTRING mn, TEXTSTRING cn";
        sql = sql + " where m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";
        if(!dba.usingOracle()){
            sql = sql + " and m.REQUEST_ID = ? ";
        }else{
            sql = sql + " and m.REQUEST_ID = ? ";
        }

        Connection conn = dba.getDbConn();
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        // Applied only when the database is not Oracle, so the reads may see rows not yet
        // committed.
        if(!dba.usingOracle()) conn.setTransactionIsolation(conn.TRANSACTION_READ_UNCOMMITTED);
        pstmt = dba.prepareStatement(conn, sql);

        pstmt.setInt(1, requestId);

        rs = pstmt.executeQuery();

        MethodTraceBean methodTraceBean;
        while(rs.next()){
            methodTraceBean = new MethodTraceBean();
            // Entry beans take ENTRY_SEQ with type id 1, and exit beans take EXIT_SEQ with type id
            // 2.
            methodTraceBean.setSeq(new Integer(rs.getInt(1)));
            methodTraceBean.setMethodTypeId(1);
            // The label joins two localized strings looked up through sessionInfo, the one for
            // "METHOD" and the one for "ENTRY".
            methodTraceBean.setMethodType(SqlUtil.getRecordType("METHOD", sessionInfo) + " " + SqlUtil.getRecordType("ENTRY", sessionInfo));
            methodTraceBean.setMethodName(rs.getString(3));
            // START_TIME (column 10) is the entry timestamp, and its milliseconds are kept for
            // deriving the exit time below.
            Timestamp timestamp = rs.getTimestamp(10);
            long timeMillis = timestamp.getTime();
            // RESPONSE_TIME is divided by 1000 with long division and added to the entry time as
            // milliseconds: a start of 12:00:00.000 with RESPONSE_TIME 2500000 gives 2500, so the
            // exit time is 12:00:02.500.
            long responseTimeMillis = rs.getLong(8)/1000;
            methodTraceBean.setTimestamp(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(timestamp));
            // Clock values use long division and drop the remainder (1999 becomes 1), while CPU
            // values use double division and keep it (2500000 becomes 2.5).
            methodTraceBean.setElapsedClock(rs.getLong(4)/1000);
            methodTraceBean.setElapsedCpu(rs.getDouble(6)/1000000);
            methodTraceList.add(methodTraceBean);

            methodTraceBean = new MethodTraceBean();
            methodTraceBean.setSeq(new Integer(rs.getInt(2)));
            methodTraceBean.setMethodTypeId(2);
            methodTraceBean.setMethodType(SqlUtil.getRecordType("METHOD", sessionInfo) + " " + SqlUtil.getRecordType("EXIT", sessionInfo));
            methodTraceBean.setMethodName(rs.getString(3));
            // exit time is the start time plus the response time
            timestamp = new Timestamp(timeMillis + responseTimeMillis);
            methodTraceBean.setTimestamp(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(timestamp));
            methodTraceBean.setElapsedClock(rs.getLong(5)/1000);
            methodTraceBean.setElapsedCpu(rs.getDouble(7)/1000000);
            methodTraceList.add(methodTraceBean);
        }
        // Closing and nulling here lets the statement and result variables be reused for the
        // second query, and keeps the finally block from closing them twice.
        rs.close();
        rs = null;
        pstmt.close();
        pstmt = null;

        // The second query reads the request's own row, joined to three name strings: application
        // (column 3), request (column 4) and URL (column 5).
        sql = "select ";
        sql = sql + "r.ENTRY_SEQ, ";
        sql = sql + "r.EXIT_SEQ, ";
        sql = sql + "an.TEXTSTRING, ";
        sql = sql + "rn.TEXTSTRING, ";
        sql = sql + "un.TEXTSTRING, ";
        sql = sql + "r.ENTRY_CLOCK, ";
        sql = sql + "r.EXIT_CLOCK, ";
        sql = sql + "r.ENTRY_CPU, ";
        sql = sql + "r.EXIT_CPU, ";
        sql = sql + "r.RESPONSE_TIME, ";
        sql = sql + "r.CPU_TIME, ";
        sql = sql + "r.START_TIME, ";
        sql = sql + "r.END_TIME, ";
        sql = sql + "r.REQUEST_TYPE ";
        sql = sql + " from REQUEST r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un";
        sql = sql + " where r.APPNAME_ID = an.ID and r.REQUESTNAME_ID = rn.ID and r.URL_ID = un.ID";
        if(!dba.usingOracle()){
            sql = sql + " and r.REQUEST_ID = ? ";
        }else{
            sql = sql + " and r.REQUEST_ID = ? ";
        }

        pstmt = dba.prepareStatement(conn, sql);

        pstmt.setInt(1, requestId);

        rs = pstmt.executeQuery();

        while(rs.next()){
            // REQUEST_TYPE decides which name columns fill the bean's name and data fields, for
            // both the entry and the exit bean.
            int requestType = rs.getInt(14);

            methodTraceBean = new MethodTraceBean();
            methodTraceBean.setSeq(new Integer(rs.getInt(1)));
            methodTraceBean.setMethodTypeId(1);
            methodTraceBean.setMethodType(SqlUtil.getRequestType(requestType, sessionInfo) + " " + SqlUtil.getRecordType("ENTRY", sessionInfo));
            // Types 5 and 12 are named by the application name; every other type is named by the
            // request name.
            switch(requestType) {
                case 5:
                    methodTraceBean.setMethodName(rs.getString(3));
                    break;
                case 12:
                    methodTraceBean.setMethodName(rs.getString(3));
                    break;
                default:
                    methodTraceBean.setMethodName(rs.getString(4));
            }
            // Request rows take their times straight from the table, START_TIME for the entry and
            // END_TIME for the exit, unlike method rows, whose exit time is derived.
            methodTraceBean.setTimestamp(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(rs.getTimestamp(12)));
            methodTraceBean.setElapsedClock(rs.getLong(6)/1000);
            methodTraceBean.setElapsedCpu(rs.getDouble(8)/1000000);
            // Data is the URL for type 5, the URL, a space and the request name for type 12, the
            // request name for type 13, and an empty string otherwise; only the entry bean gets
            // it.
            switch(requestType) {
                case 5:
                    methodTraceBean.setMethodData(rs.getString(5));
                    break;
                case 12:
                    methodTraceBean.setMethodData(rs.getString(5) + " " + rs.getString(4));
                    break;
                case 13:
                    methodTraceBean.setMethodData(rs.getString(4));
                    break;
                default:
                    methodTraceBean.setMethodData("");
            }
            methodTraceList.add(methodTraceBean);

            methodTraceBean = new MethodTraceBean();
            methodTraceBean.setSeq(new Integer(rs.getInt(2)));
            methodTraceBean.setMethodTypeId(2);
            methodTraceBean.setMethodType(SqlUtil.getRequestType(requestType, sessionInfo) + " " + SqlUtil.getRecordType("EXIT", sessionInfo));
            switch(requestType) {
                case 5:
                    methodTraceBean.setMethodName(rs.getString(3));
                    break;
                case 12:
                    methodTraceBean.setMethodName(rs.getString(3));
                    break;
                default:
                    methodTraceBean.setMethodName(rs.getString(4));
            }
            methodTraceBean.setTimestamp(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(rs.getTimestamp(13)));
            methodTraceBean.setElapsedClock(rs.getLong(7)/1000);
            methodTraceBean.setElapsedCpu(rs.getDouble(9)/1000000);
            methodTraceList.add(methodTraceBean);
        }
        } finally {
            // The nested finally makes the connection close even when closing the result set or
            // statement throws.
            try {
                if (rs != null) rs.close();
                if (pstmt != null) pstmt.close();
            } finally {
                conn.close();
            }
        }

        return SqlUtil.massageMethodTraceList(methodTraceList);
    }
}
