package com.welnomex.ve.common;

import com.welnomex.common.log.Log;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.Role;

import java.io.Serializable;

/** The signed-in user of an HTTP session (session attribute "loginSession"). */
public class LoginSession implements Serializable {

	private static Log _log = new Log(LoginSession.class);

	private Account _account;

	public LoginSession() {
	}

	public LoginSession(Account account) {
		_account = account;
	}

	public Account getAccount() {
		return _account;
	}

	public boolean getIsLoggedIn() {
		return _account != null;
	}

	/** Whether the user's role may use the route; a route that no function names is open to all. */
	public boolean hasAccessToFunction(String function) {
		try {
			return AccountManagerCommand.getAccountManager().hasAccessToFunction(_account, function);
		}
		catch (Exception e) {
			_log.error("ERROR", e);
			return false;
		}
	}

	public boolean hasAdminRole() {
		return _account != null && _account.getRoleId() == Role.ROLE_ADMINISTRATOR;
	}
}
