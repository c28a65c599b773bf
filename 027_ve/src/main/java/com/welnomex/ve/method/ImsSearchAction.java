package com.welnomex.ve.method;

import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The search of an IMS trace's events, with the page's links to the event variants.
 */
public class ImsSearchAction extends SearchAction {

	public Page processRequest(HttpServletRequest request) throws Exception {
		request.setAttribute("variant", "ims");
		return super.processRequest(request);
	}
}
