package com.welnomex.command;

import java.io.Serializable;

/**
 * One SMF interval record of a z/OS server: the requests of one kind (a method of a component)
 * served in the interval, with their CPU time.
 */
public class SMFRecord implements Serializable {

  private final String component;
  private final String method;
  private final long count;
  private final long cpuTime;

  /** cpuTime in nanoseconds, the total of the requests. */
  public SMFRecord(String component, String method, long count, long cpuTime) {
    this.component = component;
    this.method = method;
    this.count = count;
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

  public long getCpuTime() {
    return cpuTime;
  }
}
