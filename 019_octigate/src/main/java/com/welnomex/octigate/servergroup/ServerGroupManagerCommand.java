/*
 * Gives a ServerGroupManager reference by finding its home under "ServerGroupManagerHome" with
 * EJBFinder and calling create; nothing is cached, so each call does both steps again and naming
 * or create failures reach the caller.
 */
package com.welnomex.octigate.servergroup;

import com.welnomex.octigate.common.EJBFinder;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/** Shortcut to a ServerGroupManager bean. */
public class ServerGroupManagerCommand {

  public static ServerGroupManager getServerGroupManager() throws NamingException, CreateException, RemoteException {
    ServerGroupManagerHome home = (ServerGroupManagerHome) EJBFinder.getInstance()
        .findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
    return home.create();
  }
}
