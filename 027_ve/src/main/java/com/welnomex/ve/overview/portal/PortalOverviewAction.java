package com.welnomex.ve.overview.portal;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PortalOverviewAction implements AuthorizedAction {


    public Page processRequest(HttpServletRequest request)
    throws Exception {

        HttpSession httpSession = request.getSession();
        LoginSession session = (LoginSession) request.getSession()
        .getAttribute("loginSession");

        session.getAccount();
        ArrayList portalServerList = new ArrayList();

        //check if portalServerId was selected from the page
        String psId = request.getParameter("portalServerId");

        //if psId null, retrieve from session
        if (psId == null) {
            psId = (String) httpSession.getAttribute(
            "portalIdSession"
            );
        }

        if (psId == null) {
            psId = ""; //set to empty, set drop-down to empty entry
        } else {
            //set the portalId into the session for future reference
            httpSession.setAttribute(
            "portalIdSession",psId);

            //place the selected serverId into the request for displaying
            //it as the selected entry on the page
            request.setAttribute(
            "portalId",psId);
        }

        try {
            ServerManager serverManager = ServerManagerCommand.getServerManager();
            ServerGroupManager groupManager = ServerGroupManagerCommand.getServerGroupManager();
            Account loggedInUser = ((LoginSession)request.getSession().
                    getAttribute("loginSession")).getAccount();

            //get the list of groups the user has access to
            ServerGroupList serverGroupList = groupManager.findServerGroupListByUserID(loggedInUser.getUserId());

            //for each group, find the list of servers.
            while (serverGroupList.hasNext()){
                ServerGroup serverGroup = serverGroupList.next();
                //for each server in the group, check if the server is a portal server.
                //If yes, add it to the array list.
                ArrayList serverList = serverManager.findServerCloneListByServerList(
                    serverGroup.getLinkedServers());

                for (int j = 0; j < serverList.size(); j++){
                    ServerClone server = (ServerClone)serverList.get(j);
                    if (server.getIsPortal() == 1){
                        portalServerList.add(server);
                    }
                }
            }
        } catch (RemoteException e) {
            throw new ServletException(e);
        }

        request.setAttribute("portalId", psId);
        request.setAttribute("portalServerList", portalServerList);


        return (new Page("/overview/portalOverview.jsp"));
    }
}
