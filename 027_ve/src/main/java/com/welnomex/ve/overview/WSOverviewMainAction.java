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

	    // Any failure, for any server, skips setting the list, so the page gets either every
	    // server or none. The error is only printed.
	    try{
    		LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
		    ArrayList webServersList = la.getWebServersList();
		    ArrayList newWSList = new ArrayList();

		    // Makes one polling-agent call per server, in lookup order.
		    for(int i=0; i<webServersList.size(); i++){

		    	WebServerInfo wsi = (WebServerInfo) webServersList.get(i);

		    	int serverId = wsi.getServerId();
			String ip = wsi.getIP();
			int port = wsi.getPort();
    			ServiceProxy sproxy = la.getPollingAgent(serverId);
			PollingAgentService pa = (PollingAgentService) sproxy.getService();
			WebServerInfo webServerInfo = pa.getWebServerStats(serverId);
			// IP and port come from the lookup entry and overwrite those on the polling agent's
			// stats object.
			webServerInfo.setIP(ip);
			webServerInfo.setPort(port);
			newWSList.add(webServerInfo);
		    }
    		wsOverviewMainPage.setWebServersList(newWSList);
		}catch(Exception e){
			e.printStackTrace();
		}

		request.setAttribute("wsOverviewMainPage",wsOverviewMainPage);
        return new Page("/overview/wsOverviewMain.jsp");
    }
}
