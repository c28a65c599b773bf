/*
 * Supplies one value read from an HTTP session. SessionDetailsList implements it once per detail:
 * id, user name, timestamps, size or attribute map. The filters cast that value, so its type must
 * match.
 */
package com.welnomex.command.http;

import javax.servlet.http.HttpSession;

interface DetailDataProvider {
	
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n\n" +
				"5724-L62\n\n" +
				"(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n"	+
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
				"@(#)07 1.1 ppe.probe/src/java/com/welnomex/command/http/DetailDataProvider.java, am_ppe.probe, itcam61_refresh, 20071216230000 5/30/06 00:59:30\n\n";
	
	public Object getData(HttpSession session);
}
