package com.welnomex.ve.resource;

import java.util.Hashtable;

/**
 * The resources of each supported locale, registered once by ControllerServlet.init and looked up
 * by locale code ("ja", "en", "en_US").
 */
public class CyOneResourceDirectory {

	private static final CyOneResourceDirectory defaultDirectory = new CyOneResourceDirectory();

	private final Hashtable resources = new Hashtable();

	public static CyOneResourceDirectory defaultDirectory() {
		return defaultDirectory;
	}

	public void registerResources(CyOneResources aResources) {
		resources.put(aResources.getName(), aResources);
	}

	/** Null when nothing is registered under the code, or the code is null. */
	public CyOneResources getResources(String _iso639) {
		return _iso639 == null ? null : (CyOneResources) resources.get(_iso639);
	}

	public CyOneResources getDefaultResources() {
		return getResources(CyOneResources.DEFAULT_RESOURCES);
	}
}
