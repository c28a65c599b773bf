package com.welnomex.octigate.servergroup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ServerGroups, walked with hasNext() and next() from first(); the supplemental info carries the
 * lists of all accounts and all servers that a group editor offers.
 */
public class ServerGroupList extends ArrayList {

  public static class SupplementalInfo implements Serializable {
    private ArrayList _allAccounts = new ArrayList();
    private ArrayList _allServers = new ArrayList();

    public ArrayList getAllAccounts() { return _allAccounts; }
    public void setAllAccounts(ArrayList p) { _allAccounts = p; }
    public ArrayList getAllServers() { return _allServers; }
    public void setAllServers(ArrayList p) { _allServers = p; }
  }

  private int _index;
  private SupplementalInfo _supplementalInfo = new SupplementalInfo();

  public void first() {
    _index = 0;
  }

  public boolean hasNext() {
    return _index < size();
  }

  public ServerGroup next() {
    return (ServerGroup) get(_index++);
  }

  public SupplementalInfo getSupplementalInfo() {
    return _supplementalInfo;
  }
}
