/*
 * Checks database connectivity from the command line. main picks one of two properties resources,
 * and the setup method fills four static fields with the driver, URL, user and password.
 * testDBConnection then reads those fields, opens one connection through DbAccess and runs two
 * queries on it. Each step is echoed to stdout and to Log. The setup must run before the test,
 * since the test reads only those fields.
 */
package com.welnomex.common.dbtest;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.Properties;

public class DBTest {
	static String JDBC_DRIVER_NAME = null;
	static String DB_URL = null;
	static String DB_USER = null;
	static String DB_PASSWORD = null;

	private static Log _log = new Log(DBTest.class);

	private static void testDBConnection() throws Exception {
		DbAccess db;
		DbPreparedStatement stmt;

		db = new DbAccess(JDBC_DRIVER_NAME, DB_URL, DB_USER, DB_PASSWORD);

		log("Trying to establish connection to database");
		// One connection is taken here and reused for both statements; it is closed explicitly at
		// the end, and any exception on the way propagates out of main and skips the remaining
		// closes.
		Connection conn = db.getDbConn();

		log("Succesfully established connection");
	
		log("\n");
		
		String sql = "select * from PROBES";
		log("Testing by executiong two sql calls");
		log(".........................");
		log("\n");
		log("Trying to get first prepared statement from connection");
		// The third argument is false for both statements; the results of execute are never read,
		// so success only means the statement ran.
		stmt = db.prepareStatement(conn, sql, false);
		log("Successfully got prepared statement from connection");
		log("Trying to execute prepared statement on connection");
		stmt.execute();
		
		log("Successfully executed prepared statement on connection");
		
		log("Trying to close prepared statement ");
		stmt.close();
		log("Successfully closed prepared statement ");
		log("\n");
		log("\n");
		
		sql = "select * from SERVERS";
		
		log("Trying to get second prepared statement from connection");
		stmt = db.prepareStatement(conn, sql, false);
		
		log("Successfully got prepared statement from connection");
		log("Trying to execute prepared statement on connection");		
		stmt.execute();
		log("Successfully executed prepared statement on connection");
		
		log("Trying to close prepared statement ");
		stmt.close();
		log("Successfully closed prepared statement ");
		
		log("\n");
		log("Trying to close database connection ");
		
		conn.close();
		log("Successfully closed connection ");
		log("\n");
		log("Test complete");
	}

	/**
	 * Prints first so the step shows even when logging fails; Log.info treats "INFO" as a message
	 * key prefixed with this class name and passes value as its parameter, and any failure there,
	 * such as a missing bundle, is only printed.
	 */
	private static void log(String value) {
		System.out.println(value);
		try {
			_log.info("INFO", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void kernelsetup() {

		String propFileName = System.getProperty("properties.filename");
		Properties properties = null;
		if (propFileName == null) {
			log("Unable to get kernel property file name");
			return;
		}
		ClassLoader loader = DBTest.class.getClassLoader();
		Properties systemProp = System.getProperties();
		URL propertiesURL = loader.getSystemResource(propFileName);
		try {
			properties = new Properties();
			// System properties go in first and the file is loaded over them, so a file entry wins
			// over a -D option of the same key, while a -D option supplies a key the file lacks.
			properties.putAll(systemProp);
			// A resource that cannot be found leaves propertiesURL null, so openStream throws and
			// the catch below reports it, leaving the settings unset.
			try (InputStream in = propertiesURL.openStream()) {
				properties.load(in);
			}
		} catch (Exception e) {
			log("Unable to load properties file " + propFileName);
			e.printStackTrace();
			log(e.getMessage());
			return;
		}

		// These are dotted lower-case keys; aasetup reads the same four settings under upper-case
		// names.
		JDBC_DRIVER_NAME = properties.getProperty("jdbc.driver.name");
		DB_URL = properties.getProperty("db.url");
		DB_USER = properties.getProperty("db.user");
		// A missing user or password becomes an empty string, while a missing driver name stays
		// null for main to detect.
		if (DB_USER == null)
			DB_USER = "";
		DB_PASSWORD = properties.getProperty("db.password");
		if (DB_PASSWORD == null)
			DB_PASSWORD = "";
	}

	private static void aasetup() {
		String propFileName = System.getProperty("archiveagent.propResource");
		Properties properties = null;
		if (propFileName == null) {
			log("Unable to get archiveagent property file name");
			return;
		}
		ClassLoader loader = DBTest.class.getClassLoader();
		Properties systemProp = System.getProperties();
		URL propertiesURL = loader.getSystemResource(propFileName);
		try {
			properties = new Properties();
			properties.putAll(systemProp);
			try (InputStream in = propertiesURL.openStream()) {
				properties.load(in);
			}
		} catch (Exception e) {
			log("Unable to load properties file " + propFileName);
			e.printStackTrace();
			log(e.getMessage());
			return;
		}

		JDBC_DRIVER_NAME = properties.getProperty("JDBC_DRIVER_NAME");
		DB_URL = properties.getProperty("DB_URL");
		DB_USER = properties.getProperty("DB_USER");
		if (DB_USER == null)
			DB_USER = "";
		DB_PASSWORD = properties.getProperty("DB_PASSWORD");
		if (DB_PASSWORD == null)
			DB_PASSWORD = "";

	}

	public static void main(String[] args) throws Exception {
		// Expects one argument naming the setup; any other value runs neither, leaving
		// JDBC_DRIVER_NAME null so the check below ends the run.
		String source = args[0];
		if (source.equals("kernel"))
			kernelsetup();
		else if (source.equals("archiveagent"))
			aasetup();

		// Only the driver name is checked; DB_URL may still be null when testDBConnection starts.
		if (JDBC_DRIVER_NAME == null) {
			log("Couldn't get JDBC DRIVER NAME from properties");
			return;
		}

		log("using the following properties to test database connection...");
		log(" JDBC DRIVER NAME =" + JDBC_DRIVER_NAME);
		log(" DB URL =" + DB_URL);
		log(" DB USER =" + DB_USER);
		log(" DB PASSWORD =XXXX");
		testDBConnection();
	}
}
