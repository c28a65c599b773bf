package com.welnomex.octigate.overview.portal;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Portal data of a portal server. One element (a portal page or a portlet) has its name, its
 * requests and its average, shortest and longest response time (ms). The overview of a server
 * holds the pages and portlets with the highest average response time (RT) and with the most
 * requests (TP), and the server's statistics (getPortalStatsData: requests, avgResponseTime,
 * maxResponseTime, pages, portlets).
 */
public class PortalData implements Serializable {

  private String name;
  private long count;
  private double avgResponseTime;
  private double minResponseTime;
  private double maxResponseTime;
  private PortalData[] portalRTData = new PortalData[0];
  private PortalData[] portalTPData = new PortalData[0];
  private PortalData[] portletRTData = new PortalData[0];
  private PortalData[] portletTPData = new PortalData[0];
  private Hashtable portalStatsData = new Hashtable();

  public PortalData() {
  }

  public PortalData(String name, long count, double avgResponseTime, double minResponseTime, double maxResponseTime) {
    this.name = name;
    this.count = count;
    this.avgResponseTime = avgResponseTime;
    this.minResponseTime = minResponseTime;
    this.maxResponseTime = maxResponseTime;
  }

  public String getName() { return name; }
  public long getCount() { return count; }
  public double getAvgResponseTime() { return avgResponseTime; }
  public double getMinResponseTime() { return minResponseTime; }
  public double getMaxResponseTime() { return maxResponseTime; }

  public PortalData[] getPortalRTData() { return portalRTData; }
  public void setPortalRTData(PortalData[] data) { portalRTData = data; }
  public PortalData[] getPortalTPData() { return portalTPData; }
  public void setPortalTPData(PortalData[] data) { portalTPData = data; }
  public PortalData[] getPortletRTData() { return portletRTData; }
  public void setPortletRTData(PortalData[] data) { portletRTData = data; }
  public PortalData[] getPortletTPData() { return portletTPData; }
  public void setPortletTPData(PortalData[] data) { portletTPData = data; }
  public Hashtable getPortalStatsData() { return portalStatsData; }
  public void setPortalStatsData(Hashtable data) { portalStatsData = data; }
}
