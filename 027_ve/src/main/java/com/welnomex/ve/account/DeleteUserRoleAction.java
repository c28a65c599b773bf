/*
 * Checks the role found by roleId in order, so only the first failing check adds its message key.
 * A role that is not custom, or that any account holds, gets the role list back with the reason;
 * otherwise the role is deleted as the signed-in account.
 */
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
 * Deletes a role (roleId) with its functions, then lists the roles. The default roles and a role
 * that accounts have are kept.
 */
public class DeleteUserRoleAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    AccountManager manager = AccountManagerCommand.getAccountManager();
    // A missing or non-numeric roleId makes parseInt throw before any check runs.
    Role role = manager.findRoleByRoleId(Integer.parseInt(req.getParameter("roleId")));
    ArrayList errorsList = new ArrayList();

    if (! role.isCustomRole()) {
      errorsList.add(getClass().getName() + ".DEFAULT_ROLE");
    } else if (! manager.findAccountListByRoleId(role.getRoleId()).isEmpty()) {
      errorsList.add(getClass().getName() + ".ROLE_IN_USE");
    } else {
      LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
      manager.deleteRole(loginSession.getAccount(), role);
      // On success the result is the editRoles route, not the list built below.
      return new Page(req.getServletPath() + "/editRoles", true);
    }
    // Refused deletes reuse EditRolesAction.list, which reloads every role with its functions and
    // shows roles.jsp with the error key.
    return EditRolesAction.list(req, manager, errorsList);
  }
}
