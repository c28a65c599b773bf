package com.welnomex.ve.account;

import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists the roles with their functions; with a roleId it shows the role's functions as a form,
 * and action "save" gives the role the checked ones (functionId).
 */
public class EditRolesAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    AccountManager manager = AccountManagerCommand.getAccountManager();
    String roleId = req.getParameter("roleId");
    if (roleId == null) {
      return list(req, manager, new ArrayList());
    }

    if ("save".equals(req.getParameter("action"))) {
      LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
      manager.assignFunctionsToRole(loginSession.getAccount(), roleId, req.getParameterValues("functionId"));
      return new Page(req.getServletPath() + "/editRoles", true);
    }

    Role role = manager.findRoleByRoleId(Integer.parseInt(roleId));
    role.setFunctionTable(manager.findFunctionTableByRoleId(role.getRoleId()));
    req.setAttribute("role", role);
    req.setAttribute("fGroupList", manager.findFGroupList());
    return new Page("/account/role.jsp");
  }

  /** The list of roles, each with its functions, and the function groups. */
  static Page list(HttpServletRequest req, AccountManager manager, ArrayList errorsList) throws Exception {
    ArrayList roleList = manager.findRoleList();
    for (int i = 0; i < roleList.size(); i++) {
      Role role = (Role) roleList.get(i);
      role.setFunctionTable(manager.findFunctionTableByRoleId(role.getRoleId()));
    }
    req.setAttribute("roleList", roleList);
    req.setAttribute("fGroupList", manager.findFGroupList());
    return new Page("/account/roles.jsp", errorsList);
  }
}
