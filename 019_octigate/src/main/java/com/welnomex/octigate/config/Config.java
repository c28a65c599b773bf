package com.welnomex.octigate.config;

import java.io.Serializable;

/**
 * A data-collector configuration (a CONFIG row): its name, the classes the data collector leaves
 * out (exclude, e.g. "com.ibm.*,DFH*") and those it takes in again (excludeOverride). The MQ
 * settings have no column in CONFIG, so a stored configuration has MQ off and no queue lists.
 */
public class Config implements Serializable {

  private int configID;
  private String configName = "";
  private String exclude = "";
  private String excludeOverride = "";
  private boolean mqEnabled;
  private String mqExclude = "";
  private String mqExcludeOverride = "";

  public int getConfigID() { return configID; }
  public void setConfigID(int configID) { this.configID = configID; }
  public String getConfigName() { return configName; }
  public void setConfigName(String configName) { this.configName = configName; }
  public String getExclude() { return exclude; }
  public void setExclude(String exclude) { this.exclude = exclude; }
  public String getExcludeOverride() { return excludeOverride; }
  public void setExcludeOverride(String excludeOverride) { this.excludeOverride = excludeOverride; }
  public boolean isMQEnabled() { return mqEnabled; }
  public String getMQExclude() { return mqExclude; }
  public String getMQExcludeOverride() { return mqExcludeOverride; }
}
