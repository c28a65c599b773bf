package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * What a monitored server is and where it runs: its name and platform, host, process and
 * installation root.
 */
public class ServerRuntime implements Serializable {

  private final String name;
  private final String platform;
  private final String hostName;
  private final long pid;
  private final String rootDirectory;

  public ServerRuntime(String name, String platform, String hostName, long pid, String rootDirectory) {
    this.name = name;
    this.platform = platform;
    this.hostName = hostName;
    this.pid = pid;
    this.rootDirectory = rootDirectory;
  }

  /** The probe ID of the server. */
  public String getName() {
    return name;
  }

  /** The platform the data collector was set up for (e.g. ZOS, SUNOS). */
  public String getPlatform() {
    return platform;
  }

  public String getHostName() {
    return hostName;
  }

  public long getPid() {
    return pid;
  }

  /** The server's installation root (see cai.getRootBinaries). */
  public String getRootDirectory() {
    return rootDirectory;
  }
}
