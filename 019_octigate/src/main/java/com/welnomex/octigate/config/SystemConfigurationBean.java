/*
 * Wraps the system configuration's Properties and reads the three level sampling rates from it by
 * key.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;
import java.util.Properties;

/** The system configuration's default sampling rates of the monitoring levels 1 to 3 (percent). */
public class SystemConfigurationBean implements Serializable {

  private final Properties detail;

  /**
   * The Properties is kept as given, without a copy.
   */
  public SystemConfigurationBean(Properties detail) {
    this.detail = detail;
  }

  /**
   * Each getter returns null when its key is absent from the properties.
   */
  public String getLevelOneSamplingRate() { return detail.getProperty("REQ_SAMPLING_RATE_L1"); }
  public String getLevelTwoSamplingRate() { return detail.getProperty("REQ_SAMPLING_RATE_L2"); }
  public String getLevelThreeSamplingRate() { return detail.getProperty("REQ_SAMPLING_RATE_L3"); }
}
