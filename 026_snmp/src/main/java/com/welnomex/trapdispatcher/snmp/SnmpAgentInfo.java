/*
 * Serializable holder for an agent's trap counters and its list of configuration beans. Callers
 * fill it through setters and read the same values back, because nothing here computes or checks
 * them.
 */
package com.welnomex.trapdispatcher.snmp;

import java.io.Serializable;
import java.util.ArrayList;

public class SnmpAgentInfo implements Serializable {

  private static final String copyright = "(c) 2002-2003  Acme Tools\nAll Rights Reserved\n";

  private long trapsReceived = 0;
  
  private long trapsSent = 0;
  
  private String snmpPeerHost;
  
  private int snmpPeerPort;
  
  private String communityString;
  
  private ArrayList snmpConfigBeans;
  
  /**
   * Starts with an empty list, so the list getter returns non-null until the setter is passed
   * null.
   */
  public SnmpAgentInfo() {
    snmpConfigBeans = new ArrayList();
  }
  
  public void setTrapsReceived(long trapsRcvd) {
    trapsReceived = trapsRcvd;
  }
  
  public void setTrapsSent(long trapsSnt) {
    trapsSent = trapsSnt;
  }
  
  public long getTrapsReceived() {
    return trapsReceived;
  }
  
  public long getTrapsSent() {
    return trapsSent;
  }
  
  public void setListOfSnmpConfigBeans(ArrayList list) {
    snmpConfigBeans = list;
  }
  
  public ArrayList getListOfSnmpConfigBeans() {
    return snmpConfigBeans;
  }
  
}
