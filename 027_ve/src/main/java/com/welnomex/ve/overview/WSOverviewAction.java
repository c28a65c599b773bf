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

	    // A lookup failure is only printed. The page is still returned, with no web server list
	    // set.
	    try{
    		LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
		    ArrayList webServersList = la.getWebServersList();
    		wsOverviewPage.setWebServersList(webServersList);
		}catch(Exception e){
			e.printStackTrace();
		}

		// The page object reaches the JSP through this request attribute.
		request.setAttribute("wsOverviewPage",wsOverviewPage);
        return new Page("/overview/webServersOverview.jsp");
    }
}
