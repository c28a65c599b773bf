package com.welnomex.ve.account;

import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Copies a role (roleId) with its functions under a new name: the form asks for the name
 * (newRoleName), action "save" stores the copy. An empty name or one that a role has is refused.
 */
public class DuplicateRoleAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    AccountManager manager = AccountManagerCommand.getAccountManager();
    int roleId = Integer.parseInt(req.getParameter("roleId"));
    String newRoleName = req.getParameter("newRoleName") == null ? "" : req.getParameter("newRoleName").trim();
    ArrayList errorsList = new ArrayList();

    if ("save".equals(req.getParameter("action"))) {
      if (newRoleName.equals("")) {
        errorsList.add(getClass().getName() + ".INVALID_NAME");
      } else if (manager.findRoleByRoleName(newRoleName) != null) {
        errorsList.add(getClass().getName() + ".DUPLICATE_NAME");
      } else {
        LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
        manager.duplicateRole(loginSession.getAccount(), roleId, newRoleName);
        return new Page(req.getServletPath() + "/editRoles", true);
      }
    }

    req.setAttribute("role", manager.findRoleByRoleId(roleId));
    req.setAttribute("newRoleName", newRoleName);
    return new Page("/account/duplicate_role.jsp", errorsList);
  }
}
