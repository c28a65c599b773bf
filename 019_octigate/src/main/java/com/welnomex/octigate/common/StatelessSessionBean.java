package com.welnomex.octigate.common;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.SequenceGen;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Base of the stateless session beans: the container's database and the EJB lifecycle. Failures
 * leave as EJBException.
 */
public abstract class StatelessSessionBean implements SessionBean {

  private SessionContext _context;
  private DbAccess _dba;

  public void ejbCreate() throws EJBException {
  }

  public void ejbActivate() throws EJBException {
  }

  public void ejbPassivate() throws EJBException {
  }

  public void ejbRemove() throws EJBException {
  }

  public void setSessionContext(SessionContext ctx) throws EJBException {
    _context = ctx;
  }

  public DbAccess getDbAccess() throws EJBException {
    if (_dba == null) {
      try {
        _dba = new DbAccessContainer();
      } catch (Exception e) {
        throwException(e);
      }
    }
    return _dba;
  }

  public void throwException(Exception e) throws EJBException {
    throw new EJBException(e);
  }

  /** The next key of the table's row in TABLEKEYS. */
  public int getNextKey(String table) throws EJBException {
    try {
      return new SequenceGen(getDbAccess(), table).getNextKey();
    } catch (Exception e) {
      throwException(e);
      return 0;
    }
  }

  /** The rows of a query, read whole, so that the connection is closed on return. */
  public ResultSet executeQuery(String sql) throws EJBException {
    try (Connection conn = getDbAccess().getDbConn(); Statement stmt = conn.createStatement()) {
      CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
      rows.populate(stmt.executeQuery(sql));
      return rows;
    } catch (SQLException e) {
      throwException(e);
      return null;
    }
  }

  public int executeUpdate(String sql) throws EJBException {
    try {
      return getDbAccess().executeUpdate(sql);
    } catch (SQLException e) {
      throwException(e);
      return 0;
    }
  }

  /** Runs the statement with the values as its parameters, in order. */
  public int executeUpdate(String sql, Object[] values) throws EJBException {
    try (Connection conn = getDbAccess().getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
      for (int i = 0; i < values.length; i++)
        stmt.setObject(i + 1, values[i]);
      return stmt.executeUpdate();
    } catch (SQLException e) {
      throwException(e);
      return 0;
    }
  }
}
