package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
*   This class defines the input keys information for 'agent' GVE pages
 */

public class InputKeys implements Serializable {
public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)72   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/InputKeys.java, gve, camtoolkit 4/20/06 16:07:35";
    
	/**
     * Input key
     */
	public InputKey inputKey[];
    /**
     * Sets the input keys information
     * @param inputKey An Array of Input Keys
     * @see InputKey
     */
    public void setInputKey(InputKey inputKey[]){
        // Keeps the caller's array itself. It may be null or empty, and duplicate names among the
        // keys are not checked.
        this.inputKey = inputKey;
    }
    
    /**
     * Gets the input keys information
     * @return inputKey An Array of Input Keys
     * @see InputKey
     */    
    public InputKey[] getInputKey(){
        return inputKey;
    } 
	
}
