package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * A web server whose statistics a polling agent gathers: its ID (WEBSERVERS.SERVERID), address and
 * port.
 */
public class WebServerInfo implements Serializable {

  private int serverId;
  private String ip;
  private int port;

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
}
