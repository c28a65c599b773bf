package com.welnomex.ve.method;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The calls of the session's method trace summed up by depth, from the outermost (attribute depths,
 * CallSummary keyed by the depth); each leads to its detail.
 */
public class DepthReportAction extends TraceViewAction {

	protected String jsp() {
		return "/method/depth_report.jsp";
	}

	protected void show(HttpServletRequest request, MethodTrace mt, ArrayList methods) {
		request.setAttribute("depths", TraceUtil.summarize(TraceUtil.getCalls(methods), true));
	}
}
