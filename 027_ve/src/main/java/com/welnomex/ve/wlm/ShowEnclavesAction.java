package com.welnomex.ve.wlm;

import com.welnomex.command.ZOScai;

import javax.servlet.http.HttpServletRequest;

/**
 * The enclaves of a WLM service class of a z/OS server: its requests in flight (attribute
 * enclaves, RequestRecord).
 */
public class ShowEnclavesAction extends WlmAction {

	protected String jsp() {
		return "/wlm/enclaves.jsp";
	}

	protected void show(HttpServletRequest request, ZOScai agent) throws Exception {
		request.setAttribute("enclaves", agent.getEnclaves(request.getParameter("serviceClass")));
	}
}
