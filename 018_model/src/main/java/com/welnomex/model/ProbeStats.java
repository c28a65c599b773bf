/*
 * Holds one snapshot of a probe's performance and memory readings as a plain serializable bean.
 * Each value is written through a setter and read back unchanged through its matching getter, with
 * no validation or derived values. getClone hands out an independent copy, which works because
 * every field is a primitive.
 */
package com.welnomex.model;

import java.io.Serializable;

public class ProbeStats implements Serializable, Cloneable {

	public void setAverageResponseTime(double value) {
		averageResponseTime = value;
	}

	public void setNumOfRequests(long value) {
		numOfRequests = value;
	}

	public void setActiveSessions(int value) {
		activeSessions = value;
	}

	public void setPagingRate(long value) {
		pagingRate = value;
	}

	public void setCPUUtilization(double value) {
		cpuUtilization = value;
	}

	public void setFreeMemory(long value) {
		freeMemory = value;
	}

	public void setTotalMemory(long value) {
		totalMemory = value;
	}

	public void setRequestThroughput(int value) {
		requestThroughPut = value;
	}

	/**
	 * Writes avgResponseTimeComputedTime, so the value set here is read back only through
	 * getAvgResponseTimeComputedTime; there is no matching getCurrentTime.
	 */
	public void setCurrentTime(long value) {
		avgResponseTimeComputedTime = value;
	}

	public double getAverageResponseTime() {
		return averageResponseTime;
	}

	public long getNumOfRequests() {
		return numOfRequests;
	}

	public int getActiveSessions() {
		return activeSessions;
	}

	public long getPagingRate() {
		return pagingRate;
	}

	public double getCPUUtilization() {
		return cpuUtilization;
	}

	public long getFreeMemory() {
		return freeMemory;
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	public int getRequestThroughput() {
		return requestThroughPut;
	}

	public long getAvgResponseTimeComputedTime() {
		return avgResponseTimeComputedTime;
	}

	public long getEDSATotalMemory() {
		return eDSATotalMemory;
	}

	public void setEDSATotalMemory(long value) {
		eDSATotalMemory = value;
	}

	public long getEDSAFreeMemory() {
		return eDSAFreeMemory;
	}

	/**
	 * @param value the free EDSA memory
	 */
	public void setEDSAFreeMemory(long value) {
		eDSAFreeMemory = value;
	}

	/**
	 * Return a clone of this object.
	 * <p>
	 *
	 * @return	a copy of the instance of this class.
	 */
	public Object getClone() {
		// Object.clone succeeds because the class implements Cloneable, and since every field is a
		// primitive, the copy shares no state with this instance. If clone throws anyway, the
		// exception is swallowed and null is returned, so callers must check for null.
		try {
			Object obj = clone();
			return obj;
		} catch (Exception e) {
			return null;
		}
	}

	private double averageResponseTime;
	private long numOfRequests;
	private int activeSessions;
	private long pagingRate;
	private int requestThroughPut;
	private double cpuUtilization;
	private long freeMemory;
	private long totalMemory;
	private long eDSATotalMemory;
	private long eDSAFreeMemory;
	private long avgResponseTimeComputedTime;
}
