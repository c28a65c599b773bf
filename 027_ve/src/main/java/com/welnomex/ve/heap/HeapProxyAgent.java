package com.welnomex.ve.heap;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.pmi.PmiAgentFactory;

import java.rmi.RemoteException;

/**
 * What the heap and leak pages need from elsewhere: the server and server-group beans, a server
 * clone's command agent (found in the kernel by PmiAgentFactory) and the class lists of its data
 * collector's configuration.
 */
public class HeapProxyAgent {

  public static ServerGroupManager getServerGroupManager() throws RemoteException {
    try {
      return ServerGroupManagerCommand.getServerGroupManager();
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new RemoteException("No server group manager", e);
    }
  }

  public static ServerManager getServerManager() throws RemoteException {
    try {
      return ServerManagerCommand.getServerManager();
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new RemoteException("No server manager", e);
    }
  }

  /** serverCloneId: "<SERVERID>.<pid>". */
  public static ServerClone getServerCloneByServerCloneID(String serverCloneId) throws RemoteException, SystemUnavailableException {
    ServerClone clone = getServerManager().findServerCloneByServerCloneId(serverCloneId);
    if (clone == null)
      throw new SystemUnavailableException("No server clone " + serverCloneId);
    return clone;
  }

  public static cai getCommandAgent(ServerClone clone) throws SystemUnavailableException {
    cai agent = clone.isAvailable() ? PmiAgentFactory.getInstance().getCommandAgent(clone.getFullProbeId()) : null;
    if (agent == null)
      throw new SystemUnavailableException("No data collector " + clone.getFullProbeId());
    return agent;
  }

  /** The classes the data collector leaves out (its configuration's EXCLUDED_LIST), as package prefixes. */
  public static String getExcludeList(String controllerId) throws KernelException {
    return classList(controllerId, "EXCLUDED_LIST");
  }

  /** The classes it takes in although excluded (INCLUDED_LIST), as package prefixes. */
  public static String getIncludeList(String controllerId) throws KernelException {
    return classList(controllerId, "INCLUDED_LIST");
  }

  /** The configuration keeps "com/acme/" entries; the heap table filters on "com.acme." names. */
  private static String classList(String controllerId, String key) throws KernelException {
    ProbeConfig config = new ProbeConfigAgent().getProbeConfigByControllerID(controllerId);
    return config == null ? "" : config.getDetail().getProperty(key, "").replace('/', '.');
  }
}
