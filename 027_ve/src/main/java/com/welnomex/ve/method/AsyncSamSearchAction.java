package com.welnomex.ve.method;

import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The search of a composite request's trace (SAM), with the page's links to the composite variants.
 */
public class AsyncSamSearchAction extends SearchAction {

	public Page processRequest(HttpServletRequest request) throws Exception {
		request.setAttribute("variant", "asyncSam");
		return super.processRequest(request);
	}
}
