/*
 * Holds one row of heap reference data: the allocation site of an object's class, the allocation
 * site of the object that references it, and a count of matching objects. A row is built either
 * from all sixteen values directly or by copying a temporary row from ObjectReferenceFinder, which
 * goes through the same main constructor. Equality and the cached hash use every field except the
 * object count. The count can therefore change without changing how the row compares or hashes.
 */
package com.welnomex.probe.heap;

/**
 * This class implements a HeapReference interface and represent a row in the
 * reference table for the output object from heap analysis reference data.
 */

public class HeapReferenceImpl implements HeapReference {
	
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
		"@(#)53 1.7 ppe.probe/src/java/com/welnomex/probe/heap/HeapReferenceImpl.java, am_ppe.probe, itcam61_refresh, 20071216230000 5/25/06 12:14:40";
    
	/**
	 * Holder-side strings are stored as given, so they must be non-null: the constructor's hash
	 * step calls hashCode on each of them and would throw a NullPointerException otherwise.
	 */
	private String className;
	private String allocatingRequestName;
	private String allocatingApplicationName;
	private String allocatingClassName;
	private String allocatingMethodName;
	/**
	 * Reference-side strings are never null after construction, because the constructor stores an
	 * empty string in place of null.
	 */
	private String referenceClassName;
	private String referenceAllocatingRequestName;
	private String referenceAllocatingApplicationName;
	private String referenceAllocatingClassName;
	private String referenceAllocatingMethodName;
	private short allocatingRequestType;
	private short referenceAllocatingRequestType;
	private int allocatingLineNumber;
	private int referenceAllocatingLineNumber;
	/**
	 * The only field that changes after construction; it is left out of both equals and hashValue.
	 */
	private int currentNumberOfObjects;
	private short referenceType;
	
    /**
     * Computed once in the constructor from every field except currentNumberOfObjects. Caching it
     * stays valid because none of those fields is reassigned afterwards.
     */
    private int hashValue;

	/**
	 * Copies each value from the temporary row in constructor-parameter order, casting the
	 * reference type to short to fit the field.
	 */
	protected HeapReferenceImpl(ObjectReferenceFinder.TempHeapReferenceObject t) {
		this(t.getClassName(), t.getAllocatingRequestType(), t.getAllocatingRequestName(),
				t.getAllocatingApplicationName(), t.getAllocatingClassName(), t.getAllocatingMethodName(), 
				t.getAllocatingLineNumber(),
				t.getCurrentNumOfObjects(), t.getReferenceObjectClassName(), t.getReferenceObjectAllocatingRequestType(), 
				t.getReferenceObjectAllocatingRequestName(),
				t.getReferenceObjectAllocatingApplicationName(), t.getReferenceObjectAllocatingClassName(), 
				t.getReferenceObjectAllocatingMethodName(), 
				t.getReferenceObjectAllocatingLineNumber(), (short) t.getReferenceType()); 
	}


	/**
	 * A null reference-side string is stored as an empty string, so a row with no referencing
	 * object still hashes and compares without a NullPointerException. A null holder-side string
	 * is not replaced and fails in the hash step instead.
	 */
	protected HeapReferenceImpl(String className, short allocatingRequestType, String allocatingRequestName,
            String allocatingApplicationName, String allocatingClassName, String allocatingMethodName,
			int allocatingLineNumber, int currentNumberOfObjects, String referenceClassName,
            short referenceAllocatingRequestType, String referenceAllocatingRequestName,
            String referenceAllocatingApplicationName, String referenceAllocatingClassName,
            String referenceAllocatingMethodName, int referenceAllocatingLineNumber, short referenceType) {
		
		this.className = className;
        this.allocatingRequestType = allocatingRequestType;
		this.allocatingRequestName = allocatingRequestName;
		this.allocatingApplicationName = allocatingApplicationName;
		this.allocatingClassName = allocatingClassName;
		this.allocatingMethodName = allocatingMethodName;
		this.allocatingLineNumber = allocatingLineNumber;
        this.currentNumberOfObjects = currentNumberOfObjects;
		
		if (referenceClassName != null) {
			this.referenceClassName = referenceClassName;
		} else {
			this.referenceClassName = "";
		}
        
		this.referenceAllocatingRequestType = referenceAllocatingRequestType;
        
		if ( referenceAllocatingRequestName != null ) {
			this.referenceAllocatingRequestName = referenceAllocatingRequestName;
		} else {
			this.referenceAllocatingRequestName = "";
		}
		
		if ( referenceAllocatingApplicationName != null ) {
			this.referenceAllocatingApplicationName = referenceAllocatingApplicationName;
		} else {
			this.referenceAllocatingApplicationName = "";
		}
		
		if ( referenceAllocatingClassName != null ) {
			this.referenceAllocatingClassName = referenceAllocatingClassName;
		} else {
			this.referenceAllocatingClassName = "";
		}
		
		if ( referenceAllocatingMethodName != null ) {
			this.referenceAllocatingMethodName = referenceAllocatingMethodName;
		} else {
			this.referenceAllocatingMethodName = "";
		}
		
		this.referenceAllocatingLineNumber = referenceAllocatingLineNumber;
		// The hash below must come after the null replacements above, since it reads the
		// normalised this fields. It XORs all fields together, with short values widened to int,
		// so equal values cancel: an allocating line number of 42 and a reference line number of
		// 42 give 42 ^ 42 = 0 and add nothing to the result.
		this.referenceType = referenceType;
		
        // Initialise the hashcode value on construction
        this.hashValue = this.className.hashCode() ^ allocatingRequestType ^
                         this.allocatingRequestName.hashCode() ^ this.allocatingApplicationName.hashCode() ^
                         this.allocatingClassName.hashCode() ^ this.allocatingMethodName.hashCode() ^
                         allocatingLineNumber ^ this.referenceClassName.hashCode() ^
                         this.referenceAllocatingRequestName.hashCode() ^ this.referenceAllocatingApplicationName.hashCode() ^
                         this.referenceAllocatingClassName.hashCode() ^ this.referenceAllocatingMethodName.hashCode() ^
                         referenceAllocatingRequestType ^ referenceAllocatingLineNumber ^ referenceType;
	}
	
