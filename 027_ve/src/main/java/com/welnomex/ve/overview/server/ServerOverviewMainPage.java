package com.welnomex.ve.overview.server;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Page bean of a server's overview: its detail (ServerData) and its server resources (gauge name
 * -> Properties currentvalue, maxvalue, unitofmeasure, subtitle; "isZOS" for a z/OS region).
 */
public class ServerOverviewMainPage {

	private ServerData serverData;
	private Hashtable srData = new Hashtable();

	public ServerOverviewMainPage(HttpServletRequest request) {
	}

	public ServerData getServerData() { return serverData; }
	public void setServerData(ServerData serverData) { this.serverData = serverData; }
	public Hashtable getSRData() { return srData; }
	public void setSRData(Hashtable srData) { this.srData = srData; }
}
