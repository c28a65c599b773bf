package com.welnomex.kernel.util;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.KernelRMIIntf;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceContract;
import com.welnomex.kernel.common.log.KernelCommonLogger;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.util.Hashtable;

/**
 * The kernel's side of a join, which JoinAgent loads from kernel.codebase: registers a service with
 * the kernel at rfsAddress (host:port of its RMI registry) and renews its contract, three times per
 * contract duration, until it leaves. A service the kernel no longer knows (the kernel restarted) is
 * registered again.
 */
public class JoinManager implements Runnable {

  private final String rfsAddress;
  /** Service ID to {MarshalledObject, ServiceAttribute, ServiceContract}. */
  private final Hashtable joined = new Hashtable();
  private Thread renewer;
  private long interval = Long.MAX_VALUE;

  public JoinManager(String rfsAddress) {
    this.rfsAddress = rfsAddress;
  }

  /**
   * Joins proxy (the service's exported stub) under attr, whose service ID is set to the one the
   * kernel registered. leaseExt: the contract duration in ms, or null for the kernel's.
   */
  public void join(Object proxy, ServiceAttribute attr, Object leaseExt) throws KernelException, IOException {
    MarshalledObject service = new MarshalledObject(proxy);
    long lease = leaseExt == null ? 0 : Long.parseLong(leaseExt.toString());
    ServiceContract contract = LookupAgent.getKernel(rfsAddress).register(service, attr, lease);
    attr.setServiceID(contract.getServiceID());
    synchronized (this) {
      joined.put(contract.getServiceID(), new Object[] {service, attr, contract});
      interval = Math.min(interval, contract.getDuration() / 3);
      if (renewer == null) {
        renewer = new Thread(this, "JoinManager " + rfsAddress);
        renewer.setDaemon(true);
        renewer.start();
      }
    }
  }

  public synchronized void leave(String serviceID) throws KernelException, IOException {
    joined.remove(serviceID);
    LookupAgent.getKernel(rfsAddress).unregister(serviceID);
  }

  public void run() {
    while (true) {
      try {
        Thread.sleep(interval);
      } catch (InterruptedException e) {
        return;
      }
      Object[] serviceIDs;
      synchronized (this) {
        serviceIDs = joined.keySet().toArray();
      }
      for (Object serviceID : serviceIDs)
        renew(serviceID);
    }
  }

  private synchronized void renew(Object serviceID) {
    Object[] entry = (Object[]) joined.get(serviceID);
    if (entry == null)
      return;
    ServiceAttribute attr = (ServiceAttribute) entry[1];
    try {
      KernelRMIIntf kernel = LookupAgent.getKernel(rfsAddress);
      if (!kernel.renew(attr.getServiceID()))
        kernel.register((MarshalledObject) entry[0], attr, ((ServiceContract) entry[2]).getDuration());
    } catch (Exception e) {
      KernelCommonLogger.getInstance().logstderr("Cannot renew " + attr + " with the kernel: " + e);
    }
  }
}
