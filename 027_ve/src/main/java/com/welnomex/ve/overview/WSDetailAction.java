/*
 * Handles the web server detail request. It stores the serverId parameter on a new WSDetailPage,
 * publishes that page as the wsDetailPage request attribute and forwards to the detail JSP.
 */
package com.welnomex.ve.overview;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

public class WSDetailAction implements AuthorizedAction{

    public Page processRequest(HttpServletRequest request) throws Exception{
        System.out.println("In processRequest for ManageWebServersAction.");

        WSDetailPage wsDetailPage = new WSDetailPage(request);

        // Integer.parseInt throws NumberFormatException if serverId is missing or not numeric, so
        // the request fails before the attribute is set.
        int serverId = Integer.parseInt(request.getParameter("serverId"));
        wsDetailPage.setServerId(serverId);
 

		request.setAttribute("wsDetailPage",wsDetailPage);
        return new Page("/overview/webServersDetail.jsp");
    }
}
