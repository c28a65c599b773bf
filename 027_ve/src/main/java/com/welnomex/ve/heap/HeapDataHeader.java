package com.welnomex.ve.heap;

import java.io.Serializable;
import java.util.Date;

/** The heading of a heap snapshot's table: which server, when, the heap's size and objects, and whether GC ran first. */
public class HeapDataHeader implements Serializable {

  private final String serverName;
  private final String cloneId;
  private final Date time;
  private final String heapSize;
  private final long objectCount;
  private final boolean forceGC;

  public HeapDataHeader(String serverName, String cloneId, Date time, String heapSize, long objectCount, boolean forceGC) {
    this.serverName = serverName;
    this.cloneId = cloneId;
    this.time = time;
    this.heapSize = heapSize;
    this.objectCount = objectCount;
    this.forceGC = forceGC;
  }

  public String getServerName() { return serverName; }
  public String getCloneId() { return cloneId; }
  public Date getTime() { return time; }
  public String getHeapSize() { return heapSize; }
  public long getObjectCount() { return objectCount; }
  public boolean isForceGC() { return forceGC; }
}
