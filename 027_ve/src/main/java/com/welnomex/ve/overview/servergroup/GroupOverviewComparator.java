package com.welnomex.ve.overview.servergroup;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders GroupOverviewData by a column: 1 name, 2 volume, 3 status (texts in the user's
 * language's order), ascending unless order is "desc".
 */
public class GroupOverviewComparator implements Comparator {

	private final int sortby;
	private final boolean descending;
	private final Collator collator;

	public GroupOverviewComparator(int sortby, String order, Locale locale) {
		this.sortby = sortby;
		this.descending = "desc".equalsIgnoreCase(order);
		this.collator = Collator.getInstance(locale);
	}

	public int compare(Object a, Object b) {
		GroupOverviewData x = (GroupOverviewData) a, y = (GroupOverviewData) b;
		int result;
		if (sortby == 2)
			result = Integer.compare(x.getVolume(), y.getVolume());
		else if (sortby == 3)
			result = collator.compare(x.getStatus(), y.getStatus());
		else
			result = collator.compare(x.getName(), y.getName());
		return descending ? -result : result;
	}
}
