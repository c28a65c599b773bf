package com.welnomex.ve.sra;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.overview.server.WLPMIHandler;

import java.util.Hashtable;

/** The server resources of a WebLogic server for SRCWorkerGroup: the gauges of its overview (WLPMIHandler). */
public class WLSRHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo) throws Exception {
		return WLPMIHandler.getPortal(probeId, sessionInfo);
	}
}
