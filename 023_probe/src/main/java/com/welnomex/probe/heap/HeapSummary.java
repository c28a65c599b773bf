package com.welnomex.probe.heap;

import java.io.Serializable;

/** 
 * Heap summary (for one class) information APIs 
 */
public interface HeapSummary extends Serializable {

    /**
     * As with HeapDetail, this static constant is not serialized, and only the getter state
     * crosses the wire. getHeapBytesUsed is long while the counts are int, so sums of many
     * summaries should be kept in a long.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)72   1.1   ppe.probe-intf/src/java/com/welnomex/probe/heap/HeapSummary.java, am_ppe.probe-intf, itcam61_refresh, 20071216230000 12/3/04 18:25:39\n";

    /** 
     * This method returns the name of the class.
     * @return the class name 
     */
    public String getClassName();

    /** 
     * This method returns the number of allocations of this class.
     * @return the number of allocations 
     */
    public int getNumAllocations();

    /** 
     * This method returns the heap bytes that were used up by the allocations of this class.
     * @return the number of heap bytes used 
     */
    public long getHeapBytesUsed();

    /** 
     * This method returns the current number of objects of this class.
     * @return the current number of objects 
     */
    public int getCurrentNumOfObjects();

    /** 
     * This method returns the number of objects of this class that were freed.
     * @return the number of freed objects 
     */
    public int getNumObjectsFreed();

    /** 
     * This method returns the number of live objects of this class.
     * @return the number of live objects
     */
    public int getNumberOfLiveObjects();

}
