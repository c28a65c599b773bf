package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the ConfigManager bean, JNDI name "ConfigManagerHome". */
public interface ConfigManagerHome extends EJBHome {

  ConfigManager create() throws CreateException, RemoteException;
}
