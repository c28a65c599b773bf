/*
 * Remote contract of the trap dispatcher service, through which callers reach its email engine and
 * SNMP agent, read its state and stop it.
 */
package com.welnomex.trapdispatcher;

import com.welnomex.kernel.common.WelnomexServiceIntf;
import com.welnomex.kernel.common.SystemConfigNotification;
import com.welnomex.trapdispatcher.emailengine.EmailEngineIntf;
import com.welnomex.trapdispatcher.snmp.SnmpAgentIntf;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Because it extends Remote, every method declares RemoteException.
 */
public interface TrapDispatcherIntf extends SystemConfigNotification, WelnomexServiceIntf, Remote
{
    public void shutdown() throws RemoteException;

    public EmailEngineIntf getEmailEngine() throws RemoteException;

    public SnmpAgentIntf getSnmpAgent() throws RemoteException;

    /**
     * The return type is Object, so callers must cast the result or treat it as opaque.
     */
    public Object dumpState() throws RemoteException;
}
