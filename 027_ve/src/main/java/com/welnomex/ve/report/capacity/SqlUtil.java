package com.welnomex.ve.report.capacity;

import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.report.ReportDef;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The capacity report's filters. A capacity definition reports on one server (its server ID) or,
 * with server ID 0, on every server its owner sees: every server for an administrator, else the
 * servers of his groups. Its parameters hourUnselected, dowUnselected, domUnselected and
 * moyUnselected list the hours, days of the week, days of the month and months it leaves out.
 */
public class SqlUtil {

  public static DateFilter getDateFilter(ReportDef def) {
    return new DateFilter(text(def, "hourUnselected"), text(def, "dowUnselected"), text(def, "domUnselected"),
        text(def, "moyUnselected"));
  }

  /** The IDs (Integer) of the definition's servers. */
  public static ArrayList getServerList(ReportDef def) {
    if (def.getServerId() != 0) {
      ArrayList one = new ArrayList();
      one.add(new Integer(def.getServerId()));
      return one;
    }
    Object[][] rows = query("select SERVERID from SERVERS where ? in (select USERID from USERS where ROLEID = ?)"
        + " union select m.SERVERID from MAP_GR_SE m, MAP_US_GR u where m.GROUPID = u.GROUPID and u.USERID = ?",
        new Object[] {new Integer(def.getOwnerId()), new Integer(Role.ROLE_ADMINISTRATOR), new Integer(def.getOwnerId())});
    return column(rows);
  }

  /** The IDs (PROBES.ID, Integer) of the data collectors of the servers. */
  public static ArrayList convertServerListToProbeIdList(ArrayList serverIds) {
    StringBuffer marks = new StringBuffer();
    for (int i = 0; i < serverIds.size(); i++) {
      marks.append(i == 0 ? "?" : ",?");
    }
    return serverIds.isEmpty() ? new ArrayList() : column(query("select p.ID from PROBES p, SERVERS s"
        + " where p.PROBEID = s.PROBEID and s.SERVERID in (" + marks + ")", serverIds.toArray()));
  }

  /** Every server's name (admin server.application server) by its ID (Integer). */
  public static Hashtable getServerNames() {
    Hashtable names = new Hashtable();
    Object[][] rows = query("select SERVERID, rtrim(ADMIN_SERVER) || '.' || rtrim(APP_SERVER) from SERVERS", new Object[0]);
    for (int i = 0; i < rows.length; i++) {
      names.put(rows[i][0], rows[i][1]);
    }
    return names;
  }

  private static String text(ReportDef def, String name) {
    return def.getParameter(name) == null ? "" : def.getParameter(name);
  }

  private static ArrayList column(Object[][] rows) {
    ArrayList values = new ArrayList();
    for (int i = 0; i < rows.length; i++) {
      values.add(rows[i][0]);
    }
    return values;
  }

  /** The rows of a query whose ? are the values given; a failure throws IllegalStateException. */
  private static Object[][] query(String sql, Object[] values) {
    try (Connection conn = new DbAccessContainer().getDbConn(); PreparedStatement ps = conn.prepareStatement(sql)) {
      for (int i = 0; i < values.length; i++) {
        ps.setObject(i + 1, values[i]);
      }
      ResultSet rs = ps.executeQuery();
      ArrayList rows = new ArrayList();
      while (rs.next()) {
        rows.add(new Object[] {new Integer(rs.getInt(1)), rs.getMetaData().getColumnCount() > 1 ? rs.getString(2) : null});
      }
      return (Object[][]) rows.toArray(new Object[0][]);
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
