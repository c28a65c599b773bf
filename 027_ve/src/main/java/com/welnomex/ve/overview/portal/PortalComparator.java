package com.welnomex.ve.overview.portal;

import com.welnomex.octigate.overview.portal.PortalData;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders the rows (PortalData) of a portal or portlet summary by a column: 1 name (in the user's
 * language's order), 2 requests, 3 average, 4 shortest, 5 longest response time; ascending unless
 * the order is "desc".
 */
public class PortalComparator implements Comparator {

	private final int sortby;
	private final boolean descending;
	private final Collator collator;

	public PortalComparator(int sortby, String sortOrder, Locale locale) {
		this.sortby = sortby;
		this.descending = "desc".equalsIgnoreCase(sortOrder);
		this.collator = Collator.getInstance(locale);
	}

	public int compare(Object a, Object b) {
		PortalData x = (PortalData) a, y = (PortalData) b;
		int result;
		switch (sortby) {
			case 2: result = Long.compare(x.getCount(), y.getCount()); break;
			case 3: result = Double.compare(x.getAvgResponseTime(), y.getAvgResponseTime()); break;
			case 4: result = Double.compare(x.getMinResponseTime(), y.getMinResponseTime()); break;
			case 5: result = Double.compare(x.getMaxResponseTime(), y.getMaxResponseTime()); break;
			default: result = collator.compare(x.getName(), y.getName());
		}
		return descending ? -result : result;
	}
}
