package com.welnomex.octigate.memory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The two heaps of a leak report compared: when each was taken, their totals, and every class of
 * either (HeapData, by class name).
 */
public class HeapCompData implements Serializable {

  private final String probeID;
  private final Date startTime;
  private final Date endTime;
  private final ArrayList classes;
  private final HeapData total;

  public HeapCompData(String probeID, Date startTime, Date endTime, ArrayList classes) {
    this.probeID = probeID;
    this.startTime = startTime;
    this.endTime = endTime;
    this.classes = classes;
    long startSize = 0, startCount = 0, endSize = 0, endCount = 0;
    for (int i = 0; i < classes.size(); i++) {
      HeapData data = (HeapData) classes.get(i);
      startSize += data.getStartSize();
      startCount += data.getStartCount();
      endSize += data.getEndSize();
      endCount += data.getEndCount();
    }
    total = new HeapData(null, startSize, startCount, endSize, endCount);
  }

  public String getProbeID() { return probeID; }
  public Date getStartTime() { return startTime; }
  public Date getEndTime() { return endTime; }
  public ArrayList getClasses() { return classes; }
  /** The sums over all the classes (no class name). */
  public HeapData getTotal() { return total; }
}
