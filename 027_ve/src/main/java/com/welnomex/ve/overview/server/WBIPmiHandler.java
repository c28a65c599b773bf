package com.welnomex.ve.overview.server;

import com.welnomex.ve.common.SessionInfo;

import java.util.Hashtable;

/** The server resources of a WebSphere Business Integration server (see PMIHandler). */
public class WBIPmiHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo) throws Exception {
		return PMIHandler.gauges(probeId, sessionInfo, "overview.server.memory.jvm");
	}
}
