/*
 * Handles the last memory-wizard step. It maps the chosen metric option to two metric ids and
 * stores an RAConfig with localized texts and the group id in the session. It reads the server's
 * uptime through AvailAgent to pick a duration flag. It then returns a Page for the
 * recent-analysis results URL carrying server, metrics and duration. A missing or non-numeric
 * metric selection reruns EndWizard and shows wizard2.jsp with an error.
 */
package com.welnomex.ve.memory;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AvailAgent;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.recent.RAConfig;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class GetReport implements AuthorizedAction {

	public Page processRequest(HttpServletRequest request)
		throws Exception {

		HttpSession session = request.getSession();
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		
	    String probeId = request.getParameter("server");
		
	    // The group id is parsed outside any try, so a missing or non-numeric value throws
	    // NumberFormatException out of processRequest.
	    int groupId = Integer.parseInt(request.getParameter("group"));

		int metricSelection;
		
		try {
			// Integer.parseInt(null) also throws NumberFormatException, so an absent selection
			// lands in the catch as well.
			metricSelection = Integer.parseInt(request.getParameter("metricSelection"));
		}
		catch (NumberFormatException ne) {
			EndWizard ew = new EndWizard();
			String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.SELECT_A_METRIC");
			ArrayList errorList = new ArrayList();
			errorList.add(errorMessage);
			// EndWizard runs only to set the request attributes wizard2.jsp needs; its returned
			// Page is discarded.
			ew.processRequest(request);
			return new Page("/memory/wizard2.jsp", errorList);
		}	
						
		// Selections outside 1 to 11 match no case and leave both ids at 0. For example, selection
		// 5 gives metric1=7 and metric2=3.
		int metric1 = 0, metric2 = 0;
		
		// map the selected option to its pair of metric ids
		switch (metricSelection)
		{
			case 1:
				metric1 = 6;
				metric2 = 0;
				break;
			case 2:
				metric1 = 6;
				metric2 = 3;
				break;
			case 3:
				metric1 = 6;
				metric2 = 2;
				break;
			case 4:
				metric1 = 6;
				metric2 = 1;
				break;
			case 5:
				metric1 = 7;
				metric2 = 3;
				break;
			case 6:
				metric1 = 7;
				metric2 = 2;
				break;
			case 7:
				metric1 = 7;
				metric2 = 1;
				break;
			case 8:
				metric1 = 7;
				metric2 = 5;
				break;
			case 9:
				metric1 = 1;
				metric2 = 0;
				break;
			case 10:
				metric1 = 1;
				metric2 = 2;
				break;
			case 11:
				metric1 = 1;
				metric2 = 4;
				break;
		}

		RAConfig options = new RAConfig();
		options.setPageTitle(sessionInfo.getMessage("memory.getreport.memoryanalysisreport"));
		options.setPageContent(sessionInfo.getMessage("memory.getreport.thememoryanalysisreportdisplays"));
		options.setOptionBoxHeader(sessionInfo.getMessage("memory.getreport.memoryanalysisoptions"));
		options.setGroupId(groupId);
		// Kept in the session rather than the request, so the options outlive this request.
		session.setAttribute("options", options);

		AvailAgent agent = new AvailAgent();
		AVMData availData = agent.getAVMDataByProbeComponentID(probeId);
		
		// A server up for less than a day (86400000 ms) gets duration "1", any other gets "0".
		String durationString = availData.getServerUpTime() < 86400000L ? String.valueOf(1): String.valueOf(0);

		
        // String.valueOf turns a missing skinPath into the text "null" before encoding. The
        // one-argument URLEncoder.encode uses the platform default charset. Metric ids and
        // duration are plain digits and are appended unencoded.
        String redirectTo = "/ve/recent/results?skinPath=" + URLEncoder.encode(String.valueOf(request.getParameter("skinPath"))) + "&server=" + URLEncoder.encode(probeId) + "&metric1=" + String.valueOf(metric1) + "&metric2=" + String.valueOf(metric2) + "&duration=" + durationString;

        return new Page(redirectTo, true);
	}

}
