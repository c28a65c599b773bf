package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The figures of a monitored server at one moment: memory, CPU, threads and the requests it has
 * served.
 */
public class PerfSnapshot implements Serializable {

  private final long time;
  private final long heapUsed;
  private final long heapMax;
  private final double cpuUtilization;
  private final int threadCount;
  private final int peakThreadCount;
  private final long numOfRequests;
  private final int activeRequests;

  public PerfSnapshot(long time, long heapUsed, long heapMax, double cpuUtilization, int threadCount,
      int peakThreadCount, long numOfRequests, int activeRequests) {
    this.time = time;
    this.heapUsed = heapUsed;
    this.heapMax = heapMax;
    this.cpuUtilization = cpuUtilization;
    this.threadCount = threadCount;
    this.peakThreadCount = peakThreadCount;
    this.numOfRequests = numOfRequests;
    this.activeRequests = activeRequests;
  }

  /** When it was taken, in milliseconds since 1970. */
  public long getTime() {
    return time;
  }

  /** Heap in use and its maximum (-1 when none is set), in bytes. */
  public long getHeapUsed() {
    return heapUsed;
  }

  public long getHeapMax() {
    return heapMax;
  }

  /** The process's recent share of the machine's CPUs in percent (negative when not known). */
  public double getCpuUtilization() {
    return cpuUtilization;
  }

  public int getThreadCount() {
    return threadCount;
  }

  public int getPeakThreadCount() {
    return peakThreadCount;
  }

  /** Requests served since the start, and those being served now. */
  public long getNumOfRequests() {
    return numOfRequests;
  }

  public int getActiveRequests() {
    return activeRequests;
  }
}
