/*
 * Reads the interaction verb from an object without compiling against its class. It looks up a
 * public no-argument getInteractionVerb method on the object's runtime class and invokes it by
 * reflection. Any failure is traced at ERROR level and returned to the caller as -1, so callers
 * must treat -1 as "unknown" rather than as a real verb. Entry and exit are traced at DEBUG_MID
 * when that level is on.
 */
package com.ibm.tivoli.itcam.dc.imsconnect;

import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.lang.reflect.Method;

/**
 * Implementation of IIMSInteractionSpecAccessor, which uses reflection to mimic direct code
 * 
 */
public class IMSInteractionSpecAccessorImpl implements
		IIMSInteractionSpecAccessor {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n" //$NON-NLS-1$
			+ "5724-L62\n\n" + "(C) Copyright Northwind Ltd. 2004, 2006 All Rights Reserved.\n\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n";

	public static final String ID = "@(#)57 1.2 ppe.probe/src/java/com/ibm/tivoli/itcam/dc/imsconnect/IMSInteractionSpecAccessorImpl.java, am_ppe.probe, itcam61_refresh, 20071216230000 9/8/06 11:37:41";  //$NON-NLS-1$

	public static final String MAINT = "@(#) F157217,163082";  //$NON-NLS-1$

	private static final String TRACE_COMPONENT = "CYN.trc.shared.datacollector";
	/**
	 * One trace logger is shared by all instances and obtained once when the class loads.
	 */
	private static final IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger(TRACE_COMPONENT);

	/**
	 * Calls getInteractionVerb on the IMSInteractionSpec instance reflectively
	 * 
	 * @param imsInteractionSpec
	 *            instance of IMSInteractionSpec
	 * @return the interaction verb, or -1 if it could not be read
	 */
	public int getInteractionVerb(Object imsInteractionSpec) {
		
    	// The level is checked first so the entry trace's work is skipped when DEBUG_MID is off.
    	if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
    		TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, "getInteractionVerb(Object spec)", imsInteractionSpec);
    	}
    	
		Object[] dummyParmList = new Object[] {};
		// Stays -1 unless the reflective call completes and its result unboxes.
		int iReturn = -1;

		try {
			// A null parameter-type array asks for the public method with no parameters. A null
			// spec throws here and ends up in the catch.
			Method getInteractionVerbMethod = imsInteractionSpec.getClass()
			.getMethod("getInteractionVerb", (Class[]) null);

			// invoke boxes an int return as an Integer. A getter returning any other type fails
			// this cast and also yields -1.
			Integer intSpec = (Integer) getInteractionVerbMethod.invoke(
					imsInteractionSpec, (Object[]) dummyParmList);

			iReturn = intSpec.intValue();
		} catch (Throwable t) {
	    	if (TRC_LOGGER.isLogging(LogLevel.ERROR)) {
	    		TRC_LOGGER.exception(LogLevel.ERROR, this, "getInteractionVerb(Object spec)", t);
	    	}
		}

    	if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
    		TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, "getInteractionVerb(Object spec)", Integer.valueOf(iReturn));
    	}

		return iReturn;
	}
}
