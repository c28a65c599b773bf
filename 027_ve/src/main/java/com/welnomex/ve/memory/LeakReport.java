/*
 * Checks a leak-report request and redirects to the recent-results page, with metrics and a
 * duration chosen for the selected server. Each failed check adds a localized message, reruns
 * LeakOverview on the same request so its group list is rebuilt, and renders the overview page
 * with the errors. Once the checks pass, it looks up the clone through the ServerManager bean,
 * stores a page configuration in the session and picks the graph duration from the server's up
 * time.
 */
package com.welnomex.ve.memory;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AvailAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.recent.RAConfig;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LeakReport implements AuthorizedAction{

    /**
     * Copyright statement.
     */
    private final static String copyright = "(c) 2003 Acme Widgets Ltd.\nAll Rights Reserved\n";

    /**
     * Default constructor
     */
    public LeakReport() {
    }

    public Page processRequest(HttpServletRequest request) throws Exception {

        HttpSession session = request.getSession();
        SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");

        // gather values from the jsp from this page, which came from the overview.jsp
        String probeId = request.getParameter("server");
        // A missing or non-numeric group parameter makes parseInt throw NumberFormatException,
        // which this method does not catch.
        int groupId    = Integer.parseInt(request.getParameter("group"));

        // If no group or no server is picked, goto the overview page and display error
        if(groupId == -1 ){
            // Each error path calls LeakOverview only for the request attributes it sets, such as
            // "groupList"; the Page it returns is discarded in favour of one carrying the error
            // list.
            LeakOverview lo = new LeakOverview();
            ArrayList errorList = new ArrayList();
            errorList.add(sessionInfo.getMessage("memleak.leakreport.INVALID_SERVER"));
            lo.processRequest(request);

            return new Page("/memory/leakOverview.jsp", errorList);
        } else{
            if(probeId == null || "-1".equals(probeId)){
            LeakOverview lo = new LeakOverview();
            ArrayList errorList = new ArrayList();
            errorList.add(sessionInfo.getMessage("memleak.leakreport.INVALID_SERVER"));
            lo.processRequest(request);

            return new Page("/memory/leakOverview.jsp", errorList);
            }

        }

        // if server is inactive, goto the overview page and display error
        if(probeId.endsWith("--")){
            // A probe ID that ends in "--" is treated as an inactive server; this check runs only
            // after probeId is known to be non-null and not "-1".
            LeakOverview lo = new LeakOverview();
            ArrayList errorList = new ArrayList();
            errorList.add(sessionInfo.getMessage("memleak.leakreport.INACTIVE_SERVER"));
            lo.processRequest(request);

            return new Page("/memory/leakOverview.jsp", errorList);
        }

        // Check for feature support on the server
        if (SupportedFeatureHelper.isNotSupportedByProbeID(
                    ServiceAttribute.getGenericID(probeId), request)) {
            LeakOverview lo = new LeakOverview();
            ArrayList errorList = new ArrayList();
            errorList.add(sessionInfo.getMessage(
                        "memleak.leakreport.FEATURE_NOT_SUPPORTED"));
            lo.processRequest(request);

            return new Page("/memory/leakOverview.jsp", errorList);
        }

        String serverInstanceID2 =
            request.getParameter("analysis_type");
        // analysis_type must parse as an int; numbers other than 1, 2 and 3 fall to the default
        // case below.
        int analysisType = Integer.parseInt(serverInstanceID2);

        // gain access to ServerManager session bean
        ServerManagerHome serverManagerHome =
            (ServerManagerHome) EJBFinder.getInstance().
            findEJBHome("ServerManagerHome", ServerManagerHome.class);

        ServerManager serverManager =
            serverManagerHome.create();

        // The WBI check needs the clone, so it runs after this bean lookup rather than alongside
        // the earlier checks.
        ServerClone theClone = serverManager.findServerCloneByFullProbeId(probeId);

        // WBI servers do not support analysis type 2;
        // if these criteria are met, goto overview page and say not supported
        if(theClone.isWBI() && analysisType == 2) {
            ArrayList errorList = new ArrayList();
            LeakOverview lo = new LeakOverview();

            errorList.add(sessionInfo.getMessage(
                        "memleak.leakreport.SELECTION_NOT_SUPPORTED"));
            lo.processRequest(request);

            return new Page("/memory/leakOverview.jsp", errorList);
        }

        //set the increment parameters based on value from overview.jsp
        int increment1 = 8;
        int increment2 = -1;
        // metric1 is 8 in every case, and only metric2 varies: type 2 gives 4, type 3 gives 2, and
        // type 1 or any other value gives -1.
        switch (analysisType) {
        case 1:
            increment1 = 8;
            increment2 = -1;
            break;
        case 2:
            increment1 = 8;
            increment2 = 4;
            break;
        case 3:
            increment1 = 8;
            increment2 = 2;
            break;
        default:
            increment1 = 8;
            increment2 = -1;
            break;
        }

        RAConfig options = new RAConfig();

        options.setPageTitle(
                sessionInfo.getMessage("memleak.leakreport.PAGETITLE"));
        options.setPageContent(
                sessionInfo.getMessage("memleak.leakreport.PAGECONTENT"));
        options.setOptionBoxHeader(
                sessionInfo.getMessage("memleak.leakreport.OPTIONBOXHEADER"));
        options.setGroupId(groupId);
        options.addLink(sessionInfo.getMessage(
                "memleak.leakreport.LINK1"), "/ve/memory/leakCreateReport");
        options.addLink(sessionInfo.getMessage(
                "memleak.leakreport.LINK2"), "/ve/memory/leakMgmtReport");

        // Kept in the session rather than the request, so the results page can still read it after
        // the redirect below.
        session.setAttribute("options", options);

        // Choose the graph duration from the server up time.
        AvailAgent agent = new AvailAgent();
        AVMData availData = agent.getAVMDataByProbeComponentID(probeId);
        String durationString;
        // 86,400,000 ms is one day: an up time of 3,600,000 ms gives "1", while 90,000,000 ms
        // gives "0".
        if(availData.getServerUpTime() < 86400000L){
            durationString = String.valueOf(1);
        } else {
            durationString = String.valueOf(0);
        }

        // Example: analysis type 3 on a server that has been up for less than a day yields
        // metric1=8&metric2=2&duration=1; the probe ID is URL-encoded because it is sent as a
        // query value.
        String redirectTo =
            "/ve/recent/results?skinPath=" + request.getParameter("skinPath") +
            "&server=" + URLEncoder.encode(probeId) + "&metric1=" +
            String.valueOf(increment1) + "&metric2=" +
            String.valueOf(increment2) + "&duration=" + durationString;

        return new Page(redirectTo, true);
    }
}
