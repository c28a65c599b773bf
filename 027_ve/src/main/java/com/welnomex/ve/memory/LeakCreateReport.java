/*
 * Builds the leak-report form's choices and prefilled values. The server groups of the logged-in
 * user are walked one by one. Each linked server's clones become RAServer entries under an
 * RAGroup. Each form field is then filled from its request parameter or, when that parameter is
 * absent, from the session value stored under a different name.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.HeapProxyAgent;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The form of a new leak report: the user's groups with their server clones (RAServer probe ID =
 * server clone ID), and the values last entered (request, else those LeakMgmtReport kept in the
 * session). LeakMgmtReport saves it.
 */
public class LeakCreateReport implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    HttpSession session = request.getSession();
    Account account = ((LoginSession) session.getAttribute("loginSession")).getAccount();
    ServerManager serverMgr = HeapProxyAgent.getServerManager();
    ServerGroupList sgl = HeapProxyAgent.getServerGroupManager().findServerGroupListByUserID(account.getUserId());
    ArrayList theGroups = new ArrayList();
    // One RAGroup per server group found for the user's ID, in the order the list gives them.
    while (sgl.hasNext()) {
      ServerGroup group = sgl.next();
      RAGroup thisGroup = new RAGroup();
      thisGroup.setId(group.getID());
      thisGroup.setName(group.getName());
      ArrayList theServerList = new ArrayList();
      ArrayList theServers = group.getLinkedServers();
      for (int i = 0; i < theServers.size(); i++) {
        // Every clone of every linked server is listed, so a server with three clones adds three
        // entries.
        ArrayList theClones = serverMgr.findServerCloneListByServer((Server) theServers.get(i));
        for (int j = 0; j < theClones.size(); j++) {
          ServerClone clone = (ServerClone) theClones.get(j);
          // The server ID must be a decimal number; any other value throws NumberFormatException,
          // which leaves processRequest.
          theServerList.add(new RAServer(Integer.parseInt(clone.getServerId()), clone.getServerCloneId(),
              clone.getDisplayName(), clone.getAppServerPlatform()));
        }
      }
      thisGroup.setServerList(theServerList);
      theGroups.add(thisGroup);
    }
    request.setAttribute("groupList", theGroups);
    // Each pair is the request parameter and attribute name, then the session attribute name.
    String[][] fields = {{"group", "groupId"}, {"server", "cloneId"}, {"wait_time", "waitTime"}, {"time_type", "timeType"}};
    for (int i = 0; i < fields.length; i++) {
      String value = request.getParameter(fields[i][0]);
      // With no wait_time parameter, the session's waitTime is shown; when both are absent the
      // attribute is null.
      request.setAttribute(fields[i][0], value != null ? value : session.getAttribute(fields[i][1]));
    }
    return new Page("/memory/leakCreateReport.jsp");
  }
}
