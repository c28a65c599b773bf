package com.welnomex.octigate.overview;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the WSManager bean, JNDI name "WSManagerHome". */
public interface WSManagerHome extends EJBHome {

  WSManager create() throws CreateException, RemoteException;
}
