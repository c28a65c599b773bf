package com.welnomex.ve.servergroup;

import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Shows which servers of a group (groupId) have a data collector registered with the kernel: the
 * group's server clones, each available or not.
 */
public class PingAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    ServerGroupList groupList = ServerGroupManagerCommand.getServerGroupManager().findServerGroupByGroupID(
        Integer.parseInt(req.getParameter("groupId")), true, false, req.getLocale().toString());
    req.setAttribute("serverGroup", groupList.hasNext() ? groupList.next() : null);
    return new Page("/servergroup/ping.jsp");
  }
}
