package com.welnomex.octigate.common;

import com.welnomex.common.database.DbAccess;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * DbAccess for the beans: connections come from the container's DataSource (WEB-INF/resources.xml),
 * which DatabaseSettings points at the database of the settings.
 */
public class DbAccessContainer extends DbAccess {

  public static final String DATA_SOURCE = "openejb:Resource/welnomexDB";

  private final DataSource _dataSource;

  public DbAccessContainer() throws NamingException {
    super();
    _dataSource = (DataSource) new InitialContext().lookup(DATA_SOURCE);
  }

  public Connection getDbConn() throws SQLException {
    return _dataSource.getConnection();
  }
}
