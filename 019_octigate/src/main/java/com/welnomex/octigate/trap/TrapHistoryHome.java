package com.welnomex.octigate.trap;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the TrapHistory bean, JNDI name "TrapHistoryHome". */
public interface TrapHistoryHome extends EJBHome {

	TrapHistory create() throws CreateException, RemoteException;
}
