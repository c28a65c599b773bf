package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the ProbeConfigManager bean, JNDI name "ProbeConfigManagerHome". */
public interface ProbeConfigManagerHome extends EJBHome {

  ProbeConfigManager create() throws CreateException, RemoteException;
}
