/*
 * Holds the system configuration as the Properties it was built from, handing that same object
 * back through getDetail.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

/**
 * The system configuration (SYSTEM_CONFIG): MOD_LEVEL, REQ_SAMPLING_RATE_L1..L3, SNMP_HOST, ...
 */
public class SystemConfig implements Serializable {

  private Properties detail;

  public SystemConfig(Properties detail) {
    this.detail = detail;
  }

  public Properties getDetail() {
    return detail;
  }
}
