package com.welnomex.ve.method;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The summary of the session's method trace: its calls summed up by method, most total time first
 * (attribute summary, CallSummary).
 */
public class MethodSummaryAction extends TraceViewAction {

	protected String jsp() {
		return "/method/summary.jsp";
	}

	protected void show(HttpServletRequest request, MethodTrace mt, ArrayList methods) {
		request.setAttribute("summary", TraceUtil.summarize(TraceUtil.getCalls(methods), false));
	}
}
