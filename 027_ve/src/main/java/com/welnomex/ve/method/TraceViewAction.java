package com.welnomex.ve.method;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the views of the session's method trace (methodTrace, which a live request's, a report's
 * or a trap's trace page puts there); with none the page says so (method.methodtraceflow.NOTRACE).
 * Parameter key names the fragment of a composite trace. The variants set the attribute variant
 * ("ims" for an IMS trace of events, "asyncSam" for a composite request's), with which the page names
 * its words and links.
 */
abstract class TraceViewAction implements AuthorizedAction {

	protected String variant() {
		return "";
	}

	protected abstract String jsp();

	/** Sets the page's attributes from the trace and the methods of its fragment. */
	protected abstract void show(HttpServletRequest request, MethodTrace mt, ArrayList methods);

	public Page processRequest(HttpServletRequest request) throws Exception {
		ArrayList messageKeyList = new ArrayList();
		request.setAttribute("variant", variant());
		MethodTrace mt = (MethodTrace) request.getSession().getAttribute("methodTrace");
		if (mt == null)
			messageKeyList.add("method.methodtraceflow.NOTRACE");
		else
			show(request, mt, mt.getTraceFragment(request.getParameter("key")));
		Page page = new Page(jsp(), messageKeyList);
		page.setForceReload(true);
		return page;
	}

	/** A number parameter, or otherwise when it is absent. */
	static int parameter(HttpServletRequest request, String name, int otherwise) {
		String value = request.getParameter(name);
		return value == null ? otherwise : Integer.parseInt(value);
	}
}
