package com.welnomex.octigate.avm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A server group with its servers (AVMServer) and their availability; for the historic summary
 * also the last hour in 12 intervals of 5 minutes (requests, average and baseline response time)
 * and the totals computed from them.
 */
public class AVMServerGroup implements Serializable {

	private int groupID;
	private String groupName;
	private final ArrayList servers = new ArrayList();
	private boolean allAvail = true;
	private boolean allUnavail = true;
	private long[] incRequestHistory = new long[0];
	private double[] avgResponseTime = new double[0];
	private double[] baseResponseTime = new double[0];
	private int threshold1;
	private int threshold2;
	private long totalRequests;
	private double avgThroughput;
	private double avgResponse;

	public AVMServerGroup() {
	}

	public AVMServerGroup(int groupID, String groupName) {
		this.groupID = groupID;
		this.groupName = groupName;
	}

	public void add(AVMServer server) { servers.add(server); }
	public ArrayList getServers() { return servers; }

	/** How many servers have the status: 1 available, 0 unavailable and disabled, -1 unavailable. */
	public int countStatus(int status) {
		int count = 0;
		for (int i = 0; i < servers.size(); i++)
			if (((AVMServer) servers.get(i)).getStatus() == status)
				count++;
		return count;
	}
	public int getAvailableCount() { return countStatus(1); }
	public int getDisabledCount() { return countStatus(0); }
	public int getUnavailableCount() { return countStatus(-1); }

	public int getGroupID() { return groupID; }
	public void setGroupID(int groupID) { this.groupID = groupID; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public boolean getAllAvail() { return allAvail; }
	public void setAllAvail(boolean allAvail) { this.allAvail = allAvail; }
	public boolean getAllUnavail() { return allUnavail; }
	public void setAllUnavail(boolean allUnavail) { this.allUnavail = allUnavail; }
	public long[] getIncRequestHistory() { return incRequestHistory; }
	public void setIncRequestHistory(long[] history) { incRequestHistory = history; }
	public double[] getAvgResponseTime() { return avgResponseTime; }
	public void setAvgResponseTime(double[] history) { avgResponseTime = history; }
	public double[] getBaseResponseTime() { return baseResponseTime; }
	public void setBaseResponseTime(double[] history) { baseResponseTime = history; }
	public int getThreshold1() { return threshold1; }
	public void setThreshold1(int threshold1) { this.threshold1 = threshold1; }
	public int getThreshold2() { return threshold2; }
	public void setThreshold2(int threshold2) { this.threshold2 = threshold2; }

	/** Requests of the 12 intervals. */
	public void countTotalRequests() {
		totalRequests = 0;
		for (int i = 0; i < incRequestHistory.length; i++)
			totalRequests += incRequestHistory[i];
	}
	public long getTotalRequests() { return totalRequests; }

	/** Requests per minute over the intervals (5 minutes each). */
	public void countAvgThroughput() {
		avgThroughput = incRequestHistory.length == 0 ? 0 : (double) totalRequests / (incRequestHistory.length * 5);
	}
	public double getAvgThroughput() { return avgThroughput; }

	/** Response time of the intervals, weighted by their requests. */
	public void countAvgResponse() {
		double sum = 0;
		for (int i = 0; i < incRequestHistory.length; i++)
			sum += incRequestHistory[i] * avgResponseTime[i];
		avgResponse = totalRequests == 0 ? 0 : sum / totalRequests;
	}
	public double getAvgResponse() { return avgResponse; }
}
