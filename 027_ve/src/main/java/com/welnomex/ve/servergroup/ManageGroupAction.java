package com.welnomex.ve.servergroup;

import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists the server groups of the signed-in user with their accounts and servers; an administrator
 * also gets the group of unassigned servers (ID 0) that the bean adds.
 */
public class ManageGroupAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
    req.setAttribute("serverGroupList", ServerGroupManagerCommand.getServerGroupManager()
        .findServerGroupListByUserID(loginSession.getAccount().getUserId()));
    return new Page("/servergroup/management.jsp");
  }
}
