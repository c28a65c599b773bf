package com.welnomex.ve.common;

import com.ibm.tivoli.itcam.toolkit.gve.common.PersistentInfo;
import com.welnomex.ve.resource.CyOneResources;

import java.util.Hashtable;
import java.util.TimeZone;

/**
 * What the console keeps of each browser session outside the HTTP session: its accept language,
 * resources and time zone, by session id.
 */
public class PersistentInfoHashTable {

	private static final Hashtable infos = new Hashtable();

	private static synchronized PersistentInfo getInfo(String sessionId) {
		PersistentInfo info = (PersistentInfo) infos.get(sessionId);
		if (info == null) {
			info = new PersistentInfo();
			infos.put(sessionId, info);
		}
		return info;
	}

	public static void setAcceptLang(String sessionId, String acceptLang) {
		getInfo(sessionId).setAcceptLang(acceptLang);
	}

	public static void setUserResources(String sessionId, CyOneResources resources) {
		getInfo(sessionId).setUserResources(resources);
	}

	public static CyOneResources getUserResources(String sessionId) {
		return getInfo(sessionId).getUserResources();
	}

	public static TimeZone getTimeZone(String sessionId) {
		return getInfo(sessionId).getTimeZone();
	}

	/** Forgets a session that has ended. */
	public static void remove(String sessionId) {
		infos.remove(sessionId);
	}
}
