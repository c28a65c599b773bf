/*
 * Wraps one physical JDBC connection for a pool. The pool leases it, the caller works through the
 * pass-through methods, and the caller's close() returns it to the pool instead of closing it. The
 * lease flag, lease count and lease time are guarded by this object's monitor, so lease,
 * expireLease, inUse and getLastUse agree across threads; validate and releaseConnection take no
 * lock. The same physical connection serves lease after lease, so settings a caller changes on it,
 * such as auto-commit or read-only, carry into later leases.
 */
package com.welnomex.common.database;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;

/**
 * One pooled physical connection as DbConnectionPool hands it out. A lease marks it in use and
 * counts the use; close() gives it back to the pool, which decides whether it stays open;
 * releaseConnection() closes the physical connection. Every other call passes through.
 */
public class DbConnection implements Connection
{
    /**
     * Shared by all instances and changed only under the DbConnection.class lock in the
     * constructor; the first connection built gets 1 and the next gets 2.
     */
    private static int nextDiagnosticID = 0;

    private final DbConnectionPool pool;
    private final Connection conn;
    private boolean inuse = false;
    long timestamp = 0; // last lease, read by the reaper through getLastUse

    // number of leases so far, read by the pool against its maximum use
    int usedcount = 0;
    // shown in the pool status
    final int mydiagnosticID;

    /**
     * A new wrapper starts unleased: inuse is false, usedcount is 0, and timestamp stays 0 until
     * the pool's first lease.
     */
    public DbConnection(Connection conn, DbConnectionPool pool)
    {
        this.conn = conn;
        this.pool = pool;
        synchronized (DbConnection.class) {
            // The pre-increment runs under the class lock, so two wrappers built at once on
            // different threads never get the same ID.
            mydiagnosticID = ++nextDiagnosticID;
        }
    }

    /**
     * Tests and sets in one synchronized step, so of two threads leasing the same wrapper only one
     * gets true. A refused lease leaves the count and time alone, so after three successful leases
     * usedcount is 3.
     */
    public synchronized boolean lease()
    {
        if (inuse) return false;
        inuse = true;
        usedcount++;
        timestamp = System.currentTimeMillis();
        return true;
    }

    public synchronized void expireLease()
    {
        // Clears only the flag; the physical connection stays open, and usedcount and timestamp
        // keep their values.
        inuse = false;
    }

    public synchronized boolean inUse()
    {
        return inuse;
    }

    public synchronized long getLastUse()
    {
        // 0 means the wrapper was never leased; otherwise this is the time of the latest
        // successful lease, in milliseconds.
        return timestamp;
    }

    // a connection that can still answer for its metadata is considered alive
    public boolean validate()
    {
        try {
            // A broken link makes getMetaData throw, which the catch turns into false, and a
            // connection that answers but reports itself closed is also false. Any exception
            // counts as dead, not just SQLException.
            conn.getMetaData();
            return !conn.isClosed();
        } catch (Exception e) {
            return false;
        }
    }

    public void releaseConnection()
    {
        try {
            // Closes the physical connection; an SQLException is dropped so the pool can discard
            // the wrapper either way. The lease flag is left unchanged.
            conn.close();
        } catch (SQLException e) {
            // already unusable
        }
    }

    public void close() throws SQLException
    {
        // Leaves conn open; returnConnection decides whether the connection is reused or released.
        pool.returnConnection(this);
    }

