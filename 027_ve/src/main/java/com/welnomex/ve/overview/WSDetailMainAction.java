package com.welnomex.ve.overview;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The charts of one web server's last hour (requests per second, bytes per second, bytes per
 * request), drawn by BuildChart's page 2 layout on /overview/wsDetailMain.jsp.
 */
public class WSDetailMainAction implements AuthorizedAction {

    public Page processRequest(HttpServletRequest request) throws Exception {
        WSDetailPage wsDetailPage = new WSDetailPage(request);
        wsDetailPage.setServerId(Integer.parseInt(request.getParameter("serverId")));
        request.setAttribute("wsDetailPage", wsDetailPage);
        return new Page("/overview/wsDetailMain.jsp");
    }
}
