/*
 * Prepares the first page of the memory-analysis wizard. Any preselected group and server are
 * echoed back as request attributes. For the logged-in user's server groups, it builds RAGroup
 * entries, each holding one RAServer per clone of each linked server, as "groupList". Server data
 * comes from EJB manager beans found through EJBFinder. EndWizard and GetReport flows also call
 * this to rebuild those attributes before showing wizard1.jsp again.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class BeginWizard implements AuthorizedAction {

	private static final String copyright = "(c) 2002 Acme Widgets Inc.\nAll Rights Reserved\n";

	public BeginWizard() {

	}

	/**
	 * Expects a LoginSession under the session attribute "loginSession"; its user id decides which
	 * server groups are listed.
	 */
	public Page processRequest(HttpServletRequest request)
		throws Exception {

		String groupId = request.getParameter("groupId");
		String serverId = request.getParameter("serverId");
		
		if (groupId != null && !groupId.equals("")) {
			request.setAttribute("group", groupId);
		}
		
		ServerGroupManagerHome serverGroupManagerHome =
			(ServerGroupManagerHome) EJBFinder
				.getInstance()
				.findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
		ServerGroupManager serverGroupManager = serverGroupManagerHome.create();
		
		ServerManagerHome serverManagerHome =
			(ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class);
		ServerManager serverManager = serverManagerHome.create();
		
		if (serverId != null && !serverId.equals("")) {
			// serverId must contain a "."; the part before it is the numeric server id and the
			// part after it is the process id. The attribute becomes the server's probe id plus
			// the same suffix. For example, "12.3" looks up server 12 and yields "<probeId>.3".
			String tempServerId = serverId.substring(0, serverId.indexOf("."));
		    try {
			    String processId = serverId.substring(serverId.indexOf(".") + 1);
			    Server server = serverManager.findServerByServerId(Integer.parseInt(tempServerId));
			    String probeId = server.getProbeId();
				request.setAttribute("server", probeId + "." + processId);
		    }
		    catch (java.lang.NumberFormatException e) {
		        e.printStackTrace();
		    }			
		}
		HttpSession session = request.getSession();
		LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
		Account account = loginSession.getAccount();
		int userId = account.getUserId();

		ServerGroupList sgl = serverGroupManager.findServerGroupListByUserID(userId);

		ArrayList theGroups = new ArrayList();
		// ServerGroupList is walked with hasNext/next, one RAGroup per group.
		while (sgl.hasNext())
		{
			ServerGroup thisServerGroup = (ServerGroup) sgl.next();
			RAGroup thisGroup = new RAGroup();
			thisGroup.setId(thisServerGroup.getID());
			thisGroup.setName(thisServerGroup.getName());

			ArrayList theServerList = new ArrayList();
			ArrayList theServers = thisServerGroup.getLinkedServers();

			for (int i = 0; i < theServers.size(); i++)
			{
				Server theServer = (Server) theServers.get(i);

				// Each linked server expands to all its clones, so a group's server list is flat
				// across servers.
				ArrayList theClones = serverManager.findServerCloneListByServer(theServer);
				for (int j = 0; j < theClones.size(); j++)
				{
					ServerClone theClone = (ServerClone) theClones.get(j);
					
					
					// The clone's server id is parsed to int; non-numeric text throws
					// NumberFormatException out of processRequest.
					theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()), theClone.getFullProbeId(), theClone.getDisplayName(), theClone.getAppServerPlatform()));
				}

			}

			thisGroup.setServerList(theServerList);
			theGroups.add(thisGroup);

		}

		request.setAttribute("groupList", theGroups);
		
		// show the first wizard page
		Page ret = new Page("/memory/wizard1.jsp");
		ret.setForceReload(true);
		return ret;
	}

}
