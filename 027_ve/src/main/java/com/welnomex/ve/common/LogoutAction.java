/*
 * Removes the session's stored info, ends the session and sends the user to the login route.
 */
package com.welnomex.ve.common;

import com.welnomex.ve.framework.Action;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** /logout: ends the session and goes back to the sign-in form. */
public class LogoutAction implements Action {

	public Page processRequest(HttpServletRequest request) throws Exception {
		// getSession(false) avoids creating a session only to end it.
		HttpSession session = request.getSession(false);
		if (session != null) {
			// The id is read while the session is still valid.
			PersistentInfoHashTable.remove(session.getId());
			session.invalidate();
		}
		return new Page(request.getServletPath() + "/login", true);
	}
}
