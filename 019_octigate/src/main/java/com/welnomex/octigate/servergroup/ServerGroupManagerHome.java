package com.welnomex.octigate.servergroup;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the ServerGroupManager bean, JNDI name "ServerGroupManagerHome". */
public interface ServerGroupManagerHome extends EJBHome {

  ServerGroupManager create() throws CreateException, RemoteException;
}
