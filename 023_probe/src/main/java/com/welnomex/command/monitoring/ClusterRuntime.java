package com.welnomex.command.monitoring;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cluster of a monitored server: the clones of its generic ID (the probe ID before the first
 * '.') that are alive.
 */
public class ClusterRuntime implements Serializable {

  private final String clusterName;
  private final ArrayList members;

  public ClusterRuntime(String clusterName, ArrayList members) {
    this.clusterName = clusterName;
    this.members = members;
  }

  /** The generic ID. */
  public String getClusterName() {
    return clusterName;
  }

  /** Probe IDs of the clones alive. */
  public ArrayList getMembers() {
    return members;
  }

  public int getAliveServerCount() {
    return members.size();
  }
}
