/*
 * Builds the list of server groups visible to the logged-in user and shows the recent-activity
 * form with it. Each group becomes an RAGroup whose server list has one RAServer per clone of
 * every server linked to the group. PrepareRecentActivity also calls this to refill the form when
 * a check fails. In that case only the groupList attribute matters, and the returned page is
 * ignored.
 */
package com.welnomex.ve.recent;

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

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RecentActivityAction implements AuthorizedAction {

public Page processRequest(HttpServletRequest request) throws Exception {
    ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome)
            EJBFinder.getInstance().findEJBHome( "ServerGroupManagerHome", ServerGroupManagerHome.class );
    ServerGroupManager serverGroupManager = serverGroupManagerHome.create();

    ServerManagerHome serverManagerHome = (ServerManagerHome)
            EJBFinder.getInstance().findEJBHome( "ServerManagerHome", ServerManagerHome.class );
    ServerManager serverManager = serverManagerHome.create();

    HttpSession session = request.getSession();
    // Needs a loginSession in the session; without one, the getAccount call throws
    // NullPointerException.
    LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");

    Account account = loginSession.getAccount();
    int userId = account.getUserId();

    ServerGroupList sgl = serverGroupManager.findServerGroupListByUserID(userId);

    ArrayList theGroups = new ArrayList();
    while (sgl.hasNext()) {
        ServerGroup thisServerGroup = sgl.next();

        RAGroup thisGroup = new RAGroup();

        thisGroup.setId(thisServerGroup.getID());
        thisGroup.setName(thisServerGroup.getName());

        ArrayList theServerList = new ArrayList();
        ArrayList theServers = thisServerGroup.getLinkedServers();
        for (int i=0; i<theServers.size(); i++) {
            Server theServer = (Server) theServers.get(i);
            // Clones are listed per server, so a server with two clones adds two entries, each
            // holding the clone's server id parsed as an int.
            ArrayList theClones = serverManager.findServerCloneListByServer(theServer);
            for (int j=0; j<theClones.size(); j++) {
                ServerClone theClone = (ServerClone) theClones.get(j);
                theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()), theClone.getFullProbeId(), theClone.getDisplayName(), theClone.getAppServerPlatform()));
            }
        }
        thisGroup.setServerList(theServerList);

        theGroups.add(thisGroup);
    }

    // The form page reads the groups from this attribute, in the order the ServerGroupList
    // returned them.
    request.setAttribute("groupList", theGroups);

        return new Page("/recent/recentactivity.jsp");
    }
}
