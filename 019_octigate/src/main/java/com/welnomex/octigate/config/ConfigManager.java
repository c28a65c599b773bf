package com.welnomex.octigate.config;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ConfigManager bean (ConfigManagerBean): the data-collector
 * configurations (CONFIG rows), each a name and the lists of classes a data collector leaves out
 * and takes in again.
 */
public interface ConfigManager extends EJBObject {

  /** Null for an unknown ID. */
  Config getConfig(int configID) throws RemoteException;

  /** Every Config, by name. */
  ArrayList getConfigList() throws RemoteException;

  boolean exists(String configName) throws RemoteException;

  /** Adds a Config whose ID is 0, else changes the one of its ID; the answer is its ID. */
  int saveConfig(Config config) throws RemoteException;

  void duplicateConfig(int configID, String newConfigName) throws RemoteException;

  void deleteConfig(int configID) throws RemoteException;
}
