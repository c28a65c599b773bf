/*
 * Base for filters on Long session values. apply looks up the criterion by filterName, converts it
 * to a Long, and passes both values to the subclass's compare.
 */
package com.welnomex.command.http;

import java.util.Map;

abstract class DetailLongFilter implements DetailFilter {
    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-L62\n\n" +
        "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n"	+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
        "@(#)10 1.2 ppe.probe/src/java/com/welnomex/command/http/DetailLongFilter.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/9/06 08:10:19\n\n";
	
	String filterName;
	DetailLongFilter(String filterName) {
		super();
		this.filterName = filterName;
	}
	
	public abstract boolean compare(Long data, Long filter);
	
	public boolean apply(Object data, Map inputs) {
		Object filter = inputs.get(filterName);
		// A missing criterion means no filtering, so every session passes.
		if (filter == null)
			return true;
		// Once a criterion is set, a session with no value fails.
		if (data == null)
			return false;
        Long filterLongValue = convertToLong(filter);
        // An empty or "*" string also means no filtering.
        if (filterLongValue == null)
            return true;
		return compare((Long) data, filterLongValue);
	}
    
    private Long convertToLong(Object obj) {
        if (obj instanceof Long)
            return (Long) obj;
        // Other Number types are truncated, so 2.7 becomes 2.
        if (obj instanceof Number)
            return new Long(((Number) obj).longValue());
        if (obj instanceof String) {
            String str = (String) obj;
            if ((str.length() == 0) || (str.equals("*")))
                return null;
            // A non-numeric string throws NumberFormatException.
            return new Long(str);
        }
        // Types other than Number or String cannot be used as a criterion.
        throw new ClassCastException();
    }
}
