package com.welnomex.command;

import java.io.Serializable;

/**
 * The summary of a z/OS server region (one clone of a server), as its data collector sends it.
 */
public interface RegionInfoIntf extends Serializable {

  /** The probe ID of the region. */
  public String getRegionName();

  /** Connections of the region's DB2 JDBC pool in use, and the pool's maximum size. */
  public int getDb2JdbcPoolSize();

  public int getMaxDb2JdbcPoolSize();

  /** Requests being served now. */
  public int getCurrentNumTransaction();

  /** Threads of the region's container that serve requests. */
  public int getNumContainerWorkerThread();

  /** Heap in use and its maximum, in bytes. */
  public long getHeapUsed();

  public long getHeapMax();
}
