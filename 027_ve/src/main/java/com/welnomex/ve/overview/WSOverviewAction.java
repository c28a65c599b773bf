/*
 * Handles the web servers overview request. It fetches the server list from the lookup agent,
 * stores it on a new WSOverviewPage, publishes the page as the wsOverviewPage request attribute
 * and forwards to the overview JSP.
 */
package com.welnomex.ve.overview;

import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class WSOverviewAction implements AuthorizedAction{

    public Page processRequest(HttpServletRequest request) throws Exception{
        System.out.println("In processRequest for ManageWebServersAction.");
                                                                               
        WSOverviewPage wsOverviewPage = new WSOverviewPage(request);

	    // A lookup failure is printed and passed on to the caller, so no page is returned
	    // without its web server list.
	    try{
    		LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
		    ArrayList webServersList = la.getWebServersList();
    		wsOverviewPage.setWebServersList(webServersList);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		// Reached only after the lookup succeeded, so the attribute always holds a page whose list
		// has been set.
		request.setAttribute("wsOverviewPage",wsOverviewPage);
        return new Page("/overview/webServersOverview.jsp");
    }
}
