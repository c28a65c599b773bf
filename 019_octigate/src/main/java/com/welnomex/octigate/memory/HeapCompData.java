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
  private long startSize, startCount, endSize, endCount;

  public HeapCompData(String probeID, Date startTime, Date endTime, ArrayList classes) {
    this.probeID = probeID;
    this.startTime = startTime;
    this.endTime = endTime;
    this.classes = classes;
    for (int i = 0; i < classes.size(); i++) {
      HeapData data = (HeapData) classes.get(i);
      startSize += data.getStartSize();
      startCount += data.getStartCount();
      endSize += data.getEndSize();
      endCount += data.getEndCount();
    }
  }

  public String getProbeID() { return probeID; }
  public Date getStartTime() { return startTime; }
  public Date getEndTime() { return endTime; }
  public ArrayList getClasses() { return classes; }
  public long getStartSize() { return startSize; }
  public long getStartCount() { return startCount; }
  public long getEndSize() { return endSize; }
  public long getEndCount() { return endCount; }
  public long getSizeChange() { return endSize - startSize; }
  public long getCountChange() { return endCount - startCount; }
}
