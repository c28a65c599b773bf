/*
 * Serves the recent-activity results page. It loads chart style properties from a skin folder
 * under the web application's root and rebuilds the user's group and server list for the page. It
 * then fetches a recent-activity data set for the chosen probe and metrics and renders a chart
 * from it. The data set is kept in the session as theDataSet, and a later request with duration 2
 * reads it back to work out its date range. isWithinBase checks the joined skin URL before any
 * properties file is read.
 */
package com.welnomex.ve.recent;

import com.welnomex.common.util.FileUtil;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.recent.RAComparator;
import com.welnomex.octigate.recent.RAData;
import com.welnomex.octigate.recent.RADataSet;
import com.welnomex.octigate.recent.RecentActivityManager;
import com.welnomex.octigate.recent.RecentActivityManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class GetResults implements AuthorizedAction
  {
    private static final String copyright = "(c) 2002 Acme Software Inc.\nAll Rights Reserved\n";
    /**
     * This is appended to the skin folder, so skinPath=blue yields the root URL followed by
     * /blue/kavachart/memorystyle.properties.
     */
    private static final String chartPropertyFile = "/kavachart/memorystyle.properties";
    
    public Page processRequest( HttpServletRequest request )
        throws Exception
    {
        String skinPath = request.getParameter("skinPath");
        // chart properties are loaded from the skin directory
        // from the web application's own root, not from the host the request names
        String urlStr = request.getServletContext().getResource("/").toString();
        // Strips the final character, the root URL's trailing slash, so the join below puts
        // exactly one slash between root and skin path; e.g. file:/app/ becomes file:/app.
        String baseUrl = urlStr.substring(0, urlStr.length() - 1);
        String chartPropUrl=baseUrl + "/" + skinPath +
                chartPropertyFile;
        // A skin path resolving outside the root, such as ../other, ends the request with
        // IllegalArgumentException before any file is opened.
        if (!isWithinBase(baseUrl, chartPropUrl)) {
            throw new IllegalArgumentException("Invalid skin path");
        }
        Properties properties =  FileUtil.getPropertiesByURL(chartPropUrl);

        RADataSet theData = null;

        ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome)
            EJBFinder.getInstance().findEJBHome( "ServerGroupManagerHome", ServerGroupManagerHome.class );
        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();

        ServerManagerHome serverManagerHome = (ServerManagerHome)
            EJBFinder.getInstance().findEJBHome( "ServerManagerHome", ServerManagerHome.class );
        ServerManager serverManager = serverManagerHome.create();
        
        HttpSession session = request.getSession();
        LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");
            SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
        
        Account account = loginSession.getAccount();
        int userId = account.getUserId();  
        
        // Each group the user can see becomes an RAGroup listing one RAServer per clone of each
        // linked server, the same shape RecentActivityAction builds for groupList.
        ServerGroupList sgl = serverGroupManager.findServerGroupListByUserID(userId);

        ArrayList theGroups = new ArrayList();
        while (sgl.hasNext()) {
            ServerGroup thisServerGroup = sgl.next();

            RAGroup thisGroup = new RAGroup();
            
            thisGroup.setId(thisServerGroup.getID());
            thisGroup.setName(thisServerGroup.getName());

            ArrayList theServerList = new ArrayList();
            ArrayList theServers = thisServerGroup.getLinkedServers();
            for (int i=0; i<theServers.size(); i++) {
              Server theServer = (Server) theServers.get(i);
              ArrayList theClones = serverManager.findServerCloneListByServer(theServer);
              for (int j=0; j<theClones.size(); j++) {
                ServerClone theClone = (ServerClone) theClones.get(j);
                // getServerId must parse as an int, or NumberFormatException ends the request.
                theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()), theClone.getFullProbeId(), theClone.getDisplayName(), theClone.getAppServerPlatform()));
              }
            }
            thisGroup.setServerList(theServerList);

            theGroups.add(thisGroup);
        }
        request.setAttribute("groupList", theGroups);

        String probeId = request.getParameter("server");
        // metric1 is required; a missing metric2 becomes -1 and a missing duration becomes 0.
        int metric1 = Integer.parseInt(request.getParameter("metric1"));
        int metric2 = (request.getParameter("metric2") == null) ? -1 : Integer.parseInt(request.getParameter("metric2"));
        int duration = (request.getParameter("duration") == null) ? 0 : Integer.parseInt(request.getParameter("duration"));
        RecentActivityManagerHome recentActivityManagerHome = (RecentActivityManagerHome)
            EJBFinder.getInstance().findEJBHome( "RecentActivityManagerHome", RecentActivityManagerHome.class );
        RecentActivityManager recentActivityManager = recentActivityManagerHome.create();

        // Duration 2 needs a data set already stored in the session by an earlier call. If that
        // set was for duration 1 or 2, its own start and stop dates are reused. Otherwise the
        // period whose time index equals custom_duration_period supplies them, with the last match
        // winning. With no match, both dates stay null.
        if (duration == 2) {
            theData =(RADataSet) session.getAttribute("theDataSet");
            ArrayList dataArray = theData.getData();
            Date startDate=null,stopDate=null;
            if(theData.getDuration() == 2 || theData.getDuration() == 1) {
                startDate = theData.getStartDate();
                stopDate = theData.getStopDate();
              }
            else {
                for(int i=0;i<dataArray.size();i++) {
                    RAData dp = (RAData) dataArray.get(i);
                    if (Integer.parseInt(request.getParameter("custom_duration_period")) == dp.getTimeIndex()) {
                        startDate = dp.getPeriodStart();
                        stopDate = dp.getPeriodStop();
                    }
                  }
              }

            theData = recentActivityManager.getDataSet(probeId, metric1, metric2, duration,startDate,stopDate);
          }
        else {
            theData = recentActivityManager.getDataSet(probeId, metric1, metric2, duration);
        }

        ArrayList dataset = theData.getData();
        // This is stored before the checks below, so even the inactive-server path leaves the set
        // in place for a following duration-2 request.
        session.setAttribute("theDataSet",theData);
                

        // A probe id ending in -- is reported as an inactive server; the data set has already been
        // fetched, but no chart is built.
        if (probeId.endsWith("--")) {
            ArrayList errorList = new ArrayList();
            String errorMessage = sessionInfo.getMessage("recent.errormessage.INACTIVE_SERVER");
            errorList.add(errorMessage);
            return new Page("/recent/results.jsp",errorList);
          }
        
        if (!BuildChart.testX11()) {
             // charts cannot be rendered; flag it for the results page
             request.setAttribute("xfailed", new Integer(69));
             return new Page("/recent/results.jsp");
          }
        BuildChart theBean = new BuildChart();
        theBean.buildChart(request, properties);
        
        // The sort runs only after buildChart has used the data set.
        Collections.sort(dataset,new RAComparator(2,1));
        Page resultPage = new Page("/recent/results.jsp");
        resultPage.setForceReload(true);
        return resultPage;

    }

    /**
     * Returns true only when url lies under base. Both are normalized so dot segments collapse.
     * Any query or fragment rejects the url, and its text must start with base plus a slash. The
     * path is then decoded by getPath, rebuilt as a bare URI and normalized again, so
     * percent-escaped dot segments are resolved before the final prefix check and the test for a
     * remaining /../. A URISyntaxException counts as outside.
     */
    private static boolean isWithinBase(String base, String url) {
        try {
            URI baseUri = new URI(base + "/").normalize();
            URI target = new URI(url).normalize();
            if (target.getRawQuery() != null || target.getRawFragment() != null
                    || !target.toString().startsWith(baseUri.toString())) {
                return false;
            }
            String path = new URI(null, null, target.getPath(), null).normalize().getPath();
            return path.startsWith(baseUri.getPath()) && path.indexOf("/../") < 0;
        } catch (URISyntaxException e) {
            return false;
        }
    }
  }
