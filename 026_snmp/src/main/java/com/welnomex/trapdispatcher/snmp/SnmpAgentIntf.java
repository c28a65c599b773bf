/*
 * Remote contract for sending traps, setting the peer host, port and community, and reading agent
 * state. Each call may throw RemoteException when the remote invocation fails.
 */
package com.welnomex.trapdispatcher.snmp;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface SnmpAgentIntf extends Remote , Serializable {
  
  public void sendSnmpTrap(WelnomexSnmpTrap welnomexSnmpTrap) throws RemoteException;
  
  public void setSnmpPeerParametersArrayList(ArrayList arrayList) throws RemoteException;
  
  public void setSnmpPeerParameters(String peerHost, int peerPort, String community) throws RemoteException;
  
  /**
   * Declared as Object, so callers must cast whatever state the implementation returns.
   */
  public Object dumpState() throws RemoteException;
  
  public void sendTestTrap(
      String userText )
  throws RemoteException;
  
} // interface SnmpAgentIntf
