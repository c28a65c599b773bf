package com.welnomex.ve.sra;

import com.welnomex.command.RegionInfoIntf;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.pmi.smf.SmfAgentFactory;
import com.welnomex.ve.common.SessionInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/** The regions of a z/OS server, from their data collectors (ZOScai.getRegionInfo). */
public class SMFHandler {

	/**
	 * ServerClone -> RegionInfoBean for each running region of the server with that (generic)
	 * probe ID; ServerUnavailableException when none answers.
	 */
	public static Hashtable getRegionSummary(String probeId, SessionInfo sessionInfo) throws Exception {
		HashMap regions = SmfAgentFactory.getInstance().getRegionSummaryForGenericID(probeId);
		ServerManager serverManager = ServerManagerCommand.getServerManager();
		Hashtable summary = new Hashtable();
		for (Iterator i = regions.entrySet().iterator(); i.hasNext();) {
			Map.Entry region = (Map.Entry) i.next();
			ServerClone clone = serverManager.findServerCloneByFullProbeId((String) region.getKey());
			if (region.getValue() != null && clone != null)
				summary.put(clone, new RegionInfoBean((RegionInfoIntf) region.getValue()));
		}
		if (summary.isEmpty())
			throw new ServerUnavailableException(probeId);
		return summary;
	}
}
