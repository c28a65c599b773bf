/*
 * Implements plain Action, not AuthorizedAction, and hands back an AccessDeniedPage built from the
 * request.
 */
package com.welnomex.ve.common;

import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.Action;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/** /denied: the access-denied page. */
public class AccessDeniedAction implements Action {

	public Page processRequest(HttpServletRequest request) throws Exception {
		return new AccessDeniedPage(request);
	}
}
