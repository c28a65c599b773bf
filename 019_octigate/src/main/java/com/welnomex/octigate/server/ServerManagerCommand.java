/*
 * Looks up ServerManagerHome through EJBFinder and creates a bean reference from it; every call
 * repeats the lookup and create, so no reference is shared between callers.
 */
package com.welnomex.octigate.server;

import com.welnomex.octigate.common.EJBFinder;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/** Shortcut to a ServerManager bean. */
public class ServerManagerCommand {

  public static ServerManager getServerManager() throws NamingException, CreateException, RemoteException {
    ServerManagerHome home = (ServerManagerHome) EJBFinder.getInstance()
        .findEJBHome("ServerManagerHome", ServerManagerHome.class);
    return home.create();
  }
}
