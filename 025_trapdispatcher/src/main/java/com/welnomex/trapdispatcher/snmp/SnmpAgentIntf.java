package com.welnomex.trapdispatcher.snmp;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SnmpAgentIntf extends Remote, Serializable
{
    /**
     * The trap is passed by value across the remote call, so WelnomexSnmpTrap must stay
     * Serializable.
     */
    public void sendSnmpTrap(WelnomexSnmpTrap trap) throws RemoteException;

    public void setSnmpPeerParameters(String host, int port, String communityString)
            throws RemoteException;

    public Object dumpState() throws RemoteException;
    
    public void sendTestTrap(String itsoServer) throws RemoteException;
}
