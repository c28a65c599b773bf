package com.welnomex.ve.report.sql;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Which records a report query (and the capacity report's ASManager) takes: those of the listed
 * servers (SERVERS.SERVERID) and probes (PROBES.ID), and with a request name containing, a request
 * type equal to, or a method named as given ("" for any). A null list takes every server or probe;
 * an empty list takes none.
 */
public class RecordFilter implements Serializable {
  private ArrayList _serverList;
  private ArrayList _probeIdList;
  private String _requestName = "";
  private String _requestType = "";
  private String _methodName = "";

  public void setServerList(ArrayList serverIds) {
    _serverList = serverIds;
  }

  public void setProbeIdList(ArrayList probeIds) {
    _probeIdList = probeIds;
  }

  public String getServerListWhereClause(String column) {
    return inClause(column, _serverList);
  }

  public String getProbeIdListWhereClause(String column) {
    return inClause(column, _probeIdList);
  }

  public String getRequestName() {
    return _requestName;
  }

  public void setRequestName(String value) {
    _requestName = value == null ? "" : value.trim();
  }

  /** A request type code (digits), or "". */
  public String getRequestType() {
    return _requestType;
  }

  public void setRequestType(String value) {
    _requestType = value == null || !value.trim().matches("[0-9]+") ? "" : value.trim();
  }

  /** A method as class.method (or method), or "". */
  public String getMethodName() {
    return _methodName;
  }

  public void setMethodName(String value) {
    _methodName = value == null ? "" : value.trim();
  }

  /** " and <column> in (<ids>)": the IDs are numbers, so they go into the text as they are. */
  private static String inClause(String column, ArrayList ids) {
    if (ids == null) {
      return "";
    }
    StringBuffer list = new StringBuffer();
    for (int i = 0; i < ids.size(); i++) {
      list.append(i == 0 ? "" : ",").append(Long.parseLong(ids.get(i).toString()));
    }
    return " and " + column + " in (" + (ids.isEmpty() ? "-1" : list.toString()) + ")";
  }
}
