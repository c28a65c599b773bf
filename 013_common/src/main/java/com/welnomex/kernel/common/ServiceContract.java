package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * The kernel's contract with a joined service: the service ID it is registered under and how long
 * (ms) the registration lasts unless renewed.
 */
public class ServiceContract implements Serializable {

  private final String serviceID;
  private final long duration;

  public ServiceContract(String serviceID, long duration) {
    this.serviceID = serviceID;
    this.duration = duration;
  }

  public String getServiceID() {
    return serviceID;
  }

  public long getDuration() {
    return duration;
  }
}
