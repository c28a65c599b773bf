package com.welnomex.command.monitoring;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cluster of a monitored server: the clones of its generic ID (the probe ID before the first
 * '.') that are alive.
 */
public class ClusterRuntime implements Serializable {

  private final ArrayList members;

  public ClusterRuntime(ArrayList members) {
    this.members = members;
  }

  /** Probe IDs of the clones alive. */
  public ArrayList getMembers() {
    return members;
  }
}
