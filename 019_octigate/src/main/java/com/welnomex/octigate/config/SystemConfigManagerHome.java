package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the SystemConfigManager bean, JNDI name "SystemConfigManagerHome". */
public interface SystemConfigManagerHome extends EJBHome {

  SystemConfigManager create() throws CreateException, RemoteException;
}
