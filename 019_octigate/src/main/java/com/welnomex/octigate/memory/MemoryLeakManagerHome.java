package com.welnomex.octigate.memory;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the MemoryLeakManager bean, JNDI name "MemoryLeakManagerHome". */
public interface MemoryLeakManagerHome extends EJBHome {

  MemoryLeakManager create() throws CreateException, RemoteException;
}
