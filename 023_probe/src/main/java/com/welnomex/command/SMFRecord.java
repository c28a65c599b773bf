package com.welnomex.command;

import java.io.Serializable;

/**
 * One SMF interval record of a z/OS server: the requests of one kind (a method of a component)
 * served in the interval, with their elapsed and CPU time.
 */
public class SMFRecord implements Serializable {

  private final String component;
  private final String method;
  private final long count;
  private final long failures;
  private final long elapsedTime;
  private final long cpuTime;

  /** elapsedTime in milliseconds, cpuTime in nanoseconds, both the totals of the requests. */
  public SMFRecord(String component, String method, long count, long failures, long elapsedTime, long cpuTime) {
    this.component = component;
    this.method = method;
    this.count = count;
    this.failures = failures;
    this.elapsedTime = elapsedTime;
    this.cpuTime = cpuTime;
  }

  public String getComponent() {
    return component;
  }

  public String getMethod() {
    return method;
  }

  public long getCount() {
    return count;
  }

  /** Requests that ended with an exception. */
  public long getFailures() {
    return failures;
  }

  public long getElapsedTime() {
    return elapsedTime;
  }

  public long getCpuTime() {
    return cpuTime;
  }
}
