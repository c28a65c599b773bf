/*
 * Holds one period's figures, set once in the constructor; the fields are final, and the class is
 * Serializable so it can travel inside an RADataSet to a remote caller.
 */
package com.welnomex.octigate.recent;

import java.io.Serializable;
import java.util.Date;

/** One period of a recent-activity data set: its place (0 the first), its bounds and its figures. */
public class RAData implements Serializable {

  /**
   * timeIndex is what RAComparator sorts by for TIME_INDEX and for any unlisted field.
   */
  private final int timeIndex;
  private final Date periodStart;
  private final Date periodStop;
  private final double value1;
  private final double value2;

  public RAData(int timeIndex, Date periodStart, Date periodStop, double value1, double value2) {
    this.timeIndex = timeIndex;
    this.periodStart = periodStart;
    this.periodStop = periodStop;
    this.value1 = value1;
    this.value2 = value2;
  }

  public int getTimeIndex() { return timeIndex; }
  public Date getPeriodStart() { return periodStart; }
  public Date getPeriodStop() { return periodStop; }
  public double getValue1() { return value1; }
  public double getValue2() { return value2; }
}
