/*
 * Defines the HTTP operations the probe reaches through ProbeUtils.getHttpHelper().
 * HttpSessionsAnalizer calls the three function methods with its inputs map unchanged. When no
 * helper is present, HttpSessionsAnalizer returns an empty set for the two queries and null for
 * invalidation.
 */
package com.welnomex.command.http;

import com.welnomex.command.RequestInfo;
import com.welnomex.mapper.MappedRequest;

import java.util.Map;
import java.util.Set;

public interface IHttpHelper {
	
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n\n" +
				"5724-L62\n\n" +
				"(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n"	+
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
				"@(#)92 1.3 ppe.probe/src/java/com/welnomex/command/http/IHttpHelper.java, am_ppe.probe, itcam61_refresh, 20071216230000 11/3/06 00:38:07\n\n";
	
	public RequestInfo getRequestInfo(int probeInfoSize);
	
	public void registerHTTPSession(Object session);
	
	public Map getActiveSessionsMap();
	
	public Map getSessionUserNamesMap();
	
	public int getLiveServletSessionCount();
	
	public String getUserId(Object request);
	
	public MappedRequest getMappedRequest(String requestURI, Object request);
	
	/**
	 * HttpSessionsAnalizer returns whatever set this gives back, without checking it.
	 */
	public Set functionGetHttpSession(Map inputs);

	public Set functionGetHttpSessionAttribute(Map inputs);

	/**
	 * Whatever this returns reaches HttpSessionsAnalizer's callers, though its exit trace does not
	 * log it.
	 */
	public Set functionInvalidateHttpSession(Map inputs);
	
	public boolean isRequestMapperInUse();

	public void incrementSessionCount();

	public void decrementSessionCount();

}
