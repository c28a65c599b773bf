/*
 * Keeps a growing list of pooled DbConnection wrappers and hands them out through a DriverManager
 * connection. getConnection leases the first free wrapper or opens a new one, and returnConnection
 * ends the lease and may drop the wrapper. A ConnectionReaper thread, started by the constructor,
 * calls reapConnections on a timer. Every method that changes the list is synchronized on the
 * pool, so the reaper and callers never alter it at the same time.
 */
package com.welnomex.common.database;

import com.welnomex.common.log.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class DbConnectionPool
{
    private static final String         copyright = "(c) 2002-2003 Example Software Ltd.\nAll Rights Reserved\n";
    private static Log _log =
        new Log(DbConnectionPool.poolClass == null ? (DbConnectionPool.poolClass = classForName("com.welnomex.common.database.DbConnectionPool")) : DbConnectionPool.poolClass);
    /**
     * These defaults are always overwritten by the constructor's arguments.
     */
    protected int maxUseConnection = 50;
    protected int maxConnections = 25;
    protected int peakAllocatedConnections = 0;
    private Vector connections;
    private String url;
    private String user;
    private String password;
    /**
     * The staleness threshold for the reaper is one minute, in milliseconds.
     */
    private final long timeout = 60000;
    private ConnectionReaper reaper;
    private final int poolsize = 0;

    public DbConnectionPool(String url, String user, String password, int maxUseConnection, int maxConnections) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.maxUseConnection = maxUseConnection;
        this.maxConnections = maxConnections;

        // The list starts empty with no capacity and grows as getConnection adds wrappers.
        connections = new Vector(poolsize);
        // The reaper starts before the constructor returns, so it can call reapConnections as soon
        // as its first sleep ends.
        reaper = new ConnectionReaper(this);
        reaper.start();

        _log.debug("DEBUG", "DbConnectionPool, maxTimesUseConnection: "+maxUseConnection+", Max Pool Size: "+maxConnections);
    }
    public synchronized void reapConnections() {
        // For example, at a time of 1,000,000 ms, stale is 940,000, so only leases last used
        // before 940,000 ms are checked.
        long stale = System.currentTimeMillis() - timeout;
        // iterate over a copy so removals don't skip elements
        Enumeration connlist = ((Vector) connections.clone()).elements();

        while((connlist != null) && (connlist.hasMoreElements())) {
            DbConnection conn = (DbConnection) connlist.nextElement();

            // A connection is dropped only when all three tests hold: it is leased, it has been
            // idle past the timeout, and validate fails. Free connections are never reaped here.
            if((conn.inUse()) && (stale > conn.getLastUse()) && !conn.validate()) {
                removeConnection(conn);
            }
        }
    }
    public synchronized void closeConnections() {
        // iterate over a copy so removals don't skip elements
        Enumeration connlist = ((Vector) connections.clone()).elements();

        while( (connlist != null) && (connlist.hasMoreElements()) ) {
            DbConnection conn = (DbConnection) connlist.nextElement();
            removeConnection(conn);
        }
    }
    private synchronized void removeConnection(DbConnection conn)
    {
        connections.removeElement(conn);
        conn.releaseConnection();
    }

    /**
     * New connections are still opened when the list already holds maxConnections entries. The
     * size limit is only applied when a connection is returned.
     */
    public synchronized Connection getConnection() throws SQLException
    {
        _log.debug("DEBUG", "DB Pool Size: "+connections.size());
        DbConnection c;
        for(int i = 0; i < connections.size(); i++) {
            c = (DbConnection)connections.elementAt(i);
            if( c.lease() ) return c;
        }

        Connection conn = null;
        // An empty user selects the URL-only overload. A null user would throw
        // NullPointerException here.
        if(user.equals(""))conn = DriverManager.getConnection(url);
        else conn = DriverManager.getConnection(url, user, password);
        c = new DbConnection(conn, this);
        // The new wrapper is leased before it is added, so no other caller can take it.
        c.lease();
        connections.addElement(c);
        if(connections.size() > peakAllocatedConnections)peakAllocatedConnections = connections.size();
        return c;
    }

    public synchronized void returnConnection(DbConnection conn) {
        // The lease ends first, so a wrapper that is kept stays free for the next getConnection.
        conn.expireLease();
        // With maxUseConnection 50, the wrapper is dropped once usedcount reaches 51.
        if(conn.usedcount > maxUseConnection)
        {
            _log.debug("DEBUG", "enter returnConnection, reached max times used");
            removeConnection(conn);
            return;
        }
        // With maxConnections 25 and 25 entries listed, the returned wrapper is removed, which
        // shrinks the list to 24.
        if(connections.size() >= maxConnections) {
            _log.debug("DEBUG", "enter returnConnection, reached max pool size-shrink: "+ connections.size());
            removeConnection(conn);
        }
    }

    public Properties getState() {
        Properties result = new Properties();
        result.put("dbconnectionpool", "enabled");
        result.put("dbconnectionpool.maximumconnections", String.valueOf(maxConnections));
        result.put("dbconnectionpool.allocatedconnections", String.valueOf(connections.size()));
        result.put("dbconnectionpool.peakallocatedconnections", String.valueOf(peakAllocatedConnections));
        return(result);
    }

    /**
     * Each entry's line shows its position in the list and its mydiagnosticID.
     */
    protected synchronized String getStatus() {
        String result_str = null;
        StringBuffer bfr = new StringBuffer();
        bfr.append("Current Pool Size "+connections.size()+" \n");

        for( int i = 0; i < connections.size(); i++ ) {
            bfr.append("\n entry "+i+", ID "+((DbConnection)connections.get(i)).mydiagnosticID);
        }
        result_str = new String(bfr);
        return result_str;
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static Class poolClass;
}
