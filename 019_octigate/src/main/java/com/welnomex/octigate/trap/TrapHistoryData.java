package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A fired trap (a TRAP_HISTORY row): when which trap took which action on which server clone, with
 * the response and CPU time (ms) of the request it trapped; the trace page adds its method count.
 */
public class TrapHistoryData implements Serializable {
	private int thId;
	private int trapId;
	private String trapName;
	private int serverId;
	private String serverName;
	private String probeId;
	private Date actionTime;
	private String actionName;
	private long resTime;
	private long cpuTime;
	private int methodCount;

	/** From a row of TrapHistoryBean's query, in its column order. */
	TrapHistoryData(ResultSet rs) throws SQLException {
		thId = rs.getInt(1);
		trapId = rs.getInt(2);
		trapName = rs.getString(3);
		serverId = rs.getInt(4);
		serverName = rs.getString(5);
		probeId = rs.getString(6);
		actionTime = rs.getTimestamp(7);
		actionName = rs.getString(8);
		resTime = rs.getLong(9);
		cpuTime = rs.getLong(10);
	}

	public int getThId() { return thId; }
	public int getTrapId() { return trapId; }
	public String getTrapName() { return trapName; }
	public int getServerId() { return serverId; }
	public String getServerName() { return serverName; }
	public String getProbeId() { return probeId; }
	public Date getActionTime() { return actionTime; }
	public String getActionName() { return actionName; }
	public void setActionName(String value) { actionName = value; }
	public long getResTime() { return resTime; }
	public long getCpuTime() { return cpuTime; }
	public int getMethodCount() { return methodCount; }
	public void setMethodCount(int value) { methodCount = value; }
}
