/*
 * Serializable holder of one server's identity, location and data-collector availability, with
 * plain getters and setters and no logic between them. status is a separate field that nothing
 * here derives from available or disabled, so those values stay consistent only if callers set
 * them together.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;

import java.io.Serializable;

/**
 * A server as the AVM bean reports it: its group, names, probe ID, and whether its data collector
 * is available (registered with the kernel) or disabled in its configuration. Status: 1 available,
 * 0 unavailable and disabled, -1 unavailable and enabled.
 */
public class AdhocServer implements Serializable {

	private int groupID;
	private String groupName;
	/**
	 * Declared as Object so that it can hold either an Integer or a String, which means callers
	 * check its type before casting.
	 */
	private Object serverID;
	private String serverName;
	private String probeComponentID;
	private String adminServerName;
	private String appServerName;
	private String platform;
	private String ipAddr;
	private String appServerPlatform;
	private int isPortal;
	private boolean disabled;
	private boolean available;
	private AVMData avmData;
	private int status;

	public int getGroupID() { return groupID; }
	public void setGroupID(int groupID) { this.groupID = groupID; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	/** SERVERID (int) of a server, or "<SERVERID>.<pid>" of a server clone. */
	public Object getServerID() { return serverID; }
	/**
	 * The int overload boxes the value, so getServerID returns an Integer, e.g. 42 gives Integer
	 * 42, while a String such as "42.1234" is stored as it is.
	 */
	public void setServerID(int serverID) { this.serverID = Integer.valueOf(serverID); }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getProbeComponentID() { return probeComponentID; }
	public void setProbeComponentID(String probeComponentID) { this.probeComponentID = probeComponentID; }
	public String getAdminServerName() { return adminServerName; }
	public void setAdminServerName(String adminServerName) { this.adminServerName = adminServerName; }
	public String getAppServerName() { return appServerName; }
	public void setAppServerName(String appServerName) { this.appServerName = appServerName; }
	public String getPlatform() { return platform; }
	public void setPlatform(String platform) { this.platform = platform; }
	/**
	 * Since the accessor names begin with two capitals, JavaBeans introspection names these
	 * properties IPAddr and AVMData, not ipAddr or avmData.
	 */
	public String getIPAddr() { return ipAddr; }
	public void setIPAddr(String ipAddr) { this.ipAddr = ipAddr; }
	public String getAppServerPlatform() { return appServerPlatform; }
	public void setAppServerPlatform(String appServerPlatform) { this.appServerPlatform = appServerPlatform; }
	public int getIsPortal() { return isPortal; }
	public void setIsPortal(int isPortal) { this.isPortal = isPortal; }
	public boolean getDisabled() { return disabled; }
	public void setDisabled(boolean disabled) { this.disabled = disabled; }
	public boolean getAvailable() { return available; }
	public void setAvailable(boolean available) { this.available = available; }
	public AVMData getAVMData() { return avmData; }
	public void setAVMData(AVMData avmData) { this.avmData = avmData; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
}
