package com.welnomex.octigate.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the ServerManager bean, JNDI name "ServerManagerHome". */
public interface ServerManagerHome extends EJBHome {

  ServerManager create() throws CreateException, RemoteException;
}
