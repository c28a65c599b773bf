package com.welnomex.octigate.account;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the AccountManager bean, JNDI name "AccountManagerHome". */
public interface AccountManagerHome extends EJBHome {

  AccountManager create() throws CreateException, RemoteException;
}
