/*
 * Prepares the leak overview page: it echoes the chosen group, turns a chosen server into its
 * probe form and builds the user's group and server list. On every call it looks up and creates
 * two EJB session beans, one for server groups and one for servers. Both feed the nested list
 * placed in the "groupList" request attribute before the request is forwarded to the overview JSP.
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

public class LeakOverview implements AuthorizedAction {

    /**
     * Copyright statement.
     */
    private static final String copyright =
            "(c) 2003 Acme Widgets Ltd.\nAll Rights Reserved\n";

    public Page processRequest(HttpServletRequest request) throws Exception {

        String groupId = request.getParameter("groupId");
        String serverId = request.getParameter("serverId");

        // An empty groupId is treated like a missing one and leaves "group" unset.
        if (groupId != null && !"".equals(groupId)){
            request.setAttribute("group", groupId);
        }

        ServerGroupManagerHome serverGroupManagerHome =
                (ServerGroupManagerHome)EJBFinder.getInstance().findEJBHome(
                        "ServerGroupManagerHome",
                        com.welnomex.octigate.servergroup.ServerGroupManagerHome.class);

        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();

        ServerManagerHome serverManagerHome =
                (ServerManagerHome)EJBFinder.getInstance().findEJBHome(
                        "ServerManagerHome",
                        com.welnomex.octigate.server.ServerManagerHome.class);

        ServerManager serverManager = serverManagerHome.create();

        if (serverId != null && !"".equals(serverId)) {
            // serverId is expected as a server ID, a dot and a process ID; "12.3456" gives server
            // 12 and process "3456", and "server" becomes that server's probe ID followed by
            // ".3456".
            String tempServerId = serverId.substring(0, serverId.indexOf("."));
            try {
                String processId =
                        serverId.substring(serverId.indexOf(".") + 1);

                Server server =
                        serverManager.findServerByServerId(Integer.parseInt(
                                tempServerId));
                String probeId = server.getProbeId();
                request.setAttribute("server", probeId + "." + processId);
            }
            catch (NumberFormatException e) {
                // A non-numeric server part is only printed, so the page still renders, with no
                // "server" attribute.
                e.printStackTrace();
            }
        }

        // first get the current user.
        HttpSession session = request.getSession();
        // Requires a loginSession attribute in the session; its user ID selects the groups listed.
        LoginSession loginSession =
                (LoginSession)session.getAttribute("loginSession");

        Account account = loginSession.getAccount();
        int userId = account.getUserId();

        ServerGroupList sgl =
                serverGroupManager.findServerGroupListByUserID(userId);

        // package the list into an ArrayList for use in the JSP
        ArrayList theGroups = new ArrayList();

        // loop through them
        while (sgl.hasNext()) {
            ServerGroup thisServerGroup = sgl.next();
            RAGroup thisGroup = new RAGroup();
            thisGroup.setId(thisServerGroup.getID());
            thisGroup.setName(thisServerGroup.getName());

            ArrayList theServerList = new ArrayList();
            ArrayList theServers = thisServerGroup.getLinkedServers();

            for (int i = 0; i < theServers.size(); i++) {
                Server theServer = (Server)theServers.get(i);
                ArrayList theClones =
                        serverManager.findServerCloneListByServer(theServer);

                for (int j = 0; j < theClones.size(); j++) {
                    ServerClone theClone = (ServerClone)theClones.get(j);

                    // Entries carry the clone's full probe ID, the form LeakReport uses to look
                    // clones up; a non-numeric getServerId makes parseInt throw out of this
                    // method.
                    theServerList.add(new RAServer(Integer.parseInt(theClone
                            .getServerId()), theClone.getFullProbeId(),
                            theClone.getDisplayName(), theClone.getAppServerPlatform()));

                }
            }

            thisGroup.setServerList(theServerList);
            theGroups.add(thisGroup);
        }

        // Always set, as an empty list when the user has no groups.
        request.setAttribute("groupList", theGroups);


        //forward to JSP which shows the overview of the memory leaks
        return new Page("/memory/leakOverview.jsp");
    }
}
