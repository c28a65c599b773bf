package com.welnomex.ve.overview.servergroup;

/**
 * One server clone of a group's overview: its clone ID ("<SERVERID>.<pid>"), full probe ID, name,
 * requests of the last hour (volume), and status text with its color.
 */
public class GroupOverviewData {

	private String serverId;
	private String probeId;
	private int volume;
	private String name;
	private String status;
	private String color;

	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getProbeId() { return probeId; }
	public void setProbeId(String probeId) { this.probeId = probeId; }
	public int getVolume() { return volume; }
	public void setVolume(int volume) { this.volume = volume; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
}
