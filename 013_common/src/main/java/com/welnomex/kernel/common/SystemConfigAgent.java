package com.welnomex.kernel.common;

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
    return lookupAgent.call(KernelRMIIntf::getSystemConfig);
  }
}
