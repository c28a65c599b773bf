/*
 * Passes a Long detail only when it is strictly greater than the numeric limit taken from inputs.
 * DetailLongFilter handles the lookup, conversion and null cases before compare runs.
 */
package com.welnomex.command.http;

class DetailGreaterFilter extends DetailLongFilter {
    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-L62\n\n" +
        "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n"	+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
        "@(#)10 1.2 ppe.probe/src/java/com/welnomex/command/http/DetailLongFilter.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/9/06 08:10:19\n\n";
	
	DetailGreaterFilter(String filterName) {
		super(filterName);
	}
	
	/**
	 * Equal values fail: data 500 with filter 500 gives compareTo 0, so the result is false.
	 */
	public boolean compare(Long data, Long filter) {
		return ((data).compareTo(filter) > 0);
	}
}
