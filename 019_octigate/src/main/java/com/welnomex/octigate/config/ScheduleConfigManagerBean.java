/*
 * Stores ConfiguredSchedules as SCHED_CONFIG rows keyed by user and schedule ID. Every statement
 * is scoped to the user read from kernel.properties. Reads go through find, which parses PROPS
 * into a Properties, lifts DISPLAY_NAME out as the display name and keeps the rest as the details.
 * Writes go through props, which puts the name back into a copy of the details, and then through
 * update, which binds PROPS, user and ID in that order.
 */
package com.welnomex.octigate.config;

import com.welnomex.common.util.FileUtil;
import com.welnomex.kernel.core.ConfigTables;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

import javax.ejb.EJBException;


/**
 * Stateless session bean behind ScheduleConfigManager: SCHED_CONFIG rows (USERID, SCHED_ID, PROPS)
 * of the user whose configuration the kernel serves (config.userid of kernel.properties). PROPS
 * holds the schedule's events and its DISPLAY_NAME as
 * {@code <properties><property name="..." value="..."></property>...</properties>}.
 */
public class ScheduleConfigManagerBean extends StatelessSessionBean {

  private static final String NAME = "DISPLAY_NAME";

  /**
   * Every statement in this bean binds this user, so rows belonging to other users are neither
   * read nor changed.
   */
  private static String user() throws Exception {
    return FileUtil.getSettings("kernel.properties").getProperty("config.userid");
  }

  public ConfiguredSchedule getScheduleConfiguration(String scheduleID) throws EJBException {
    ConfiguredScheduleList list = find(scheduleID);
    return list.isEmpty() ? null : (ConfiguredSchedule) list.get(0);
  }

  public ConfiguredScheduleList getAllScheduleConfigurations() throws EJBException {
    ConfiguredScheduleList list = find(null);
    // Collator.getInstance() uses the default locale, whereas ConfiguredProbeList takes a locale
    // from its caller.
    final Collator collator = Collator.getInstance();
    Collections.sort(list, new Comparator() {
      public int compare(Object a, Object b) {
        return collator.compare(((ConfiguredSchedule) a).getDisplayName(), ((ConfiguredSchedule) b).getDisplayName());
      }
    });
    return list;
  }

  public boolean exists(String displayName, String scheduleID) throws EJBException {
    ConfiguredScheduleList list = find(null);
    for (int i = 0; i < list.size(); i++) {
      ConfiguredSchedule schedule = (ConfiguredSchedule) list.get(i);
      // A schedule with the name does not count when its ID equals scheduleID, so saving a
      // schedule under its own name is no clash. With a null scheduleID, equals is false, so every
      // schedule with that name counts.
      if (schedule.getDisplayName().equals(displayName) && !schedule.getScheduleID().equals(scheduleID))
        return true;
    }
    return false;
  }

  public void createScheduleConfiguration(ConfiguredSchedule schedule) throws EJBException {
    update("insert into SCHED_CONFIG (PROPS, USERID, SCHED_ID) values (?, ?, ?)", props(schedule), schedule.getScheduleID());
  }

  public void updateScheduleConfiguration(ConfiguredSchedule schedule) throws EJBException {
    update("update SCHED_CONFIG set PROPS = ? where USERID = ? and SCHED_ID = ?", props(schedule), schedule.getScheduleID());
  }

  public void deleteScheduleConfiguration(String scheduleID) throws EJBException {
    update("delete from SCHED_CONFIG where USERID = ? and SCHED_ID = ?", null, scheduleID);
  }

  /** The schedule of that ID, or every schedule for null. */
  private ConfiguredScheduleList find(String scheduleID) throws EJBException {
    ConfiguredScheduleList result = new ConfiguredScheduleList();
    // One statement serves both cases. When the bound ID is null the cast test is true and every
    // row of the user matches; otherwise only the row whose SCHED_ID equals it matches.
    String sql = "select SCHED_ID, PROPS from SCHED_CONFIG where USERID = ? and (cast(? as varchar) is null or SCHED_ID = ?)";
    try (Connection conn = getDbAccess().getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, user());
      stmt.setString(2, scheduleID);
      stmt.setString(3, scheduleID);
      try (ResultSet rs = stmt.executeQuery()) {
        while (rs.next()) {
          Properties details = ConfigTables.parse(rs.getString(2));
          ConfiguredSchedule schedule = new ConfiguredSchedule();
          schedule.setScheduleID(rs.getString(1));
          // A row without DISPLAY_NAME shows its schedule ID as its name, so ID "S7" with no name
          // reads as "S7".
          schedule.setDisplayName(details.getProperty(NAME, rs.getString(1)));
          // Removing the name leaves only the events in the details, which is why props must add
          // it back before writing.
          details.remove(NAME);
          schedule.setDetails(details);
          result.add(schedule);
        }
      }
    } catch (Exception e) {
      throwException(e);
    }
    return result;
  }

  private static String props(ConfiguredSchedule schedule) {
    // Works on a clone, so adding DISPLAY_NAME leaves the schedule's own details untouched.
    // String.valueOf stores a null name as "null".
    Properties details = (Properties) schedule.getDetails().clone();
    details.setProperty(NAME, String.valueOf(schedule.getDisplayName()));
    return ConfigTables.format(details);
  }

  /** Runs the statement with the PROPS (unless null), the user and the schedule ID. */
  private void update(String sql, String props, String scheduleID) throws EJBException {
    try (Connection conn = getDbAccess().getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
      // Delete passes null props, so its placeholders shift down one, with the user first and the
      // ID second; insert and update both put PROPS first to match.
      int i = 1;
      if (props != null)
        stmt.setString(i++, props);
      stmt.setString(i++, user());
      stmt.setString(i, scheduleID);
      stmt.executeUpdate();
    } catch (Exception e) {
      throwException(e);
    }
  }

}
