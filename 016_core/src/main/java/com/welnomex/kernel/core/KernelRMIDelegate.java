/*
 * Keeps the registry of joined services in two Hashtables kept in step: register adds to both,
 * remove drops from both, and lookups go through indexByServiceID to reach the regDB entry. Expiry
 * is lazy. register, renew, lookup, getAllClonesID and getAllAliveProbe first call expire, which
 * drops entries past their contract and regroups the publish services under the subnet policy. The
 * registry methods are synchronized on this object, while the configuration methods pass straight
 * to ConfigTables without that lock. A service keeps its entry only by calling renew before its
 * contract runs out.
 */
package com.welnomex.kernel.core;

import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AVMDataList;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.KernelRMIIntf;
import com.welnomex.kernel.common.KernelSocketFactory;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigList;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceContract;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.WebServerInfo;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

/**
 * The kernel's registry of services, answering over RMI: regDB maps each RegistrationKey to the
 * service's MarshalledObject, indexByServiceID each service ID to its key. A registration lasts as
 * long as its contract is renewed. A lookup by name alone hands the services of that name out in
 * turn; a data collector's lookup of PPEPUBLISH goes to LookupPSAgent when the policy is subnet.
 */
public class KernelRMIDelegate extends UnicastRemoteObject implements KernelRMIIntf {

  private static Log log = new Log(KernelRMIDelegate.class);

  /**
   * Shared with LookupPSAgent, which receives it in createPSGroups and getPSServiceProxy.
   */
  Hashtable regDB = new Hashtable();
  /**
   * Must hold exactly the service IDs of regDB's keys, because lookup, proxy and renew find keys
   * only through it.
   */
  Hashtable indexByServiceID = new Hashtable();
  /** Service name to the round robin over its services. */
  private final Hashtable roundRobin = new Hashtable();
  private final LookupPSAgent psAgent;
  private final ConfigTables config;
  /**
   * Default contract duration in ms, used when a service asks for none.
   */
  private final long lease;
  /**
   * Filled by Kernel.start with the RMI registry it created and bound this object in.
   */
  Registry registry;

  /**
   * The service IDs handed out in the current round of a round robin.
   */
  public static class ServiceProvider {
    /**
     * lastWorker returns this Vector itself, so lookup's removeAll on its ID list and removeAll
     * here both act on the live round.
     */
    private final Vector workers = new Vector();

    public Vector lastWorker() {
      return workers;
    }

    public void addWorker(String serviceID) {
      workers.add(serviceID);
    }

    public void removeAll() {
      workers.clear();
    }
  }

  KernelRMIDelegate(Properties settings) throws Exception {
    // Port 0 exports on an anonymous port; clients connect through KernelSocketFactory, and a null
    // server factory means the default server sockets.
    super(0, new KernelSocketFactory(), null);
    psAgent = new LookupPSAgent(settings);
    // Called once on the empty registry at start, then again by changed whenever the subnet policy
    // is on.
    psAgent.createPSGroups(regDB);
    config = new ConfigTables(settings);
    // kernel.contract.duration is in seconds, so 90 gives 90000 ms; a missing setting fails the
    // parse and the kernel does not start.
    lease = Long.parseLong(settings.getProperty("kernel.contract.duration")) * 1000;
  }

  private static String clientHost() {
    try {
      // The caller's address in the current RMI call, or null when this runs outside one.
      return RemoteServer.getClientHost();
    } catch (ServerNotActiveException e) {
      return null;
    }
  }

  private void changed() {
    if (psAgent.ifSubnetPolicy())
      psAgent.createPSGroups(regDB);
  }

  private void remove(String serviceID, String why) {
    // An unknown ID is ignored without logging, so register can call this for any ID.
    RegistrationKey key = (RegistrationKey) indexByServiceID.remove(serviceID);
    if (key != null) {
      regDB.remove(key);
      log.info("LEFT", new Object[] {key.getServiceAttribute(), why});
    }
  }

