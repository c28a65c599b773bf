package com.welnomex.common.database;

import com.welnomex.common.util.FileUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

/**
 * The tests' database: an in-memory H2 database in the settings' mode, built once per JVM from
 * the product's schema, and named through the db.* system properties so that FileUtil, the DB2
 * stand-in driver and the console see it.
 */
public final class TestDatabase {
    public static final String URL_PREFIX = "jdbc:h2:mem:welnomex;DB_CLOSE_DELAY=-1";
    private static String url;

    private TestDatabase() {
    }

    public static synchronized String url() throws Exception {
        if (url == null) {
            String settings = FileUtil.getProperties().getProperty("db.url");
            url = URL_PREFIX + settings.substring(settings.indexOf(';')).replace(";AUTO_SERVER=TRUE", "");
            System.setProperty("db.url", url);
            System.setProperty("db.user", "sa");
            System.setProperty("db.password", "");
            try (Connection c = connect(); Statement s = c.createStatement()) {
                s.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
            }
        }
        return url;
    }

    public static Connection connect() throws Exception {
        return DriverManager.getConnection(url(), "sa", "");
    }

    public static DbAccess dbAccess() throws Exception {
        return new DbAccess("org.h2.Driver", url(), "sa", "");
    }

    /** Runs one statement, returning the first column of the first row for a query. */
    public static Object sql(String sql) throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            if (s.execute(sql)) {
                java.sql.ResultSet rs = s.getResultSet();
                return rs.next() ? rs.getObject(1) : null;
            }
            return s.getUpdateCount();
        }
    }

    public static Properties settings() throws Exception {
        url();
        return FileUtil.getProperties();
    }
}
