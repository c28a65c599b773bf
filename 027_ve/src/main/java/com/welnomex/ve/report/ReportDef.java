package com.welnomex.ve.report;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * A stored report definition (a REPORTDEF row): its name, type, owner, the group and server it
 * reports on and the named parameters the report classes read (see ReportHelper for the names).
 * Types: 0 trend, 1 decomposition, 2 detail, 5 top, 6 capacity. A group or server ID of ALL
 * means every group, or every server of the group.
 */
public class ReportDef implements Serializable, Cloneable {
  public static final int ALL = -9999;

  private int _reportId;
  private String _name = "";
  private int _reportType;
  private int _ownerId;
  private int _groupId = ALL;
  private int _serverId = ALL;
  private Timestamp _dateCreated;
  private TreeMap _parameters = new TreeMap();
  // names for the report list, filled from USERS, GROUPS and SERVERS when the row is read
  private String _ownerName = "";
  private String _groupName = "";
  private String _serverName = "";

  public int getReportId() { return _reportId; }
  public void setReportId(int value) { _reportId = value; }
  public String getName() { return _name; }
  public void setName(String value) { _name = value; }
  public int getReportType() { return _reportType; }
  public void setReportType(int value) { _reportType = value; }
  public int getOwnerId() { return _ownerId; }
  public void setOwnerId(int value) { _ownerId = value; }
  public int getGroupId() { return _groupId; }
  public void setGroupId(int value) { _groupId = value; }
  public int getServerId() { return _serverId; }
  public void setServerId(int value) { _serverId = value; }
  public Timestamp getDateCreated() { return _dateCreated; }
  public void setDateCreated(Timestamp value) { _dateCreated = value; }
  public String getOwnerName() { return _ownerName; }
  public void setOwnerName(String value) { _ownerName = value; }
  public String getGroupName() { return _groupName; }
  public void setGroupName(String value) { _groupName = value; }
  public String getServerName() { return _serverName; }
  public void setServerName(String value) { _serverName = value; }

  public String getParameter(String name) {
    return (String) _parameters.get(name);
  }

  public void addParameter(String name, String value) {
    _parameters.put(name, value);
  }

  public void removeParameter(String name) {
    _parameters.remove(name);
  }

  /** The parameters by name, in name order. */
  public Map getParameters() {
    return _parameters;
  }

  /** The schedule state: the reportStatus parameter ("activate", "deactivate"), or "". */
  public String getScheduled() {
    String status = getParameter("reportStatus");
    return status == null ? "" : status;
  }

  /** Start of the date range (reportStart* parameters; month from 0); null when one is missing or invalid. */
  public Timestamp getReportStartTime() {
    return time("reportStart");
  }

  /** End of the date range (reportEnd* parameters); null when one is missing or invalid. */
  public Timestamp getReportEndTime() {
    return time("reportEnd");
  }

  private Timestamp time(String prefix) {
    try {
      GregorianCalendar c = new GregorianCalendar(number(prefix + "Year"), number(prefix + "Month"),
          number(prefix + "Day"), number(prefix + "Hour"), number(prefix + "Min"));
      c.setLenient(false);
      return new Timestamp(c.getTimeInMillis());
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  private int number(String name) {
    return Integer.parseInt(getParameter(name).trim());
  }

  /** A copy whose parameters can change without changing this definition's. */
  public Object clone() {
    try {
      ReportDef copy = (ReportDef) super.clone();
      copy._parameters = new TreeMap(_parameters);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }
}
