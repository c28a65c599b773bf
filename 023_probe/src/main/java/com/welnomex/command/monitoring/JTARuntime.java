package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The transactions of a monitored server since it started: how many, how they ended, how many
 * are active and the time they took.
 */
public class JTARuntime implements Serializable {

  private final String serverName;
  private final long transactionTotalCount;
  private final long transactionCommittedTotalCount;
  private final long transactionRolledBackTotalCount;
  private final int activeTransactionsTotalCount;
  private final long millisActiveTotalCount;

  public JTARuntime(String serverName, long transactionTotalCount, long transactionCommittedTotalCount,
      long transactionRolledBackTotalCount, int activeTransactionsTotalCount, long millisActiveTotalCount) {
    this.serverName = serverName;
    this.transactionTotalCount = transactionTotalCount;
    this.transactionCommittedTotalCount = transactionCommittedTotalCount;
    this.transactionRolledBackTotalCount = transactionRolledBackTotalCount;
    this.activeTransactionsTotalCount = activeTransactionsTotalCount;
    this.millisActiveTotalCount = millisActiveTotalCount;
  }

  public String getServerName() {
    return serverName;
  }

  public long getTransactionTotalCount() {
    return transactionTotalCount;
  }

  public long getTransactionCommittedTotalCount() {
    return transactionCommittedTotalCount;
  }

  public long getTransactionRolledBackTotalCount() {
    return transactionRolledBackTotalCount;
  }

  public int getActiveTransactionsTotalCount() {
    return activeTransactionsTotalCount;
  }

  /** The milliseconds that the ended transactions were active, added up. */
  public long getMillisActiveTotalCount() {
    return millisActiveTotalCount;
  }
}
