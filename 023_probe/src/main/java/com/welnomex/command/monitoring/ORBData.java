package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The object request broker of a monitored server: the remote requests it has served, those in
 * progress, their average time and the threads that hold its connections.
 */
public class ORBData implements Serializable {

  private final String serverName;
  private final long totalRequests;
  private final int concurrentRequests;
  private final double averageProcessingTime;
  private final int connectionThreads;

  public ORBData(String serverName, long totalRequests, int concurrentRequests, double averageProcessingTime,
      int connectionThreads) {
    this.serverName = serverName;
    this.totalRequests = totalRequests;
    this.concurrentRequests = concurrentRequests;
    this.averageProcessingTime = averageProcessingTime;
    this.connectionThreads = connectionThreads;
  }

  public String getServerName() {
    return serverName;
  }

  public long getTotalRequests() {
    return totalRequests;
  }

  public int getConcurrentRequests() {
    return concurrentRequests;
  }

  /** In milliseconds. */
  public double getAverageProcessingTime() {
    return averageProcessingTime;
  }

  public int getConnectionThreads() {
    return connectionThreads;
  }
}
