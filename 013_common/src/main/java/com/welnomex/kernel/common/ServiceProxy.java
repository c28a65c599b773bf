package com.welnomex.kernel.common;

import java.io.IOException;
import java.rmi.MarshalledObject;

/**
 * What a lookup finds: the registered object of a service (its RMI stub, see ServiceAttribute),
 * with its attribute and contract.
 */
public class ServiceProxy implements java.io.Serializable {

  private MarshalledObject service;
  private ServiceAttribute attribute;
  private ServiceContract contract;

  public ServiceProxy(MarshalledObject service, ServiceAttribute attribute, ServiceContract contract) {
    this.service = service;
    this.attribute = attribute;
    this.contract = contract;
  }

  public Object getService() throws KernelException {
    try {
      return service.get();
    } catch (IOException | ClassNotFoundException e) {
      throw new KernelException(e.toString());
    }
  }
}
