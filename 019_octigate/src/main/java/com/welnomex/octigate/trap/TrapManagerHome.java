package com.welnomex.octigate.trap;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the TrapManager bean, JNDI name "TrapManagerHome". */
public interface TrapManagerHome extends EJBHome {

	TrapManager create() throws CreateException, RemoteException;
}
