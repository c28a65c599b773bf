package com.welnomex.probe.heap;

import java.io.Serializable;

/** 
 * Heap reference information APIs 
 */
public interface HeapReference extends Serializable {
    /** 
     * Reference type is unknown 
     */
    public static final short REF_TYPE_UNKNOWN = 0;

    /** 
     * Reference type is 'object to object' 
     */
    public static final short REF_TYPE_OBJECT_TO_OBJECT = 1;

    /** 
     * Reference type is 'static to object' 
     */
    public static final short REF_TYPE_STATIC_TO_OBJECT = 2;

    /** 
     * Reference type is 'collection to object' 
     */
    public static final short REF_TYPE_COLLECTION_TO_OBJECT = 3;

    /** 
     * Reference type is 'array to object' 
     */
    public static final short REF_TYPE_ARRAY_TO_OBJECT = 4;
        
    /**
     * getReferenceType returns an int, but the REF_TYPE_ constants above are short. They still
     * compare directly because Java widens short to int. Storing the result back into a short
     * needs a cast, and values outside 0 to 4 match none of the constants. REF_TYPE_UNKNOWN is 0,
     * so a zero result carries no kind. The getters come in two groups. The plain ones describe
     * the referenced objects, and the getReferenceObject ones describe the longer lasting object
     * that holds them. Each group has its own request type, names and line number. Being static,
     * this string is not part of the serialized state of an implementing object.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)71   1.1   ppe.probe-intf/src/java/com/welnomex/probe/heap/HeapReference.java, am_ppe.probe-intf, itcam61_refresh, 20071216230000 12/3/04 18:25:38\n";

    /** 
     * This method returns the name of the reference class.
     * @return the reference class name 
     */
    public String getClassName();

    /** 
     * This method returns the allocating request type.
     * @return the allocating request type 
     */
    public short getAllocatingRequestType();

    /** 
     * This method returns the allocating request name.
     * @return the allocating request name 
     */
    public String getAllocatingRequestName();

    /** 
     * This method returns the allocating application name.
     * @return the allocating application name 
     */
    public String getAllocatingApplicationName();

    /** 
     * This method returns the allocating class name.
     * @return the allocating class name 
     */
    public String getAllocatingClassName();

    /** 
     * This method returns the allocating method name.
     * @return the allocating method name 
     */
    public String getAllocatingMethodName();

    /** 
     * This method returns the allocating line number.
     * @return the allocating line number 
     */
    public int getAllocatingLineNumber();

    /** 
     * This method returns the current number of objects of this class referenced by the longer
     * lasting object(s).
     * @return the current number of objects referenced by the longer lasting object(s)
     */
    public int getCurrentNumOfObjects();
        
    /** 
     * This method returns the name of the class of the longer lasting object referencing the object(s).
     * @return the class name of the longer lasting object
     */
    public String getReferenceObjectClassName();
        
    /** 
     * This method returns the allocating request type of the longer lasting object.
     * @return the allocating request type of the longer lasting object.
     */
    public short getReferenceObjectAllocatingRequestType();

    /** 
     * This method returns the allocating request name of the longer lasting object.
     * @return the allocating request name of the longer lasting object
     */
    public String getReferenceObjectAllocatingRequestName();

    /** 
     * This method returns the allocating application name of the longer lasting object.
     * @return the allocating application name of the longer lasting object
     */
    public String getReferenceObjectAllocatingApplicationName();

    /** 
     * This method returns the allocating class name of the longer lasting object.
     * @return the allocating class name of the longer lasting object
     */
    public String getReferenceObjectAllocatingClassName();

    /** 
     * This method returns the allocating method name of the longer lasting object.
     * @return the allocating method name of the longer lasting object
     */
    public String getReferenceObjectAllocatingMethodName();

    /** 
     * This method returns the allocating line number of the longer lasting object.
     * @return the allocating line number of the longer lasting object
     */
    public int getReferenceObjectAllocatingLineNumber();

    /** 
     * This method returns the reference type.
     * @return the reference type
     */
    public int getReferenceType();
}
