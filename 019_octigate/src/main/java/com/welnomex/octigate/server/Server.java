/*
 * Holds one SERVERS row, read by the constructor from the current row of a ResultSet, along with
 * the platform tests the console branches on. A portal server is stored with WebSphere as its
 * application-server platform and the portal flag set, so callers ask getIsPortal rather than
 * compare platforms for it. The object is Serializable so it can travel in remote bean results.
 */
package com.welnomex.octigate.server;

import com.welnomex.kernel.common.PlatConstants;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A monitored application server: a SERVERS row. Its data collectors run as clones (ServerClone)
 * under the probe ID PROBEID.
 */
public class Server implements Serializable {

  private int _serverId;
  private String _probeId;
  private String _controllerId;
  private String _adminServer;
  private String _appServer;
  private String _platform;
  private String _appServerPlatform;
  private String _appServerVersion;
  private String _ipAddress;
  private int _isPortal;
  private int _maxHeapSize;

  public Server(ResultSet rs) throws SQLException {
    // getInt yields 0 for a SQL NULL, as it also does for MAX_HEAP_SIZE below.
    _serverId = rs.getInt("SERVERID");
    _probeId = rs.getString("PROBEID");
    _controllerId = rs.getString("CONTROLLERID");
    _adminServer = rs.getString("ADMIN_SERVER");
    _appServer = rs.getString("APP_SERVER");
    _platform = rs.getString("PLATFORM");
    // a portal server is a WebSphere server whose APPS_PLATFORM is the compound PLATFORM_PORTAL
    _appServerPlatform = rs.getString("APPS_PLATFORM");
    if (PlatConstants.PLATFORM_PORTAL.equals(_appServerPlatform)) {
      // Stays 0 for every other platform value, including null.
      _isPortal = 1;
      _appServerPlatform = PlatConstants.PLATFORM_WEBSPHERE;
    }
    _appServerVersion = rs.getString("APPS_VERSION");
    _ipAddress = rs.getString("IP_ADDRESS");
    _maxHeapSize = rs.getInt("MAX_HEAP_SIZE");
  }

  public int getServerId() { return _serverId; }
  public String getProbeId() { return _probeId; }
  public String getControllerId() { return _controllerId; }
  public String getAdminServer() { return _adminServer; }
  public String getAppServer() { return _appServer; }
  public String getPlatform() { return _platform; }
  public String getAppServerPlatform() { return _appServerPlatform; }
  public String getAppServerVersion() { return _appServerVersion; }
  public String getIpAddress() { return _ipAddress; }
  public int getIsPortal() { return _isPortal; }
  public int getMaxHeapSize() { return _maxHeapSize; }

  /** "<admin server>.<application server>", as the console names a server. */
  public String getDisplayName() {
    return _adminServer + "." + _appServer;
  }

  public boolean isCICS() {
    return PlatConstants.PLATFORM_CICS.equals(_platform);
  }

  public boolean isZOS() {
    // Either of the two platform codes counts as z/OS.
    return PlatConstants.PLATFORM_ZOS.equals(_platform) || PlatConstants.PLATFORM_OS390.equals(_platform);
  }

  /**
   * Tests the application-server platform, not PLATFORM, so after the portal rewrite a portal
   * server answers as WebSphere here and in isWBI.
   */
  public boolean isWL() {
    return PlatConstants.PLATFORM_WEBLOGIC.equals(_appServerPlatform);
  }

  public boolean isWBI() {
    return PlatConstants.PLATFORM_WBI.equals(_appServerPlatform);
  }
}
