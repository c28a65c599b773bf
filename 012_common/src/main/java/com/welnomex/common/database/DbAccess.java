package com.welnomex.common.database;

import com.welnomex.common.log.Log;
import com.welnomex.common.util.FileUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * This class will be the main public interface for
 * the entire DBUtil component.  Use this class to
 * get a DB connection and to execute queries.
 */
//문제점 동시에 오는 자원요청을 어떻게 처리할 것인가....동기화를 해야한다.
public class DbAccess
{
	private static final String         copyright = "(c) 2002-2004 Example Software Ltd.\nAll Rights Reserved\n";
	private static Log _dbAccessLog	=
		new Log(DbAccess.dbAccessClass == null ? (DbAccess.dbAccessClass = classForName("com.welnomex.common.database.DbAccess")) : DbAccess.dbAccessClass);

	private String _jdbcDriverName = "";
	private String _dbUrl		   = "";
	private String _user	   = "";
 	private String _password = "";
    //컨테이너 모드 여부
	private boolean _containerMode = false;

	//DB Connection Pool
	private int  _maxUseConnection;    //자원의 사용횟수
	private int  _maxConnections;    //전체 connection pool의 사이즈
    private boolean isConnectionPool = false;
	/**
	 * Static, so the first pooled DbAccess to call getDbConn fixes the driver, URL, credentials
	 * and limits for every later pooled instance.
	 */
	private static DbConnectionDriver poolCD = null;
	public boolean getContainerMode()
	{
		return _containerMode;
	}
//일반사용

	public DbAccess(String jdbcDriverName, String dbUrl, String user, String password)
	{
		_jdbcDriverName	= jdbcDriverName;
		_dbUrl			= dbUrl;
		_user = user;
		_password = password;
	}

	/**
	 * Sets only the container-mode flag. No driver, URL, credentials or pool settings are stored.
	 */
	public DbAccess()
	{
		_containerMode	= true;
	}
//connection pool사용
	public DbAccess(String jdbcDriverName, String dbUrl, String user, String password, int maxUseConnection, int maxConnections)
	{
		_jdbcDriverName	= jdbcDriverName;
		_dbUrl			= dbUrl;
		_user = user;
		_password = password;
		_maxUseConnection = maxUseConnection;
		_maxConnections = maxConnections;
        isConnectionPool = true;
	}

	public Connection getDbConn() throws SQLException
	{
		try
		{
			if(isConnectionPool)
			{
                synchronized(DbAccess.class)
                {
                    if(poolCD == null)
                    {
                        poolCD = new DbConnectionDriver(_jdbcDriverName, _dbUrl, _user, _password, _maxUseConnection, _maxConnections);
                    }
                }
                // A null from the pool is logged and returned to the caller, not thrown.
                Connection conn = poolCD.connect();
                if(conn == null)_dbAccessLog.error("ERROR", "No Database Connection Allocation");
                return conn;
			}
			// Loading the driver class registers it with DriverManager before getConnection is
			// called.
			Class.forName(_jdbcDriverName).newInstance();
			// An empty user selects the URL-only overload, so any credentials must be carried in
			// the URL.
			if(_user.equals(""))return DriverManager.getConnection(_dbUrl);
			else return DriverManager.getConnection(_dbUrl, _user, _password);
		}
		catch (Exception ex)
		{
			// Any failure, including a missing driver class, is logged and rethrown as
			// SQLException carrying only the message.
			_dbAccessLog.error("ERROR", ex);
			throw new SQLException(ex.getMessage());
		}
	}

	//get a connection, run the update and close the connection
	public int executeUpdate(String queryString) throws SQLException
	{
		//Get a db conn
		Connection dbConn = null;
		int returnInt = -1;
		dbConn 	= getDbConn();
		try
		{
			// Returns the row count from Statement.executeUpdate, or 0 for statements that return
			// nothing.
			returnInt = executeUpdate(dbConn, queryString);
		}
		finally
		{
			dbConn.close();
		}
		return returnInt;
	}

	//use a statement obtained from the passed connection
	public int executeUpdate(Connection dbConn, String queryString) throws SQLException
	{
		Statement stat 	= dbConn.createStatement();
		int returnInt;
		try
		{
			_dbAccessLog.debug("EXECUTE_UPDATE", queryString);

			returnInt = stat.executeUpdate(queryString);
		}
		finally
		{
			stat.close();
		}

		return returnInt;
	}

	//returns a dbrowset for the passed in query
	//makes no guarantees whether or not
	//the select is a two way cursor or not
	public DbRowSet getRowSet(String queryString) throws SQLException
	{
		Connection conn = getDbConn();
		DbRowSet returnSet = null;
		try
		{
			returnSet = getRowSet(conn, queryString);
		}
		finally
		{
			// The connection can be closed here because the returned row set does not use it.
			conn.close();
		}
		return returnSet;
	}	

	//uses the a statement provided by the passed in
	//connection to execute the passed in query and
	//get the result set to convert..
	//makes no guarantees whether or not
	//the select is a two way cursor or not
	public DbRowSet getRowSet(Connection dbConn, String queryString) throws SQLException
	{
		DbRowSet dbRow = null;
		Statement stat = dbConn.createStatement();
		try
		{
			_dbAccessLog.debug("EXECUTE_QUERY", queryString);

			ResultSet rs = stat.executeQuery(queryString);
			try
			{
				// The row set is built before rs and stat are closed, so DbRowSet has to hold its data
				// without the result set.
				dbRow = new DbRowSet(rs);
			}
			finally
			{
				rs.close();//닫기
			}
		}
		finally
		{
			stat.close();//닫기
		}
	
		return dbRow;
	}

	//opens a new connection and lets the statement close it
	public DbPreparedStatement prepareStatement(String queryString)
		throws SQLException
	{
		Connection conn = getDbConn();
		// closeConn is true, so the DbPreparedStatement owns the new connection.
		return prepareStatement(conn, queryString, true);
	}

	public DbPreparedStatement prepareStatement(Connection conn, String queryString)
			throws SQLException
	{
		// The caller keeps ownership of conn, and the statement does not close it.
		return prepareStatement(conn, queryString, false); 
	}

	public DbPreparedStatement prepareStatement(Connection conn, String queryString, boolean closeConn)
		throws SQLException
	{
		return new DbPreparedStatement(conn, queryString, closeConn);
	}

     //true when the configured Oracle 8i value matches the configured oracle database value
     public boolean usingOracle() throws SQLException
     {
         Properties prop = null;
         String dbOracle = "";
         String dbNowUsing = "";
         try
         {
             prop = FileUtil.getProperties();
             if(prop != null)
             {
                 dbOracle = prop.getProperty("com.welnomex.octigate.database.ORACLE_8I");
                 dbNowUsing = prop.getProperty("com.welnomex.octigate.database.oracle");
                 if(dbNowUsing != null)dbNowUsing = dbNowUsing.trim();
             }
         }
         catch(Exception e)
         {
             e.printStackTrace();
             throw new SQLException(e.getMessage());
         }
         // Returns true only when ORACLE_8I is set, non-empty, and equal to the trimmed oracle
         // value. A missing properties file or a missing key gives false.
         if(dbOracle == null || dbOracle.equals("") || !dbOracle.equals(dbNowUsing))
         {
             return false;
         } else {
             return true;
         }
     }
	/**
	 * Turns the checked ClassNotFoundException into an Error so this can run in a static field
	 * initializer.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	static Class dbAccessClass;
}
