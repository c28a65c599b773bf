package com.welnomex.kernel.common;

/**
 * Base type of the services that join the kernel. It is not a java.rmi.Remote interface, so a
 * service whose methods do not throw RemoteException (ArchiveAgentService) can extend it too; a
 * service called over RMI also extends Remote (TrapDispatcherIntf), and joins with its exported
 * stub (see ServiceAttribute).
 */
public interface WelnomexServiceIntf {
}
