package com.welnomex.octigate.avm;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the AVM bean, JNDI name "AVMHome". */
public interface AVMHome extends EJBHome {

	AVM create() throws CreateException, RemoteException;
}
