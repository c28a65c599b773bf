package com.welnomex.ve.overview.server;

import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.pmi.PmiAgentFactory;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.sra.ServerUnavailableException;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The server resources of a WebLogic server (see PMIHandler); its "threadpool" gauge is the busy
 * threads of its execute queues (cai.getExecuteQueues: Threads, Idle) of all their threads.
 */
public class WLPMIHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo) throws Exception {
		Hashtable gauges = PMIHandler.gauges(probeId, sessionInfo, "overview.server.memory.jvm");
		Set queues = PmiAgentFactory.getInstance().getExecuteQueues(probeId);
		if (queues != null) {
			int threads = 0, idle = 0;
			for (Iterator i = queues.iterator(); i.hasNext();) {
				Map queue = (Map) i.next();
				threads += ((Number) queue.get("Threads")).intValue();
				idle += ((Number) queue.get("Idle")).intValue();
			}
			gauges.put("threadpool", PMIHandler.gauge(threads - idle, threads, "", sessionInfo.getMessage("overview.server.threads")));
		}
		return gauges;
	}

	/**
	 * The server's administration server: adminServerName is the host its data collector runs on;
	 * the data collector tells no port, so adminServerPort is absent.
	 */
	public static Hashtable getAdminInfo(String probeId) throws Exception {
		ServerRuntime runtime = PmiAgentFactory.getInstance().getServerRuntime(probeId);
		if (runtime == null)
			throw new ServerUnavailableException(probeId);
		Hashtable adminInfo = new Hashtable();
		adminInfo.put("adminServerName", runtime.getHostName());
		return adminInfo;
	}
}
