/*
 * Passes a timestamp detail, in epoch milliseconds, when more than the given number of hours has
 * gone by since it, measured against the current clock.
 */
package com.welnomex.command.http;

class DetailHoursFilter extends DetailLongFilter {
    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-L62\n\n" +
        "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n"	+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
        "@(#)10 1.2 ppe.probe/src/java/com/welnomex/command/http/DetailLongFilter.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/9/06 08:10:19\n\n";
	
	DetailHoursFilter(String filterName) {
		super(filterName);
	}
	
	public boolean compare(Long data, Long filter) {
		long oldStamp = data.longValue();
        long nowStamp = System.currentTimeMillis();
		long hoursDiff = filter.longValue();
		// The comparison is strict. For example, filter 2 gives 7,200,000 ms, and a stamp three
		// hours old (10,800,000 ms) passes.
		return ((nowStamp - oldStamp) > (hoursDiff * 60 * 60 * 1000));
	}
}
