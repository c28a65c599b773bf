package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
*   This class defines an empty placeholder cell in a page layout
 */

public class Blank implements Serializable, Cloneable, Layout {
     public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)48   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Blank.java, gve, camtoolkit 8/30/06 03:12:45";

	/**
	 * Package-private and never initialized, so it is null until setColumnPos is called; the
	 * blanks LayoutHelper inserts are never given a position and keep it null.
	 */
	String columnPos;
    
	 /**
     * Gets the column position the placeholder should be placed in.
     * @return the column position
     */

	public String getColumnPos(){
		return columnPos;
	}
    
     /**
     * Sets the column position the placeholder should be placed in.
     * @param columnPos the column position
     */
    public void setColumnPos(String columnPos){
        this.columnPos = columnPos;
    }    
}
