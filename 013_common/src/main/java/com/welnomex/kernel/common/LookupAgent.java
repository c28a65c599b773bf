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

  KernelRMIIntf kernel() throws KernelException {
    return getKernel(rfsAddress);
  }

  /**
   * The service of that name and ID; with no ID, one of the services of that name, in turn. A data
   * collector asking for PPEPUBLISH gets the publish server the kernel's policy picks for its host.
   * Null when none is registered.
   */
  public ServiceProxy lookup(ServiceAttribute attr) throws KernelException {
    try {
      return kernel().lookup(attr);
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  /**
   * IDs of the registered data collectors (PPEPROBE) of a generic ID, e.g. "P7.1", "P7.2" of "P7".
   */
  public ArrayList getAllClonesID(String genericID) throws KernelException {
    try {
      return kernel().getAllClonesID(genericID);
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  /**
   * The monitoring level configured for a controller: its OVERRIDDEN_MOD_LEVEL, else the system's
   * MOD_LEVEL; PlatConstants.UNKNOWN_SERVICE_MODLEVEL when it has no configuration.
   */
  public int getMODLevelByGenericID(String id) throws KernelException {
    try {
      return kernel().getMODLevelByGenericID(id);
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  /**
   * The configured web servers (WebServerInfo).
   */
  public ArrayList getWebServersList() throws KernelException {
    try {
      return kernel().getWebServersList();
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  /**
   * A polling agent (POLLINGAGENT) for a configured web server; null for an unknown server or when
   * no polling agent is registered.
   */
  public ServiceProxy getPollingAgent(int serverID) throws KernelException {
    try {
      return kernel().getPollingAgent(serverID);
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }
}
