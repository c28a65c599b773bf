package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Date;

/**
 * Availability of one data collector (PPEPROBE) registered in the kernel: it has been up since it
 * joined.
 */
public class AVMData implements Serializable {

  private String probeComponentID;
  private Date serverStartTime;

  public AVMData(String probeComponentID, Date serverStartTime) {
    this.probeComponentID = probeComponentID;
    this.serverStartTime = serverStartTime;
  }

  public String getProbeComponentID() {
    return probeComponentID;
  }

  public Date getServerStartTime() {
    return serverStartTime;
  }

  /** Milliseconds since the start. */
  public long getServerUpTime() {
    return System.currentTimeMillis() - serverStartTime.getTime();
  }
}
