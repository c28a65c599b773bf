/*
 * Wraps an array of OutputKey entries behind a getter and setter; the setter stores the caller's
 * array reference, so later changes to that array show through getOutputKey().
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

public class OutputKeys implements Serializable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft \n5724-L62 \n\n\n(C) Copyright Examplesoft Corp. 2006 " + "All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n@(#)73   1.1   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/OutputKeys.java, itcam.toolkit-gve, itcam_wr_7102, 20110908_FP2IF6 4/20/06 16:07:36";

    
    public OutputKeys()
    {
    }
    public void setOutputKey(OutputKey[] outputKey)
    {
        this.outputKey = outputKey;
    }
    public OutputKey[] getOutputKey()
    {
        return outputKey;
    }

    /**
     * Starts null until set and may hold null entries, so callers must check both before
     * iterating.
     */
    public OutputKey [] outputKey;
}
