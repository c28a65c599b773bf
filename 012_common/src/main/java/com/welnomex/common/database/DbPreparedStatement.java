/*
 * Wraps a JDBC PreparedStatement prepared from a given Connection and SQL string, and forwards the
 * Statement and PreparedStatement calls to it through getPreparedStatement. It logs the SQL at
 * debug level before most execute paths. It can close the Connection when the statement is closed.
 * getRowSet runs the prepared query and copies every row into a DbRowSet, so the ResultSet can be
 * closed at once. setAutoCommit, commit, rollback and getConnection act on the Connection passed
 * to the constructor rather than on the statement.
 */
package com.welnomex.common.database;

import com.welnomex.common.log.Log;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Implements the whole java.sql.PreparedStatement interface, including the JDBC 4 members further
 * down, so an instance can be handed to any code that expects a plain PreparedStatement.
 */
public class DbPreparedStatement implements java.sql.PreparedStatement {
	private static final String copyright = "(c) 2002 Sample Widgets Ltd.\nAll Rights Reserved\n";

	/**
	 * Assigned only in the constructor and never replaced, so every delegating method, before and
	 * after close(), acts on the same driver statement.
	 */
	private PreparedStatement _ps;
	/**
	 * Kept for getConnection, for the transaction methods and for the optional close in close();
	 * it is the same connection the statement was prepared on.
	 */
	private Connection		  _conn;
	/**
	 * Used only as the text logged by the no-argument execute, executeQuery and executeUpdate,
	 * because the wrapped statement offers no way to read its SQL back.
	 */
	private String		      _sql;
	/**
	 * When true, close() also closes _conn, so the caller hands ownership of the connection to
	 * this wrapper; when false, the caller must close the connection itself.
	 */
	private boolean			  _closeConn;
	/**
	 * Caches the Class object for this type; it starts null and is filled by class$ the first time
	 * the initializer below reads it.
	 */
	static Class class$com$welnomex$common$database$DbPreparedStatement;
	/**
	 * One logger shared by all instances, created once during class initialization; the
	 * conditional loads the class by name only while the cached field is still null.
	 */
	private static Log _log  = new Log(class$com$welnomex$common$database$DbPreparedStatement == null ? (class$com$welnomex$common$database$DbPreparedStatement = class$("com.welnomex.common.database.DbPreparedStatement")) : class$com$welnomex$common$database$DbPreparedStatement);

	/**
	 * Two-argument form passes false, so close() leaves the connection open.
	 */
	public DbPreparedStatement(Connection conn, String sql) throws SQLException {
		this(conn, sql, false);
	}

	/**
	 * The statement is prepared here, so a bad SQL string fails in the constructor with
	 * SQLException; in that case no wrapper is returned and the connection is not closed, even
	 * when closeConn is true.
	 */
	public DbPreparedStatement(Connection conn, String sql, boolean closeConn) throws SQLException {
		_sql = sql;
		_ps = conn.prepareStatement(sql);
		_conn = conn;
		_closeConn = closeConn;
	}

	/**
	 * Runs the prepared query with the parameters bound at the time of the call and copies all
	 * rows into memory; the finally block closes the ResultSet whether or not the copy succeeds,
	 * so the returned DbRowSet holds no database resources, while this statement stays open for
	 * reuse.
	 */
	public DbRowSet getRowSet() throws SQLException{
		ResultSet rs = executeQuery();
		DbRowSet rowSet;
		try {
			rowSet = new DbRowSet(rs);
		} finally {
			rs.close();
		}

		return rowSet;
	}

   /**
    * The batch, cancel, clear and warning calls below pass straight to the wrapped statement with
    * no logging.
    */
   public void	addBatch() throws SQLException { getPreparedStatement().addBatch(); }
   public void	addBatch(String sql) throws SQLException { getPreparedStatement().addBatch(sql); }
   public void	cancel() throws SQLException { getPreparedStatement().cancel(); }
   public void	clearBatch() throws SQLException { getPreparedStatement().clearBatch(); }
   public void	clearParameters() throws SQLException { getPreparedStatement().clearParameters(); }
   public void	clearWarnings() throws SQLException { getPreparedStatement().clearWarnings(); }
   /**
    * The statement is closed first; the finally block still closes an owned connection if that
    * close throws. If both closes throw, the connection's exception is the one that propagates and
    * the statement's is lost.
    */
   public void	close() throws SQLException {
		try {
			getPreparedStatement().close();
		} finally {
			// The isClosed check skips closing a connection that is already closed, so calling
			// close() twice does not close the connection twice.
			if (_closeConn && (!_conn.isClosed())) {
				_conn.close();
			}
		}
	}

