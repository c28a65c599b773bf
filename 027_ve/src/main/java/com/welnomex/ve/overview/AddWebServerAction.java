package com.welnomex.ve.overview;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.WSManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Adds a web server (host, port) to the list the kernel hands out, then lists them; a missing host
 * or a port that is no number is refused.
 */
public class AddWebServerAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    String host = request.getParameter("host") == null ? "" : request.getParameter("host").trim();
    int port;
    try {
      port = Integer.parseInt(request.getParameter("port").trim());
    } catch (RuntimeException e) {
      port = -1;
    }
    if (host.equals("") || port < 0) {
      Page page = new ManageWebServersAction().processRequest(request);
      page.getMessageKeyList().add(getClass().getName() + ".INVALID_WEBSERVER");
      return page;
    }
    WSManagerHome home = (WSManagerHome) EJBFinder.getInstance().findEJBHome("WSManagerHome", WSManagerHome.class);
    home.create().addWebServer(host, port);
    return new Page(request.getServletPath() + "/servergroup/manageWebServers", true);
  }
}
