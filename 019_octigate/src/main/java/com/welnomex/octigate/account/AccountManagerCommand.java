/*
 * Looks up AccountManagerHome through EJBFinder and creates a bean. Each call repeats both the
 * lookup and create(), and naming, creation or remote failures go to the caller.
 */
package com.welnomex.octigate.account;

import com.welnomex.octigate.common.EJBFinder;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/** Shortcut to an AccountManager bean. */
public class AccountManagerCommand {

  public static AccountManager getAccountManager() throws NamingException, CreateException, RemoteException {
    AccountManagerHome home = (AccountManagerHome) EJBFinder.getInstance()
        .findEJBHome("AccountManagerHome", AccountManagerHome.class);
    return home.create();
  }
}