   /**
    * Changes the mode of the whole connection, so it affects every statement on _conn, not just
    * this one; nothing happens when _conn is null.
    */
   public void	setAutoCommit(boolean autoCommit)
   		throws SQLException {
   		if (_conn != null) {
			_conn.setAutoCommit(autoCommit);
		}

   }

   /**
    * Commits all pending work on the connection, including work done through other statements on
    * it.
    */
   public void		commit()
   		throws SQLException {
   		if (_conn != null) {
			_conn.commit();
		}
   }

   /**
    * Rolls back all uncommitted work on the connection, not only work done through this statement.
    */
   public void		rollback()
   		throws SQLException {
   		if (_conn != null) {
			_conn.rollback();
		}
   }

	/**
	 * Runs the prepared SQL with whatever parameters are bound at that moment; the log entry shows
	 * the SQL text, not the parameter values.
	 */
	public boolean		execute() throws SQLException {
		_log.debug("EXECUTE", _sql);

		return getPreparedStatement().execute();
	}

   /**
    * These String overloads pass the given text straight to the wrapped statement, apart from the
    * SQL prepared in the constructor and its bound parameters; the log shows the text passed in,
    * not _sql.
    */
   public boolean		execute(String sql) throws SQLException {
   		_log.debug("EXECUTE", sql);
   		return getPreparedStatement().execute(sql);
   	}

   /**
    * key is passed on unchanged as the generated-keys flag of Statement.execute(String, int).
    */
   public boolean		execute(String sql, int key) throws SQLException {
   		_log.debug("EXECUTE", sql);
   		return getPreparedStatement().execute(sql, key);

   	}

   public boolean		execute(String sql, int[] columnIndexes) throws SQLException {
   		_log.debug("EXECUTE", sql);
   		return getPreparedStatement().execute(sql, columnIndexes);
   	}

   public boolean		execute(String sql, String[] columnNames) throws SQLException {
   		_log.debug("EXECUTE", sql);
   		return getPreparedStatement().execute(sql, columnNames);
   	}

   /**
    * Runs the parameter sets queued by addBatch and returns one update count per set; unlike the
    * execute methods above, it writes nothing to the log.
    */
   public int[]	executeBatch() throws SQLException { return getPreparedStatement().executeBatch(); }

   /**
    * The caller owns the returned ResultSet and must close it; getRowSet is the variant that
    * closes it for them.
    */
   public ResultSet	executeQuery() throws SQLException {
   		_log.debug("EXECUTE_QUERY", _sql);
   		return getPreparedStatement().executeQuery();
   	}

   public ResultSet	executeQuery(String sql) throws SQLException {
   		_log.debug("EXECUTE_QUERY", sql);
   		return getPreparedStatement().executeQuery(sql);
   	}

   /**
    * Returns the driver's row count for the prepared statement, for example 0 when an UPDATE
    * matches no rows.
    */
   public int	executeUpdate() throws SQLException {
   		_log.debug("EXECUTE_UPDATE", _sql);
   		return getPreparedStatement().executeUpdate();
   	}

   public int	executeUpdate(String sql) throws SQLException {
   		_log.debug("EXECUTE_UPDATE", sql);
   		return getPreparedStatement().executeUpdate(sql);
   	}

   public int	executeUpdate(String sql, String[] columnNames) throws SQLException {
   		_log.debug("EXECUTE_UPDATE", sql);
   		return getPreparedStatement().executeUpdate(sql, columnNames);
   	}

