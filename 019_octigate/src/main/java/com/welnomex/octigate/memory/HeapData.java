package com.welnomex.octigate.memory;

import java.io.Serializable;

/** One class in the two heaps of a leak report: its bytes and objects at the start and at the end. */
public class HeapData implements Serializable {

  private final String className;
  private final long startSize;
  private final long startCount;
  private final long endSize;
  private final long endCount;

  public HeapData(String className, long startSize, long startCount, long endSize, long endCount) {
    this.className = className;
    this.startSize = startSize;
    this.startCount = startCount;
    this.endSize = endSize;
    this.endCount = endCount;
  }

  public String getClassName() { return className; }
  public long getStartSize() { return startSize; }
  public long getStartCount() { return startCount; }
  public long getEndSize() { return endSize; }
  public long getEndCount() { return endCount; }
  public long getSizeChange() { return endSize - startSize; }
  public long getCountChange() { return endCount - startCount; }
}
