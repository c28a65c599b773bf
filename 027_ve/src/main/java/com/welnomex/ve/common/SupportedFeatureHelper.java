package com.welnomex.ve.common;

import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;

import javax.servlet.http.HttpServletRequest;

/**
 * Whether a server's data collector serves the console's features that ask it directly (recent
 * activity, memory and heap analysis, runtime and installed files). The z/OS servers of an
 * application-server version other than "50" do not: their regions give SMF data only. An
 * unknown server, or one the server manager cannot be asked about, is not refused here.
 */
public class SupportedFeatureHelper {

	/** genericProbeId: the server's PROBEID. */
	public static boolean isNotSupportedByProbeID(String genericProbeId, HttpServletRequest request) {
		try {
			return isNotSupported(serverManager().findServerByProbeId(genericProbeId));
		} catch (Exception e) {
			return false;
		}
	}

	/** serverCloneId: "<SERVERID>.<pid>". */
	public static boolean isNotSupportedByServerCloneID(String serverCloneId, HttpServletRequest request) {
		try {
			ServerManager manager = serverManager();
			ServerClone clone = manager.findServerCloneByServerCloneId(serverCloneId);
			return clone != null && isNotSupported(manager.findServerByServerId(Integer.parseInt(clone.getServerId())));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isNotSupported(Server server) {
		return server != null && server.isZOS() && !"50".equals(server.getAppServerVersion());
	}

	private static ServerManager serverManager() throws Exception {
		return ServerManagerCommand.getServerManager();
	}
}
