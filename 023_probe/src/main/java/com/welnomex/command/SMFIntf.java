package com.welnomex.command;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The SMF records of one interval of a z/OS server, as its data collector sends them.
 */
public interface SMFIntf extends Serializable {

  public String getServerName();

  /** Start and end of the interval, in milliseconds since 1970. */
  public long getIntervalStart();

  public long getIntervalEnd();

  /** SMFRecord, one for each kind of request served in the interval. */
  public ArrayList getRecords();
}