    public void setReadOnly(boolean p0) throws SQLException { conn.setReadOnly(p0); }
    public boolean isReadOnly() throws SQLException { return conn.isReadOnly(); }
    public void commit() throws SQLException { conn.commit(); }
    public boolean isValid(int p0) throws SQLException { return conn.isValid(p0); }
    public void abort(java.util.concurrent.Executor p0) throws SQLException { conn.abort(p0); }
    /**
     * Statements come from conn itself, so their getConnection gives the physical connection, and
     * closing that one bypasses the pool.
     */
    public Statement createStatement() throws SQLException { return conn.createStatement(); }
    public Statement createStatement(int p0, int p1, int p2) throws SQLException { return conn.createStatement(p0, p1, p2); }
    public Statement createStatement(int p0, int p1) throws SQLException { return conn.createStatement(p0, p1); }
    public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException { return conn.prepareStatement(p0, p1); }
    public PreparedStatement prepareStatement(String p0, int p1) throws SQLException { return conn.prepareStatement(p0, p1); }
    public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException { return conn.prepareStatement(p0, p1, p2); }
    public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException { return conn.prepareStatement(p0, p1); }
    public PreparedStatement prepareStatement(String p0) throws SQLException { return conn.prepareStatement(p0); }
    public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException { return conn.prepareStatement(p0, p1, p2, p3); }
    public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException { return conn.prepareCall(p0, p1, p2); }
    public CallableStatement prepareCall(String p0) throws SQLException { return conn.prepareCall(p0); }
    public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException { return conn.prepareCall(p0, p1, p2, p3); }
    public String nativeSQL(String p0) throws SQLException { return conn.nativeSQL(p0); }
    public void setAutoCommit(boolean p0) throws SQLException { conn.setAutoCommit(p0); }
    public boolean getAutoCommit() throws SQLException { return conn.getAutoCommit(); }
    public void rollback() throws SQLException { conn.rollback(); }
    public void rollback(Savepoint p0) throws SQLException { conn.rollback(p0); }
    /**
     * Reports the physical state, so after close() this still reads false unless the pool has
     * released conn.
     */
    public boolean isClosed() throws SQLException { return conn.isClosed(); }
    public DatabaseMetaData getMetaData() throws SQLException { return conn.getMetaData(); }
    public void setCatalog(String p0) throws SQLException { conn.setCatalog(p0); }
    public String getCatalog() throws SQLException { return conn.getCatalog(); }
    public void setTransactionIsolation(int p0) throws SQLException { conn.setTransactionIsolation(p0); }
    public int getTransactionIsolation() throws SQLException { return conn.getTransactionIsolation(); }
    public SQLWarning getWarnings() throws SQLException { return conn.getWarnings(); }
    public void clearWarnings() throws SQLException { conn.clearWarnings(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return conn.getTypeMap(); }
    public void setTypeMap(Map<String, Class<?>> p0) throws SQLException { conn.setTypeMap(p0); }
    public void setHoldability(int p0) throws SQLException { conn.setHoldability(p0); }
    public int getHoldability() throws SQLException { return conn.getHoldability(); }
    public Savepoint setSavepoint() throws SQLException { return conn.setSavepoint(); }
    public Savepoint setSavepoint(String p0) throws SQLException { return conn.setSavepoint(p0); }
    public void releaseSavepoint(Savepoint p0) throws SQLException { conn.releaseSavepoint(p0); }
    public Clob createClob() throws SQLException { return conn.createClob(); }
    public Blob createBlob() throws SQLException { return conn.createBlob(); }
    public NClob createNClob() throws SQLException { return conn.createNClob(); }
    public SQLXML createSQLXML() throws SQLException { return conn.createSQLXML(); }
    public void setClientInfo(Properties p0) throws java.sql.SQLClientInfoException { conn.setClientInfo(p0); }
    public void setClientInfo(String p0, String p1) throws java.sql.SQLClientInfoException { conn.setClientInfo(p0, p1); }
    public Properties getClientInfo() throws SQLException { return conn.getClientInfo(); }
    public String getClientInfo(String p0) throws SQLException { return conn.getClientInfo(p0); }
    public Array createArrayOf(String p0, Object[] p1) throws SQLException { return conn.createArrayOf(p0, p1); }
    public Struct createStruct(String p0, Object[] p1) throws SQLException { return conn.createStruct(p0, p1); }
    public void setSchema(String p0) throws SQLException { conn.setSchema(p0); }
    public String getSchema() throws SQLException { return conn.getSchema(); }
    public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws SQLException { conn.setNetworkTimeout(p0, p1); }
    public int getNetworkTimeout() throws SQLException { return conn.getNetworkTimeout(); }
    /**
     * Passes straight to conn, so unwrap never yields this wrapper itself.
     */
    public <T> T unwrap(Class<T> p0) throws SQLException { return conn.unwrap(p0); }
    public boolean isWrapperFor(Class<?> p0) throws SQLException { return conn.isWrapperFor(p0); }
}
