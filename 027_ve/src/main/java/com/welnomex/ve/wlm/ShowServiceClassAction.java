package com.welnomex.ve.wlm;

import com.welnomex.command.ZOScai;

import javax.servlet.http.HttpServletRequest;

/**
 * The WLM service classes of a z/OS server with their figures (attribute serviceClasses, Maps as
 * ZOScai.getServiceClasses gives them); with no server, the user's groups and servers to pick from.
 */
public class ShowServiceClassAction extends WlmAction {

	protected String jsp() {
		return "/wlm/service_classes.jsp";
	}

	protected void show(HttpServletRequest request, ZOScai agent) throws Exception {
		request.setAttribute("serviceClasses", agent.getServiceClasses());
	}
}
