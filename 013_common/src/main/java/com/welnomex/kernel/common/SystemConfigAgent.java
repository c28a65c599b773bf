package com.welnomex.kernel.common;

import java.rmi.RemoteException;

/**
 * Reads the system configuration through the kernel.
 */
public class SystemConfigAgent {

  private final LookupAgent lookupAgent;

  public SystemConfigAgent() throws KernelException {
    lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
  }

  /** Null when there is none. */
  public SystemConfig getSystemConfig() throws KernelException {
    try {
      return lookupAgent.kernel().getSystemConfig();
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }
}
