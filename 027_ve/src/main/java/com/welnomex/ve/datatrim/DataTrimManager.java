package com.welnomex.ve.datatrim;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.FileUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

public class DataTrimManager {
    private static final String copyright =
    "(c) 2002 Example Software Inc.\n"
    + "All Rights Reserved\n";
    
    /**
     * Trims REQUEST rows and then METHOD rows in the date range. A serverId of 0 means every
     * probe, and a null date leaves that bound open.
     */
    public static void execute(DbAccess dba, Calendar startDate, Calendar endDate, int serverId) throws SQLException {
        ResultSet rs = null;
        DbPreparedStatement pstmt = null;
        Iterator i = null;
        int probeId = 0;
        String deleteRequestSql = null;
        String deleteMethodSql = null;
        String maxRowCount = null;
        
        try {
            Properties p = FileUtil.getProperties();
            maxRowCount = p.getProperty("com.welnomex.ve.datatrim.MAX_ROW_COUNT");
        } catch (IOException ignore) {
        }
        
        // If this is for all servers, then set probe id = -1 in order
        // to remove all requests regardless of the probe.
        if (serverId == 0) {
            probeId = -1;
        } else {
            // Retrieve the probe id for the server id specified by this request.
            String sql = "select p.ID from PROBES p, SERVERS s where p.PROBEID = s.PROBEID and s.SERVERID = ?";
            pstmt = dba.prepareStatement(sql);
            pstmt.setInt(1, serverId);
            rs = pstmt.executeQuery();
            // If no server row matches, probeId stays 0 and no row matches the filter below.
            if (rs.next()) {
                probeId = rs.getInt(1);
            }
            rs.close();
            pstmt.close();
        }
        
        // Remove REQUESTs that are within the date range and belong to probe id.
        deleteRequestSql = "delete from REQUEST where REQUEST_ID = ?";
        
        // Loop until all rows that match the criteria have been removed.
        while (true) {
            // Each pass deletes at most one batch. Deleted rows no longer match, so the loop stops
            // only when a select returns nothing.
            HashSet hs = getRequestIdList(dba, startDate, endDate, probeId, maxRowCount, "REQUEST");
            if (hs.size() != 0) {
                i = hs.iterator(); 
                pstmt = dba.prepareStatement(deleteRequestSql);
                int value;
                while (i.hasNext()) {
                    value = ((Integer)i.next()).intValue();
                    pstmt.setInt(1, value);
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
                pstmt.close();
            } else {
                break;
            }
        }
        
        deleteMethodSql = "delete from METHOD where REQUEST_ID = ?";
        
        // Loop until all rows that match the criteria have been removed.
        while (true) {
            HashSet hs = getRequestIdList(dba, startDate, endDate, probeId, maxRowCount, "METHOD");
            if (hs.size() != 0) {
                i = hs.iterator();
                pstmt = dba.prepareStatement(deleteMethodSql);
                int value;
                while (i.hasNext()) {
                    value = ((Integer)i.next()).intValue();
                    pstmt.setInt(1, value);
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
                pstmt.close();
            } else {
                break;
            }
        }
    }
    
    /**
     * Returns up to maxRowCount REQUEST_ID values from tableName. The set drops duplicates, so
     * several METHOD rows sharing one id give one entry and one delete.
     */
    private static HashSet getRequestIdList(DbAccess dba, Calendar startDate, Calendar endDate, int probeId, String maxRowCount, String tableName) throws SQLException {
        HashSet hs = new HashSet();
        String sql = "select";
        sql += " REQUEST_ID";
        sql += " from " + tableName;
        // The constant condition lets every optional filter below begin with " and".
        sql += " where 1 = 1";
        
        // Set the date range values if they are included in the search criteria.
        if (startDate != null) {
            sql += " and START_TIME >= ?";
        }
        
        if (endDate != null) {
            // The start bound is inclusive and the end bound is exclusive.
            sql += " and START_TIME < ?";
        }
        
        // If this delete is for a specific server, add its data collectors (the PROBES rows of the
        // probe id's PROBEID, one a clone) to the where clause. If this is for all servers, then do
        // not include the probe id.
        if (probeId != -1) {
            sql += " and PROBEID in (select ID from PROBES where PROBEID = (select PROBEID from PROBES where ID = ?))";
        }
        
        // The row limit is spliced into the query text rather than bound as a parameter.
        sql += " fetch first " + maxRowCount + " rows only";
        
        Connection con = dba.getDbConn();
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        // The id query runs at read-uncommitted isolation on its own connection, which is closed
        // below.
        con.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        pstmt = dba.prepareStatement(con, sql);
        // Parameters are bound in the order their placeholders were appended, so each index
        // depends on which filters are present. With no start date, the end date is index 1 and
        // the probe id is index 2.
        int x = 1;
        
        if (startDate != null) {
            pstmt.setTimestamp(x++, new Timestamp(startDate.getTime().getTime()));
        }
        
        if (endDate != null) {
            pstmt.setTimestamp(x++, new Timestamp(endDate.getTime().getTime()));
        }
        
        if (probeId != -1) {
            pstmt.setInt(x++, probeId);
        }
        
        rs = pstmt.executeQuery();
        
        while (rs.next()) {
            hs.add(new Integer(rs.getInt(1)));
        }
        
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
            } finally {
                con.close();
            }
        }
        
        return hs;
    }
}