   /**
    * These two overloads forward without a log entry, unlike the other executeUpdate forms.
    */
   public int	executeUpdate(String sql, int key) throws SQLException { return getPreparedStatement().executeUpdate(sql, key); }
   public int	executeUpdate(String sql, int[] columnIndexes) throws SQLException { return getPreparedStatement().executeUpdate(sql, columnIndexes); }
   /**
    * Returned from the field, not from the wrapped statement.
    */
   public Connection	getConnection() throws SQLException { return _conn;}
   public int	getFetchDirection() throws SQLException { return getPreparedStatement().getFetchDirection(); }
   public int	getFetchSize() throws SQLException { return getPreparedStatement().getFetchSize(); }
   public ResultSet	getGeneratedKeys() throws SQLException { return getPreparedStatement().getGeneratedKeys(); }
   public int	getMaxFieldSize() throws SQLException { return getPreparedStatement().getMaxFieldSize(); }
   public int	getMaxRows() throws SQLException { return getPreparedStatement().getMaxRows(); }
   public ResultSetMetaData	getMetaData() throws SQLException { return getPreparedStatement().getMetaData(); }
   public boolean	getMoreResults() throws SQLException { return getPreparedStatement().getMoreResults(); }
   public boolean	getMoreResults(int current) throws SQLException { return getPreparedStatement().getMoreResults(current); }
   public ParameterMetaData	getParameterMetaData() throws SQLException { return getPreparedStatement().getParameterMetaData(); }
   public int	getQueryTimeout() throws SQLException { return getPreparedStatement().getQueryTimeout(); }
   public ResultSet	getResultSet() throws SQLException { return getPreparedStatement().getResultSet(); }
   public int	getResultSetConcurrency() throws SQLException { return getPreparedStatement().getResultSetConcurrency(); }
   public int	getResultSetHoldability() throws SQLException { return getPreparedStatement().getResultSetHoldability(); }
   public int	getResultSetType() throws SQLException { return getPreparedStatement().getResultSetType(); }
   public int	getUpdateCount() throws SQLException { return getPreparedStatement().getUpdateCount(); }
   public SQLWarning	getWarnings() throws SQLException { return getPreparedStatement().getWarnings(); }
   /**
    * The setters from here on pass each value unchanged to the wrapped statement; parameterIndex
    * is 1-based as in JDBC, so the first ? placeholder is index 1.
    */
   public void	setArray(int parameterIndex, Array x) throws SQLException {getPreparedStatement().setArray(parameterIndex, x); }
   public void	setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {getPreparedStatement().setAsciiStream(parameterIndex, x, length); }
   public void	setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { getPreparedStatement().setBigDecimal(parameterIndex, x); }
   public void	setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { getPreparedStatement().setBinaryStream(parameterIndex, x, length); }
   public void	setBlob(int parameterIndex, Blob x) throws SQLException { getPreparedStatement().setBlob(parameterIndex, x); }
   public void	setBoolean(int parameterIndex, boolean x) throws SQLException { getPreparedStatement().setBoolean(parameterIndex, x); }
   public void	setByte(int parameterIndex, byte x) throws SQLException { getPreparedStatement().setByte(parameterIndex, x); }
   public void	setBytes(int parameterIndex, byte[] x) throws SQLException { getPreparedStatement().setBytes(parameterIndex, x); }
   public void	setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { getPreparedStatement().setCharacterStream(parameterIndex, reader, length); }
   public void	setClob(int parameterIndex, Clob x) throws SQLException { getPreparedStatement().setClob(parameterIndex, x); }
   public void	setCursorName(String name) throws SQLException { getPreparedStatement().setCursorName(name); }
   public void	setDate(int parameterIndex, Date x) throws SQLException { getPreparedStatement().setDate(parameterIndex, x); }
   public void	setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { getPreparedStatement().setDate(parameterIndex, x, cal); }
   public void	setDouble(int parameterIndex, double x) throws SQLException { getPreparedStatement().setDouble(parameterIndex, x); }

   public void	setEscapeProcessing(boolean enable) throws SQLException {
   		getPreparedStatement().setEscapeProcessing(enable);
   }

   public void	setFetchDirection(int direction) throws SQLException { getPreparedStatement().setFetchDirection(direction); }
   public void	setFetchSize(int rows) throws SQLException { getPreparedStatement().setFetchSize(rows); }
   public void	setFloat(int parameterIndex, float x) throws SQLException { getPreparedStatement().setFloat(parameterIndex, x); }
   public void	setInt(int parameterIndex, int x) throws SQLException { getPreparedStatement().setInt(parameterIndex, x); }
   public void	setLong(int parameterIndex, long x) throws SQLException { getPreparedStatement().setLong(parameterIndex, x); }
   public void	setMaxFieldSize(int max) throws SQLException { getPreparedStatement().setMaxFieldSize(max); }
   public void	setMaxRows(int max) throws SQLException { getPreparedStatement().setMaxRows(max); }
   /**
    * sqlType is a java.sql.Types constant and tells the driver the type of the null being bound.
    */
   public void	setNull(int parameterIndex, int sqlType) throws SQLException { getPreparedStatement().setNull(parameterIndex, sqlType); }
   public void	setNull(int paramIndex, int sqlType, String typeName) throws SQLException { getPreparedStatement().setNull(paramIndex, sqlType, typeName); }

   public void	setObject(int parameterIndex, Object x) throws SQLException {

   		getPreparedStatement().setObject(parameterIndex, x);
   }

