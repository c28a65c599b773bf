package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The JMS servers of a monitored server and the JMS connections made to them: now, at most and
 * since it started.
 */
public class JMSRuntime implements Serializable {

  private final String serverName;
  private final int jmsServersCurrentCount;
  private final int connectionsCurrentCount;
  private final int connectionsHighCount;
  private final long connectionsTotalCount;

  public JMSRuntime(String serverName, int jmsServersCurrentCount, int connectionsCurrentCount,
      int connectionsHighCount, long connectionsTotalCount) {
    this.serverName = serverName;
    this.jmsServersCurrentCount = jmsServersCurrentCount;
    this.connectionsCurrentCount = connectionsCurrentCount;
    this.connectionsHighCount = connectionsHighCount;
    this.connectionsTotalCount = connectionsTotalCount;
  }

  public String getServerName() {
    return serverName;
  }

  public int getJMSServersCurrentCount() {
    return jmsServersCurrentCount;
  }

  public int getConnectionsCurrentCount() {
    return connectionsCurrentCount;
  }

  public int getConnectionsHighCount() {
    return connectionsHighCount;
  }

  public long getConnectionsTotalCount() {
    return connectionsTotalCount;
  }
}
