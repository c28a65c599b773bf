/*
 * Holds a name and a type as a plain string pair, each with a getter and setter that add no checks
 * or conversion.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

public class OutputKey implements Serializable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft \n5724-L62 \n\n\n(C) Copyright Examplesoft Corp. 2006 " + "All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n@(#)74   1.1   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/OutputKey.java, itcam.toolkit-gve, itcam_wr_7102, 20110908_FP2IF6 4/20/06 16:40:37";

    
    public void setName(String name)
    {
        this.name = name;
    }
    public String getName()
    {
        return name;
    }
    public void setType(String type)
    {
        this.type = type;
    }
    public String getType()
    {
        return type;
    }
    /**
     * Both fields are public and start as null, so callers may read or write them directly and
     * bypass the accessors.
     */
    public String name;
    public String type;
}
