package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The transaction service of a monitored server.
 */
public class JTARuntime implements Serializable {

  private final String serverName;

  public JTARuntime(String serverName) {
    this.serverName = serverName;
  }

  public String getServerName() {
    return serverName;
  }
}
