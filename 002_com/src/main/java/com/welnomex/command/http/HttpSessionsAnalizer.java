package com.welnomex.command.http;

import com.welnomex.probe.ProbeUtils;
import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Various utility methods for working with HttpSessions.
 */
public class HttpSessionsAnalizer {
	
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n\n" +
				"5724-L62\n\n" +
				"(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n"	+
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
				"@(#)12 1.3 ppe.probe/src/java/com/welnomex/command/http/HttpSessionsAnalizer.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/26/06 19:28:48\n\n";

	//Tracing stuff
	public static final String CLASS_NAME = "com.welnomex.command.http.HttpSessionsAnalizer";

	public static final String TRACE_COMPONENT = "CYN.trc.datacollector";
	/**
	 * Created once at class load and shared by all the static methods.
	 */
	public static final IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger( TRACE_COMPONENT );

	/**
	 * @return the sessions reported by the HTTP helper, or an empty set if there is no helper
	 */
	public static Set functionGetHttpSession( Map inputs )
	{
		final String METHOD = "functionGetHttpSession(Map inputs)";
		// Guarded so the trace call is made only when DEBUG_MID is enabled; the exit trace is
		// guarded the same way.
		if (TRC_LOGGER.isLogging( LogLevel.DEBUG_MID )) {
			TRC_LOGGER.entry( LogLevel.DEBUG_MID, CLASS_NAME, METHOD, inputs );
		}
		// Starts empty so callers get an empty set, never null, when no helper is installed.
		Set result = new HashSet();
		if (ProbeUtils.getHttpHelper() != null) {
			result = ProbeUtils.getHttpHelper().functionGetHttpSession(inputs);
		}
		if (TRC_LOGGER.isLogging( LogLevel.DEBUG_MID )) {
			TRC_LOGGER.exit( LogLevel.DEBUG_MID, CLASS_NAME, METHOD, result );
		}
		return result;
	}

	/**
	 * @return the session attributes reported by the HTTP helper, or an empty set if there is no helper
	 */
	public static Set functionGetHttpSessionAttribute( Map inputs )
	{
		final String METHOD = "functionGetHttpSessionAttribute";
		if (TRC_LOGGER.isLogging( LogLevel.DEBUG_MID )) {
			TRC_LOGGER.entry( LogLevel.DEBUG_MID, CLASS_NAME, METHOD, inputs );
		}
		// Starts empty so callers get an empty set, never null, when no helper is installed.
		Set result = new HashSet();
		if (ProbeUtils.getHttpHelper() != null) {
			result = ProbeUtils.getHttpHelper().functionGetHttpSessionAttribute(inputs);
		}
		if (TRC_LOGGER.isLogging( LogLevel.DEBUG_MID )) {
			TRC_LOGGER.exit( LogLevel.DEBUG_MID, CLASS_NAME, METHOD, result );
		}
		return result;
	}


	/**
	 * @return the result of the HTTP helper, or null if there is no helper
	 */
	public static Set functionInvalidateHttpSession( Map inputs )
	{
		final String METHOD = "functionInvalidateHttpSession";
		if (TRC_LOGGER.isLogging( LogLevel.DEBUG_MID )) {
			TRC_LOGGER.entry( LogLevel.DEBUG_MID, CLASS_NAME, METHOD, inputs );
		}
		// Unlike the two lookups, this stays null when there is no helper, so callers must check
		// for null.
		Set result = null;
		if (ProbeUtils.getHttpHelper() != null) {
			result = ProbeUtils.getHttpHelper().functionInvalidateHttpSession(inputs);
		}
		if (TRC_LOGGER.isLogging( LogLevel.DEBUG_MID )) {
			// Only this exit trace leaves out the result.
			TRC_LOGGER.exit( LogLevel.DEBUG_MID, CLASS_NAME, METHOD );
		}
		return result;
	}
}
