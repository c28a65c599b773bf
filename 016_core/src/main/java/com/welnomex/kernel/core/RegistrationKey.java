package com.welnomex.kernel.core;

import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceContract;

import java.util.Date;

/**
 * A service's entry in the kernel's registry (regDB): its attribute and contract, when it joined
 * and until when its contract runs.
 */
public class RegistrationKey {

  private final ServiceAttribute attribute;
  private final ServiceContract contract;
  private final Date joinTime = new Date();
  private long expiration;

  RegistrationKey(ServiceAttribute attribute, ServiceContract contract) {
    this.attribute = attribute;
    this.contract = contract;
    renew();
  }

  public ServiceAttribute getServiceAttribute() {
    return attribute;
  }

  public ServiceContract getServiceContract() {
    return contract;
  }

  Date getJoinTime() {
    return joinTime;
  }

  void renew() {
    expiration = System.currentTimeMillis() + contract.getDuration();
  }

  boolean isExpired(long now) {
    return now > expiration;
  }
}
