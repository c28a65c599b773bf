/*
 * Bundles the request parameters with the resulting list of periods, so a remote caller gets both
 * in one Serializable object.
 */
package com.welnomex.octigate.recent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/** What RecentActivityManager.getDataSet gives: the periods that have rows (RAData), and what was asked. */
public class RADataSet implements Serializable {

  private final String probeId;
  private final int metric1;
  private final int metric2;
  private final int duration;
  private final Date startDate;
  private final Date stopDate;
  /**
   * data is kept as the very list passed in, not a copy, so later changes to that list show
   * through getData.
   */
  private final ArrayList data;

  public RADataSet(String probeId, int metric1, int metric2, int duration, Date startDate, Date stopDate, ArrayList data) {
    this.probeId = probeId;
    this.metric1 = metric1;
    this.metric2 = metric2;
    this.duration = duration;
    this.startDate = startDate;
    this.stopDate = stopDate;
    this.data = data;
  }

  public String getProbeId() { return probeId; }
  public int getMetric1() { return metric1; }
  public int getMetric2() { return metric2; }
  public int getDuration() { return duration; }
  public Date getStartDate() { return startDate; }
  public Date getStopDate() { return stopDate; }
  public ArrayList getData() { return data; }
}
