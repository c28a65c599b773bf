package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The hex dump of a trace record's event data: with seq (and key, the fragment) it puts the data
 * (as UTF-8 bytes) of the session trace's record of that sequence number into the session's
 * popHexPage, then pages through it as /method/popHex does. No such record leaves no popHexPage,
 * which the page says.
 */
public class EventDataPopAction extends PopHexAction {

	/** The record's data that is dumped. */
	protected String data(MethodTraceBean bean) {
		return bean.getMethodData();
	}

	public Page processRequest(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		MethodTrace mt = (MethodTrace) session.getAttribute("methodTrace");
		if (request.getParameter("seq") != null) {
			session.removeAttribute("popHexPage");
			int seq = Integer.parseInt(request.getParameter("seq"));
			ArrayList methods = mt == null ? new ArrayList() : mt.getTraceFragment(request.getParameter("key"));
			for (int i = 0; i < methods.size(); i++) {
				if (methods.get(i) instanceof MethodTraceBean && ((MethodTraceBean) methods.get(i)).getSeq().intValue() == seq) {
					String data = data((MethodTraceBean) methods.get(i));
					session.setAttribute("popHexPage", new PopHexPage((data == null ? "" : data).getBytes("UTF-8"),
							(SessionInfo) session.getAttribute("sessionInfo")));
				}
			}
		}
		return super.processRequest(request);
	}
}
