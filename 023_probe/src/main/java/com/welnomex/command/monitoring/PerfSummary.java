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
  private final long failedRequests;
  private final double averageResponseTime;
  private final long maxResponseTime;
  private final HashMap activityData;

  public PerfSummary(String serverName, PerfSnapshot snapshot, long failedRequests, double averageResponseTime,
      long maxResponseTime, HashMap activityData) {
    this.serverName = serverName;
    this.snapshot = snapshot;
    this.failedRequests = failedRequests;
    this.averageResponseTime = averageResponseTime;
    this.maxResponseTime = maxResponseTime;
    this.activityData = activityData;
  }

  /** The probe ID of the server. */
  public String getServerName() {
    return serverName;
  }

  public PerfSnapshot getSnapshot() {
    return snapshot;
  }

  /** Requests that ended with an exception. */
  public long getFailedRequests() {
    return failedRequests;
  }

  /** Of the requests served, in milliseconds. */
  public double getAverageResponseTime() {
    return averageResponseTime;
  }

  public long getMaxResponseTime() {
    return maxResponseTime;
  }

  /** Requests served per minute of up time. */
  public double getRequestThroughput() {
    return snapshot.getUpTime() == 0 ? 0 : snapshot.getNumOfRequests() * 60000.0 / snapshot.getUpTime();
  }

  /** Kind of request (String) to the number served (Long); null unless asked for. */
  public HashMap getActivityData() {
    return activityData;
  }
}
