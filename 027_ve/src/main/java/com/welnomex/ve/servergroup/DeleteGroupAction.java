package com.welnomex.ve.servergroup;

import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Deletes a server group (groupId) with its account and server mappings, then lists the groups.
 */
public class DeleteGroupAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    ServerGroupManagerCommand.getServerGroupManager().deleteGroup(Integer.parseInt(req.getParameter("groupId")));
    return new Page(req.getServletPath() + "/servergroup/management", true);
  }
}
