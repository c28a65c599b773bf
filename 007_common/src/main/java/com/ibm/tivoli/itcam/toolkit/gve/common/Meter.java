package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A meter shown on a page. Current value and max value fall back to the
 * "common.na" message key when they are not numbers, so that "n/a" can be localized.
 */

public class Meter  implements Serializable, Cloneable, Layout
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft \n5724-L62 \n\n\n(C) Copyright Examplesoft Corp. 2006 " + "All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n@(#)15   1.2   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Meter.java, itcam.toolkit-gve, itcam_wr_7102, 20110908_FP2IF6 8/29/06 22:01:37";

	/** 
	 * Message key used for the meter's current value and max value when they are not available,
	 * so that "n/a" can be localized.
	 */
	public static final String MSG_KEY_NA = "common.na";
	
	/**
	 * Starts false and stays false until setDataAvailable is called. clone() carries the flag
	 * over.
	 */
	protected boolean dataAvailable = false; //if true meter data is available, otherwise not available
	public String key;
	public String title;
	public String subTitle;
	public String forwardUrl;
	public String tip;
	public String comment;
	public String currentValue; // Runtime, the meter's current value
	public String maxValue;    // the meter's max value
	public String unitOfMeasure;
	public String meterString;
    public String columnPos;

	public String getForwardUrl()
	{
		return forwardUrl;
	}

	public void setForwardUrl( String forwardUrl)
	{
		this.forwardUrl = forwardUrl;
	}

	public String getKey()
	{
		return key;
	}
	public void setKey( String key)
	{
		this.key = key;
	}

	public String getSubTitle()
	{
		return subTitle;
	}
	public void setSubTitle( String subTitle)
	{
		this.subTitle = subTitle;
	}

	public String getTip()
	{
		return tip;
	}

	public void setTip( String tip)
	{
		this.tip = tip;
	}

	
	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title)
	{
		this.title = title;
	}

	public boolean isDataAvailable()
	{
		return dataAvailable;
	}
	public void setDataAvailable( boolean dataAvailable)
	{
		this.dataAvailable = dataAvailable;
	}

	public String getComment()
	{
		return comment;
	}
	public void setComment( String comment)
	{
		this.comment = comment;
	}

	/**
	 * Returns the stored string unchanged when Double.parseDouble accepts it. Parsing ignores
	 * surrounding whitespace, so " 5 " comes back as " 5 ". Null, empty and whitespace-only values
	 * all give MSG_KEY_NA.
	 */
	public String getCurrentValue( )
	{ 
		/*
		 * Returns the current value if it parses as a number,
		 * otherwise the n/a message key.
		 */
		boolean validFlag = false;
		if ( currentValue != null && !(currentValue.trim().equals(""))) {
			try{
				Double.parseDouble(currentValue);
				validFlag = true;	
			}catch(Exception e){ }
		}
		
		String  chartValue =validFlag ? currentValue: MSG_KEY_NA;
		
		return chartValue; 
		
		
	}
	public void setCurrentValue( String currentValue)
	{
		this.currentValue = currentValue;
	}

	public String getMaxValue( )
	{	
		/*
		 * Returns the max value if it parses as a number,
		 * otherwise the n/a message key.
		 */
		boolean validFlag = false;
		if ( maxValue != null && !(maxValue.trim().equals(""))) {
			try{
				Double.parseDouble(maxValue);
				validFlag = true;	
			}catch(Exception e){ 
			}
		}
		
		String  chartValue =validFlag ? maxValue: MSG_KEY_NA;
		
		return chartValue; 
	}
	
	public void setMaxValue( String maxValue)
	{
		this.maxValue = maxValue;
	}

	public String getMeterString()
	{
		return meterString;
	}

	public void setMeterString( String meterString)
	{
		this.meterString = meterString;
	}

	public String getUnitOfMeasure()
	{
		return unitOfMeasure;
	}

	public void setUnitOfMeasure( String unitOfMeasure)
	{
		this.unitOfMeasure = unitOfMeasure;
	}

  public String getColumnPos()
  {
    return columnPos;
  }
  public void setColumnPos( String columnPos)
  {
    this.columnPos = columnPos;
  }

	/**
	 * Percentage of current over max: current * 100 / max, rounding half up (rounding mode 4) to
	 * the scale of current. Example: current "1", max "3" gives 100 / 3 = "33".
	 */
	public String getPercentValue(){
		String percentValue = MSG_KEY_NA;
		if( this.getMaxValue().equals(MSG_KEY_NA) ||  
		    this.getCurrentValue().equals(MSG_KEY_NA) 
		  ){
		  // if either value is n/a, the percentage is n/a too
			return percentValue;
		}
		
		// Returned as plain "0" when max is zero or current is zero, so no division by zero
		// happens.
		percentValue = "0";
		BigDecimal serverMax;
		BigDecimal serverCurrent;
		try {
			serverMax = toDecimal( this.getMaxValue() );
			serverCurrent = toDecimal( this.getCurrentValue() );
		} catch (NumberFormatException e) {
			return MSG_KEY_NA;
		}
		serverCurrent = serverCurrent.multiply( new BigDecimal(100) );
		
		// BigDecimal.equals also compares scale. A current of "0.0" becomes 0.00 after multiplying
		// and is not equal to 0, so it divides and gives "0.0000" instead of "0".
		if ( serverMax.signum() != 0  && !serverCurrent.equals(new BigDecimal(0))){
		   percentValue = String.valueOf( serverCurrent.divide(serverMax,4) );
		}
		
		return percentValue;
	}

	private static BigDecimal toDecimal( String value ) {
		try {
			return new BigDecimal( value.trim() );
		} catch (NumberFormatException e) {
			return BigDecimal.valueOf( Double.parseDouble(value) );
		}
	}

  public String toString(){
       StringBuffer sb = new StringBuffer();
       sb.append("key: ").append( this.getKey() ).append(", ");
       sb.append("comment: ").append( this.getComment() );
       
       return sb.toString();
  }

  /**
   * super.clone() already copies every field. Because current and max values are copied through
   * their getters, a non-numeric value becomes MSG_KEY_NA in the clone.
   */
  public Object clone() {
         try {
            Meter cloned = (Meter)super.clone();
            cloned.setKey( getKey() );
            cloned.setTitle( getTitle() );
            cloned.setSubTitle( getSubTitle() );
            cloned.setForwardUrl( getForwardUrl() );
            cloned.setTip( getTip() );
            cloned.setDataAvailable( isDataAvailable() );
            cloned.setComment( getComment() );
            cloned.setCurrentValue( getCurrentValue() );
            cloned.setMaxValue( getMaxValue() );
            cloned.setUnitOfMeasure( getUnitOfMeasure() );
            cloned.setMeterString( getMeterString() );
            cloned.setColumnPos( getColumnPos() );
            return cloned;
         } catch(CloneNotSupportedException e) {
            // Cannot happen in practice, since this class implements Cloneable.
            throw new InternalError();
         }
  }

}
