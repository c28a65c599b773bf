package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Plain bean for one meter. All values are held as strings, and the numeric getters check them
 * only when read.
 */
public class Meter implements Serializable, Cloneable , Layout  {
        public static final String MSG_KEY_NA = "common.na";
        public String key;
	public String title;
	public String  subTitle;
	public String forwardUrl;
	public String tip;	
	public String comment;		
	public String currentValue;
	public String maxValue;
	public String unitOfMeasure;
	public String meterString;
	public String columnPos;
	/**
	 * Stays false until setDataAvailable(true) is called.
	 */
	protected boolean dataAvailable = false;
	
        public Meter() {
                super();
        }
	
        /**
         * @return the forwardUrl
         */
        public String getForwardUrl() {
                return forwardUrl;
        }
        /**
         * @param forwardUrl the forwardUrl to set
         */
        public void setForwardUrl(String forwardUrl) {
                this.forwardUrl = forwardUrl;
        }
        /**
         * @return the key
         */
        public String getKey() {
                return key;
        }
        /**
         * @param key the key to set
         */
        public void setKey(String key) {
                this.key = key;
        }
        /**
         * @return the subTitle
         */
        public String getSubTitle() {
                return subTitle;
        }
        /**
         * @param subTitle the subTitle to set
         */
        public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
        }
        /**
         * @return the tip
         */
        public String getTip() {
                return tip;
        }
        /**
         * @param tip the tip to set
         */
        public void setTip(String tip) {
                this.tip = tip;
        }
        /**
         * @return the title
         */
        public String getTitle() {
                return title;
        }
        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
                this.title = title;
        }

        public boolean isDataAvailable() {
                return dataAvailable;
        }

        public void setDataAvailable(boolean dataAvailable) {
                this.dataAvailable = dataAvailable;
        }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return the currentValue, or MSG_KEY_NA if it is not numeric
     */
    public String getCurrentValue() {
            // Any value that Double.parseDouble accepts is returned unchanged. A null, blank or
            // unparseable value is returned as the MSG_KEY_NA key, never as null.
            boolean validValue = false;
            if ((currentValue != null) && (!currentValue.trim().equals(""))){
                    try {
                            Double.parseDouble(currentValue);
                            validValue = true;
                    } catch (Exception e) {};
            }
       return  (validValue == true) ? currentValue : MSG_KEY_NA;
    }

    /**
     * @param currentValue the currentValue to set
     */
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * @return the maxValue, or MSG_KEY_NA if it is not numeric
     */
    public String getMaxValue() {
            // Same rule as getCurrentValue: a null, blank or unparseable value is returned as
            // MSG_KEY_NA.
            boolean validValue = false;
            if ((maxValue != null) && (!maxValue.trim().equals(""))){
                    try {
                            Double.parseDouble(maxValue);
                            validValue = true;
                    } catch (Exception e) {};
            }
       return (validValue == true) ? maxValue : MSG_KEY_NA;
    }

    /**
     * @param maxValue the maxValue to set
     */
    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @return the meterString
     */
    public String getMeterString() {
        return meterString;
    }

    /**
     * @param meterString the meterString to set
     */
    public void setMeterString(String meterString) {
        this.meterString = meterString;
    }

    /**
     * @return the unitOfMeasure
     */
    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    /**
     * @param unitOfMeasure the unitOfMeasure to set
     */
    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }
    /**
     * @return the columnPos
     */
    public String getColumnPos() {
        return columnPos;
    }
    /**
     * @param columnPos the columnPos to set
     */
    public void setColumnPos(String columnPos) {
        this.columnPos = columnPos;
    }
    
    /**
     * Return percent utilization, only if numeric current and max values are present.
     * If either is missing or not numeric, return MSG_KEY_NA; if either is zero, return "0".
     * 
     * @return   percent utilization based on input curValue/maxValue
     * 
     */
    
    public String getPercentValue() {
        // Stays MSG_KEY_NA unless both values pass the numeric check in their getters.
        String returnValue = MSG_KEY_NA;

        if (!this.getMaxValue().equals(MSG_KEY_NA) && !this.getCurrentValue().equals(MSG_KEY_NA)) {
            // A zero max or zero current gives "0", and this also avoids dividing by zero.
            BigDecimal max;
            BigDecimal current;
            try {
                max=new BigDecimal(this.getMaxValue());
                current=new BigDecimal(this.getCurrentValue());
            } catch (NumberFormatException e) {
                return MSG_KEY_NA;
            }
            returnValue="0";     
            // Scaling by 100 before dividing gives a percentage. The quotient keeps current's
            // scale, so "3"/"8" gives 300/8 = 37.5, which is rounded to 38.
            current=current.multiply(new BigDecimal(100));
            if (max.signum() != 0 && !current.equals(new BigDecimal(0))) {
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. With "3.0"/"8" the scale is 1, so
                // the result is 37.5.
                returnValue=String.valueOf(current.divide(max,4));
            }
        }
        return returnValue;
    }
    /**
     * Only key and comment are included.
     */
    public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("key: ").append(this.getKey());
		buffer.append(", comment: ").append(this.getComment());
		return buffer.toString();
    }
    
    public Object clone() {
            try {
                    // super.clone() already copies every field. The setters below reassign the
                    // same references.
                    Meter copy = (Meter)super.clone();
                    copy.setKey(this.getKey());
                    copy.setTitle(this.getTitle());
                    copy.setSubTitle(this.getSubTitle());
                    copy.setForwardUrl(this.getForwardUrl());
                    copy.setTip(this.getTip());
                    copy.setDataAvailable(this.isDataAvailable());                   
                    copy.setComment(this.getComment());
                    // These go through the checked getters, so a non-numeric current or max value
                    // becomes MSG_KEY_NA in the copy.
                    copy.setCurrentValue(this.getCurrentValue());
                    copy.setMaxValue(this.getMaxValue());
                    copy.setUnitOfMeasure(this.getUnitOfMeasure());        
                    copy.setMeterString(this.getMeterString());
                    copy.setColumnPos(this.getColumnPos());
                    return(copy);
                    
            }
            catch (CloneNotSupportedException never) {
                    // Meter implements Cloneable, so Object.clone() does not throw here.
                    throw new InternalError();
            }
    }
}
