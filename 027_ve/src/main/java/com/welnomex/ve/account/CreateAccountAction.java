package com.welnomex.ve.account;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates an account: the form asks for the user name, the external user whose password signs in,
 * names, e-mail, remarks (custom1-3), role (roleId), status and server groups (groupId); action
 * "save" stores it. An empty user name or one that another account has is refused. A new account
 * starts with the regular role.
 */
public class CreateAccountAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    Account account = new Account();
    account.setRoleId(Role.ROLE_REGULAR);
    return handle(req, account, getClass().getName());
  }

  /** Shows the account's form or, on action "save", stores the form's values and groups. */
  static Page handle(HttpServletRequest req, Account account, String msgRoot) throws Exception {
    AccountManager manager = AccountManagerCommand.getAccountManager();
    ServerGroupManager groupManager = ServerGroupManagerCommand.getServerGroupManager();
    ArrayList errorsList = new ArrayList();
    String[] groupIds = req.getParameterValues("groupId");

    if ("save".equals(req.getParameter("action"))) {
      account.setUsername(value(req, "username", account.getUsername()).trim());
      account.setExtUser(value(req, "extUser", account.getExtUser()).trim());
      account.setFirstname(value(req, "firstname", account.getFirstname()));
      account.setLastname(value(req, "lastname", account.getLastname()));
      account.setEmail(value(req, "email", account.getEmail()));
      account.setCustom1(value(req, "custom1", account.getCustom1()));
      account.setCustom2(value(req, "custom2", account.getCustom2()));
      account.setCustom3(value(req, "custom3", account.getCustom3()));
      account.setStatus(value(req, "status", account.getStatus()));
      if (req.getParameter("roleId") != null)
        account.setRoleId(Integer.parseInt(req.getParameter("roleId")));

      Account other = manager.findAccountByUsername(account.getUsername());
      if (account.getUsername().equals("")) {
        errorsList.add(msgRoot + ".INVALID_USERNAME");
      } else if (other != null && other.getUserId() != account.getUserId()) {
        errorsList.add(msgRoot + ".DUPLICATE_USERNAME");
      } else {
        Account loggedInUser = ((LoginSession) req.getSession().getAttribute("loginSession")).getAccount();
        account.setUserId(manager.saveAccount(loggedInUser, account));
        manager.assignGroupsToAccount(loggedInUser, account, groupIds);
        return new Page(req.getServletPath() + "/manageAccounts", true);
      }
    } else {
      ArrayList ids = new ArrayList();
      if (account.getUserId() != 0) {
        ServerGroupList groups = groupManager.findServerGroupListByUserID(account.getUserId(), false, false);
        while (groups.hasNext())
          ids.add(String.valueOf(groups.next().getID()));
      }
      groupIds = (String[]) ids.toArray(new String[0]);
    }

    req.setAttribute("account", account);
    req.setAttribute("groupIds", groupIds == null ? new ArrayList() : Arrays.asList(groupIds));
    req.setAttribute("roleList", manager.findRoleList());
    req.setAttribute("serverGroupList", groupManager.findServerGroupList());
    return new Page("/account/account.jsp", errorsList);
  }

  /** The form's value, else the stored one ("" for a NULL column). */
  private static String value(HttpServletRequest req, String name, String stored) {
    String value = req.getParameter(name);
    return value != null ? value : stored == null ? "" : stored;
  }
}
