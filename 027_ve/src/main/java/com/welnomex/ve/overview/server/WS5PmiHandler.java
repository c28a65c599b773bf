package com.welnomex.ve.overview.server;

import com.welnomex.ve.common.SessionInfo;

import java.util.Hashtable;

/** The server resources of a WebSphere 5 server (see PMIHandler); on z/OS its memory is the region's. */
public class WS5PmiHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo, boolean zos) throws Exception {
		return PMIHandler.gauges(probeId, sessionInfo, zos ? "overview.server.memory.region" : "overview.server.memory.jvm");
	}
}
