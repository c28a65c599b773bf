package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
 * Class to handle line chart area.
 */

public class LineChart implements Serializable, Layout{

	public static final String COPYRIGHT =
	   "Licensed Materials - Property of Example Corp. \n" +
	   "5724-L62 \n\n" +
	   "\n(C) Copyright Example Corp. 2006 All Rights Reserved.\n" +
	   "\nUS Government Users Restricted Rights - Use, duplication or \n" +
	   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
	   "\n@(#)02   1.2   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/LineChart.java, gve, camtoolkit61fp5, 20090423_FP5 8/29/06 22:01:33";

	/**
	 * Fields are public and stored as given; values is kept as a single string.
	 */
	public String key;

	public String title;
	
	public String subTitle;

	public String tip;
	
	public String forwardUrl;

	public String values;
	
	/**
	 * Read by LayoutHelper.getArrangedList. It must be an integer string below the column count,
	 * or the whole list keeps its given order.
	 */
	public String columnPos;

	/**
	 * Protected, unlike the other fields, and false until set.
	 */
	protected boolean dataAvailable;

	public String getSubTitle() {
		return subTitle;
	}
	
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	
	public String getForwardUrl() {
		return forwardUrl;
	}
	
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
	
	/**
	 * @return Returns the key.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            The key to set.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return Returns the tip.
	 */
	public String getTip() {
		return tip;
	}

	/**
	 * @param tip
	 *            The tip to set.
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * @return Returns the values.
	 */
	public String getValues() {
		return values;
	}

	/**
	 * @param values
	 *            The values to set.
	 */
	public void setValues(String values) {
		this.values = values;
	}
	/**
	 * Only the key is shown, so charts that share a key print alike.
	 */
	public String toString() {
		return "key: "+this.getKey();
	}

	/**
	 * @return Returns the dataAvailable.
	 */
	public boolean isDataAvailable() {
		return dataAvailable;
	}

	/**
	 * @param dataAvailable The dataAvailable to set.
	 */
	public void setDataAvailable(boolean dataAvailable) {
		this.dataAvailable = dataAvailable;
	}
	public String getColumnPos() {
		return columnPos;
	}
	public void setColumnPos(String columnPos) {
		this.columnPos = columnPos;
	}

}
