/*
 * Handles the default heap page request. It loads the logged-in user's server groups through the
 * managers from HeapProxyAgent and turns each group into an RAGroup holding a flat list of
 * RAServer entries, one for each clone of each linked server. It stores the list as "groupList",
 * copies any groupId and serverId parameters onto the request, and forwards to the heap JSP.
 */
package com.welnomex.ve.heap;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Default request handler for the heap pages
 */
public class HeapDefaultAction implements AuthorizedAction {
  private static final String copyright = "(c) 2003 Sample Vendor Inc.\n" +
                                          "All Rights Reserved\n";

  /**
   * Process the incoming request.  Set state on the request object and return a
   * forwarder to the page that will be rendered.
   *
   * @param request  the current HTTP request object
   * @return the result of the request handling which will be used to forward the
   * response appropriately
   */
  public Page processRequest(HttpServletRequest request) throws Exception {

    // Must run before the Page is returned, so the JSP finds the request attributes it reads.
    initGroupList(request);

    return new Page("/heap/heapDefault.jsp");
  }



  private void initGroupList(HttpServletRequest request) throws Exception {

    ServerGroupManager serverGrpMgr = HeapProxyAgent.getServerGroupManager();
    ServerManager serverMgr = HeapProxyAgent.getServerManager();



    HttpSession session = request.getSession();
    // The session must carry a "loginSession" attribute; without it the getAccount call below
    // throws NullPointerException.
    LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");



    Account account = loginSession.getAccount();
    int userId = account.getUserId();

    ServerGroupList sgl = serverGrpMgr.findServerGroupListByUserID(userId);

    ArrayList theGroups = new ArrayList();

    // Each clone of each linked server becomes one RAServer entry, so a server with three clones
    // adds three entries and a server with no clones adds none.
    while(sgl.hasNext()) {
      ServerGroup thisServerGroup = sgl.next();
      RAGroup thisGroup = new RAGroup();
      thisGroup.setId(thisServerGroup.getID());
      thisGroup.setName(thisServerGroup.getName());
      ArrayList theServerList = new ArrayList();
      ArrayList theServers = thisServerGroup.getLinkedServers();
      for(int i=0; i < theServers.size(); i++) {
        Server theServer = (Server) theServers.get(i);
	ArrayList theClones = serverMgr.findServerCloneListByServer(theServer);
	for(int j=0; j < theClones.size(); j++) {   
	  ServerClone theClone = (ServerClone) theClones.get(j);
	  // The clone's server id is parsed to an int; a non-numeric id throws NumberFormatException
	  // and fails the whole request.
	  RAServer thisServer = new RAServer(Integer.parseInt(theClone.getServerId()), 
					   theClone.getServerCloneId(), 
					   theClone.getDisplayName(), 
					   theClone.getAppServerPlatform());
	  theServerList.add(thisServer);
	}
      }
      thisGroup.setServerList(theServerList);
      theGroups.add(thisGroup);
    }

    request.setAttribute("groupList", theGroups);

    // The raw parameter strings are copied as "group" and "server" only when present, so the page
    // sees null when none was chosen.
    if(request.getParameter("groupId") != null )
	request.setAttribute("group",request.getParameter("groupId"));

    if(request.getParameter("serverId") != null )
	request.setAttribute("server",request.getParameter("serverId"));


  }

}
