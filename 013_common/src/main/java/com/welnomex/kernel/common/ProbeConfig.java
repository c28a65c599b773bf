/*
 * Serializable holder of one data collector's configuration: identifying IDs plus a Properties map
 * of details, exchanged with the kernel through ProbeConfigAgent, which filters the kernel's full
 * list by these fields.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

/**
 * The configuration of one data collector (a PROBE_CONFIG row, keyed by its controller ID); the
 * detail holds ENABLED ("1"/"0"), OVERRIDDEN_MOD_LEVEL, L1..L3_SAMPLING_RATE, EXCLUDED_LIST, ...
 */
public class ProbeConfig implements Serializable {

  /**
   * ProbeConfigAgent.getProbeConfigByControllerID returns the first configuration whose value here
   * equals its argument.
   */
  private String controllerComponentID;
  private String probeComponentID;
  private String appID;
  private String configID;
  private String scheduleID;
  /**
   * Only the no-argument constructor keeps this empty map; the full constructor replaces it with
   * whatever is passed, null included.
   */
  private Properties detail = new Properties();

  public ProbeConfig() {
  }

  /**
   * appID is not set here and stays null until setAppID, so getProbeConfigByAppID never matches
   * such a config.
   */
  public ProbeConfig(String controllerComponentID, String probeComponentID, String configID,
      String scheduleID, Properties detail) {
    this.controllerComponentID = controllerComponentID;
    this.probeComponentID = probeComponentID;
    this.configID = configID;
    this.scheduleID = scheduleID;
    this.detail = detail;
  }

  public String getControllerComponentID() {
    return controllerComponentID;
  }

  public void setControllerComponentID(String controllerComponentID) {
    this.controllerComponentID = controllerComponentID;
  }

  public String getProbeComponentID() {
    return probeComponentID;
  }

  public void setProbeComponentID(String probeComponentID) {
    this.probeComponentID = probeComponentID;
  }

  public String getAppID() {
    return appID;
  }

  public void setAppID(String appID) {
    this.appID = appID;
  }

  public String getConfigID() {
    return configID;
  }

  public void setConfigID(String configID) {
    this.configID = configID;
  }

  public String getScheduleID() {
    return scheduleID;
  }

  public void setScheduleID(String scheduleID) {
    this.scheduleID = scheduleID;
  }

  /**
   * Returns the held map itself, so changes made through it change this configuration; there is no
   * setter.
   */
  public Properties getDetail() {
    return detail;
  }
}
