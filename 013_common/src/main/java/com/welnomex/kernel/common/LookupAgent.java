package com.welnomex.kernel.common;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;

/**
 * Finds services in the kernel at kernel.rfs.address (host:port of its RMI registry). Every call
 * asks the kernel anew, so a restarted kernel is found again; a kernel that cannot be reached gives
 * KernelException.
 */
public class LookupAgent {

  private final String rfsAddress;

  LookupAgent(String rfsAddress) {
    this.rfsAddress = rfsAddress;
  }

  /**
   * The kernel's remote object at rfsAddress ("host:port").
   */
  public static KernelRMIIntf getKernel(String rfsAddress) throws KernelException {
    try {
      int colon = rfsAddress.lastIndexOf(':');
      return (KernelRMIIntf) LocateRegistry.getRegistry(rfsAddress.substring(0, colon),
          Integer.parseInt(rfsAddress.substring(colon + 1)), new KernelSocketFactory())
          .lookup(KernelRMIIntf.NAME);
    } catch (Exception e) {
      throw new KernelException("Kernel at " + rfsAddress + " not reachable: " + e);
    }
  }

  /** A call of the kernel's remote object. */
  interface Call<T> {
    T on(KernelRMIIntf kernel) throws RemoteException, KernelException;
  }

  /** The answer of the kernel to a call; its RemoteException becomes KernelException. */
  <T> T call(Call<T> call) throws KernelException {
    try {
      return call.on(getKernel(rfsAddress));
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  /**
   * The service of that name and ID; with no ID, one of the services of that name, in turn. A data
   * collector asking for PPEPUBLISH gets the publish server the kernel's policy picks for its host.
   * Null when none is registered.
   */
  public ServiceProxy lookup(ServiceAttribute attr) throws KernelException {
    return call(kernel -> kernel.lookup(attr));
  }

  /**
   * IDs of the registered data collectors (PPEPROBE) of a generic ID, e.g. "P7.1", "P7.2" of "P7".
   */
  public ArrayList getAllClonesID(String genericID) throws KernelException {
    return call(kernel -> kernel.getAllClonesID(genericID));
  }

  /**
   * The monitoring level configured for a controller: its OVERRIDDEN_MOD_LEVEL, else the system's
   * MOD_LEVEL; PlatConstants.UNKNOWN_SERVICE_MODLEVEL when it has no configuration.
   */
  public int getMODLevelByGenericID(String id) throws KernelException {
    return call(kernel -> kernel.getMODLevelByGenericID(id));
  }

  /**
   * The configured web servers (WebServerInfo).
   */
  public ArrayList getWebServersList() throws KernelException {
    return call(KernelRMIIntf::getWebServersList);
  }

  /**
   * A polling agent (POLLINGAGENT) for a configured web server; null for an unknown server or when
   * no polling agent is registered.
   */
  public ServiceProxy getPollingAgent(int serverID) throws KernelException {
    return call(kernel -> kernel.getPollingAgent(serverID));
  }
}
