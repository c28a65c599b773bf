package com.welnomex.probe.heap;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Exception thrown if heap analysis data is not being collected
 */

public class NoHeapCollectionException extends RemoteException implements Serializable, NoHeapCollectionExceptionIntf {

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
		"@(#)56 1.5 ppe.probe/src/java/com/welnomex/probe/heap/NoHeapCollectionException.java, am_ppe.probe, itcam61_refresh, 20071216230000 3/20/06 23:20:58\n" +
		"\n";

    /**
     * NoHeapCollectionException constructor.
     * It is used to inform the user that heap analysis data is 
     * not being collected.
     */
    public NoHeapCollectionException() {
        // Extending RemoteException makes this a checked exception that any method already
        // declaring RemoteException can throw without widening its throws clause. The message is
        // fixed and no cause is attached.
        super("Heap analysis data is not being collected");
    }
}
