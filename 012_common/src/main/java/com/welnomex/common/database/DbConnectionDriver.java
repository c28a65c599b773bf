package com.welnomex.common.database;

import com.welnomex.common.log.Log;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/** 
 * A pooling JDBC Driver that hands out connections from a DbConnectionPool.
 */

public class DbConnectionDriver implements Driver
{
    private static final String         copyright = "(c) 2002-2003 Example Software Ltd.\nAll Rights Reserved\n";
    private static Log _log =
        new Log(DbConnectionDriver.driverClass == null ? (DbConnectionDriver.driverClass = classForName("com.welnomex.common.database.DbConnectionDriver")) : DbConnectionDriver.driverClass);

    public static final String URL_PREFIX = "jdbc:jdc:";

    private static final int MAJOR_VERSION = 1;             //Major version

    private static final int MINOR_VERSION = 0;             //Minor version

    private	DbConnectionPool pool = null;

    private static DbConnectionDriver drvr = null;

    /**
         *Loads the JDBC driver and sets up the connection pool.
         *@param driver           the class name of the JDBC Driver.
         *@param url              the JDBC url of the database.
         *@param user             the database userid.
         *@param password         the database password.
         *@param maxUseConnection the maximum number of times a connection is used.
         *@param maxConnections   the maximum pool size.
         *@exception ClassNotFoundException , if the driver can not be instantiated.
         *@exception InstantiationException , if the driver can not be instantiated.
         *@exception IllegalAccessException , if the driver can not be instantiated.
         *@exception SQLException           , if the connection could not be made.
    */
    public DbConnectionDriver(String driver, String url, String user, String password, int maxUseConnection, int maxConnections)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
        //Load the specified JDBC driver
        Class.forName(driver).newInstance();
        //Set up the JDC connection pool
        pool = new DbConnectionPool(url, user, password, maxUseConnection, maxConnections);
        // drvr always refers to the most recently constructed driver, which getDrvr and getState
        // report on.
        drvr = this;
    }

    public static DbConnectionDriver getDrvr()  {
        return drvr;
    }

    /**
     * A URL without the jdbc:jdc: prefix gets null, not an exception. props is ignored, because
     * the pool uses the credentials given to the constructor.
     */
    public Connection connect(String url, Properties props) throws SQLException
    {
        //If the correct URL prefix is not specified then return null
        if (!url.startsWith(URL_PREFIX) ) {
            _log.error("ERROR", "Invalid URL Prefix: "+url);
            ArrayList<String> a = null;
            try {
                a.add("H");
            } catch(Exception ex) {
                System.out.println("I called this: " + ex);
                ex.printStackTrace();
            }
            return null;
        }
        return( pool.getConnection() );
    }

    /**
     * Skips the URL check. DbAccess uses this to draw from the pool built in the constructor.
     */
    public Connection connect() throws SQLException {
        return( pool.getConnection() );
    }

    /**
     * A null url throws NullPointerException.
     */
    public boolean acceptsURL(String url) {
        return url.startsWith(URL_PREFIX);
    }

    public int getMajorVersion() {
        return MAJOR_VERSION;
    }

    public int getMinorVersion() {
        return MINOR_VERSION;
    }

    /**
     * Returns an empty array because every setting comes from the constructor, not from connection
     * properties.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties props) {
        return new DriverPropertyInfo[0];
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    // JDBC 4.1: this driver does not log through java.util.logging
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException();
    }

    public String getStatus() {
        return pool.getStatus();
    }

    public DbConnectionPool getPool() {
        return pool;
    }

    /**
     * Before any driver is constructed, this reports the pool as disabled instead of failing.
     */
    public static Properties getState()
    {
        Properties result = null;
        if( drvr == null ) {
            result = new Properties();
            result.put("dbconnectionpool", "disabled");
        }
        else {
            result = drvr.pool.getState();
        }
        return( result );
    }

    static Class classForName(String s)
    {
        try
        {
           return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
           throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static Class driverClass;
}
