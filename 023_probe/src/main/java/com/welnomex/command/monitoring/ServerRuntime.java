package com.welnomex.command.monitoring;

import java.io.Serializable;
import java.util.Date;

/**
 * What a monitored server is and where it runs: its name and platform, host and process, start
 * time, Java and operating system.
 */
public class ServerRuntime implements Serializable {

  private final String name;
  private final String platform;
  private final String hostName;
  private final long pid;
  private final Date activationTime;
  private final String javaVendor;
  private final String javaVersion;
  private final String osName;
  private final String osVersion;
  private final String osArch;
  private final int availableProcessors;
  private final String rootDirectory;

  public ServerRuntime(String name, String platform, String hostName, long pid, Date activationTime,
      String javaVendor, String javaVersion, String osName, String osVersion, String osArch,
      int availableProcessors, String rootDirectory) {
    this.name = name;
    this.platform = platform;
    this.hostName = hostName;
    this.pid = pid;
    this.activationTime = activationTime;
    this.javaVendor = javaVendor;
    this.javaVersion = javaVersion;
    this.osName = osName;
    this.osVersion = osVersion;
    this.osArch = osArch;
    this.availableProcessors = availableProcessors;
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

  /** When the server started. */
  public Date getActivationTime() {
    return activationTime;
  }

  public String getJavaVendor() {
    return javaVendor;
  }

  public String getJavaVersion() {
    return javaVersion;
  }

  public String getOsName() {
    return osName;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getOsArch() {
    return osArch;
  }

  public int getAvailableProcessors() {
    return availableProcessors;
  }

  /** The server's installation root (see cai.getRootBinaries). */
  public String getRootDirectory() {
    return rootDirectory;
  }
}
