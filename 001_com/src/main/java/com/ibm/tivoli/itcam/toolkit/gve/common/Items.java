package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
*   This class defines a group of items with a common prefix
 */

public class Items implements Serializable {
     public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)20   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Items.java, gve, camtoolkit 4/4/06 14:51:19";
	/**
	 * Both fields are public and default to null. The prefix is stored separately from the items;
	 * nothing here joins it to any item name.
	 */
	public String itemPrefix;
	public Item item[];
	
     /**
     * Sets the prefix for items
     * @param itemPrefix Prefix used before name of items
     */
	public void setItemPrefix(String itemPrefix){
		this.itemPrefix = itemPrefix;
	}
	/**
     * Gets the prefix of items
     * @return  String Prefix used before name of the items
     */
	public String getItemPrefix(){
		return itemPrefix;
	}
	/**
     * Sets the array of Item objects
     * @param item the Items made up the array
     * @see Item
     */	
	public void setItem(Item item[]){
		// Stores the caller's array, not a copy.
		this.item = item;
	}
	/**
     * Gets the array of Item objects
     * @return item the Items made up the array
     * @see Item
     */
	public Item[] getItem(){
		return item ;
	}

}
