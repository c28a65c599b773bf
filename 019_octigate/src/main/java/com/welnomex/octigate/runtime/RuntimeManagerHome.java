package com.welnomex.octigate.runtime;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the RuntimeManager bean, JNDI name "RuntimeManagerHome". */
public interface RuntimeManagerHome extends EJBHome {

  RuntimeManager create() throws CreateException, RemoteException;
}
