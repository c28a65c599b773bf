package com.welnomex.ve.recent;

import java.io.Serializable;
import java.util.ArrayList;

/** A server group on the recent-activity, memory and heap pages, with its servers (RAServer). */
public class RAGroup implements Serializable {

  private int id;
  private String name;
  private ArrayList serverList = new ArrayList();

  public int getId() { return id; }
  public void setId(int id) { this.id = id; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public ArrayList getServerList() { return serverList; }
  public void setServerList(ArrayList serverList) { this.serverList = serverList; }
}
