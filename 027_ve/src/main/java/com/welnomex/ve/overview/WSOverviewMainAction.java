/*
 * Builds the main web servers overview. It takes the server list from the lookup agent and asks
 * each server's polling agent for current statistics. The address and port from the listed entry
 * are copied onto each returned stats object. The results are collected on a WSOverviewMainPage,
 * published as the wsOverviewMainPage request attribute, before forwarding to the main overview
 * JSP.
 */
package com.welnomex.ve.overview;

import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.pollingagent.PollingAgentService;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class WSOverviewMainAction implements AuthorizedAction{

    public Page processRequest(HttpServletRequest request) throws Exception{
                                                                               
        WSOverviewMainPage wsOverviewMainPage = new WSOverviewMainPage(request);

	    // A failure while looking up the servers is printed and passed on to the caller; a failure
	    // for one server is only printed and leaves that server out.
	    try{
    		LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
		    ArrayList webServersList = la.getWebServersList();
		    ArrayList newWSList = new ArrayList();

		    for(int i=0; i<webServersList.size(); i++){

		    	WebServerInfo wsi = (WebServerInfo) webServersList.get(i);

		    	// IP and port come from the lookup entry and are set onto the polling agent's
		    	// result, so each listed server keeps the address and port from the lookup list.
		    	int serverId = wsi.getServerId();
			String ip = wsi.getIP();
			int port = wsi.getPort();
			try{
    			ServiceProxy sproxy = la.getPollingAgent(serverId);
			PollingAgentService pa = (PollingAgentService) sproxy.getService();
			WebServerInfo webServerInfo = pa.getWebServerStats(serverId);
			webServerInfo.setIP(ip);
			webServerInfo.setPort(port);
			// Only servers whose polling succeeded are added. The new list can therefore be
			// shorter than the lookup list, and it is empty if every poll fails.
			newWSList.add(webServerInfo);
			}catch(Exception e){
				e.printStackTrace();
			}
		    }
    		wsOverviewMainPage.setWebServersList(newWSList);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		request.setAttribute("wsOverviewMainPage",wsOverviewMainPage);
        return new Page("/overview/wsOverviewMain.jsp");
    }
}
