package com.welnomex.model;

import java.io.Serializable;

/**
 * One request a data collector serves (in flight) or served: its name and type, the thread that
 * serves it, when it started and its clock and CPU time so far (in flight) or in all (ended), and
 * the bytes of its request object and its context data (what came with the call: who called, and
 * its arguments), which goes on with a composite request to the next server.
 */
public class RequestRecord implements Serializable {

	private String probeId;
	private long requestId;
	private String requestName;
	private String requestType;
	private long threadId;
	private String threadName;
	private long startTime;
	private long endTime;
	private long elapsedTime;
	private long cpuTime;
	private byte[] requestObject;
	private String contextData;

	/**
	 * @param probeId the full probe ID of the data collector, e.g. "P7.1"
	 * @param requestType the kind of request, e.g. "cai"; requestName names the request in it
	 */
	public RequestRecord(String probeId, long requestId, String requestType, String requestName,
			long threadId, String threadName, long startTime, byte[] requestObject) {
		this.probeId = probeId;
		this.requestId = requestId;
		this.requestType = requestType;
		this.requestName = requestName;
		this.threadId = threadId;
		this.threadName = threadName;
		this.startTime = startTime;
		this.requestObject = requestObject;
	}

	public String getProbeId() {
		return probeId;
	}

	public long getRequestId() {
		return requestId;
	}

	public String getRequestName() {
		return requestName;
	}

	public String getRequestType() {
		return requestType;
	}

	public long getThreadId() {
		return threadId;
	}

	public String getThreadName() {
		return threadName;
	}

	/** Milliseconds since 1970. */
	public long getStartTime() {
		return startTime;
	}

	/** Milliseconds since 1970 when it ended; 0 while it is in flight. */
	public long getEndTime() {
		return endTime;
	}

	public boolean isInFlight() {
		return endTime == 0;
	}

	/** Clock time in milliseconds, up to its end or up to the moment the record was taken. */
	public long getElapsedTime() {
		return elapsedTime;
	}

	/** CPU time of its thread in nanoseconds, as getElapsedTime. */
	public long getCpuTime() {
		return cpuTime;
	}

	public byte[] getRequestObject() {
		return requestObject;
	}

	public String getContextData() {
		return contextData;
	}

	public void setContextData(String contextData) {
		this.contextData = contextData;
	}

	/** Figures so far of a request in flight. */
	public void setFigures(long elapsedTime, long cpuTime) {
		this.elapsedTime = elapsedTime;
		this.cpuTime = cpuTime;
	}

	public void setEnded(long endTime) {
		this.endTime = endTime;
	}
}
