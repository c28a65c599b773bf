/*
 * Carries the four values the console shows for a server whose data collector still needs a
 * configuration, each set by its own setter and read back unchanged.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;

/** A monitored server whose data collector has no configuration (SERVERS.ISCONFIGURED 0). */
public class UnconfiguredProbe implements Serializable {

  /**
   * These four properties share their names and types with those of ConfiguredProbe, so a value
   * can be carried straight from one to the other.
   */
  private String controllerComponentID;
  private String adminServerName;
  private String appServerName;
  private String appServerPlatform;

  public String getControllerComponentID() { return controllerComponentID; }
  public void setControllerComponentID(String s) { controllerComponentID = s; }
  public String getAdminServerName() { return adminServerName; }
  public void setAdminServerName(String s) { adminServerName = s; }
  public String getAppServerName() { return appServerName; }
  public void setAppServerName(String s) { appServerName = s; }
  public String getAppServerPlatform() { return appServerPlatform; }
  public void setAppServerPlatform(String s) { appServerPlatform = s; }
}