   public void	setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		getPreparedStatement().setObject(parameterIndex, x, targetSqlType);
   }

   public void	setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException { getPreparedStatement().setObject(parameterIndex, x, targetSqlType, scale); }
   public void	setQueryTimeout(int seconds) throws SQLException { getPreparedStatement().setQueryTimeout(seconds); }
   public void	setRef(int parameterIndex, Ref x) throws SQLException { getPreparedStatement().setRef(parameterIndex, x); }
   public void	setShort(int parameterIndex, short x) throws SQLException { getPreparedStatement().setShort(parameterIndex, x); }
   public void	setString(int parameterIndex, String x) throws SQLException { getPreparedStatement().setString(parameterIndex, x); }
   public void	setTime(int parameterIndex, Time x) throws SQLException { getPreparedStatement().setTime(parameterIndex, x); }
   public void	setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { getPreparedStatement().setTime(parameterIndex, x, cal); }
   public void	setTimestamp(int parameterIndex, Timestamp x) throws SQLException { getPreparedStatement().setTimestamp(parameterIndex, x); }
   public void	setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { getPreparedStatement().setTimestamp(parameterIndex, x, cal); }
   public void	setURL(int parameterIndex, URL x) throws SQLException { getPreparedStatement().setURL(parameterIndex, x); }

   public void	setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
   		// unicode streams are not passed on to the wrapped statement
   }

   // JDBC 4 methods, passed straight through like the rest
   public void setAsciiStream(int p0, InputStream p1) throws SQLException { getPreparedStatement().setAsciiStream(p0, p1); }
   /**
    * The long-length stream variants allow lengths beyond the int range taken by the older
    * overloads.
    */
   public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException { getPreparedStatement().setAsciiStream(p0, p1, p2); }
   public void setBinaryStream(int p0, InputStream p1) throws SQLException { getPreparedStatement().setBinaryStream(p0, p1); }
   public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException { getPreparedStatement().setBinaryStream(p0, p1, p2); }
   public void setCharacterStream(int p0, Reader p1) throws SQLException { getPreparedStatement().setCharacterStream(p0, p1); }
   public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException { getPreparedStatement().setCharacterStream(p0, p1, p2); }
   public void setBlob(int p0, InputStream p1) throws SQLException { getPreparedStatement().setBlob(p0, p1); }
   public void setBlob(int p0, InputStream p1, long p2) throws SQLException { getPreparedStatement().setBlob(p0, p1, p2); }
   public void setClob(int p0, Reader p1, long p2) throws SQLException { getPreparedStatement().setClob(p0, p1, p2); }
   public void setClob(int p0, Reader p1) throws SQLException { getPreparedStatement().setClob(p0, p1); }
   public void setRowId(int p0, RowId p1) throws SQLException { getPreparedStatement().setRowId(p0, p1); }
   public void setNString(int p0, String p1) throws SQLException { getPreparedStatement().setNString(p0, p1); }
   public void setNCharacterStream(int p0, Reader p1) throws SQLException { getPreparedStatement().setNCharacterStream(p0, p1); }
   public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException { getPreparedStatement().setNCharacterStream(p0, p1, p2); }
   public void setNClob(int p0, Reader p1, long p2) throws SQLException { getPreparedStatement().setNClob(p0, p1, p2); }
   public void setNClob(int p0, Reader p1) throws SQLException { getPreparedStatement().setNClob(p0, p1); }
   public void setNClob(int p0, NClob p1) throws SQLException { getPreparedStatement().setNClob(p0, p1); }
   public void setSQLXML(int p0, SQLXML p1) throws SQLException { getPreparedStatement().setSQLXML(p0, p1); }
   /**
    * Reflects only the wrapped statement; it says nothing about whether _conn is still open.
    */
   public boolean isClosed() throws SQLException { return getPreparedStatement().isClosed(); }
   public void setPoolable(boolean p0) throws SQLException { getPreparedStatement().setPoolable(p0); }
   public boolean isPoolable() throws SQLException { return getPreparedStatement().isPoolable(); }
   public void closeOnCompletion() throws SQLException { getPreparedStatement().closeOnCompletion(); }
   public boolean isCloseOnCompletion() throws SQLException { return getPreparedStatement().isCloseOnCompletion(); }
   /**
    * unwrap and isWrapperFor answer for the driver's statement, not for this wrapper.
    */
   public <T> T unwrap(Class<T> p0) throws SQLException { return getPreparedStatement().unwrap(p0); }
   public boolean isWrapperFor(Class<?> p0) throws SQLException { return getPreparedStatement().isWrapperFor(p0); }

   /**
    * The one place that reads _ps; each delegating method goes through it.
    */
   private PreparedStatement getPreparedStatement() {
   		return _ps;
   }

    /**
     * Loads a class by name for the cached field above; a ClassNotFoundException is rethrown as
     * NoClassDefFoundError, an Error, so it can leave the static initializer without a throws
     * clause.
     */
    static Class class$(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
