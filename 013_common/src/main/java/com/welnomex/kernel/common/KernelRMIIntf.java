package com.welnomex.kernel.common;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The kernel's remote object, bound under NAME in the kernel's RMI registry (kernel.rfs.address).
 * Clients use it through LookupAgent and the agents, services through JoinAgent.
 */
public interface KernelRMIIntf extends Remote {

  String NAME = "WelnomexKernel";

  /** Registers a service; a lease of 0 takes the kernel's. The contract holds the service ID. */
  ServiceContract register(MarshalledObject service, ServiceAttribute attr, long lease) throws RemoteException;

  /** False when the kernel does not know the service (any more). */
  boolean renew(String serviceID) throws RemoteException;

  void unregister(String serviceID) throws RemoteException;

  ServiceProxy lookup(ServiceAttribute attr) throws RemoteException;

  ArrayList getAllClonesID(String genericID) throws RemoteException;

  AVMDataList getAllAliveProbe() throws RemoteException;

  int getMODLevelByGenericID(String id) throws RemoteException, KernelException;

  ArrayList getWebServersList() throws RemoteException, KernelException;

  ServiceProxy getPollingAgent(int serverID) throws RemoteException, KernelException;

  ArrayList getAllDisabledProbeID() throws RemoteException, KernelException;

  SystemConfig getSystemConfig() throws RemoteException, KernelException;

  ProbeConfigList getAllProbeConfig() throws RemoteException, KernelException;

  void newProbeConfig(ProbeConfig config) throws RemoteException, KernelException;

  void updateProbeConfig(ProbeConfig config) throws RemoteException, KernelException;

  void removeProbeConfig(ProbeConfig config) throws RemoteException, KernelException;
}
