package com.welnomex.ve.common;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/** /about: the version, which the controller puts in the request attributes WELNOMEX_*. */
public class AboutAction implements AuthorizedAction {

	public Page processRequest(HttpServletRequest request) throws Exception {
		return new Page("/common/about.jsp");
	}
}
