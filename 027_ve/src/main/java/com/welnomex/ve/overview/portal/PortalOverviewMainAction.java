package com.welnomex.ve.overview.portal;

import com.welnomex.octigate.overview.portal.PortalData;
import com.welnomex.octigate.overview.portal.PortalManager;
import com.welnomex.octigate.overview.portal.PortalManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Builds the portal data from PortalManager and put them in the request as
 * attribute.  It also passes the portal server Id which is selected from
 * the previous page.  It is stored in the request as attribute.
 */

public class PortalOverviewMainAction implements AuthorizedAction {

    public Page processRequest(HttpServletRequest request)
    throws Exception {

        HttpSession httpSession = request.getSession();
        LoginSession session = (LoginSession) request.getSession().
                getAttribute("loginSession");
        SessionInfo sessionInfo = (SessionInfo) httpSession.getAttribute(
                "sessionInfo");

        session.getAccount();
        ArrayList errorList = new ArrayList();
        PortalData portalData = null;

        //retrieve the selected portal serverId
        String psId = request.getParameter("portalServerId");

        //check if none option was selected.
        if (psId.trim().equals("none")){
            String errorMessage = sessionInfo.getMessage("portal.overview.errormessage.SERVER_NOT_SELECTED");
            errorList.add(errorMessage);
            return (new Page("/overview/portalOverviewMain.jsp", errorList));
        }

        //check if selected portal serverId is has '--' at the end, which means
        //the server is not actively providing data
        if (psId.trim().endsWith("--")){
            String errorMessage = sessionInfo.getMessage("portal.overview.errormessage.INACTIVE_SERVER");
            errorList.add(errorMessage);
            request.setAttribute("portalId", psId.trim());
            return (new Page("/overview/portalOverviewMain.jsp", errorList));
        }

        int portalServerid = 0;

        //a server clone id carries a suffix; keep the part before the '.'
        if (psId.indexOf('.') < 0) {
            portalServerid = Integer.parseInt(psId);
        } else {
            String tempServerId = psId.substring(0,psId.indexOf("."));
            portalServerid = Integer.parseInt(tempServerId);
        }

        //init all the data to be displayed on the UI
        PortalData[] avgRTPortalData = null,avgRTPortletData = null,
                        countPortalData = null,countPortletData = null;
        Hashtable portalStatsData = null;



        try {
            java.lang.Object objref = new InitialContext().
                            lookup("PortalManagerHome");
            PortalManagerHome portalManagerHome = (PortalManagerHome)
                            PortableRemoteObject.narrow(objref,
                            PortalManagerHome.class);
            PortalManager portalManager = portalManagerHome.create();

            portalData = portalManager.getPortalData(portalServerid);
            avgRTPortalData =  portalData.getPortalRTData();
            countPortalData = portalData.getPortalTPData();
            avgRTPortletData = portalData.getPortletRTData();
            countPortletData = portalData.getPortletTPData();

            portalStatsData = portalData.getPortalStatsData();

        } catch (RemoteException e) {
            throw new ServletException(e);
        }

        request.setAttribute("avgRTPortalData", avgRTPortalData);
        request.setAttribute("countPortalData", countPortalData);
        request.setAttribute("avgRTPortletData", avgRTPortletData);
        request.setAttribute("countPortletData", countPortletData);
        request.setAttribute("portalStatsData", portalStatsData);
        request.setAttribute("portalId", String.valueOf(portalServerid));
        request.setAttribute("errorList", new ArrayList());

        return (new Page("/overview/portalOverviewMain.jsp"));

    }
}
