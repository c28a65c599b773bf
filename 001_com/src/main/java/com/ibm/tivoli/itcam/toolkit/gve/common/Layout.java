package com.ibm.tivoli.itcam.toolkit.gve.common;

/**
*   This interface defines an element that can be placed in a column of a page layout.
 */

public interface Layout {
     public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)50   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Layout.java, gve, camtoolkit 8/30/06 03:13:00";

	/**
	 * getArrangedList needs this to be a decimal integer below columnsPerRow. A null, empty or
	 * unparsable value makes it return the input order unchanged.
	 */
	public String getColumnPos();
	public void setColumnPos(String columnPos);
}
