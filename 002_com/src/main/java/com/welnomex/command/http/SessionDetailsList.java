/*
 * Builds the fixed, ordered list of session details. Each SessionDetail pairs a detail name with a
 * provider that reads the value from an HttpSession and a filter that reads its criterion from
 * inputs under the given key. The order of the add calls is the order of the list.
 */
package com.welnomex.command.http;

import java.util.ArrayList;

import javax.servlet.http.HttpSession;

class SessionDetailsList extends ArrayList {
    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-L62\n\n" +
        "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n"	+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
        "@(#)14 1.1 ppe.probe/src/java/com/welnomex/command/http/SessionDetailsList.java, am_ppe.probe, itcam61_refresh, 20071216230000 5/30/06 00:59:42\n\n";
	
	SessionDetailsList() {
		super();
		
		// session id
		add(new SessionDetail("id", new DetailDataProvider() {
			public Object getData(HttpSession session) {
				// The id filter is keyed by plain "id", while every other key carries the "sf."
				// prefix.
				return session.getId();
			}
		}, new DetailStringFilter("id")));
		
		// user name
		add(new SessionDetail("user.name", new DetailDataProvider() {
			public Object getData(HttpSession session) {
				return SessionDetail.getSessionUserName(session);
			}
		}, new DetailStringFilter("sf.username")));
		
		// last time accessed
		add(new SessionDetail("last.access.time", new DetailDataProvider() {
			public Object getData(HttpSession session) {
				// The time and size values are wrapped as Long because DetailLongFilter casts its
				// data to Long. For last access, sf.lastaccessed passes sessions idle longer than
				// that many hours.
				return new Long(session.getLastAccessedTime());
			}
		}, new DetailHoursFilter("sf.lastaccessed")));
		
		// creation time
		add(new SessionDetail("creation.time", new DetailDataProvider() {
			public Object getData(HttpSession session) {
				// Under sf.age, a session passes when it was created more than that many hours
				// ago.
				return new Long(session.getCreationTime());
			}
		}, new DetailHoursFilter("sf.age")));
		
		// session size
		add(new SessionDetail("size", new DetailDataProvider() {
			public Object getData(HttpSession session) {
				// Under sf.sessionsize, a size passes only when it is strictly greater than the
				// given limit.
				return new Long(SessionDetail.getSessionSize(session));
			}
		}, new DetailGreaterFilter("sf.sessionsize")));

		// session attributes
		add(new SessionDetail("name.value", new DetailDataProvider() {
			public Object getData(HttpSession session) {
				// DetailHashEntryFilter casts this result to a HashMap of String to String. Any
				// other return type makes filtering on attribute name or value throw.
				return SessionDetail.getSessionAttributes(session);
			}
		}, new DetailHashEntryFilter("sf.attributename", "sf.attributevalue")));
			
	}
}
