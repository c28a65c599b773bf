package com.welnomex.octigate.common;

import com.welnomex.common.util.FileUtil;

import java.io.IOException;
import java.util.Properties;

/**
 * Gives the container's DataSource (properties-provider of WEB-INF/resources.xml) the database of
 * the settings: db.url, db.user and db.password.
 */
public class DatabaseSettings {

  public Properties provides() throws IOException {
    Properties settings = FileUtil.getProperties();
    Properties properties = new Properties();
    properties.setProperty("JdbcUrl", settings.getProperty("db.url"));
    properties.setProperty("UserName", settings.getProperty("db.user"));
    properties.setProperty("Password", settings.getProperty("db.password"));
    return properties;
  }
}
