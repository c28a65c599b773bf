package com.welnomex.ve.overview;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.WSManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Deletes a web server (serverId) from the list the kernel hands out, then lists them.
 */
public class DeleteWebServerAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    WSManagerHome home = (WSManagerHome) EJBFinder.getInstance().findEJBHome("WSManagerHome", WSManagerHome.class);
    home.create().deleteWebServer(Integer.parseInt(request.getParameter("serverId")));
    return new Page(request.getServletPath() + "/servergroup/manageWebServers", true);
  }
}
