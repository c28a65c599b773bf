/*
 * Checks the server and analysis type chosen on the first memory-wizard page before moving to the
 * second. The checks run in order and stop at the first failure: a missing or "-1" server, a
 * server id ending in "--", a missing analysis type, an unsupported feature for the probe, then
 * type "1" on a CICS clone. On failure it reruns BeginWizard to refill the request attributes and
 * returns wizard1.jsp with one localized message. On success it stores the clone's platform and
 * returns wizard2.jsp.
 */
package com.welnomex.ve.memory;

import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class EndWizard implements AuthorizedAction {

	private static final String copyright = "(c) 2002 Acme Widgets Inc.\nAll Rights Reserved\n";

	public EndWizard() {

	}

	public Page processRequest(HttpServletRequest request)
		throws Exception {

		HttpSession session = request.getSession();
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		ArrayList errorList = new ArrayList();
		
		String probeId = request.getParameter("server");
		
		if (probeId != null && !("-1").equals(probeId)) {
			// Ids ending in "--" are reported with the INACTIVE_SERVER message.
			if (probeId.endsWith("--")) {
				BeginWizard bw = new BeginWizard();
				String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.INACTIVE_SERVER");
				errorList.add(errorMessage);
				// The Page that BeginWizard returns is discarded. The call only repopulates
				// "groupList" and the echoed attributes for the redisplayed page.
				bw.processRequest(request);
				return new Page("/memory/wizard1.jsp", errorList);
			}
			if (request.getParameter("analysis_type") == null) {
				BeginWizard bw = new BeginWizard();
				String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.INVALID_TYPE");
				errorList.add(errorMessage);
				bw.processRequest(request);
				return new Page("/memory/wizard1.jsp", errorList);
			}
			// Feature support is checked against the generic id that ServiceAttribute derives from
			// the full probe id.
			if (SupportedFeatureHelper.isNotSupportedByProbeID(ServiceAttribute.getGenericID(probeId), request)) {
				BeginWizard bw = new BeginWizard();
				String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.FEATURE_NOT_SUPPORTED");
				errorList.add(errorMessage);
				bw.processRequest(request);
				return new Page("/memory/wizard1.jsp", errorList);
			}
			ServerManagerHome serverManagerHome =
				(ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class);
			ServerManager serverManager = serverManagerHome.create();	
			// The clone is looked up only after the parameter checks pass, using the full probe id
			// sent by the form.
			ServerClone theClone = serverManager.findServerCloneByFullProbeId(probeId);	
			// CICS clones reject analysis type "1", which is reported with the NO_GC_FOR_CICS
			// message.
			if (theClone.isCICS() && "1".equals(request.getParameter("analysis_type"))) {
				BeginWizard bw = new BeginWizard();
				String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.NO_GC_FOR_CICS");
				errorList.add(errorMessage);
				bw.processRequest(request);
				return new Page("/memory/wizard1.jsp", errorList);
			}
			// wizard2.jsp receives the platform as a request attribute.
			request.setAttribute("platform", theClone.getAppServerPlatform());		
	
		} else {
			BeginWizard bw = new BeginWizard();
			String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.INVALID_SERVER");
			errorList.add(errorMessage);
			bw.processRequest(request);
			return new Page("/memory/wizard1.jsp", errorList);			
		}
		return new Page("/memory/wizard2.jsp");
	}

}
