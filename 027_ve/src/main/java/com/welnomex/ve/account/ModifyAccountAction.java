package com.welnomex.ve.account;

import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Modifies an account (userId) in the form of CreateAccountAction, e.g. status "suspended" keeps
 * it from signing in. A text field the request leaves out keeps its stored value; the groups are
 * the checked ones.
 */
public class ModifyAccountAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    return CreateAccountAction.handle(req, AccountManagerCommand.getAccountManager()
        .findAccountByUserId(Integer.parseInt(req.getParameter("userId"))), getClass().getName());
  }
}
