package com.welnomex.kernel.common;

import com.welnomex.archiveagent.common.Util;

import java.io.Serializable;

/**
 * Names a service in the kernel: its name (PlatConstants.SERVICE_NAME_*), its ID and the address of
 * the host it came from (set by the kernel from the RMI connection).
 *
 * How a service joins: export the object that implements its java.rmi.Remote interface and join
 * with the stub,
 * <pre>
 *   Remote stub = UnicastRemoteObject.exportObject(impl, 0);
 *   JoinAgent agent = new JoinAgent();
 *   String id = agent.join(stub, new ServiceAttribute("PPEPROBE", probeId));
 *   ...
 *   agent.leave(id);
 * </pre>
 * The kernel keeps the stub as a MarshalledObject; a client's ServiceProxy.getService() gives it
 * back, and the client casts it to the Remote interface (TrapDispatcherIntf, cai, ...). Keep impl and
 * the JoinAgent referenced while the service runs (JoinManager renews the contract in the meantime);
 * without an ID the kernel gives the service one. The system properties kernel.codebase and
 * kernel.rfs.address must be set (welnomex.properties has both).
 */
public class ServiceAttribute implements Serializable {

  private String serviceName;
  private String serviceID;
  private String host;

  public ServiceAttribute(String serviceName) {
    this(serviceName, null);
  }

  /**
   * A null ID asks for any service of that name.
   */
  public ServiceAttribute(String serviceName, String serviceID) {
    this.serviceName = serviceName;
    this.serviceID = serviceID;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getServiceID() {
    return serviceID;
  }

  public void setServiceID(String serviceID) {
    this.serviceID = serviceID;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String[] toStringArray() {
    return new String[] {serviceName, serviceID, host};
  }

  public String toString() {
    return serviceName + "(" + serviceID + ")@" + host;
  }

  /**
   * The generic part of a component ID: the text before the first '.', e.g. "P7" of "P7.3".
   */
  public static String getGenericID(String id) {
    return Util.getGenericId(id);
  }
}
