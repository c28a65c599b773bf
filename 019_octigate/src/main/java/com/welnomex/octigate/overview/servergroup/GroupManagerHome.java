package com.welnomex.octigate.overview.servergroup;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Remote home of the GroupManager bean, JNDI name "GroupManagerHome". */
public interface GroupManagerHome extends EJBHome {

    GroupManager create() throws CreateException, RemoteException;
}
