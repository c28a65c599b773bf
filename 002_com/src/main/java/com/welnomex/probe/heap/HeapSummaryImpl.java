package com.welnomex.probe.heap;

/**
 * The methods defined in this class retrieve summary statistics about a class.
 */
public class HeapSummaryImpl implements HeapSummary {

	public final static String COPYRIGHT =
        "Licensed Materials - Property of Examplesoft\n" +
        "\n" +
        "5724-L62\n" +
        "\n" +
        "(C) Copyright Examplesoft Ltd. 2004, 2006 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n";

    // Internal code reference
	public final static String MAINT = "@(#) 154203";

	// Tag to identify the source file and its release
	public final static String ID =
		"@(#)54 1.7 ppe.probe/src/java/com/welnomex/probe/heap/HeapSummaryImpl.java, am_ppe.probe, itcam61_refresh, 20071216230000 5/25/06 12:14:42";
    
	/**
	 * All values are set once by the constructor and no method here changes them, so an instance
	 * is a fixed snapshot of one class's statistics.
	 */
	private String className;
	private int numAllocations;
	private int currentNumOfObjects;
	private int numObjectsFreed;
	private int numberOfLiveObjects;
	private long heapBytesUsed;
	
	/**
	 * heapBytesUsed is the third argument, between numAllocations and currentNumOfObjects. The
	 * trailing three ints can be swapped without a compile error, so callers must keep this order.
	 * Values are stored without range or null checks.
	 */
	protected HeapSummaryImpl(String className, int numAllocations, long heapBytesUsed, int currentNumOfObjects, 
	            int numObjectsFreed, int numberOfLiveObjects) {
		this.className = className;
		this.numAllocations = numAllocations;
		this.heapBytesUsed = heapBytesUsed;
		this.currentNumOfObjects = currentNumOfObjects;
		this.numObjectsFreed = numObjectsFreed;
		this.numberOfLiveObjects = numberOfLiveObjects;
	}
	
	
    /**
     * This method gets the name of this class
     * @return String The name of this class
     */
    public String getClassName() {
        return this.className;
    }

    /**
     * This method gets the number of times this class was allocated
     * @return int The number of times this class was allocated
     */
    public int getNumAllocations() {
        return this.numAllocations;
    }

    	
	/**
	 * This method gets the heap bytes used by this class
	 * @return long The heap bytes used by this class
	 */
    public long getHeapBytesUsed() {
   		return this.heapBytesUsed;
    }
    
	/**
	 * This method gets the current number of objects
	 * @return int The current number of objects
	 */
    public int getCurrentNumOfObjects() {
	    return this.currentNumOfObjects;
	}


	/**
	 * This method gets the number of objects freed
	 * @return int The number of objects freed
	 */
    public int getNumObjectsFreed() {
	    return this.numObjectsFreed;
	}

	/**
	 * This method gets the number of live objects
	 * @return int The number of live objects
	 */
    public int getNumberOfLiveObjects() {
	    return this.numberOfLiveObjects;
	
	}


}
