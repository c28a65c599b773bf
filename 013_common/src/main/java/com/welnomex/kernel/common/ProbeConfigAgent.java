package com.welnomex.kernel.common;

import java.rmi.RemoteException;
import java.util.function.Function;

/**
 * Reads and changes the data collectors' configurations through the kernel.
 */
public class ProbeConfigAgent {

  private final LookupAgent lookupAgent;

  public ProbeConfigAgent() throws KernelException {
    lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
  }

  public ProbeConfigList getAllProbeConfig() throws KernelException {
    try {
      return lookupAgent.kernel().getAllProbeConfig();
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  private ProbeConfigList find(Function<ProbeConfig, String> field, String value) throws KernelException {
    ProbeConfigList result = new ProbeConfigList();
    for (Object config : getAllProbeConfig())
      if (value != null && value.equals(field.apply((ProbeConfig) config)))
        result.add(config);
    return result;
  }

  /** Null when there is none. */
  public ProbeConfig getProbeConfigByControllerID(String controllerID) throws KernelException {
    ProbeConfigList list = find(ProbeConfig::getControllerComponentID, controllerID);
    return list.hasNext() ? list.next() : null;
  }

  /** Null when there is none. */
  public ProbeConfig getProbeConfigByAppID(String appID) throws KernelException {
    ProbeConfigList list = find(ProbeConfig::getAppID, appID);
    return list.hasNext() ? list.next() : null;
  }

  public ProbeConfigList getProbeConfigByConfigID(String configID) throws KernelException {
    return find(ProbeConfig::getConfigID, configID);
  }

  /** Adds the configuration of a controller that has none. */
  public void newProbeConfig(ProbeConfig config) throws KernelException {
    try {
      lookupAgent.kernel().newProbeConfig(config);
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  /** Stores a changed configuration under its controller ID. */
  public void updateProbeConfig(ProbeConfig config) throws KernelException {
    try {
      lookupAgent.kernel().updateProbeConfig(config);
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }

  /** Removes the configuration of the config's controller ID. */
  public void removeProbeConfig(ProbeConfig config) throws KernelException {
    try {
      lookupAgent.kernel().removeProbeConfig(config);
    } catch (RemoteException e) {
      throw new KernelException(e.toString());
    }
  }
}
