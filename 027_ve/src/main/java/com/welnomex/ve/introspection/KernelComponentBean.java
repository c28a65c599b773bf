package com.welnomex.ve.introspection;

import java.io.Serializable;

/**
 * A row of the list of the components registered with the kernel (sorted by
 * IntrospectionComparator): the service, its component, where it listens, and when it joined and
 * last renewed its registration.
 */
public class KernelComponentBean implements Serializable {

	private final String serviceName;
	private final String componentID;
	private final String platform;
	private final String ipAddress;
	private final String listenPort;
	private final String firstJoin;
	private final String lastRenewal;

	public KernelComponentBean(String serviceName, String componentID, String platform, String ipAddress,
			String listenPort, String firstJoin, String lastRenewal) {
		this.serviceName = serviceName;
		this.componentID = componentID;
		this.platform = platform;
		this.ipAddress = ipAddress;
		this.listenPort = listenPort;
		this.firstJoin = firstJoin;
		this.lastRenewal = lastRenewal;
	}

	public String getServiceName() {
		return serviceName;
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

	public String getLastRenewal() {
		return lastRenewal;
	}
}
