package com.welnomex.probe;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**  
 * This interface declares the monitor configuration function of a probe.
 */

public interface ProbeControllerIntfExtended
      extends Remote
{
    /** 
     * Modifies the configuration of the specific monitor i.e. heap/lock for this probe.
     * @param monitorName the name of the specific monitor, possible values are
     *    		"Heap", "Lock".
     * @param monitorProperties a map of monitor properties and values,
     *        possible key-value pairs are
     *    	    	"classMask", Boolean value
     *    	    	"level", integer value. For Heap monitor, possible values are
     *    	    		- NONE_HEAP_LEVEL = 0
     *    	    		- LOW_HEAP_LEVEL = 1
     *    	    		- MEDIUM_HEAP_LEVEL = 2
     *    	    		- HIGH_HEAP_LEVEL = 3
     *    	    	For Lock monitor, possible values are
     *    	    		- NONE_LOCK_LEVEL = 0
     *    	    		- LOW_LOCK_LEVEL = 1
     *    	    		- HIGH_LOCK_LEVEL = 2
     *    
     * @exception RemoteException   a remote error has happened
     */
    public void setMonitor(String monitorName, Map monitorProperties) 
        throws RemoteException;      


    //constants for heap and lock monitor 
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)78   1.1   ppe.probe-intf/src/java/com/welnomex/probe/ProbeControllerIntfExtended.java, am_ppe.probe-intf, itcam61_refresh, 20071216230000 12/3/04 18:25:44\n";

    // Monitor names
    static public final String HEAP_FUNCTION = "Heap";
    /**
     * Only these two names are described for the monitorName argument of setMonitor. Pass these
     * constants rather than retyping the strings, because the probe matches the name by its text.
     */
    static public final String LOCK_FUNCTION = "Lock";

    // Monitor properties
    static public final String CLASS_MASK_KEY = "classMask";
    /**
     * These are the keys for the monitorProperties map. CLASS_MASK_KEY maps to a Boolean and
     * LEVEL_KEY maps to an Integer.
     */
    static public final String LEVEL_KEY = "level";

    // Monitor levels
    static public final Integer NONE_HEAP_LEVEL = new Integer(0); //DISABLED
    /**
     * Heap levels run from 0 to 3, and 0 turns heap monitoring off. Each is a separate Integer
     * object, so compare received values with equals, not ==. This matters most after RMI has
     * deserialized the map.
     */
    static public final Integer LOW_HEAP_LEVEL = new Integer(1);
    static public final Integer MEDIUM_HEAP_LEVEL = new Integer(2);
    static public final Integer HIGH_HEAP_LEVEL = new Integer(3);

    /**
     * Lock levels run from 0 to 2, with no medium step. The same numbers are used as heap levels,
     * so a level only has meaning together with the monitor name sent with it.
     */
    static public final Integer NONE_LOCK_LEVEL = new Integer(0); //DISABLED
    static public final Integer LOW_LOCK_LEVEL = new Integer(1);
    static public final Integer HIGH_LOCK_LEVEL = new Integer(2);

}
