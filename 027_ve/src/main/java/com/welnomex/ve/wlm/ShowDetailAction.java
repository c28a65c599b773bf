package com.welnomex.ve.wlm;

import com.welnomex.command.ZOScai;

import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * One WLM service class of a z/OS server (serviceClass) with its figures and those of each kind
 * of request in it (attribute detail; none for a class the server has not served).
 */
public class ShowDetailAction extends WlmAction {

	protected String jsp() {
		return "/wlm/service_class_detail.jsp";
	}

	protected void show(HttpServletRequest request, ZOScai agent) throws Exception {
		ArrayList classes = agent.getServiceClasses();
		for (int i = 0; i < classes.size(); i++)
			if (((Map) classes.get(i)).get("Name").equals(request.getParameter("serviceClass")))
				request.setAttribute("detail", classes.get(i));
	}
}
