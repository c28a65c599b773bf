package com.welnomex.kernel.common;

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
    return lookupAgent.call(KernelRMIIntf::getAllProbeConfig);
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
    lookupAgent.call(kernel -> {
      kernel.newProbeConfig(config);
      return null;
    });
  }

  /** Stores a changed configuration under its controller ID. */
  public void updateProbeConfig(ProbeConfig config) throws KernelException {
    lookupAgent.call(kernel -> {
      kernel.updateProbeConfig(config);
      return null;
    });
  }

  /** Removes the configuration of the config's controller ID. */
  public void removeProbeConfig(ProbeConfig config) throws KernelException {
    lookupAgent.call(kernel -> {
      kernel.removeProbeConfig(config);
      return null;
    });
  }
}
