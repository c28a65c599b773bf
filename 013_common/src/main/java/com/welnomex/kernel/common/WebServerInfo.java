package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * A web server whose statistics a polling agent gathers: its ID (WEBSERVERS.SERVERID), address and
 * port; from the polling agent (PollingAgentService.getWebServerStats) also its figures: requests
 * and bytes per second and bytes per request.
 */
public class WebServerInfo implements Serializable {

  private int serverId;
  private String ip;
  private int port;
  private double reqPerSec;
  private double bytesPerSec;
  private double bytesPerReq;

  public WebServerInfo(int serverId, String ip, int port) {
    this.serverId = serverId;
    this.ip = ip;
    this.port = port;
  }

  public int getServerId() {
    return serverId;
  }

  public String getIP() {
    return ip;
  }

  public void setIP(String ip) {
    this.ip = ip;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public double getReqPerSec() {
    return reqPerSec;
  }

  public double getBytesPerSec() {
    return bytesPerSec;
  }

  public double getBytesPerReq() {
    return bytesPerReq;
  }

  public void setStats(double reqPerSec, double bytesPerSec, double bytesPerReq) {
    this.reqPerSec = reqPerSec;
    this.bytesPerSec = bytesPerSec;
    this.bytesPerReq = bytesPerReq;
  }
}
