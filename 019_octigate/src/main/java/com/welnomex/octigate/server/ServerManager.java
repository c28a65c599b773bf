package com.welnomex.octigate.server;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ServerManager bean (ServerManagerBean): the monitored servers (SERVERS)
 * and their running clones (the kernel's registered data collectors). The find*Server* methods
 * give null for an unknown server; the clone lists hold ServerClone, the server lists Server.
 */
public interface ServerManager extends EJBObject {

  Server findServerByServerId(int serverId) throws RemoteException;

  Server findServerByProbeId(String probeId) throws RemoteException;

  Server findServerByControllerId(String controllerId) throws RemoteException;

  /** Every server, ordered by the given SQL order-by list (none when empty). */
  ArrayList findServerList(String orderByClause) throws RemoteException;

  ArrayList findServerCloneListByServer(Server server) throws RemoteException;

  ArrayList findServerCloneListByServerList(ArrayList serverList) throws RemoteException;

  /** The clones of a group's servers; group 0 is the group of unassigned servers. */
  ArrayList findServerCloneListByGroupId(int groupId, String locale) throws RemoteException;

  ArrayList findServerCloneListByGenericProbeId(String genericProbeId) throws RemoteException, SQLException;

  ServerClone findServerCloneByFullProbeId(String fullProbeId) throws RemoteException;

  ServerClone findServerCloneByServerCloneId(String serverCloneId) throws RemoteException;

  /** The ID of the first of the user's groups that holds the clone's server; "" when none does. */
  String findDefaultGroupIdForServerId(String userId, String serverCloneId) throws RemoteException;
}
