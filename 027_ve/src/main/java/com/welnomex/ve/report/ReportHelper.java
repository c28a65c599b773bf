package com.welnomex.ve.report;

import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores report definitions in REPORTDEF and holds the rules the report screens share: date
 * ranges, names, who sees which reports, and the text of report titles and CSV exports.
 *
 * Parameters of a definition (ReportDef.getParameter), by the classes that read them:
 * metric (code of SqlUtil.METRICS), groupBy (minute, hour, day, week, month), decomposition
 * (requestName, requestType, methodName, server), topCount, requestName, requestType,
 * methodName, presets (getDateRange), reportStartYear/Month/Day/Hour/Min and
 * reportEndYear/Month/Day/Hour/Min (month counted from 0), hourUnselected, dowUnselected,
 * domUnselected, moyUnselected (lists for the date filter), perserver, the schedule's
 * scheduleFrequency, scheduleHour, scheduleMin, scheduleRecurrWeeks, scheduleRecurrDays,
 * scheduleRecurrDates, scheduleRecurrMonths, scheduleEmail, reportStatus, chartPropPath and
 * chartPdfPropPath, and capacity's xAxis, yAxis and yAxisMax.
 */
public class ReportHelper {

  private static final Log _log = new Log(ReportHelper.class);

  private static final String SELECT = "select r.REPORTID, r.NAME, r.REPORTTYPE, r.OWNERID, r.GROUPID,"
      + " r.SERVERID, r.DATE_CREATED, r.PARAMETERS, u.USERNAME, g.GROUPNAME,"
      + " rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)"
      + " from REPORTDEF r left join USERS u on u.USERID = r.OWNERID"
      + " left join GROUPS g on g.GROUPID = r.GROUPID left join SERVERS s on s.SERVERID = r.SERVERID";

  /** The definition stored under the ID, or null. */
  public static ReportDef getReportDefById(int reportId) {
    ArrayList reports = find(" where r.REPORTID = ?", new int[] {reportId});
    return reports.isEmpty() ? null : (ReportDef) reports.get(0);
  }

  /**
   * Stores the definition: a new one (ID 0) gets the next key, and the date it was created if it
   * has none. False when the database refuses it.
   */
  public static boolean update(ReportDef def) {
    try (Connection conn = connect()) {
      if (def.getReportId() == 0) {
        def.setReportId(new SequenceGen(new DbAccessContainer(), "REPORTDEF").getNextKey());
        if (def.getDateCreated() == null) {
          def.setDateCreated(new Timestamp(System.currentTimeMillis()));
        }
        try (PreparedStatement ps = conn.prepareStatement("insert into REPORTDEF (REPORTID) values (?)")) {
          ps.setInt(1, def.getReportId());
          ps.executeUpdate();
        }
      }
      try (PreparedStatement ps = conn.prepareStatement("update REPORTDEF set NAME = ?, REPORTTYPE = ?,"
          + " OWNERID = ?, GROUPID = ?, SERVERID = ?, DATE_CREATED = ?, PARAMETERS = ? where REPORTID = ?")) {
        ps.setString(1, def.getName());
        ps.setInt(2, def.getReportType());
        ps.setInt(3, def.getOwnerId());
        ps.setInt(4, def.getGroupId());
        ps.setInt(5, def.getServerId());
        ps.setTimestamp(6, def.getDateCreated());
        ps.setString(7, encode(def.getParameters()));
        ps.setInt(8, def.getReportId());
        return ps.executeUpdate() == 1;
      }
    }
    catch (Exception e) {
      _log.error("ERROR", e);
      return false;
    }
  }

  public static void delete(int reportId) {
    run("delete from REPORTDEF where REPORTID = ?", reportId);
  }

  /**
   * Stores a copy of the definition under the new name and today's date, and answers it. The
   * copy's schedule is not running, so an active status becomes "deactivate".
   */
  public static ReportDef duplicate(int reportId, String name) {
    ReportDef copy = (ReportDef) getReportDefById(reportId).clone();
    copy.setReportId(0);
    copy.setName(name.trim());
    copy.setDateCreated(null);
    if (copy.getParameter("reportStatus") != null) {
      copy.addParameter("reportStatus", "deactivate");
    }
    if (!update(copy)) {
      throw new IllegalStateException("Report " + reportId + " was not copied");
    }
    return copy;
  }

  /** Whether a report has this name (leading and trailing blanks aside). */
  public static boolean reportNameUsed(String name) {
    try (Connection conn = connect();
        PreparedStatement ps = conn.prepareStatement("select count(*) from REPORTDEF where NAME = ?")) {
      ps.setString(1, name.trim());
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getInt(1) > 0;
    }
    catch (Exception e) {
      throw failed(e);
    }
  }

