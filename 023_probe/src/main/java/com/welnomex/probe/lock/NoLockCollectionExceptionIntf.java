package com.welnomex.probe.lock;

/**
 * This interface is used to find out if lock data collection is supported on JVM
 *
 */
public interface NoLockCollectionExceptionIntf  
{

    /**
     * This type declares no methods. Implementing it adds only this constant, so it serves purely
     * as a marker.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)76   1.1   ppe.probe-intf/src/java/com/welnomex/probe/lock/NoLockCollectionExceptionIntf.java, am_ppe.probe-intf, itcam61_refresh, 20071216230000 12/3/04 18:25:42\n";

}
