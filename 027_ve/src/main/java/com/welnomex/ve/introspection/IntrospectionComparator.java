/*
 * Sorts introspection beans for display. Each pair is cast to KernelComponentBean or, if that cast
 * fails, to DCOverviewBean, and the column index given at construction picks the property to
 * compare. Text columns use a Collator for the stored locale and the port column compares numbers.
 * The sort-order string then sets the sign of the result.
 */
package com.welnomex.ve.introspection;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class IntrospectionComparator implements Comparator {

	// the field we'll sort by
	private int _sortField;

	// asc or desc
	private String _sortOrder;

	// the locale
	private Locale _locale;

	public IntrospectionComparator(int sortField, String sortOrder, Locale locale) {
		_sortField = sortField;
		_sortOrder = sortOrder;
		_locale = locale;
	}

	/**
	 * Returns 0 when neither cast succeeds or when the chosen column has no branch for the matched
	 * bean type, so such pairs keep equal rank.
	 */
	public int compare(Object o1, Object o2) {
		KernelComponentBean k1 = null, k2 = null;
		DCOverviewBean d1 = null, d2 = null;
		try {
			// cast the objects to be compared to kernel component beans
			k1 = (KernelComponentBean) o1;
			k2 = (KernelComponentBean) o2;
		} catch (Exception e1) {
			try {
				// otherwise cast them to overview beans
				d1 = (DCOverviewBean) o1;
				d2 = (DCOverviewBean) o2;
			} catch (Exception e2) {

			}
		}

		int ret = 0;
		// A new Collator is taken for _locale on each call, so text ordering follows that locale's
		// rules rather than raw character codes.
		Collator co = Collator.getInstance(_locale);
		// Columns: 0 service name and 6 last renewal (kernel beans only), 1 component ID, 2
		// platform, 3 IP address, 4 listen port, 5 first join (both types), and 7 app server
		// (overview beans only); any other index leaves ret at 0.
		switch (_sortField) {
			case 0 :
				if (k1 != null)
					ret = co.compare(k1.getServiceName(), k2.getServiceName());
				break;
			case 1 :
				if (k1 != null)
					ret = co.compare(k1.getComponentID(), k2.getComponentID());
				else if (d1 != null)
					ret = co.compare(d1.getComponentID(), d2.getComponentID());
				break;
			case 2 :
				if (k1 != null)
					ret = co.compare(k1.getPlatform(), k2.getPlatform());
				else if (d1 != null)
					ret = co.compare(d1.getPlatform(), d2.getPlatform());
				break;
			case 3 :
				if (k1 != null)
					ret = co.compare(k1.getIPAddress(), k2.getIPAddress());
				else if (d1 != null)
					ret = co.compare(d1.getIPAddress(), d2.getIPAddress());
				break;
			case 4 :
				{
					// Ports are compared as numbers, so "9080" sorts before "10000"; each value that
					// fails to parse counts as 0 on its own.
					int listenPort1 = 0, listenPort2 = 0;

					if (k1 != null) {
						try {
							listenPort1 = parsePort(k1.getListenPort());
							listenPort2 = parsePort(k2.getListenPort());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (d1 != null) {
						try {
							listenPort1 = parsePort(d1.getListenPort());
							listenPort2 = parsePort(d2.getListenPort());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Comparing with < and > keeps ret at -1, 0 or 1. Equal ports leave it at 0.
					if (listenPort1 > listenPort2)
						ret = 1;
					else if (listenPort1 < listenPort2)
						ret = -1;

				}
				break;
			case 5 :
				if (k1 != null)
					ret = co.compare(k1.getFirstJoin(), k2.getFirstJoin());
				else if (d1 != null)
					ret = co.compare(d1.getFirstJoin(), d2.getFirstJoin());
				break;
			case 6 :
				if (k1 != null)
					ret = co.compare(k1.getLastRenewal(), k2.getLastRenewal());
				break;
			case 7 :
				if (d1 != null)
					ret = co.compare(d1.getAppServer(), d2.getAppServer());
				break;
			default :
				break;
		}
		// Only the exact string "asc" keeps the sign; any other value reverses it. For example,
		// ret 1 with "desc" returns -1.
		return (ret * ((_sortOrder.equals("asc")) ? 1 : -1));
	}

	/**
	 * Both null and non-numeric text throw NumberFormatException in Integer.parseInt, so either
	 * input yields 0.
	 */
	private static int parsePort(String port) {
		try {
			return Integer.parseInt(port);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
