package com.welnomex.octigate.overview;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the WSManager bean (WSManagerBean): web-server chart data, and the list of
 * web servers (WEBSERVERS) that the kernel hands out (LookupAgent.getWebServersList).
 */
public interface WSManager extends EJBObject {

  WSChartData findWSByServerId(int serverId) throws RemoteException, SQLException;

  WSChartData findWSByIpPort(String ip, int port) throws RemoteException, SQLException;

  /** Adds a web server; the answer is its new ID. */
  int addWebServer(String ip, int port) throws RemoteException, SQLException;

  void deleteWebServer(int serverId) throws RemoteException, SQLException;
}
