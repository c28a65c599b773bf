package com.welnomex.octigate.config;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ProbeConfigManager bean (ProbeConfigManagerBean): which data collectors
 * are configured, with which configuration, and their monitoring level (MOD), sampling rates and
 * schedule. Changes go to the kernel (ProbeConfigAgent), which hands them to the data collectors.
 */
public interface ProbeConfigManager extends EJBObject {

  void setProbeMOD(String controllerID, String schID, String isDefaultSamplingRateUsed, String overriddenMODLevel,
      String levelOneSamplingRate, String levelTwoSamplingRate, String levelThreeSamplingRate) throws RemoteException;

  UnconfiguredProbeList getAllUnconfiguredProbe() throws RemoteException;

  ArrayList getControllerIDListByConfigID(String configID) throws RemoteException;

  ConfiguredProbe getConfiguredProbeByControllerID(String controllerID) throws RemoteException;

  ConfiguredProbeList getAllConfiguredProbeForMOD() throws RemoteException;

  ConfiguredProbeList getAllConfiguredProbe() throws RemoteException;

  void configureProbe(String appID, boolean enabled) throws RemoteException;

  void unconfigureProbeByAppID(String appID) throws RemoteException;

  void unconfigureProbeByConfigID(String configID) throws RemoteException;

  void configureProbe(String configID, ArrayList controllerIDList, boolean enabled) throws RemoteException;

  void broadcastConfig(String configID) throws RemoteException;

  void setProbeSchedule(String controllerID, String scheduleID) throws RemoteException;
}
