package com.welnomex.ve.method;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The flow of the session's method trace: its records in sequence with depth, elapsed and delta
 * clock and CPU, a page at a time (page, perPage; kept in the trace; a page below 1 is the first, a
 * page size below 1 is not taken). Attribute methods: the records of the fragment.
 */
public class FlowAction extends TraceViewAction {

	protected String jsp() {
		return "/method/flow_view.jsp";
	}

	protected void show(HttpServletRequest request, MethodTrace mt, ArrayList methods) {
		if (parameter(request, "perPage", 0) > 0)
			mt.setNumPerPage(parameter(request, "perPage", 0));
		mt.setCurrentPage(Math.max(1, parameter(request, "page", mt.getCurrentPage())));
		request.setAttribute("methods", methods);
	}
}
