package com.welnomex.octigate.overview.portal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The summary of a portal server's pages or portlets: one PortalData a row, and the column
 * (1 name, 2 requests, 3 average, 4 shortest, 5 longest response time) and order ("asc" or "desc")
 * they are shown sorted by.
 */
public class PortalSummaryData implements Serializable {

  private int serverId;
  private ArrayList dataObjList;
  private int sortby = 1;
  private String sortOrder = "asc";

  public PortalSummaryData(int serverId, ArrayList dataObjList) {
    this.serverId = serverId;
    this.dataObjList = dataObjList;
  }

  public int getServerId() { return serverId; }
  public ArrayList getDataObjList() { return dataObjList; }
  public int getSortby() { return sortby; }
  public void setSortby(int sortby) { this.sortby = sortby; }
  public String getSortOrder() { return sortOrder; }
  public void setSortOrder(String sortOrder) { this.sortOrder = sortOrder; }
}
