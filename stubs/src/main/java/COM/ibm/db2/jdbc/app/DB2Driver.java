/*
 * Stand-in for the legacy DB2 "app" JDBC driver that the product's tools and test clients name
 * (COM.ibm.db2.jdbc.app.DB2Driver with jdbc:db2:<database>). No registry serves that driver; this
 * one accepts jdbc:db2:<database> URLs and hands on to the H2 database that the main settings name
 * (db.url, db.user, db.password in welnomex.properties). The local DB2 driver signed in with the
 * operating-system user, so the user and password a tool passes are not used.
 */
package COM.ibm.db2.jdbc.app;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import com.welnomex.common.util.FileUtil;

public class DB2Driver implements Driver {
    static {
        try {
            DriverManager.registerDriver(new DB2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        try {
            Properties settings = FileUtil.getProperties();
            return new org.h2.Driver().connect(settings.getProperty("db.url"),
                    credentials(settings));
        } catch (java.io.IOException e) {
            throw new SQLException("No database settings: " + e.getMessage(), e);
        }
    }

    private static Properties credentials(Properties settings) {
        Properties info = new Properties();
        info.setProperty("user", settings.getProperty("db.user", ""));
        info.setProperty("password", settings.getProperty("db.password", ""));
        return info;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:db2:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
