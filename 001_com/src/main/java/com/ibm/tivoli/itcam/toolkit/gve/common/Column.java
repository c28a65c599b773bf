package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.util.Hashtable;

/**
*   This class defines a column. Usually, a table consists of many columns.
 */

public class Column implements Serializable{
/**
 * All values, including index and factor, are held as strings and never parsed here, so a
 * non-numeric index or factor is only detected by whoever reads it. There is no setData; data can
 * only be written through the public field.
 */
public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)03   1.10   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Column.java, gve, camtoolkit 10/21/06 23:50:59";

    /**
     * Sorted by ascending order
     */
    public final static String SORT_ASC = "asc";
    /**
     * Sorted by descending order
     */
    public final static String SORT_DES = "dec";
    
	/**
     * The name of this column
     */
	public String name;
    /**
     * The name for the reference of this column
     */
	public String name2;
	/**
     * The order of this column
     */
	public String index;
	/**
     * Ascending or descending order by this column column
     */
	public String sortBy;
	/**
     * Order by another column
     */
	public String orderBy;
	/**
     * Whether there is embedded link in this cell
     */
	public String link;
	/**
     * The data for this column
     */
	public String data;	
    /**
     * Type of the column data
     */
    public String type;    
    /**
     * Indicates whether this line has embedded links
     */
    public String isEmbedded;
    /**
     * The query type of the embedded link
     */
    public String embeddedQueryType;    
    /**
     * List of 'parameter name : parameter value' pairs for embedded links 
     */    
    public Hashtable listOfEmbeddedObjNames;
    /**
     * List of 'parameter name : stat MBean Name' pairs for embedded links 
     */
    public Hashtable listOfEmbeddedMBeanNames;
    /**
     * Indicates whether it is a column to display stats only
     */
    public String isStats;
    /**
     * The name of the MBean to determine whether it is PMI enabled
     */
    public String parentStatName;
    /**
     * Tells whether it should convert to the date.
     */
    public String isConvertToDate;   
    /**
     * The factor of the column data. The factor will be multipled when display the data.
     */
    public String factor;
    /**
     * Tells whether the link will popup a windows.
     */
    public String isPopup;
    /**
     * The separated sign
     */
    public String splitSign;
    /**
     * Tells whether the text format
     */
    public String textFormat;
	
   
    /**
	 * Get the isPopup attribute
	 * @return String isPopup
	 */
    public String getIsPopup(){
        return isPopup;
    }

    /**
	 * Set the isPopup attribute
	 * @param String isPopup
	 */
    public void setIsPopup(String isPopup){
        this.isPopup = isPopup;
    }
    
    /**
	 * Sets the name of this column
	 * @param String name
	 */
	public void setName(String name){
		this.name = name;
	}

    /**
     * Sets the name2 of this column
     * @param name2
     */
    public void setName2(String name2){
        this.name2 = name2;
    }

	/**
	 * Sets the order of this column
	 * @param String index
	 */
	public void setIndex(String index){
		// The index is a string, so comparing two indexes as text puts "10" before "2" unless they
		// are parsed first.
		this.index = index;
	}

	/**
	 * Sets ascending or descending order by this column column
	 * @param String sortBy
	 */
	public void setSortBy(String sortBy){
		// Compare against SORT_ASC and SORT_DES rather than literal words: the descending value is
		// "dec".
		this.sortBy = sortBy;
	}
	
    /**
     * Sets order by another column
     * @param String orderBy
     */
    public void setOrderBy(String orderBy){
        this.orderBy = orderBy;
	}	

	/**
	 * Sets whether there is embedded link in this cell
	 * @param String link
	 */	
	public void setLink(String link){
		this.link = link;
	}

    /**
     * Sets type of the column data
     * @param String type
     */
    public void setType(String type){
        this.type = type;
    }
    
    /**
	 * Sets where it is embedded link in this object
	 * @param String isEmbedded
	 */	
	public void setIsEmbedded(String isEmbedded){
		this.isEmbedded = isEmbedded;
	}
    
    /**
     * Sets the query type of the embedded link
     * @param String embeddedQueryType
     */
    public void setEmbeddedQueryType(String embeddedQueryType){
        this.embeddedQueryType = embeddedQueryType;
    }
    
    /**
     * Sets the list of embedded link's name/property pairs
     * @param listOfEmbeddedObjNames Hashtable
     */
    public void setListOfEmbeddedObjNames(Hashtable listOfEmbeddedObjNames){
        // Stored by reference, not copied. Both embedded-name tables are raw Hashtables, so their
        // keys and values are untyped, and a Hashtable rejects null keys and values on put.
        this.listOfEmbeddedObjNames = listOfEmbeddedObjNames;
    }
    
    /**
     * Sets the list of 'parameter name : stat MBean Name' pairs for embedded links
     * @param listOfEmbeddedMBeanNames Hashtable
     */
    public void setListOfEmbeddedMBeanNames(Hashtable listOfEmbeddedMBeanNames) {
        this.listOfEmbeddedMBeanNames = listOfEmbeddedMBeanNames;
    }   

    /**
     * Sets whether it is a  column to display stats only
     * @param isStats
     */
    public void setIsStats(String isStats){
        this.isStats = isStats;
    }
    
    /**
	 * Set the parentStatName attribute
	 * @param String parentStatName
	 */
    public void setParentStatName(String parentStatName){
        this.parentStatName = parentStatName;
    }
    
    /**
	 * Get the parentStatName attribute
	 * @return String parentStatName
	 */
    public String getParentStatName(){
        return parentStatName;
    }
        
    /**
     * Gets the name of this column
     * @return String name
     */
    public String getName(){
        return name;
    }   

    /**
     * Gets the name2 of this column
     * @return String name2
     */
    public String getName2(){
        return name2;
    }    
    
	/**
	 * Gets the order of this column
	 * @return String index
	 */
	public String getIndex(){
		return index;
	}
	
	/**
	 * Gets ascending or descending order by this column column
	 * @return String sortBy
	 */
	public String getSortBy(){
		return sortBy;
	}    

    /**
     * Gets order by another column
     * @return String orderBy
     */
    public String getOrderBy(){
        return orderBy;
    }    
    
    /**
     * Gets whether there is embedded link in this object
     * @return String link
     */
    public String getLink(){
        return link;
	}	

	/**
	 * Gets the data for this column
	 * @return String data
	 */
	public String getData(){
		return data;
	}

    /**
	 * Gets if there is embedded link in this object
	 * @return String isEmbedded
     */
    public String getIsEmbedded(){
        return isEmbedded;
    }
    
    /**
	 * Gets the query type of the embedded link
	 * @return String embeddedQueryType
	 */
	public String getEmbeddedQueryType(){
		return embeddedQueryType;
	}    
    
    /**
     * Gets the list of embedded link's name/property pairs
     * @return listOfEmbeddedObjNames Hashtable
     */
    public Hashtable getListOfEmbeddedObjNames(){
        return listOfEmbeddedObjNames;
    }

    /**
     * Gets the list of 'parameter name : stat MBean Name' pairs for embedded links
     * @return listOfEmbeddedMBeanNames Hashtable
     */
    public Hashtable getListOfEmbeddedMBeanNames() {
        return listOfEmbeddedMBeanNames;
    }    

    /**
     * Sets the factor of the column data. The factor will be multipled when display the data.
     * @param factor
     */
    public void setFactor(String factor){
        // No check is made that the factor parses as a number, so code that multiplies by it must
        // handle null or non-numeric text.
        this.factor = factor;
    }
    
    /**
	 * Gets factor of the column data. The factor will be multipled when display the data.
	 * @return String factor
     */
    public String getFactor(){
        return factor;
    }
    
    /**
     * Gets whether it is a column to display stats only
     * @return String isStats
     */
    public String getIsStats(){
        return isStats;
    }


    /**
     * Get the split sign for the array column data
     * @return
     */
    public String getSplitSign() {
        return splitSign;
    }


    /**
     * Set the split sign for the array column data
     * @param splitSign
     */
    public void setSplitSign(String splitSign) {
        // Stored as given; a null or empty split sign is not rejected.
        this.splitSign = splitSign;
    }


    /**
     * Get the text format for the array column data
     * @return
     */
    public String getTextFormat() {
        return textFormat;
    }


    /**
     * Counterpart of getTextFormat; stores the value unchecked.
     */
    public void setTextFormat(String textFormat) {
        this.textFormat = textFormat;
    }


    /**
     * @return Returns the isConvertToDate.
     */
    public String getIsConvertToDate() {
        return isConvertToDate;
    }


    /**
     * @param isConvertDate The isConvertToDate to set.
     */
    public void setIsConvertToDate(String isConvertDate) {
        // The parameter is named isConvertDate, but the bean property from this accessor pair is
        // isConvertToDate.
        isConvertToDate = isConvertDate;
    }
    
    
    
}
