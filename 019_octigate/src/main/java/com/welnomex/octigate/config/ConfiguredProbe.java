/*
 * Holds one configured data collector's values for the console as plain properties, each set by
 * its own setter with no checks, except that the three level sampling rates turn null into "".
 * ConfiguredProbeList reads the admin server, application server, platform, configuration name and
 * enabled text of these objects to sort them.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;

/**
 * A configured data collector as the console shows it: its server (SERVERS), its configuration
 * and its monitoring settings from the kernel (ProbeConfig). isEnabled() gives the stored text,
 * "1" or "0". A sampling rate the configuration does not hold is "".
 */
public class ConfiguredProbe implements Serializable {

  private String probeComponentID;
  private String controllerComponentID;
  private String scheduleID;
  private String scheduleName;
  private String appID;
  /**
   * ConfiguredProbeList joins the admin and application server names with a dot as its
   * tie-breaking sort key, and a null name takes part as the text "null".
   */
  private String adminServerName;
  private String appServerName;
  /**
   * Text, not boolean, so ORDER_BY_ENABLED in ConfiguredProbeList puts "0" before "1" when sorting
   * ascending.
   */
  private String enabled;
  private String platform;
  private String appServerPlatform;
  /**
   * Text rather than a boolean, read through isDefaultSamplingRateUsed and written through
   * setIsDefaultSamplingRateUsed.
   */
  private String isDefaultSamplingRateUsed;
  /**
   * Kept as an int, so it reads 0 until set, while the overridden level beside it is text and
   * stays null until set.
   */
  private int currentMODLevel;
  private String currentSamplingRate;
  private String overriddenMODLevel;
  /**
   * Starts as "" and its setter maps null to "", so the getter never yields null; the same holds
   * for levels two and three.
   */
  private String levelOneSamplingRate = "";
  private String levelTwoSamplingRate = "";
  private String levelThreeSamplingRate = "";
  /**
   * Primitive, so it is false until setIsAvailable is called.
   */
  private boolean isAvailable;
  /**
   * Text here, while Config holds its ID as an int, so moving between the two needs a conversion
   * such as String.valueOf or Integer.parseInt.
   */
  private String configID;
  private String configName;
  private String excludedList;
  private String includedList;

  public String getProbeComponentID() { return probeComponentID; }
  public void setProbeComponentID(String s) { probeComponentID = s; }
  public String getControllerComponentID() { return controllerComponentID; }
  public void setControllerComponentID(String s) { controllerComponentID = s; }
  public String getScheduleID() { return scheduleID; }
  public void setScheduleID(String s) { scheduleID = s; }
  public String getScheduleName() { return scheduleName; }
  public void setScheduleName(String s) { scheduleName = s; }
  public String getAppID() { return appID; }
  public void setAppID(String s) { appID = s; }
  public String getAdminServerName() { return adminServerName; }
  public void setAdminServerName(String s) { adminServerName = s; }
  public String getAppServerName() { return appServerName; }
  public void setAppServerName(String s) { appServerName = s; }
  public String isEnabled() { return enabled; }
  public void setEnabled(String s) { enabled = s; }
  public String getPlatform() { return platform; }
  public void setPlatform(String s) { platform = s; }
  public String getAppServerPlatform() { return appServerPlatform; }
  public void setAppServerPlatform(String s) { appServerPlatform = s; }
  public String isDefaultSamplingRateUsed() { return isDefaultSamplingRateUsed; }
  public void setIsDefaultSamplingRateUsed(String s) { isDefaultSamplingRateUsed = s; }
  public int getCurrentMODLevel() { return currentMODLevel; }
  public void setCurrentMODLevel(int i) { currentMODLevel = i; }
  public String getCurrentSamplingRate() { return currentSamplingRate; }
  public void setCurrentSamplingRate(String s) { currentSamplingRate = s; }
  public String getOverriddenMODLevel() { return overriddenMODLevel; }
  public void setOverriddenMODLevel(String s) { overriddenMODLevel = s; }
  public String getLevelOneSamplingRate() { return levelOneSamplingRate; }
  public void setLevelOneSamplingRate(String s) { levelOneSamplingRate = s == null ? "" : s; }
  public String getLevelTwoSamplingRate() { return levelTwoSamplingRate; }
  public void setLevelTwoSamplingRate(String s) { levelTwoSamplingRate = s == null ? "" : s; }
  public String getLevelThreeSamplingRate() { return levelThreeSamplingRate; }
  public void setLevelThreeSamplingRate(String s) { levelThreeSamplingRate = s == null ? "" : s; }
  public boolean getIsAvailable() { return isAvailable; }
  public void setIsAvailable(boolean b) { isAvailable = b; }
  public String getConfigID() { return configID; }
  public void setConfigID(String s) { configID = s; }
  public String getConfigName() { return configName; }
  public void setConfigName(String s) { configName = s; }
  public String getExcludedList() { return excludedList; }
  public void setExcludedList(String s) { excludedList = s; }
  public String getIncludedList() { return includedList; }
  public void setIncludedList(String s) { includedList = s; }
}
