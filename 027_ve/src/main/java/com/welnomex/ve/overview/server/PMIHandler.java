package com.welnomex.ve.overview.server;

import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.pmi.PmiAgentFactory;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.sra.ServerUnavailableException;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The server resources of a WebSphere server (other than version 5) for its overview, from its
 * data collector (PMI: cai.getPerfSnapshot): "cpu" (JVM CPU, %), "memory" (heap used of its
 * maximum, MB) and "threadpool" (requests being served by the JVM's threads), each a gauge
 * (Properties currentvalue, maxvalue, unitofmeasure, subtitle).
 */
public class PMIHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo) throws Exception {
		return gauges(probeId, sessionInfo, "overview.server.memory.jvm");
	}

	/** The gauges of a data collector; memoryKey names its memory (JVM heap or region). */
	static Hashtable gauges(String probeId, SessionInfo sessionInfo, String memoryKey) throws Exception {
		PerfSnapshot perf = PmiAgentFactory.getInstance().getPerfSnapshot(probeId);
		if (perf == null)
			throw new ServerUnavailableException(probeId);
		Hashtable gauges = new Hashtable();
		gauges.put("cpu", gauge(Math.round(perf.getCpuUtilization()), 100, "%", sessionInfo.getMessage("overview.server.cpu")));
		gauges.put("memory", gauge(perf.getHeapUsed() >> 20, perf.getHeapMax() >> 20, "MB", sessionInfo.getMessage(memoryKey)));
		gauges.put("threadpool", gauge(perf.getActiveRequests(), perf.getThreadCount(), "", sessionInfo.getMessage("overview.server.threads")));
		return gauges;
	}

	static Properties gauge(long current, long max, String unit, String subtitle) {
		Properties props = new Properties();
		props.setProperty("currentvalue", String.valueOf(current));
		props.setProperty("maxvalue", String.valueOf(max));
		props.setProperty("unitofmeasure", unit);
		props.setProperty("subtitle", subtitle);
		return props;
	}
}
