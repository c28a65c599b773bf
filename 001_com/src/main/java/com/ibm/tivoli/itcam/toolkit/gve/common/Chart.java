package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
*  This class defines chart elements
 */
public class Chart implements Serializable, Cloneable {
     /**
      * Each array has a companion string flag (ismeter, ispercent, islinechart, istextchart).
      * Setting an array never updates its flag, so callers must keep each pair consistent
      * themselves.
      */
     public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
     "5724-L62 \n\n\n" +
     "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
     "US Government Users Restricted Rights - Use, duplication or \n" +
     "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
     "@(#)00   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Chart.java, gve, camtoolkit 8/30/06 22:23:52";
    /**
     * contains the meter related information
     */
    public Meter[] meter;
    /**
     * indicates whether it has meters to display
     */
    public String ismeter;
    /**
     * contains the percent related information
     */
    public Percent[] percent;
    /**
     * indicates whether it has %status to display
     */
    public String ispercent;
    /**
     * contains the line chart related information
     */
    public LineChart lineChart[];
    /**
     * indicates whether it has line charts to display
     */
    public String islinechart;
    /**
     * contains the Text Chart related information
     */
    public TextChart textChart[];
    /**
     * tells whether it has text charts to display
     */
    public String istextchart;
	/**
     * the constructor
     */
    public Chart() {
        // Leaves every array and flag null; no array starts out empty.
        super();
    }

    /**
     * Gets ismeter property
     * 
     * @return ismeter flag indicating whether there are meters to display or not
     */
    public String getIsmeter() {
        return ismeter;
    }
    
    /**
     * Sets ismeter property
     * 
     * @param ismeter the ismeter to set
     */
    public void setIsmeter(String ismeter) {
        this.ismeter = ismeter;
    }    
    
    /**
     * Gets the meter list property
     * 
     * @return meterList The array of Meter objects
     */
    public Meter[] getMeterList() {
        // The bean property is named meterList while the field is meter. Both refer to the same
        // array, which is returned without copying, so changes to its elements affect this chart.
        return meter;
    }
    
    /**
     * Sets the meterList property
     * 
     * @param meterList The array of Meter objects
     */
    public void setMeterList(Meter[] meterList) {
        this.meter = meterList;
    }

    /**
     * Gets ispercent property
     * 
     * @return ispercent flag indicating whether there are percent(%)  to display or not
     */
    public String getIspercent() {
        return ispercent;
    }
    
    /**
     * Sets ispercent property
     * 
     * @param ispercent the ispercent flag to set
     */
    public void setIspercent(String ispercent) {
        this.ispercent = ispercent;
    }    
    
    /**
     * Gets the percent list property
     * 
     * @return percentList The array of Percent objects
     */
    public Percent[] getPercentList() {
        return percent;
    }
    
    /**
     * Sets the percentList property
     * 
     * @param percentList The array of Percent objects
     */
    public void setPercentList(Percent[] percentList) {
        this.percent = percentList;
    }
    
    /**
     * Gets the lineChart flag property
     * 
     * @return whether it has line charts to display
     */
    public String getIslinechart() {
        return islinechart;
    }

    /**
     * Sets the lineChart flag
     * 
     * @param islinechart flag indicating whether it has line charts to display
     */
    public void setIslinechart(String islinechart) {
        this.islinechart = islinechart;
    }

    /**
     * Gets the line Chart List property
     * 
     * @return lineChartList The array of Line Chart  objects
     */
    public LineChart[] getLineChartList() {
        return lineChart;
    }

    /**
     * Sets the LineChart property
     * 
     * @param lineChartList The array of Line Chart objects
     * @see LineChart
     */
    public void setLineChartList(LineChart[] lineChartList) {
        // Stored by reference; a null array is accepted and is kept distinct from an empty one.
        this.lineChart = lineChartList;
    }

    /**
     * Gets the istextChart flag property
     * 
     * @return whether it has or does not have Text Chart elements.
     */
    public String getIstextchart() {
        return istextchart;
    }

    /**
     * Sets the text chart flag
     * 
     * @param istextchart flag indicating whether it has or does not have text chart
     */
    public void setIstextChart(String istextchart) {
        // This setter name yields the bean property istextChart, while getIstextchart yields
        // istextchart, so introspection sees two different properties. Set the flag through this
        // method or the public field.
        this.istextchart = istextchart;
    }

    /**
     * Gets the Text Chart List property
     * 
     * @return textChartList The array of Text Chart objects
     */
    public TextChart[] getTextChartList() {
        return textChart;
    }

    /**
     * Sets the Text Chart List property
     * 
     * @param textChartList The array of Text Chart objects
     * @see TextChart
     */
    public void setTextChartList(TextChart[] textChartList) {
        this.textChart = textChartList;
    }
}
