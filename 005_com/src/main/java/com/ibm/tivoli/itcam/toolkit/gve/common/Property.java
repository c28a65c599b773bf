package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
 * Holds a property: a name, a second name, a value, data, a factor and a split sign.
 */
public class Property implements Serializable{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n\n\n(C) Copyright Acme Systems 2006 All Rights Reserved.\n" +
			"\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n" +
			"\n" +
			"@(#)05   1.5   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Property.java, itcam.toolkit-gve, itcam_wr_7102, 201102241319 9/28/06 21:06:15 \n";
  
	/**
	 * The fields are public, so setting them directly has the same effect as the setters. All of
	 * them are null until set.
	 */
	public String name;//property name
	public String name2;//second property name
	public String value;//property value
	public String data;//property data
	public String factor;//factor
	/**
	 * Stored only; nothing in this class splits a value by this sign.
	 */
	public String splitSign;//split sign to split multi-values

	/**
	 * Set the name of property
	 * @param propName
	 */
	public void setName(String propName) {
		// The setters here do no checking, so null or empty strings are stored unchanged.
		name = propName;
	}
	
	/**
	 * @return name of property
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the name2 of property
	 * @param propName
	 */
	public void setName2(String propName) {
		name2 = propName;
	}
	
	/**
	 * @return name2 of property
	 */
	public String getName2() {
		return name2;
	}
	
	/**
	 * Set the value of property
	 * @param propValue
	 */
	public void setValue(String propValue) {
		value = propValue;
	}
	
	/**
	 * @return value of property
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Set the data of property
	 * @param propData
	 */
	public void setData(String propData) {
		data = propData;
	}
	
	/**
	 * @return data of property
	 */
	public String getData() {
		return data;
	}
	
	/**
	 * Set the factor of property
     * @param propFactor
	 */
	public void setFactor(String propFactor) {
		factor = propFactor;
	}
	
	/**
	 * @return factor of property
	 */
	public String getFactor() {
		return factor;
	}
	
	/**
	 * Get the split sign of property
	 * @return split sign of property
	 */
	public String getSplitSign() {
		return splitSign;
	}
	
	/**
	 * Set the split sign of property
	 * @param sign
	 */
	public void setSplitSign(String sign) {
		splitSign = sign;
	}
}