  /**
   * The reports a user sees, by name: an administrator every report, another user his own and
   * those of the server groups he belongs to; with scheduled, only the reports that have a
   * schedule.
   */
  public static ArrayList getUserReports(int userId, boolean isAdmin, boolean scheduled, SessionInfo sessionInfo) {
    ArrayList reports = find(" where 1 = ? or r.OWNERID = ?"
        + " or r.GROUPID in (select GROUPID from MAP_US_GR where USERID = ?)",
        new int[] {isAdmin ? 1 : 0, userId, userId});
    for (Iterator i = reports.iterator(); scheduled && i.hasNext();) {
      if (((ReportDef) i.next()).getParameter("scheduleFrequency") == null) {
        i.remove();
      }
    }
    Collections.sort(reports, new ReportDefComparator((short) 0, sessionInfo));
    return reports;
  }

  /** The reports on one server by name, which keep it from being unconfigured. */
  public static ArrayList getReportsByServerId(int serverId) {
    return find(" where r.SERVERID = ? order by r.NAME", new int[] {serverId});
  }

  /** The reports on one server group by name, which keep it from being deleted. */
  public static ArrayList getReportsByGroupId(int groupId) {
    return find(" where r.GROUPID = ? order by r.NAME", new int[] {groupId});
  }

  /** Whether year, month (from 0) and day make a date of the calendar. */
  public static boolean validDate(String year, String month, String day) {
    try {
      GregorianCalendar c = new GregorianCalendar();
      c.setLenient(false);
      c.clear();
      c.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()));
      c.getTimeInMillis();
      return true;
    }
    catch (RuntimeException e) {
      return false;
    }
  }

  /**
   * The values left out of a date filter, as a comma list: those of the removed list (comma
   * separated) that were not added back. Either list may be null.
   */
  public static String getCheckedDates(String added, String removed) {
    ArrayList back = list(added), left = new ArrayList();
    for (Iterator i = list(removed).iterator(); i.hasNext();) {
      Object value = i.next();
      if (!back.contains(value) && !left.contains(value)) {
        left.add(value);
      }
    }
    return String.join(",", left);
  }

  /**
   * Start and end of a preset range, to the minute, ending now or at the start of the current
   * day, week or month: 1 the last hour, 2 the last 24 hours, 3 the last 7 days, 4 the last 30
   * days, 5 today, 6 yesterday, 7 this week, 8 last week, 9 this month, 10 last month. Any other
   * preset (0: the range of the definition) gives two nulls.
   */
  public static GregorianCalendar[] getDateRange(int preset) {
    GregorianCalendar end = new GregorianCalendar();
    end.set(Calendar.SECOND, 0);
    end.set(Calendar.MILLISECOND, 0);
    GregorianCalendar day = (GregorianCalendar) end.clone();
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    GregorianCalendar week = (GregorianCalendar) day.clone();
    while (week.get(Calendar.DAY_OF_WEEK) != week.getFirstDayOfWeek()) {
      week.add(Calendar.DAY_OF_MONTH, -1);
    }
    GregorianCalendar month = (GregorianCalendar) day.clone();
    month.set(Calendar.DAY_OF_MONTH, 1);
    int[][] ranges = { // {field, amount} back from the end: the last hour, 24 hours, 7 and 30 days
        {Calendar.HOUR_OF_DAY, -1}, {Calendar.HOUR_OF_DAY, -24}, {Calendar.DAY_OF_MONTH, -7}, {Calendar.DAY_OF_MONTH, -30}};
    GregorianCalendar start;
    if (preset >= 1 && preset <= 4) {
      start = (GregorianCalendar) end.clone();
      start.add(ranges[preset - 1][0], ranges[preset - 1][1]);
    }
    else if (preset == 5 || preset == 7 || preset == 9) { // today, this week, this month
      start = preset == 5 ? day : preset == 7 ? week : month;
    }
    else if (preset == 6 || preset == 8 || preset == 10) { // yesterday, last week, last month
      end = preset == 6 ? day : preset == 8 ? week : month;
      start = (GregorianCalendar) end.clone();
      start.add(preset == 6 ? Calendar.DAY_OF_MONTH : preset == 8 ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, -1);
    }
    else {
      return new GregorianCalendar[] {null, null};
    }
    return new GregorianCalendar[] {start, end};
  }

  /** The value rounded half up to the number of decimal places, e.g. 12.345, 2 gives "12.35". */
  public static String roundTo(double value, int places) {
    return new BigDecimal(String.valueOf(value)).setScale(places, BigDecimal.ROUND_HALF_UP).toString();
  }

  /** The title line of a report's export: its type, name and period. */
  public static String getReportTitle(Object report, ReportDef def, SessionInfo sessionInfo) {
    return sessionInfo.getMessage("report.ReportDef.type." + def.getReportType()) + ": " + def.getName()
        + " (" + period(def, sessionInfo) + ")";
  }

  /** The heading line of a CSV export: the names of the columns given, in that order. */
  public static String getDetailColumnHeading(ColumnList columns, int[] columnNumbers) {
    StringBuffer line = new StringBuffer();
    for (int i = 0; i < columnNumbers.length; i++) {
      line.append(i == 0 ? "" : ",").append(csv(columns.get(columnNumbers[i]).getName()));
    }
    return line.toString();
  }

  /** The rows of a CSV export, one line a row, with the values of the columns given. */
  public static String getDetailRows(RowList rows, int[] columnNumbers, SessionInfo sessionInfo) {
    StringBuffer lines = new StringBuffer();
    for (int r = 0; r < rows.size(); r++) {
      Row row = rows.get(r);
      for (int i = 0; i < columnNumbers.length; i++) {
        Object value = row.get(columnNumbers[i]);
        lines.append(i == 0 ? "" : ",").append(csv(value == null ? "" : value.toString()));
      }
      lines.append(r + 1 < rows.size() ? "\n" : "");
    }
    return lines.toString();
  }

  /** The subtitles of a scheduled trend report's PDF: its name, servers and period. */
  public static ArrayList getScheduledTrendSubTitles(Object report, ReportDef def, SessionInfo sessionInfo) {
    return subTitles(def, sessionInfo);
  }

  /** The subtitles of a scheduled top report's PDF: its name, servers and period. */
  public static ArrayList getScheduledTopSubTitles(Object report, ReportDef def, SessionInfo sessionInfo) {
    return subTitles(def, sessionInfo);
  }

  private static ArrayList subTitles(ReportDef def, SessionInfo sessionInfo) {
    String servers = def.getGroupId() == ReportDef.ALL ? sessionInfo.getMessage("report.ReportHelper.allgroups")
        : def.getServerId() == ReportDef.ALL ? def.getGroupName() : def.getServerName();
    return new ArrayList(Arrays.asList(new String[] {
        MessageFormat.format(sessionInfo.getMessage("report.ReportHelper.name"), new Object[] {def.getName()}),
        MessageFormat.format(sessionInfo.getMessage("report.ReportHelper.servers"), new Object[] {servers}),
        MessageFormat.format(sessionInfo.getMessage("report.ReportHelper.period"), new Object[] {period(def, sessionInfo)})}));
  }

  private static String period(ReportDef def, SessionInfo sessionInfo) {
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, sessionInfo.getLocale());
    Timestamp start = def.getReportStartTime(), end = def.getReportEndTime();
    return (start == null ? "" : format.format(start)) + " - " + (end == null ? "" : format.format(end));
  }

  private static String csv(String value) {
    return "\"" + value.replaceAll("\"", "\"\"") + "\"";
  }

  /** The items of a comma list, trimmed, empty ones left out (none for null). */
  public static ArrayList list(String commaList) {
    ArrayList values = new ArrayList();
    String[] parts = commaList == null ? new String[0] : commaList.split(",");
    for (int i = 0; i < parts.length; i++) {
      if (!parts[i].trim().equals("")) {
        values.add(parts[i].trim());
      }
    }
    return values;
  }

  private static ArrayList find(String where, int[] values) {
    ArrayList reports = new ArrayList();
    try (Connection conn = connect(); PreparedStatement ps = conn.prepareStatement(SELECT + where)) {
      for (int i = 0; i < values.length; i++) {
        ps.setInt(i + 1, values[i]);
      }
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        ReportDef def = new ReportDef();
        def.setReportId(rs.getInt(1));
        def.setName(rs.getString(2));
        def.setReportType(rs.getInt(3));
        def.setOwnerId(rs.getInt(4));
        def.setGroupId(rs.getInt(5));
        def.setServerId(rs.getInt(6));
        def.setDateCreated(rs.getTimestamp(7));
        decode(rs.getString(8), def);
        def.setOwnerName(rs.getString(9) == null ? "" : rs.getString(9));
        def.setGroupName(rs.getString(10) == null ? "" : rs.getString(10));
        def.setServerName(rs.getString(11) == null ? "" : rs.getString(11));
        reports.add(def);
      }
      return reports;
    }
    catch (Exception e) {
      throw failed(e);
    }
  }

  private static void run(String sql, int value) {
    try (Connection conn = connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
      ps.setInt(1, value);
      ps.executeUpdate();
    }
    catch (Exception e) {
      throw failed(e);
    }
  }

  private static Connection connect() throws Exception {
    return new DbAccessContainer().getDbConn();
  }

  private static RuntimeException failed(Exception e) {
    _log.error("ERROR", e);
    return new IllegalStateException(e);
  }

  private static String encode(Map parameters) throws UnsupportedEncodingException {
    StringBuffer text = new StringBuffer();
    for (Iterator i = parameters.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      if (e.getValue() != null) {
        text.append(text.length() == 0 ? "" : "&").append(URLEncoder.encode((String) e.getKey(), "UTF-8"))
            .append('=').append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
      }
    }
    return text.toString();
  }

  private static void decode(String text, ReportDef def) throws UnsupportedEncodingException {
    String[] pairs = text == null || text.equals("") ? new String[0] : text.split("&");
    for (int i = 0; i < pairs.length; i++) {
      int eq = pairs[i].indexOf('=');
      def.addParameter(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
          URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
    }
  }
}
