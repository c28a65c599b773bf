package com.ibm.tivoli.itcam.dc.imsconnect;

/**
 * Accessors for methods in IMSInteractionSpec
 * 
 */
public interface IIMSInteractionSpecAccessor {

	/**
	 * The spec is passed as Object, so neither this interface nor its callers refer to the
	 * IMSInteractionSpec type. Each implementation decides how to reach the real method.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n" //$NON-NLS-1$
			+ "5724-L62\n\n" + "(C) Copyright Northwind Ltd. 2004, 2006 All Rights Reserved.\n\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n";

	static final String ID = "@(#)56 1.1 ppe.probe/src/java/com/ibm/tivoli/itcam/dc/imsconnect/IIMSInteractionSpecAccessor.java, am_ppe.probe, itcam61_refresh, 20071216230000 6/27/06 14:01:15";  //$NON-NLS-1$

	static final String MAINT = "@(#) F157217";  //$NON-NLS-1$

	/**
	 * Passes the call through to IMSInteractionSpec.getInteractionVerb()
	 * 
	 * @param imsInteractionSpec
	 *            instance of IMSInteractionSpec
	 * @return the interaction verb
	 */
	int getInteractionVerb(Object imsInteractionSpec);
}
