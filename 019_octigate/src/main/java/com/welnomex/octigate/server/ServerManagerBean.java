/*
 * Answers ServerManager lookups by reading SERVERS rows through findServers, then building a
 * server's clones in findServerCloneListByServer from the kernel's registered clone IDs.
 * Single-server finders take the first matching row, and the clone finders by ID reuse the clone
 * list through findClone, so each clone lookup asks the kernel again. Group lookups go to the
 * ServerGroupManager bean. Database and group-bean failures go to throwException; kernel failures
 * are only logged.
 */
package com.welnomex.octigate.server;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * Stateless session bean behind ServerManager: the servers are SERVERS rows, the clones of a
 * server are the data collectors (PPEPROBE) registered with the kernel under its probe ID
 * (LookupAgent.getAllClonesID). When the kernel cannot be reached no clone counts as registered.
 */
public class ServerManagerBean extends StatelessSessionBean {

  private static Log _log = new Log(ServerManagerBean.class);

  public Server findServerByServerId(int serverId) throws EJBException {
    // first() returns null when the query matches no row.
    return first(findServers("select * from SERVERS where SERVERID = ?", Integer.valueOf(serverId)));
  }

  public Server findServerByProbeId(String probeId) throws EJBException {
    return first(findServers("select * from SERVERS where PROBEID = ?", probeId));
  }

  public Server findServerByControllerId(String controllerId) throws EJBException {
    return first(findServers("select * from SERVERS where CONTROLLERID = ?", controllerId));
  }

  public ArrayList findServerList(String orderByClause) throws EJBException {
    // An empty clause gives the unordered query; the null value binds no parameter.
    return findServers("select * from SERVERS" + (orderByClause.equals("") ? "" : " order by " + orderByClause), null);
  }

  public ArrayList findServerCloneListByServer(Server server) throws EJBException {
    ArrayList ids = new ArrayList();
    String level = "";
    try {
      LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
      ids = la.getAllClonesID(server.getProbeId());
      int mod = la.getMODLevelByGenericID(server.getControllerId());
      // A MOD level inside MODLEVEL0..MODLEVEL3 becomes its offset, e.g. MODLEVEL0 + 2 gives "L2";
      // any other value leaves the name empty.
      if (mod >= PlatConstants.SERVICE_MODLEVEL0 && mod <= PlatConstants.SERVICE_MODLEVEL3)
        level = "L" + (mod - PlatConstants.SERVICE_MODLEVEL0);
    } catch (KernelException e) {
      // With the kernel unreachable, ids stays empty and the server gets only its inactive clone.
      _log.error("ERROR", e);
    }
    ArrayList result = new ArrayList();
    for (int i = 0; i < ids.size(); i++) {
      String id = (String) ids.get(i);
      // The pid is what follows the first dot, e.g. "P7.1" gives "1"; an ID without a dot is kept
      // whole.
      result.add(new ServerClone(server, id.substring(id.indexOf('.') + 1), true, level));
    }
    // This keeps the list from ever being empty, which findClone relies on.
    if (result.isEmpty())
      result.add(new ServerClone(server, ServerClone.INACTIVE_PID, false, level));
    return result;
  }

  public ArrayList findServerCloneListByServerList(ArrayList serverList) throws EJBException {
    ArrayList result = new ArrayList();
    for (int i = 0; i < serverList.size(); i++)
      result.addAll(findServerCloneListByServer((Server) serverList.get(i)));
    return result;
  }

  public ArrayList findServerCloneListByGroupId(int groupId, String locale) throws EJBException {
    ServerGroupList groups = null;
    try {
      groups = ServerGroupManagerCommand.getServerGroupManager().findServerGroupByGroupID(groupId, true, false, locale);
    } catch (Exception e) {
      throwException(e);
    }
    // Only the first group returned is used; no group gives an empty list.
    return groups.hasNext() ? groups.next().getLinkedServerClones() : new ArrayList();
  }

  public ArrayList findServerCloneListByGenericProbeId(String genericProbeId) throws EJBException, SQLException {
    Server server = findServerByProbeId(genericProbeId);
    return server == null ? new ArrayList() : findServerCloneListByServer(server);
  }

  /** The clone of that ID, available or not; null for an unknown server. */
  public ServerClone findServerCloneByFullProbeId(String fullProbeId) throws EJBException {
    Server server = findServerByProbeId(ServiceAttribute.getGenericID(fullProbeId));
    // The pid is the text after the first dot, so "P7.1" asks for clone "1"; a pid not currently
    // registered still yields an unavailable clone.
    return server == null ? null : findClone(server, fullProbeId.substring(fullProbeId.indexOf('.') + 1));
  }

  /** Null for an unknown server or an ID that is not "<server ID>.<pid>". */
  public ServerClone findServerCloneByServerCloneId(String serverCloneId) throws EJBException {
    int dot = serverCloneId.indexOf('.');
    try {
      // E.g. "12.1" reads server 12 and pid "1"; a non-numeric server part ends in the catch below
      // and null.
      Server server = dot < 0 ? null : findServerByServerId(Integer.parseInt(serverCloneId.substring(0, dot)));
      return server == null ? null : findClone(server, serverCloneId.substring(dot + 1));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public String findDefaultGroupIdForServerId(String userId, String serverCloneId) throws EJBException {
    int dot = serverCloneId.indexOf('.');
    // An ID without a dot is taken as a bare server ID, so "12" and "12.3" match the same groups.
    String serverId = dot < 0 ? serverCloneId : serverCloneId.substring(0, dot);
    try {
      ServerGroupList groups = ServerGroupManagerCommand.getServerGroupManager()
          .findServerGroupListByUserID(Integer.parseInt(userId), true, false);
      while (groups.hasNext()) {
        ServerGroup group = groups.next();
        for (int i = 0; i < group.getLinkedServers().size(); i++)
          if (serverId.equals(String.valueOf(((Server) group.getLinkedServers().get(i)).getServerId())))
            return String.valueOf(group.getID());
      }
    } catch (Exception e) {
      throwException(e);
    }
    return "";
  }

  private ServerClone findClone(Server server, String pid) {
    ArrayList clones = findServerCloneListByServer(server);
    for (int i = 0; i < clones.size(); i++)
      if (((ServerClone) clones.get(i)).getPid().equals(pid))
        return (ServerClone) clones.get(i);
    // The server's clone list always has an entry, so an unmatched pid borrows the level name of
    // the first clone and is marked unavailable.
    return new ServerClone(server, pid, false, ((ServerClone) clones.get(0)).getMonitorLevelName());
  }

  private ArrayList findServers(String sql, Object value) throws EJBException {
    ArrayList result = new ArrayList();
    try (DbPreparedStatement pstmt = getDbAccess().prepareStatement(sql)) {
      // Only findServerList passes null, whose SQL has no parameter to bind.
      if (value != null)
        pstmt.setObject(1, value);
      ResultSet rs = pstmt.executeQuery();
      while (rs.next())
        result.add(new Server(rs));
      rs.close();
    } catch (SQLException e) {
      throwException(e);
    }
    return result;
  }

  private static Server first(ArrayList servers) {
    return servers.isEmpty() ? null : (Server) servers.get(0);
  }
}