  /** Drops the services whose contract ran out. */
  private void expire() {
    long now = System.currentTimeMillis();
    boolean removed = false;
    // Iterates over a copy because remove changes regDB during the loop; changed runs once however
    // many entries expire.
    for (Object key : new ArrayList(regDB.keySet()))
      if (((RegistrationKey) key).isExpired(now)) {
        remove(((RegistrationKey) key).getServiceAttribute().getServiceID(), "contract expired");
        removed = true;
      }
    if (removed)
      changed();
  }

  /** Sorted IDs of the services of a name. */
  private ArrayList serviceIDs(String name) {
    ArrayList ids = new ArrayList();
    for (Object key : regDB.keySet())
      if (((RegistrationKey) key).getServiceAttribute().getServiceName().equals(name))
        ids.add(((RegistrationKey) key).getServiceAttribute().getServiceID());
    // Sorting fixes the order the round robin goes through: IDs c, a, b are served a, b, c.
    Collections.sort(ids);
    return ids;
  }

  private ServiceProxy proxy(String serviceID) {
    RegistrationKey key = (RegistrationKey) indexByServiceID.get(serviceID);
    // Expects an ID present in indexByServiceID; every caller passes one taken from the registry.
    return new ServiceProxy((MarshalledObject) regDB.get(key), key.getServiceAttribute(),
        key.getServiceContract());
  }

  public synchronized ServiceContract register(MarshalledObject service, ServiceAttribute attr, long duration) {
    expire();
    // A service with no ID gets a random UUID with its dashes stripped, which is 32 hex digits.
    if (attr.getServiceID() == null)
      attr.setServiceID(UUID.randomUUID().toString().replace("-", ""));
    // A service joining again under its ID replaces its earlier entry, join time included.
    remove(attr.getServiceID(), "joined again");
    if (clientHost() != null)
      attr.setHost(clientHost());
    // A duration of 0 or less takes the kernel's default lease.
    ServiceContract contract = new ServiceContract(attr.getServiceID(), duration > 0 ? duration : lease);
    RegistrationKey key = new RegistrationKey(attr, contract);
    regDB.put(key, service);
    indexByServiceID.put(attr.getServiceID(), key);
    changed();
    log.info("JOINED", attr.toString());
    return contract;
  }

  public synchronized boolean renew(String serviceID) {
    // Expiry runs first, so a service that renews too late has already been dropped and gets
    // false, which makes JoinManager register it again.
    expire();
    RegistrationKey key = (RegistrationKey) indexByServiceID.get(serviceID);
    if (key != null)
      key.renew();
    return key != null;
  }

  public synchronized void unregister(String serviceID) {
    remove(serviceID, "left");
    // Regroups even when the ID was unknown.
    changed();
  }

  public synchronized ServiceProxy lookup(ServiceAttribute attr) {
    expire();
    String name = attr.getServiceName();
    // With a service ID, only that service answers, and only if its name matches; otherwise the
    // result is null and the round robin is not used.
    if (attr.getServiceID() != null) {
      RegistrationKey key = (RegistrationKey) indexByServiceID.get(attr.getServiceID());
      return key != null && key.getServiceAttribute().getServiceName().equals(name)
          ? proxy(attr.getServiceID()) : null;
    }
    // Under the subnet policy, a lookup of the publish service by name goes to LookupPSAgent with
    // the caller's host filled in.
    if (name.equals(PlatConstants.SERVICE_NAME_PPEPUBLISH) && psAgent.ifSubnetPolicy()) {
      if (clientHost() != null)
        attr.setHost(clientHost());
      return psAgent.getPSServiceProxy(attr, regDB, indexByServiceID);
    }
    ArrayList ids = serviceIDs(name);
    if (ids.isEmpty())
      return null;
    ServiceProvider provider = (ServiceProvider) roundRobin.get(name);
    if (provider == null)
      roundRobin.put(name, provider = new ServiceProvider());
    // Round robin: with IDs a, b, c and the round [a], b is handed out and the round becomes [a,
    // b]. After c all three are used, the list empties, the round is cleared and a starts the next
    // round.
    ids.removeAll(provider.lastWorker());
    if (ids.isEmpty()) {
      provider.removeAll();
      ids = serviceIDs(name);
    }
    provider.addWorker((String) ids.get(0));
    return proxy((String) ids.get(0));
  }