    /**
     * override hashcode method
     * @return int hashcode
     */
     public int hashCode() {
         // Constant for the object's lifetime, since incrementNumberOfObjects changes only the
         // count, which the hash does not include.
         return this.hashValue;
     }
     
    /**
     * override equals method
     * @return boolean If two HeapReference objects have the same values,
     * return true; otherwise, return false.
     */
	public boolean equals(Object o) {
		// Stays false when o is null or is not a HeapReferenceImpl, including any other
		// HeapReference implementation.
		boolean bReturn = false;
		
		if (o instanceof HeapReferenceImpl) {
			HeapReferenceImpl other = (HeapReferenceImpl)o;
			// Compares exactly the fields that feed hashValue, so equal rows always hash alike;
			// two rows that differ only in object count are equal.
			bReturn = this.className.equals(other.className) &&
					  this.allocatingRequestType == other.allocatingRequestType &&
					  this.allocatingRequestName.equals(other.allocatingRequestName) &&
					  this.allocatingApplicationName.equals(other.allocatingApplicationName) &&
					  this.allocatingClassName.equals(other.allocatingClassName) &&
					  this.allocatingMethodName.equals(other.allocatingMethodName) &&
					  this.allocatingLineNumber == other.allocatingLineNumber &&
					  this.referenceClassName.equals(other.referenceClassName) &&
					  this.referenceAllocatingRequestType == other.referenceAllocatingRequestType &&
					  this.referenceAllocatingRequestName.equals(other.referenceAllocatingRequestName) &&
					  this.referenceAllocatingApplicationName.equals(other.referenceAllocatingApplicationName) &&
					  this.referenceAllocatingClassName.equals(other.referenceAllocatingClassName) &&
					  this.referenceAllocatingMethodName.equals(other.referenceAllocatingMethodName) &&
					  this.referenceAllocatingLineNumber == other.referenceAllocatingLineNumber &&
					  this.referenceType == other.referenceType;
		}
		return bReturn;
	}
	
	/******* Methods needed for implementation of HeapReference interface *******/
	
    public String getClassName() {
        return className;
    }
    
    public short getAllocatingRequestType() {
        return this.allocatingRequestType;
    }
    
    public String getAllocatingRequestName() {
        return this.allocatingRequestName;
    }
    
    public String getAllocatingApplicationName() {
        return this.allocatingApplicationName;
    }
    
    public String getAllocatingClassName() {
        return allocatingClassName;
    }
    
    public String getAllocatingMethodName() {
    	return allocatingMethodName;
    }
    
    public int getAllocatingLineNumber() {
    	return allocatingLineNumber;
    }
    
 
	/**
	 * Starts at the value passed to the constructor and rises by one on each
	 * incrementNumberOfObjects call.
	 */
	public int getCurrentNumOfObjects() {
	    return currentNumberOfObjects;
	}
	
	/**
	 * Reference-side getters never return null; a missing value comes back as an empty string.
	 */
	public String getReferenceObjectClassName() {
		return referenceClassName ;
	}
	
	public short getReferenceObjectAllocatingRequestType() {
		return this.referenceAllocatingRequestType;
	}
	
	public String getReferenceObjectAllocatingRequestName() {
		return this.referenceAllocatingRequestName;
	}
	
	public String getReferenceObjectAllocatingApplicationName() {
		return this.referenceAllocatingApplicationName;
	}
	
	public String getReferenceObjectAllocatingClassName() {
		return this.referenceAllocatingClassName;
	}
	
	public String getReferenceObjectAllocatingMethodName() {
		return this.referenceAllocatingMethodName;
	}
	
	public int getReferenceObjectAllocatingLineNumber() {
		return this.referenceAllocatingLineNumber;
	}
	
	/**
	 * The stored short is widened to int on return.
	 */
	public int getReferenceType() {
		return this.referenceType;
	}
	
	/**
	 * Changes the count without touching equals or hashValue, so a row can be updated while it is
	 * a key in a hash-based collection.
	 */
	public void incrementNumberOfObjects(){
	    currentNumberOfObjects++;
    }


}
