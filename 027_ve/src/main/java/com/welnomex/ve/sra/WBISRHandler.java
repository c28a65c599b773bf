package com.welnomex.ve.sra;

import com.welnomex.pmi.PmiAgentFactory;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.overview.server.WBIPmiHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The server resources of a WebSphere Business Integration server for SRCWorkerGroup: the gauges
 * of its overview (WBIPmiHandler), its CPU gauge also as "jvmcpu", and "pools": the attributes of
 * each of its JDBC connection pools (cai.getJDBCConnectionPools).
 */
public class WBISRHandler {

	public static Hashtable getPortal(String probeId, SessionInfo sessionInfo) throws Exception {
		Hashtable gauges = WBIPmiHandler.getPortal(probeId, sessionInfo);
		gauges.put("jvmcpu", gauges.get("cpu"));
		ArrayList pools = new ArrayList();
		Set set = PmiAgentFactory.getInstance().getJDBCConnectionPools(probeId);
		if (set != null) {
			for (Iterator i = set.iterator(); i.hasNext();) {
				Properties pool = new Properties();
				for (Iterator a = ((Map) i.next()).entrySet().iterator(); a.hasNext();) {
					Map.Entry attribute = (Map.Entry) a.next();
					pool.setProperty(String.valueOf(attribute.getKey()), String.valueOf(attribute.getValue()));
				}
				pools.add(pool);
			}
		}
		gauges.put("pools", pools);
		return gauges;
	}
}
