package com.welnomex.probe.lock;

/**
 * This interface is used to find out if lock instrumentation is supported on JVM
 *
 */
public interface NoLockInstrumentationExceptionIntf  
{
    /**
     * With no methods declared, implementing this interface contributes only this constant, so it
     * acts purely as a marker.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)77   1.1   ppe.probe-intf/src/java/com/welnomex/probe/lock/NoLockInstrumentationExceptionIntf.java, am_ppe.probe-intf, itcam61_refresh, 20071216230000 12/3/04 18:25:43\n";

}
