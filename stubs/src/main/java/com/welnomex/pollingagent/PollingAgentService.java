/*
 * Stand-in for the service interface of the product's polling agent (a program not in the tree),
 * which gathers the figures of the web servers the kernel lists; the console reaches it through
 * the kernel (LookupAgent.getPollingAgent). Served by com.welnomex.stub.pa.PollingAgent.
 */
package com.welnomex.pollingagent;

import com.welnomex.kernel.common.WebServerInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface PollingAgentService extends Remote {

  /** The figures of a web server of the kernel's list (WEBSERVERS.SERVERID). */
  WebServerInfo getWebServerStats(int serverId) throws RemoteException;
}