  public synchronized ArrayList getAllClonesID(String genericID) {
    expire();
    ArrayList ids = serviceIDs(PlatConstants.SERVICE_NAME_PPEPROBE);
    // Walked backwards so that removing an entry leaves the indexes still to visit unchanged; the
    // result stays sorted.
    for (int i = ids.size() - 1; i >= 0; i--)
      if (!ServiceAttribute.getGenericID((String) ids.get(i)).equals(genericID))
        ids.remove(i);
    return ids;
  }

  public synchronized AVMDataList getAllAliveProbe() {
    expire();
    AVMDataList result = new AVMDataList();
    for (Object id : serviceIDs(PlatConstants.SERVICE_NAME_PPEPROBE))
      result.add(new AVMData((String) id, ((RegistrationKey) indexByServiceID.get(id)).getJoinTime()));
    return result;
  }

  private static int level(String value, int otherwise) {
    try {
      // Blanks around the number are accepted, so " 3 " gives 3; null (a NullPointerException) or
      // text that is not a number gives otherwise.
      return Integer.parseInt(value.trim());
    } catch (RuntimeException e) {
      return otherwise;
    }
  }

  public int getMODLevelByGenericID(String id) throws KernelException {
    String genericID = ServiceAttribute.getGenericID(id);
    ProbeConfigList configs = config.getAllProbeConfig();
    // Only the first configuration, in CONTROLLER_ID order, whose controller has the same generic
    // ID counts; with none, the result is UNKNOWN_SERVICE_MODLEVEL.
    while (configs.hasNext()) {
      ProbeConfig probeConfig = configs.next();
      if (ServiceAttribute.getGenericID(probeConfig.getControllerComponentID()).equals(genericID)) {
        SystemConfig system = config.getSystemConfig();
        // The configuration's OVERRIDDEN_MOD_LEVEL wins, then the system MOD_LEVEL, then the
        // default: MOD_LEVEL "2" with the override unset gives 2.
        int systemLevel = level(system == null ? null : system.getDetail().getProperty("MOD_LEVEL"),
            PlatConstants.SERVICE_DEFAULT_MODLEVEL);
        return level(probeConfig.getDetail().getProperty("OVERRIDDEN_MOD_LEVEL"), systemLevel);
      }
    }
    return PlatConstants.UNKNOWN_SERVICE_MODLEVEL;
  }

  public ArrayList getWebServersList() throws KernelException {
    return config.getWebServersList();
  }

  public ServiceProxy getPollingAgent(int serverID) throws KernelException {
    // The server ID only has to exist in WEBSERVERS; the agent returned is the next polling agent
    // in the round robin, whatever the server.
    for (Object server : config.getWebServersList())
      if (((WebServerInfo) server).getServerId() == serverID)
        return lookup(new ServiceAttribute(PlatConstants.SERVICE_NAME_POLLINGAGENT));
    return null;
  }

  /**
   * These configuration calls reach the database without taking this object's lock.
   */
  public ArrayList getAllDisabledProbeID() throws KernelException {
    return config.getAllDisabledProbeID();
  }

  public SystemConfig getSystemConfig() throws KernelException {
    return config.getSystemConfig();
  }

  public ProbeConfigList getAllProbeConfig() throws KernelException {
    return config.getAllProbeConfig();
  }

  public void newProbeConfig(ProbeConfig probeConfig) throws KernelException {
    config.newProbeConfig(probeConfig);
  }

  public void updateProbeConfig(ProbeConfig probeConfig) throws KernelException {
    config.updateProbeConfig(probeConfig);
  }

  public void removeProbeConfig(ProbeConfig probeConfig) throws KernelException {
    config.removeProbeConfig(probeConfig);
  }
}
