package com.welnomex.ve.sra;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.overview.server.PMIHandler;

import java.util.Hashtable;

/** The server resources of a WebSphere server (other than version 5) for SRCWorkerGroup: the gauges of its overview (PMIHandler). */
public class WS4SRHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo) throws Exception {
		return PMIHandler.getPortal(probeId, sessionInfo);
	}
}
