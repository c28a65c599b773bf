package com.welnomex.octigate.report.capacity;

import java.io.Serializable;

/**
 * One plotted point: the averaged x and y metric values for one CURRENT_TIME group. Integer
 * metrics are widened to double by the caller.
 */
public class ASData implements Serializable {
  private static final String copyright="(c) 2004 Example Software Inc.\n" +
                                                        "All Rights Reserved\n";

  private double xAxisValue;
  private double yAxisValue;
  private java.sql.Timestamp currentTime;

  /**
   * Constructor
  */
  public ASData() {}

  /**
   * Get the value of current_time field
   * @return The value of current_time field
  */
  public java.sql.Timestamp getCurrentTime() {
    return currentTime;
  }

  /**
   * Set value for the current_time column
   * @param currTime The value for the current_time column
  */
  public void setCurrentTime(java.sql.Timestamp currTime) {
    currentTime = currTime;
  }

  /**
   * Get the value of x-axis metric
   * @return The value of x-axis metric
  */
  public double getXAxisValue() {
    return xAxisValue;
  }

  /**
   * Set value for the x-axis metric
   * @param xValue The value for the x-axis metric
  */
  public void setXAxisValue(double xValue) {
    xAxisValue = xValue;
  }

  /**
   * Get the value of y-axis metric
   * @return The value of y-axis metric
  */
  public double getYAxisValue() {
    return yAxisValue;
  }

  /**
   * Set value for the y-axis metric
   * @param yValue The value for the y-axis metric
  */
  public void setYAxisValue(double yValue) {
    yAxisValue = yValue;
  }
}
