/*
 * Maps each ConfigManager call onto SQL against CONFIG. Reads and exists go through find, which
 * runs a query and turns each row into a Config, while writes go through executeUpdate from the
 * base bean. duplicateConfig reads a row, clears its ID, renames it and then reuses saveConfig's
 * insert path. Failures inside find are handed to throwException.
 */
package com.welnomex.octigate.config;

import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * Stateless session bean behind ConfigManager: CONFIG rows (CONFIG_ID, CONFIG_NAME, EXCLUDE,
 * EXCLUDE_OVERRIDE), new IDs from TABLEKEYS "CONFIG".
 */
public class ConfigManagerBean extends StatelessSessionBean {

  public Config getConfig(int configID) throws EJBException {
    ArrayList list = find("select * from CONFIG where CONFIG_ID = ?", Integer.valueOf(configID));
    return list.isEmpty() ? null : (Config) list.get(0);
  }

  public ArrayList getConfigList() throws EJBException {
    return find("select * from CONFIG order by CONFIG_NAME", null);
  }

  public boolean exists(String configName) throws EJBException {
    return !find("select * from CONFIG where CONFIG_NAME = ?", configName).isEmpty();
  }

  public int saveConfig(Config config) throws EJBException {
    // An ID of 0 marks a Config not yet stored, so it gets the next TABLEKEYS key: 0 becomes, say,
    // 12, the insert writes 12 and 12 is returned. Any other ID updates that row.
    boolean added = config.getConfigID() == 0;
    if (added)
      config.setConfigID(getNextKey("CONFIG"));
    // Both statements list CONFIG_ID last, so one parameter array serves the insert and the update
    // alike.
    executeUpdate(added ? "insert into CONFIG (CONFIG_NAME, EXCLUDE, EXCLUDE_OVERRIDE, CONFIG_ID) values (?, ?, ?, ?)"
        : "update CONFIG set CONFIG_NAME = ?, EXCLUDE = ?, EXCLUDE_OVERRIDE = ? where CONFIG_ID = ?",
        new Object[] {config.getConfigName(), config.getExclude(), config.getExcludeOverride(),
            Integer.valueOf(config.getConfigID())});
    return config.getConfigID();
  }

  public void duplicateConfig(int configID, String newConfigName) throws EJBException {
    Config config = getConfig(configID);
    // Zeroing the ID sends saveConfig down its insert path, so the copy gets a fresh key and the
    // source row stays as it was.
    config.setConfigID(0);
    config.setConfigName(newConfigName);
    saveConfig(config);
  }

  public void deleteConfig(int configID) throws EJBException {
    executeUpdate("delete from CONFIG where CONFIG_ID = ?", new Object[] {Integer.valueOf(configID)});
  }

  private ArrayList find(String sql, Object value) throws EJBException {
    ArrayList result = new ArrayList();
    try (Connection conn = getDbAccess().getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
      // A null value binds nothing, which suits getConfigList, whose statement has no placeholder.
      if (value != null)
        stmt.setObject(1, value);
      try (ResultSet rs = stmt.executeQuery()) {
        while (rs.next()) {
          Config config = new Config();
          // Only the four CONFIG columns are read, so the MQ fields keep their defaults. A SQL
          // NULL in a text column replaces the "" default with null.
          config.setConfigID(rs.getInt("CONFIG_ID"));
          config.setConfigName(rs.getString("CONFIG_NAME"));
          config.setExclude(rs.getString("EXCLUDE"));
          config.setExcludeOverride(rs.getString("EXCLUDE_OVERRIDE"));
          result.add(config);
        }
      }
    } catch (Exception e) {
      throwException(e);
    }
    return result;
  }
}
