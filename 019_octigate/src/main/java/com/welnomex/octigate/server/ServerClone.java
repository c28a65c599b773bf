package com.welnomex.octigate.server;

import java.io.Serializable;

/**
 * A running instance of a server: its data collector registered with the kernel under the full
 * probe ID "<probe ID>.<pid>", e.g. "P7.1". A server with no registered data collector has one
 * clone that is not available, whose pid is "--"; the console takes IDs ending in "--" for an
 * inactive server.
 */
public class ServerClone implements Serializable {

  public static final String INACTIVE_PID = "--";

  private Server _server;
  private String _pid;
  private boolean _available;
  private String _monitorLevelName;

  public ServerClone(Server server, String pid, boolean available, String monitorLevelName) {
    _server = server;
    _pid = pid;
    _available = available;
    _monitorLevelName = monitorLevelName;
  }

  /** SERVERID of the server, as a string. */
  public String getServerId() { return String.valueOf(_server.getServerId()); }
  /** "<server ID>.<pid>", e.g. "12.1". */
  public String getServerCloneId() { return getServerId() + "." + _pid; }
  public String getFullProbeId() { return _server.getProbeId() + "." + _pid; }
  public String getFullControllerId() { return _server.getControllerId() + "." + _pid; }
  public String getPid() { return _pid; }
  public String getDisplayName() { return _server.getDisplayName() + "." + _pid; }
  public String getAdminServer() { return _server.getAdminServer(); }
  public String getAppServer() { return _server.getAppServer(); }
  public String getPlatform() { return _server.getPlatform(); }
  public String getIpAddress() { return _server.getIpAddress(); }
  public String getAppServerPlatform() { return _server.getAppServerPlatform(); }
  public String getAppServerVersion() { return _server.getAppServerVersion(); }
  public int getIsPortal() { return _server.getIsPortal(); }
  public int getMaxHeapSize() { return _server.getMaxHeapSize(); }
  /** The monitoring level of its controller, "L0" to "L3"; empty when the kernel knows none. */
  public String getMonitorLevelName() { return _monitorLevelName; }
  /** True when its data collector is registered with the kernel. */
  public boolean isAvailable() { return _available; }
  public boolean isCICS() { return _server.isCICS(); }
  public boolean isWBI() { return _server.isWBI(); }
}
