package com.welnomex.ve.overview.portal;

import com.welnomex.octigate.overview.portal.PortalManager;
import com.welnomex.octigate.overview.portal.PortalManagerHome;
import com.welnomex.octigate.overview.portal.PortalSummaryData;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Portal Summary Page is displayed to show all the Portal information for a portal Server
 * This information is shown sortable by column.
 */

public class PortalSummaryAction implements AuthorizedAction {
    //Constants
    private static final String copyright = "(c) 2004 Example Software Inc.\n" +
                                      "All Rights Reserved\n";

	public Page processRequest(HttpServletRequest request) throws Exception{
		Locale locale = request.getLocale();
		HttpSession session = request.getSession();
		SessionInfo sessionInfo  = (SessionInfo)session.getAttribute("sessionInfo");
		PortalSummaryPage portalSummaryPage = new PortalSummaryPage(request, sessionInfo);
		PortalSummaryData portalSummaryData = null;

		LoginSession loginSession    = (LoginSession) session.getAttribute("loginSession");
 		loginSession.getAccount();
		String 			    key   	   = "portal.summary";
		ArrayList arrMessages   = new ArrayList();

		String  path     = request.getPathInfo();

			// validate form data
			if(portalSummaryPage.validate()) {
				String serverId = portalSummaryPage.getServerId();

				String refresh    = portalSummaryPage.getRefresh();
				int sortby   = portalSummaryPage.getSortColumn();
				String order = portalSummaryPage.getSortOrder();

				if(refresh!=null && refresh.length()!=0) {
					//which ever page is refreshed, remove the pages object in the
					//session because it needs to query the server to refresh data.
					session.removeAttribute("portalSummaryData");
					if(path.startsWith("/portal/portalsummary")) {
						portalSummaryData = getPortalManager().getPortalSummaryData(
                                         				Integer.parseInt(serverId));
                	}else {
                		portalSummaryData = getPortalManager().getPortletSummaryData(
                                         				Integer.parseInt(serverId));
                	}
                    portalSummaryData.setSortby(sortby);
		    		portalSummaryData.setSortOrder(order);
					getPortalSummary(sortby, order, portalSummaryData, locale );
					session.setAttribute("portalSummaryData",portalSummaryData);
				} else {
                    	portalSummaryData = (PortalSummaryData)session.getAttribute("portalSummaryData");

					if (portalSummaryData == null) {
						arrMessages.add(key + ".nodata");
					} else {
						portalSummaryData.setSortby(portalSummaryPage.getSortColumn());
		    			portalSummaryData.setSortOrder(portalSummaryPage.getSortOrder());
						getPortalSummary(sortby, order, portalSummaryData, locale );
					}
				}
			 }
			 //get error messages from form validation
	        String  errorMessage = portalSummaryPage.getErrorMessage();
	        //add error messages to the arr array which is put as an atribute to the request
	        if (errorMessage != null && errorMessage.length()!=0) {
    	        arrMessages.add(errorMessage);
	        }
		 Page page = null;
		if(path.startsWith("/portal/portalsummary")) {
			page = new Page ("/overview/portalsummary.jsp", arrMessages);
		} else {
			page = new Page ("/overview/portletsummary.jsp", arrMessages);
		}

		 page.setForceReload(true);
		 return (page);
 	}

 	/**
 	 * This function sorts the summary data based on the sortby and sort order
 	 * @param sortby    : Column
 	 * @param sortOrder : Order ( asc or desc)
 	 * @param obj       : Portal summary Data Object containing the data.
 	 */
 	private void getPortalSummary ( int sortby, String sortOrder ,
  									 PortalSummaryData obj, Locale locale ) {
  			PortalComparator comp = new PortalComparator(sortby, sortOrder, locale);
  			Collections.sort(obj.getDataObjList(),comp);
  	}
  	
  	private PortalManager getPortalManager()throws Exception{
		PortalManager portalManager 	= null;
		try{
           java.lang.Object objref =new InitialContext().lookup("PortalManagerHome");
           PortalManagerHome portalManagerHome = 
               (PortalManagerHome)PortableRemoteObject.
               narrow(objref,PortalManagerHome.class);
           portalManager = portalManagerHome.create();
        }catch(Exception e){
        	e.printStackTrace();
            throw new Exception(e);
        }
        return(portalManager);
	}
}
