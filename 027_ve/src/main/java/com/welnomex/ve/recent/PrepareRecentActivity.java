/*
 * Checks the recent-activity selection form. When it passes, it stores page options in the session
 * and redirects to the results URL with the chosen server, metrics, duration and skin. Each failed
 * check reruns RecentActivityAction so the form's group list is rebuilt, then returns the form
 * page with one error message. The checks run in order and the first failure wins.
 */
package com.welnomex.ve.recent;

import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PrepareRecentActivity implements AuthorizedAction {


    public Page processRequest(HttpServletRequest request) throws Exception {

        HttpSession session = request.getSession();

        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        ArrayList errorList = new ArrayList();

        String groupId = request.getParameter("group");
        String probeId = request.getParameter("server");
        // Both metrics must be present and numeric here; a bad value throws out of the action
        // before any check, unlike the -1 that the checks below treat as no selection.
        int metric1 = Integer.parseInt(request.getParameter("metric1"));
        int metric2 = Integer.parseInt(request.getParameter("metric2"));
        String skinPath = request.getParameter("skinPath");
        if (groupId == null || "-1".equals(groupId)) {
            RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = sessionInfo.getMessage("recent.activity.errormessage.INVALID_GROUP");
            errorList.add(errorMessage);

            raa.processRequest(request);
            return new Page("/recent/recentactivity.jsp", errorList);
        }


        // The null test has to come before the endsWith call below.
        if (probeId == null || "-1".equals(probeId)) {
            RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.INVALID_SERVER");
            errorList.add(errorMessage);
            raa.processRequest(request);
            return new Page("/recent/recentactivity.jsp", errorList);
        }

        // A trailing -- marks an inactive server, the same marker GetResults tests.
        if (probeId.endsWith("--")) {
            RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.INACTIVE_SERVER");
            errorList.add(errorMessage);
            raa.processRequest(request);
            return new Page("/recent/recentactivity.jsp", errorList);
        }
        // Test if the probe supports this feature
        if (SupportedFeatureHelper.isNotSupportedByProbeID(ServiceAttribute.getGenericID(probeId),request)) {

                RecentActivityAction raa = new RecentActivityAction();
                String errorMessage = sessionInfo.getMessage("recent.activity.errormessage.FEATURE_NOT_SUPPORTED");
                errorList.add(errorMessage);

            raa.processRequest(request);
            return new Page("/recent/recentactivity.jsp", errorList);
        }
        // A metric1 of -1 means no metric was chosen; metric2 may stay -1.
        if (metric1 == -1) {
            RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = sessionInfo.getMessage("recent.activity.SELECT_A_METRIC");
            errorList.add(errorMessage);
            raa.processRequest(request);
            return new Page("/recent/recentactivity.jsp",  errorList);
        }

        RAConfig options = new RAConfig();

        options.setPageTitle(sessionInfo.getMessage("recent.activity.pagetitle"));

        options.setPageContent(sessionInfo.getMessage("recent.activity.pagecontent"));
        options.setOptionBoxHeader(sessionInfo.getMessage("recent.activity.optionbox"));
        // groupId is known here to be non-null and not "-1", but a non-numeric value still throws
        // NumberFormatException.
        options.setGroupId(Integer.parseInt(groupId));
        session.setAttribute("options", options);

        // The query names match the parameters GetResults reads. The request's time value becomes
        // duration, and only the probe id is URL-encoded.
        String redirectTo =  "/ve/recent/results?skinPath="+skinPath+"&server=" + URLEncoder.encode(probeId) + "&metric1=" + String.valueOf(metric1) + "&metric2=" + String.valueOf(metric2) + "&duration=" + request.getParameter("time");
        Page ret = new Page(redirectTo,true);
        ret.setForceReload(true);
        return ret;
    }
}
