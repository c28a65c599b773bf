package com.welnomex.ve.datatrim;

import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/** The data-trim form: a server (or all) and a date range, sent to /dataTrim/confirm. */
public class DataTrimAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    req.setAttribute("serverList", ServerManagerCommand.getServerManager().findServerList("ADMIN_SERVER, APP_SERVER"));
    return new Page("/datatrim/start.jsp");
  }
}
