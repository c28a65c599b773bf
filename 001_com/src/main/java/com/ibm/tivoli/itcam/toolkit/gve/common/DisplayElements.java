package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
*   This class defines the display elements which will display on a page.
 */

public class DisplayElements implements Serializable{
public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)07   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/DisplayElements.java, gve, camtoolkit 4/4/06 14:51:11";
	/**
	 * Public and not initialized, so it is null rather than an empty array until it is set.
	 * setDisplayElement keeps the caller's array, not a copy.
	 */
	public DisplayElement displayElement[];
	/**
     * Sets the display elements
     * @param displayElement An Array of Display Elements objects
     * @see DisplayElement
     */
    public void setDisplayElement(DisplayElement displayElement[]){
        this.displayElement = displayElement;
    }
    
    /**
     * Gets the display elements
     * @return displayElement An Array of Display Elements objects
     * @see DisplayElement
     */    
    public DisplayElement[] getDisplayElement(){
        return displayElement;
    } 
	
}
