package com.welnomex.octigate.report.capacity;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the ASManager bean, JNDI name "ASManagerHome". */
public interface ASManagerHome extends EJBHome {

  ASManager create() throws CreateException, RemoteException;
}
