/*
 * Checked exception signalling that a heap threshold was exceeded, so callers must catch or
 * declare it. It is created either with no message or with the message given.
 */
package com.welnomex.probe.heap;

/**
 * Exception thrown if max heap threshold exceeded
 */

public class MaxHeapExceeded extends Exception {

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
		"@(#)55 1.5 ppe.probe/src/java/com/welnomex/probe/heap/MaxHeapExceeded.java, am_ppe.probe, itcam61_refresh, 20071216230000 3/20/06 23:20:57\n" +
		"\n";

    /**
     * MaxHeapExceeded constructor without a message
     */
    
    public MaxHeapExceeded() {
        // The explicit return does nothing; the implicit super() call leaves the message null.
        return;
    }

    /**
     * MaxHeapExceeded constructor 
     *
     * @param s the message
     */
    public MaxHeapExceeded(String s) {
        // Hands the message to Exception, so getMessage returns it.
        super(s);
        return;
    }

}
