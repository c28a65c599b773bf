/*
 * An empty Role renders role.jsp on first display. On save, the trimmed name is refused if it is
 * empty or another role already has it. Only then is the role saved and given its checked
 * functions. A refused save shows the form again with the typed name and the checked functions,
 * rebuilt from the full function list.
 */
package com.welnomex.ve.account;

import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.Function;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates a role: the form asks for its name (role) and functions (functionId); action "save"
 * stores it. An empty name or one that another role has is refused.
 */
public class NewRoleAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    AccountManager manager = AccountManagerCommand.getAccountManager();
    ArrayList errorsList = new ArrayList();
    Role role = new Role();

    if ("save".equals(req.getParameter("action"))) {
      String[] functionIds = req.getParameterValues("functionId");
      // A missing name becomes "", so it fails the empty check instead of throwing on trim.
      role.setRole(req.getParameter("role") == null ? "" : req.getParameter("role").trim());
      if (role.getRole().equals("")) {
        errorsList.add(getClass().getName() + ".INVALID_NAME");
      } else if (manager.findRoleByRoleName(role.getRole()) != null) {
        errorsList.add(getClass().getName() + ".DUPLICATE_NAME");
      } else {
        LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
        // Assigning functions needs the id that saveRole returns, so the two calls must stay in
        // this order; the id is passed on as a string.
        int roleId = manager.saveRole(loginSession.getAccount(), role);
        manager.assignFunctionsToRole(loginSession.getAccount(), String.valueOf(roleId), functionIds);
        return new Page(req.getServletPath() + "/editRoles", true);
      }
      // the form keeps the checked functions
      List checked = Arrays.asList(functionIds == null ? new String[0] : functionIds);
      ArrayList functions = manager.findFunctionList();
      for (int i = 0; i < functions.size(); i++) {
        String functionId = String.valueOf(((Function) functions.get(i)).getFunctionId());
        // Ids are compared as strings, e.g. function 7 matches a checked "7". When no box is
        // checked, functionIds is null and becomes an empty list, so nothing is added.
        if (checked.contains(functionId))
          role.getFunctionTable().put(functionId, functions.get(i));
      }
    }

    req.setAttribute("role", role);
    req.setAttribute("fGroupList", manager.findFGroupList());
    return new Page("/account/role.jsp", errorsList);
  }
}
