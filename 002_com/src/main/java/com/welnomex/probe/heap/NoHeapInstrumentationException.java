package com.welnomex.probe.heap;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Exception thrown if there are no classes instrumented for heap analysis
 */

public class NoHeapInstrumentationException extends RemoteException implements Serializable, NoHeapInstrumentationExceptionIntf {

	public final static String COPYRIGHT =
        "Licensed Materials - Property of Examplesoft\n" +
        "\n" +
        "5724-L62\n" +
        "\n" +
        "(C) Copyright Examplesoft Ltd. 2004, 2006 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n" +
        "\n" +
		"@(#)57 1.5 ppe.probe/src/java/com/welnomex/probe/heap/NoHeapInstrumentationException.java, am_ppe.probe, itcam61_refresh, 20071216230000 3/20/06 23:20:59\n" +
		"\n";

    /**
     * NoHeapInstrumentationException constructor 
     * It is used to inform the user that there are no instrumented classes for heap analysis.
     */
    public NoHeapInstrumentationException() {
        // Raised when no class is instrumented. As a RemoteException it passes through any method
        // whose throws clause lists RemoteException. With no nested cause, getMessage returns this
        // fixed text unchanged.
        super("There are no classes instrumented for heap analysis");
    }

    
}
