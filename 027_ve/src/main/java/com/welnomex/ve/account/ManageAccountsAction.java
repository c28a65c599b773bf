/*
 * Without action "delete" this only renders accounts.jsp with every account and role. With it, the
 * account found by userId is deleted as the signed-in account. If reports exist for that account,
 * the list is shown with the REPORTS_EXIST key instead.
 */
package com.welnomex.ve.account;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists the accounts with their roles; action "delete" (userId) deletes an account with its
 * properties and group assignments, unless it owns reports.
 */
public class ManageAccountsAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    AccountManager manager = AccountManagerCommand.getAccountManager();
    ArrayList errorsList = new ArrayList();

    if ("delete".equals(req.getParameter("action"))) {
      // A missing or non-numeric userId throws here before the reports check.
      Account account = manager.findAccountByUserId(Integer.parseInt(req.getParameter("userId")));
      if (manager.reportsExistForAccount(account)) {
        errorsList.add(getClass().getName() + ".REPORTS_EXIST");
      } else {
        LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
        manager.deleteAccount(loginSession.getAccount(), account);
        return new Page(req.getServletPath() + "/manageAccounts", true);
      }
    }

    // Both lists are loaded after a refused delete too, so the account still appears beside the
    // error.
    req.setAttribute("accountList", manager.findAccountList());
    req.setAttribute("roleList", manager.findRoleList());
    return new Page("/account/accounts.jsp", errorsList);
  }
}
