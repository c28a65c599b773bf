package com.welnomex.ve.datatrim;

import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * Deletes the confirmed server's (serverId; 0 all servers) REQUEST and METHOD rows of the date
 * range (startDate, endDate as confirmed), then says so; a range that is no longer valid goes back
 * to the form.
 */
public class DataTrimProcessAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    Calendar[] range = DataTrimConfirmAction.range(req);
    if (range == null)
      return new Page(req.getServletPath() + "/dataTrim/start", true);
    int serverId = Integer.parseInt(req.getParameter("serverId"));
    DataTrimManager.execute(new DbAccessContainer(), range[0], range[1], serverId);
    req.setAttribute("server", serverId == 0 ? null : ServerManagerCommand.getServerManager().findServerByServerId(serverId));
    return new Page("/datatrim/done.jsp");
  }
}
