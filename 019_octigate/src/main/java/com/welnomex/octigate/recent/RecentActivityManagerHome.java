package com.welnomex.octigate.recent;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the RecentActivityManager bean, JNDI name "RecentActivityManagerHome". */
public interface RecentActivityManagerHome extends EJBHome {

  RecentActivityManager create() throws CreateException, RemoteException;
}
