package com.welnomex.octigate.report.capacity;

import java.io.Serializable;

/**
 * Result of ASManagerBean.getDataSet. Fields start non-null: an empty probeId, both dates set to
 * construction time and an empty list. A setter may still store null.
 */
public class ASDataSet implements Serializable {
  private static final String copyright="(c) 2004 Example Software Inc.\n" +
                                                        "All Rights Reserved\n";

  private int xAxisMetric;
  private int yAxisMetric;
  private double yAxisMax;
  private String probeId = "";
  private java.util.Date startDate = new java.util.Date();
  private java.util.Date endDate = new java.util.Date();
  /**
   * Holds ASData elements in ascending time order, as filled by ASManagerBean.
   */
  private java.util.ArrayList data = new java.util.ArrayList();
  /**
   * Set separately. setData does not update this count, so it can disagree with data.size().
   */
  private int count;

  /**
   * Constructor
  */
  public ASDataSet() {}

  /**
   * Get the Metric type for x-axis label
   * @return The metric type for x-axis label
  */
  public int getXAxisMetric() {
    return xAxisMetric;
  }

  /**
   * Set value for the metric type for the x-axis label
   * @param xAxis The Metric type for the x-axis label
  */
  public void setXAxisMetric(int xAxis) {
    xAxisMetric = xAxis;
  }

  /**
   * Get the Metric type for y-axis label
   * @return The metric type for y-axis label
  */
  public int getYAxisMetric() {
    return yAxisMetric;
  }

  /**
   * Set value for the metric type for the y-axis label
   * @param yAxis The Metric type for the y-axis label
  */
  public void setYAxisMetric(int yAxis) {
    yAxisMetric = yAxis;
  }

  /**
   * Get maximum value to be displayed on the y-axis
   * @return The maximum value to be displayed on the y-axis
  */
  public double getYAxisMax() {
    return yAxisMax;
  }

  /**
   * Set maximum value to be displayed on the y-axis
   * @param yMax The maximum value to be displayed on the y-axis
  */
  public void setYAxisMax(double yMax) {
    yAxisMax = yMax;
  }

  /**
   * Get probeId
   * @return The probeId
  */
  public String getProbeId() {
    return probeId;
  }

  /**
   * Set the probeId
   * @param probeID The probeId
  */
  public void setProbeId(String probeID) {
    probeId = probeID;
  }

  /**
   * Get the startDate
   * @return The start date of the data fetched
  */
  public java.util.Date getStartDate() {
    return startDate;
  }

  /**
   * Set the startDate
   * @param sDate The start date of the data fetched
  */
  public void setStartDate(java.util.Date sDate) {
    startDate = sDate;
  }

  /**
   * Get the endDate
   * @return The end date of the data fetched
  */
  public java.util.Date getEndDate() {
    return endDate;
  }

  /**
   * Set the endDate
   * @param eDate The end date of the data fetched
  */
  public void setEndDate(java.util.Date eDate) {
    endDate = eDate;
  }

  /**
   * Get all the ASData for the given set of filters
   * @return ArrayList of all the appserver data for the given set of filters
  */
  public java.util.ArrayList getData() {
    return data;
  }

  /**
   * Set all the ASData for the given set of filters
   * @param asData ArrayList of all the appserver data for the given set of filters
  */
  public void setData(java.util.ArrayList asData) {
    data = asData;
  }

  /**
   * Get the number of data points in this dataset
   * @return The number of data points in the dataset
  */
  public int getCountDataPoints() {
    return count;
  }

  /**
   * Set the number of data points in this dataset
   * @param dPCount The number of data points in the dataset
  */
  public void setCountDataPoints(int dPCount) {
    count = dPCount;
  }

  /**
   * Check if the dataset is empty
   * @return True if there is no data in the dataset, false otherwise
  */
  public boolean isEmpty() {
    // Needs data to be non-null, so after setData(null) this throws NullPointerException.
    if(data.size() == 0)
      return true;
    else
      return false;
  }
}
