package com.welnomex.command.monitoring;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The performance summary of a monitored server: its figures now and the requests it has served
 * since it started.
 */
public class PerfSummary implements Serializable {

  private final String serverName;
  private final PerfSnapshot snapshot;
  private final double averageResponseTime;
  private final HashMap activityData;

  public PerfSummary(String serverName, PerfSnapshot snapshot, double averageResponseTime, HashMap activityData) {
    this.serverName = serverName;
    this.snapshot = snapshot;
    this.averageResponseTime = averageResponseTime;
    this.activityData = activityData;
  }

  /** The probe ID of the server. */
  public String getServerName() {
    return serverName;
  }

  public PerfSnapshot getSnapshot() {
    return snapshot;
  }

  /** Of the requests served, in milliseconds. */
  public double getAverageResponseTime() {
    return averageResponseTime;
  }

  /** Kind of request (String) to the number served (Long); null unless asked for. */
  public HashMap getActivityData() {
    return activityData;
  }
}
