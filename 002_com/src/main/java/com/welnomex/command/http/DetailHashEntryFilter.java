/*
 * Filters a session's attribute map by a key pattern and a value pattern, each read from inputs
 * under its own name. It passes when any single entry matches both patterns through
 * DetailStringFilter.matches.
 */
package com.welnomex.command.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// for filtering session attributes
class DetailHashEntryFilter implements DetailFilter {
    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-L62\n\n" +
        "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n"	+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
        "@(#)09 1.1 ppe.probe/src/java/com/welnomex/command/http/DetailHashEntryFilter.java, am_ppe.probe, itcam61_refresh, 20071216230000 5/30/06 00:59:33\n\n";
	
    String keyFilterName;
    String valueFilterName;
    
	DetailHashEntryFilter(String keyFilterName, String valueFilterName) {
		super();
        this.keyFilterName = keyFilterName;
		this.valueFilterName = valueFilterName;
	}
	
	public boolean apply(Object data, Map inputs) {
		String keyPattern = (String) inputs.get(keyFilterName);
        String valuePattern = (String) inputs.get(valueFilterName);
		// Only when both patterns are absent does the filter pass without looking at the data. If
		// just one is absent, the null pattern is still handed to matches.
		if ((keyPattern == null) && (valuePattern == null))
			return true;
		// Data must be a HashMap with String keys and values, or these casts throw
		// ClassCastException.
		HashMap map = (HashMap) data;
		Set mapKeys = map.keySet();
        Iterator mapKeysIter = mapKeys.iterator();
		while (mapKeysIter.hasNext()) {
			String key = (String) mapKeysIter.next();
			String value = (String) map.get(key);
            // Both checks apply to the same entry, so key "a" matching one entry and value "x"
            // matching another does not count.
            if ((DetailStringFilter.matches(key, keyPattern)) &&
                    (DetailStringFilter.matches(value, valuePattern)))
    			return true;
		}
		// Reached when no entry matches, including an empty map.
		return false;
	}   
}
