package com.welnomex.probe.heap;

import java.io.Serializable;

/** 
 * Heap detail (for one class) information APIs 
 */
public interface HeapDetail extends Serializable {


    /**
     * Interface fields are static, so this constant is never written into the serialized form of a
     * HeapDetail. Only the state behind the getters travels. An implementation must keep that
     * state serializable, or sending it remotely fails. The object counts are int while bytes and
     * ages are long, so totals computed from several records should be summed as long. For
     * example, 3 billion bytes already exceeds the int range. getCurrentNumOfObjects and
     * getHeapBytesUsed describe the same set of objects.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)70   1.1   ppe.probe-intf/src/java/com/welnomex/probe/heap/HeapDetail.java, am_ppe.probe-intf, itcam61_refresh, 20071216230000 12/3/04 18:25:37\n";
    /** 
     * This method returns the class name.
     * @return the class name 
     */
    public String getClassName();

    /** 
     * This method returns the allocating request type.
     * @return the allocating request type 
     */
    public short getAllocatingRequestType();

    /** 
     * This method returns the name of the allocating request.
     * @return the allocating request name 
     */
    public String getAllocatingRequestName();

    /** 
     * This method returns the name of the allocating application.
     * @return the allocating application name 
     */
    public String getAllocatingApplicationName();

    /** 
     * This method returns the name of the class that contains the method allocating the object.
     * @return the allocating class name 
     */
    public String getAllocatingClassName();

    /** 
     * This method returns the name of the method allocating the object.
     * @return the allocating method name 
     */
    public String getAllocatingMethodName();

    /** 
     * This method returns the line number in the method where the object was allocated.
     * @return the allocating line number 
     */
    public int getAllocatingLineNumber();

    /** 
     * This method returns the number of current objects for the class.
     * @return the current number of objects 
     */
    public int getCurrentNumOfObjects();

    /** 
     * This method returns the heap bytes used up by the current number of objects for the class.
     * @return the number of heap bytes used up by the objects 
     */
    public long getHeapBytesUsed();

    /** 
     * This method returns the number of live objects for the class.
     * @return the number of live objects
     */
    public int getNumberOfLiveObjects();

    /** 
     * This method returns the time span between now and the prior collection.
     * @return the time span between now and the prior collection
     */
    public long getCurrentToPriorTimeSpan();

    /** 
     * This method returns the number of live objects returned by the prior collection.
     * @return the number of live objects returned by the prior collection
     */
    public int getPriorNumberOfLiveObjects();

    /** 
     * This method returns the high water mark.
     * @return the high water mark
     */
    public int getHWMLiveObjects();

    /** 
     * This method returns the prior high water mark.
     * @return the prior high water mark
     */
    public int getPriorHWMLiveObjects();

    /** 
     * This method returns the average age.
     * @return the average age
     */
    public long getAverageAge();

    /** 
     * This method returns the age of the oldest object.
     * @return the oldest age
     */
    public long getOldestAge();

}
