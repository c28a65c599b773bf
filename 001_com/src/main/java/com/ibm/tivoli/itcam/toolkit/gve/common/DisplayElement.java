package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.util.Hashtable;

/**
*   This class defines the display elements 
 */

public class DisplayElement implements Serializable {
/**
 * Counts such as displayMetric, numPerRow and numberOfColumns are strings that nothing here
 * parses. If one is turned into the columnsPerRow argument of LayoutHelper.getArrangedList, a
 * value of zero or less leaves the input order unchanged.
 */
public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)06   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/DisplayElement.java, gve, camtoolkit 4/4/06 14:51:10";
    /**
     * contains the table related information
     */
    public Table table[];
    /**
     * contains the meter related information
     */
    public Meter meter[];
    /**
     * contains the line chart related information
     */
    public LineChart lineChart[];
    /**
     * indicates the display style
     */
    public String displayStyle;
    /**
     * indicates the number of metrics to be displayed on one row
     */
    public String displayMetric;
    /**
     * indicates whether to use one or two jsps
     */
    public String usejsp;
    /**
     * indicates the number of tables/charts to be displayed on one row
     */
    public String numPerRow;
    /**
     * The number of columns on the page
     */
    public String numberOfColumns;
    /**
     * The table position map
     */
    public Hashtable tablePos;

    /** 
     * Sets the table position
     * @param tablePos
     */
    public void setTablePos(Hashtable tablePos) {
        // A raw Hashtable stored by reference; its keys and values are untyped and unchecked.
        this.tablePos = tablePos;
    }

    /**
     * Gets the table position
     * @return
     */
    public Hashtable getTablePos() {
        return tablePos;
    }

    /**
     * Set the number of columns
     */
    public void setNumberOfColumns(String numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    /**
     * Gets the number of columns
     * @return
     */
    public String getNumberOfColumns() {
        return numberOfColumns;
    }
    
    /**
     * Sets the indicator for the number of tables/charts to be displayed on one row
     * @param numPerRow The number of tables or charts to be displayed per row
     */
    public void setNumPerRow(String numPerRow){
        this.numPerRow = numPerRow;
    }
    
    /**
     * Gets the indicator for the number of tables/charts to be displayed on one row
     * @return numPerRow The number of tables or charts to be displayed per row
     */    
    public String getNumPerRow(){
        return numPerRow;
    }    
    
    /**
     * Sets the indicator to use one or two jsps
     * @param usejsp Whether to use one or two JSPs
     */
    public void setUsejsp(String usejsp){
        // Independent of BaseVEPage.usejsp; the two fields are never synchronized.
        this.usejsp = usejsp;
    }
    
    /**
     * Gets the indicator to use one or two jsps
     * @return usejsp Whether to use one or two JSPs
     */    
    public String getUsejsp(){
        return usejsp;
    } 

    /**
     * Sets the line chart to the dislay element
     * @param lineChart The Array of Line Chart objects
     * @see LineChart
     */
    public void setLineChart(LineChart lineChart[]){
        this.lineChart = lineChart;
    }
    
    /**
     * Gets the line chart information
     * @return lineChart The Array of Line Chart objects
     * @see LineChart
     */    
    public LineChart[] getLineChart(){
        return lineChart;
    }
    
    /**
     * Sets the meter information
     * @param meter The Array of Meter objects
     * @see Meter
     */
    public void setMeter(Meter meter[]){
        this.meter = meter;
    }
    
    /**
     * Gets the meter information
     * @return meter The Array of Meter objects
     * @see Meter
     */    
    public Meter[] getMeter(){
        return meter;
    }
    
    /**
     * Sets the table information
     * @param table The Array of Table objects
     * @see Table
     */
    public void setTable(Table table[]){
        // Arrays are stored and returned as the same instance, so replacing an element through
        // either the caller's reference or the getter changes this element.
        this.table = table;
    }
    
    /**
     * Gets the table information
     * @return table The Array of Table objects
     * @see Table
     */    
    public Table[] getTable(){
        return table;
    }
    
    /**
     * Sets the displayStyle property
     * @param displayStyle Indicates the display style
     */
    public void setDisplayStyle(String displayStyle){
        this.displayStyle = displayStyle;
    }
    
    /**
     * Gets the displayStyle property
     * @return displayStyle Indicates the display style 
     */
    public String getDisplayStyle(){
        return this.displayStyle;
    }
    
    /**
     * Sets number of metrics to be displayed on one row
     * @param displayMetric Number of metrics to be displayed
     */
    public void setDisplayMetric(String displayMetric){
        this.displayMetric = displayMetric;
    }
    
    /**
     * Gets number of metrics to be displayed on one row
     * @return displayMetric Number of metrics to be displayed
     */    
    public String getDisplayMetric(){
        return this.displayMetric;
    }

}
