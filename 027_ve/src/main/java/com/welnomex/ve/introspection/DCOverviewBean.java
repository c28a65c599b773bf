package com.welnomex.ve.introspection;

import java.io.Serializable;

/**
 * A row of the list of the data collectors (sorted by IntrospectionComparator): the component,
 * where it listens, when it joined, and its application server.
 */
public class DCOverviewBean implements Serializable {

	private final String componentID;
	private final String platform;
	private final String ipAddress;
	private final String listenPort;
	private final String firstJoin;
	private final String appServer;

	public DCOverviewBean(String componentID, String platform, String ipAddress, String listenPort,
			String firstJoin, String appServer) {
		this.componentID = componentID;
		this.platform = platform;
		this.ipAddress = ipAddress;
		this.listenPort = listenPort;
		this.firstJoin = firstJoin;
		this.appServer = appServer;
	}

	public String getComponentID() {
		return componentID;
	}

	public String getPlatform() {
		return platform;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	public String getListenPort() {
		return listenPort;
	}

	public String getFirstJoin() {
		return firstJoin;
	}

	public String getAppServer() {
		return appServer;
	}
}
