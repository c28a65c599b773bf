package com.welnomex.ve.sra;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.overview.server.WS5PmiHandler;

import java.util.Hashtable;

/** The server resources of a WebSphere 5 server for SRCWorkerGroup: the gauges of its overview (WS5PmiHandler). */
public class WS5SRHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo, boolean zos) throws Exception {
		return WS5PmiHandler.getPortal(probeId, sessionInfo, zos);
	}
}
