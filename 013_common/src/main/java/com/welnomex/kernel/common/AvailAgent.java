package com.welnomex.kernel.common;

import java.util.ArrayList;

/**
 * Tells which data collectors are alive (registered in the kernel as PPEPROBE) and which are
 * disabled in their configuration.
 */
public class AvailAgent {

  private final LookupAgent lookupAgent;

  public AvailAgent() throws KernelException {
    lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
  }

  public AVMDataList getAllAliveProbe() throws KernelException {
    return lookupAgent.call(KernelRMIIntf::getAllAliveProbe);
  }

  /** Null when that data collector is not alive. */
  public AVMData getAVMDataByProbeComponentID(String probeComponentID) throws KernelException {
    return getAllAliveProbe().findAVMDataByProbeComponentID(probeComponentID);
  }

  /** Generic probe IDs of the data collectors whose configuration is disabled (ENABLED 0). */
  public ArrayList getAllDisabledProbeID() throws KernelException {
    return lookupAgent.call(KernelRMIIntf::getAllDisabledProbeID);
  }
}
