/*
 * Exercises DbAccess end to end: it creates table1 if it can, inserts one row, reads the table
 * back through a plain row set, a parameterised row set and a JDBC ResultSet, then drops the
 * table. Because the create step swallows its failure, a rerun still proceeds.
 */
package com.welnomex.common.database.client;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.DbRowSet;

import java.sql.ResultSet;

/**
 *
 * <p>Command line test of the DbAccess object: creates a table, inserts a row,
 * reads it back through row sets and a result set, then drops the table.</p>
 *
 */
public class DbTestClient {

    private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";

    public static void main(String[] args) throws Exception {

        String jdbcDriverName = "COM.ibm.db2.jdbc.app.DB2Driver";
        String dbUrl = "jdbc:db2:octigate";
        String sql;
        DbPreparedStatement pstmt;

        DbAccess dba = new DbAccess(jdbcDriverName, dbUrl, "", "");

        try
        {
            sql = "create table table1 (field1 integer)";
            pstmt = dba.prepareStatement(sql);
            try
            {
                pstmt.executeUpdate();
            }
            finally
            {
                pstmt.close();
            }
            System.out.println("table table1 created");
        } 
        catch (Exception e)
        {
            // Any exception from the create or the close lands here, not only an existing table,
            // and the run goes on to the insert.
            System.out.println("table1 already exists");
        }       

        sql = "insert into table1 (field1) values (2)";
        int i = dba.executeUpdate(sql);

        System.out.println(i+" row(s) affected");


        sql = "select * from table1";
        DbRowSet rs = dba.getRowSet(sql);

        while (rs.next()) {
            System.out.println("column 1: "+rs.getObject(0));
        }
        
        
        sql = "select * from table1 where field1 = ?";
        pstmt = dba.prepareStatement(sql);
        // Binds 2 to the single placeholder, matching the value inserted above, so the row just
        // added is among those returned.
        pstmt.setInt(1, 2);
        rs = pstmt.getRowSet();

        while (rs.next()) {
            System.out.println("column 1: "+rs.getObject(0));
        }
                
        // Runs the same bound statement a second time, now through JDBC; ResultSet columns count
        // from 1, so getString(1) below reads field1.
        ResultSet resultSet = pstmt.executeQuery();
        
        while (resultSet.next()) {
            System.out.println("column 1: "+resultSet.getString(1));
        }
        
        resultSet.close();
        pstmt.close();
        
        
        sql = "drop table table1";
        dba.executeUpdate(sql);
        System.out.println("table table1 dropped");                
                
    }

}
