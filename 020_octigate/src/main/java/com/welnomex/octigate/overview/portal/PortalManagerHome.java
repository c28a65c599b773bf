package com.welnomex.octigate.overview.portal;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the PortalManager bean, JNDI name "PortalManagerHome". */
public interface PortalManagerHome extends EJBHome {

  PortalManager create() throws CreateException, RemoteException;
}
