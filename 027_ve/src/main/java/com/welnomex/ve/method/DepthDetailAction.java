package com.welnomex.ve.method;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The calls of the session's method trace at one depth (parameter depth, 1 the outermost when
 * absent), in sequence: attributes depth and calls (MethodCall).
 */
public class DepthDetailAction extends TraceViewAction {

	protected String jsp() {
		return "/method/depth_detail.jsp";
	}

	protected void show(HttpServletRequest request, MethodTrace mt, ArrayList methods) {
		int depth = parameter(request, "depth", 1);
		ArrayList calls = new ArrayList();
		ArrayList all = TraceUtil.getCalls(methods);
		for (int i = 0; i < all.size(); i++)
			if (((MethodCall) all.get(i)).getEntry().getDepth() == depth)
				calls.add(all.get(i));
		request.setAttribute("depth", new Integer(depth));
		request.setAttribute("calls", calls);
	}
}
