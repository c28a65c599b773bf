package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Class to handle Meters provided in XML configuration.
 */

public class Meter implements Serializable, Cloneable, Layout{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. \n"
			+ "5724-L62 \n\n"
			+ "\n(C) Copyright Example Corp. 2006 All Rights Reserved.\n"
			+ "\nUS Government Users Restricted Rights - Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
			+ "\n@(#)15   1.2   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Meter.java, gve, camtoolkit61fp5, 20090423_FP5 8/29/06 22:01:37";

	/**
	 * Message key returned in place of a missing or non-numeric value. Callers detect N/A by
	 * comparing with it.
	 */
	public static final String MSG_KEY_NA = "common.na";

	public String key;

	public String title;

	public String tip;

	public String currentValue;

	public String maxValue;

	public String unitOfMeasure;

	public String meterString;

	public String forwardUrl;

	public String subTitle;

	public String comment;
	
	public String columnPos;

	protected boolean dataAvailable = false;

	/**
	 * @return Returns the forwardUrl.
	 */
	public String getForwardUrl() {
		return forwardUrl;
	}

	/**
	 * @param forwardUrl
	 *            The forwardUrl to set.
	 */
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
	 * @return Returns the subTitle.
	 */
	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * @param subTitle
	 *            The subTitle to set.
	 */
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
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
	 * @return Returns the dataAvailable.
	 */
	public boolean isDataAvailable() {
		return dataAvailable;
	}

	/**
	 * @param dataAvailable
	 *            The dataAvailable to set.
	 */
	public void setDataAvailable(boolean dataAvailable) {
		this.dataAvailable = dataAvailable;
	}

	/**
	 * @return Returns the comment.
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            The comment to set.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return Returns the currentValue.
	 */
	public String getCurrentValue() {
		/*
		 * In the following cases, this is a N/A value:
		 * 
		 * 1. the value is null; 2. the value is an empty string; 3. the value
		 * cannot be converted to a double data type. Otherwise, this is a
		 * numeric value and is returned directly.
		 */
		boolean isNAValue = true;
		// Only the blank check trims; a value that passes is returned exactly as stored.
		if (currentValue != null && !currentValue.trim().equals("")) {
			try {
				Double.parseDouble(currentValue);
				isNAValue = false;
			} catch (Exception e) {
			}
		}
		return isNAValue ? MSG_KEY_NA : currentValue;
	}

	/**
	 * @param currentValue
	 *            The currentValue to set.
	 */
	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	/**
	 * @return Returns the maxValue.
	 */
	public String getMaxValue() {
		/*
		 * In the following cases, this is a N/A value:
		 * 
		 * 1. the value is null; 2. the value is an empty string; 3. the value
		 * cannot be converted to a double data type. Otherwise, this is a
		 * numeric value and is returned directly.
		 */
		boolean isNAValue = true;
		if (maxValue != null && !maxValue.trim().equals("")) {
			try {
				Double.parseDouble(maxValue);
				isNAValue = false;
			} catch (Exception e) {
			}
		}
		return isNAValue ? MSG_KEY_NA : maxValue;
	}

	/**
	 * @param maxValue
	 *            The maxValue to set.
	 */
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @return Returns the meterString.
	 */
	public String getMeterString() {
		return meterString;
	}

	/**
	 * @param meterString
	 *            The meterString to set.
	 */
	public void setMeterString(String meterString) {
		this.meterString = meterString;
	}

	/**
	 * @return Returns the unitOfMeasure.
	 */
	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	/**
	 * @param unitOfMeasure
	 *            The unitOfMeasure to set.
	 */
	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	public String getColumnPos() {
		return columnPos;
	}

	public void setColumnPos(String columnPos) {
		this.columnPos = columnPos;
	}

	/**
	 * This method returns percent value of CurrentValue/MaxValue.
	 * 
	 * @return Returns the String of percent value.
	 * 
	 * 
	 * 
	 *         Percent value is: CurrentValue / MaxValue * 100
	 * 
	 *         In the following cases, this method returns common.na: 1.
	 *         MaxValue is N/A value, 2. CurrentValue is N/A value.
	 * 
	 *         percent value is 0 when the MaxValue compare to 0 as followed: 1.
	 *         the MaxValue equals 0, 2. the CurrentValue equals 0.
	 */
	public String getPercentValue() {
		String percentValueString = MSG_KEY_NA;

		// The getters are checked, not the fields, so a null, blank or non-numeric value gives
		// common.na.
		if (!this.getMaxValue().equals(MSG_KEY_NA)
				&& !this.getCurrentValue().equals(MSG_KEY_NA)) {

			percentValueString = "0"; //$NON-NLS-1$
			BigDecimal maxValue;
			BigDecimal curValue;
			try {
				maxValue = toBigDecimal(this.getMaxValue());
				curValue = toBigDecimal(this.getCurrentValue());
			} catch (NumberFormatException e) {
				return MSG_KEY_NA;
			}

			// The multiply comes before the divide because the quotient keeps curValue's scale.
			// "1.5" of "4" gives 150.0 / 4 = "37.5", and "2" of "3" gives 200 / 3, rounded to
			// "67".
			curValue = curValue.multiply(new BigDecimal(100.0));

			// A max that compares equal to zero returns "0" without dividing, which avoids
			// division by zero.
			if (maxValue.compareTo(new BigDecimal(0.0)) != 0
					&& !curValue.equals(new BigDecimal(0.0))) {

				// rounding mode 4 is ROUND_HALF_UP; the result keeps the
				// scale of curValue.
				percentValueString = String
						.valueOf(curValue.divide(maxValue, 4));
			}
		}
		return percentValueString;
	}

	private static BigDecimal toBigDecimal(String value) {
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.valueOf(Double.parseDouble(value));
		}
	}

	public String toString() {
		return "key: " + this.getKey() + ", comment: " + this.getComment();
	}

	public Object clone() {
		try {
			// super.clone() already copies every field, and the calls below repeat that. The
			// exception is currentValue and maxValue, which pass through their getters, so a copy
			// holds common.na in place of a null or non-numeric value. getPercentValue gives the
			// same result on the copy.
			Meter m = (Meter) super.clone();
			m.setKey(this.getKey());
			m.setTitle(this.getTitle());
			m.setSubTitle(this.getSubTitle());
			m.setForwardUrl(this.getForwardUrl());
			m.setTip(this.getTip());
			m.setDataAvailable(this.isDataAvailable());
			m.setComment(this.getComment());
			m.setCurrentValue(this.getCurrentValue());
			m.setMaxValue(this.getMaxValue());
			m.setUnitOfMeasure(this.getUnitOfMeasure());
			m.setMeterString(this.getMeterString());
			m.setColumnPos(this.getColumnPos());
			return m;
		} catch (CloneNotSupportedException e) {
			// this shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
}
