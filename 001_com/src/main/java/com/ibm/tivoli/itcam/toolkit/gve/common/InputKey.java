package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
*   This class defines an input key
 */

public class InputKey implements Serializable {
public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)75   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/InputKey.java, gve, camtoolkit 4/20/06 16:40:38";
    /**
     * the parameter name for an input key
     */
    public String name;
    /**
     * the value for an input key
     */
    public String value;
    /**
     * Sets the parameter name
     * 
     * @param name The parameter name
     */
    public void setName(String name){
        // Name and value are independent public strings. Nothing ties them together or rejects
        // null, so a key can have a name with no value. equals and hashCode are not overridden, so
        // two keys are equal only if they are the same object.
        this.name = name;
    }
    
    /**
     * Gets the parameter name
     * @return name the parameter name 
     */    
    public String getName(){
        return name;
    }    
    /**
     * Sets the value of the parameter
     * 
     * @param value Value of the parameter
     */
    public void setValue(String value){
        this.value = value;
    }

    /**
     * Gets the value of the parameter
     * @return  value Value of the parameter
     */    
    public String getValue(){
        return value;
    } 
}
