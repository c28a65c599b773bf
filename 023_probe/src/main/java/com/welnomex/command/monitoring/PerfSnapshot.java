package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The figures of a monitored server at one moment: memory, CPU, threads, garbage collection and
 * the requests it has served.
 */
public class PerfSnapshot implements Serializable {

  private final long time;
  private final long upTime;
  private final long heapUsed;
  private final long heapMax;
  private final long cpuTime;
  private final double cpuUtilization;
  private final int threadCount;
  private final int peakThreadCount;
  private final long gcCount;
  private final long gcTime;
  private final long numOfRequests;
  private final int activeRequests;

  public PerfSnapshot(long time, long upTime, long heapUsed, long heapMax, long cpuTime, double cpuUtilization,
      int threadCount, int peakThreadCount, long gcCount, long gcTime, long numOfRequests, int activeRequests) {
    this.time = time;
    this.upTime = upTime;
    this.heapUsed = heapUsed;
    this.heapMax = heapMax;
    this.cpuTime = cpuTime;
    this.cpuUtilization = cpuUtilization;
    this.threadCount = threadCount;
    this.peakThreadCount = peakThreadCount;
    this.gcCount = gcCount;
    this.gcTime = gcTime;
    this.numOfRequests = numOfRequests;
    this.activeRequests = activeRequests;
  }

  /** When it was taken, in milliseconds since 1970. */
  public long getTime() {
    return time;
  }

  /** Milliseconds since the server started. */
  public long getUpTime() {
    return upTime;
  }

  /** Heap in use and its maximum (-1 when none is set), in bytes. */
  public long getHeapUsed() {
    return heapUsed;
  }

  public long getHeapMax() {
    return heapMax;
  }

  /** CPU time the server's process has used, in nanoseconds. */
  public long getCpuTime() {
    return cpuTime;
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

  /** Garbage collections so far and the milliseconds they took. */
  public long getGcCount() {
    return gcCount;
  }

  public long getGcTime() {
    return gcTime;
  }

  /** Requests served since the start, and those being served now. */
  public long getNumOfRequests() {
    return numOfRequests;
  }

  public int getActiveRequests() {
    return activeRequests;
  }
}
