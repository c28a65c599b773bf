package com.welnomex.octigate.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A monitoring-level schedule (a SCHED_CONFIG row): its ID, name and events. Each event is a
 * detail named EVENT1, EVENT2, ... whose value is "minute,hour,dayOfMonth,month,dayOfWeek,level"
 * (-1 for every day of the month, month or day of the week; day of the week 0 Sunday to 6
 * Saturday; level a monitoring level such as 1002), e.g. "30,8,-1,-1,1,1002" for 8:30 each Monday.
 */
public class ConfiguredSchedule implements Serializable {

  private static final String EVENT = "EVENT";
  private String scheduleID;
  private String displayName;
  private Properties details = new Properties();

  public String getScheduleID() { return scheduleID; }
  public void setScheduleID(String scheduleID) { this.scheduleID = scheduleID; }
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }
  public Properties getDetails() { return details; }
  public void setDetails(Properties details) { this.details = details; }

  private static String event(String minute, String hour, String dayOfMonth, String month, String dayOfWeek, String level) {
    return minute + "," + hour + "," + dayOfMonth + "," + month + "," + dayOfWeek + "," + level;
  }

  public boolean contains(String minute, String hour, String dayOfMonth, String month, String dayOfWeek, String level) {
    return details.containsValue(event(minute, hour, dayOfMonth, month, dayOfWeek, level));
  }

  /** Adds an event under the name after the last one's. */
  public void addEvent(String minute, String hour, String dayOfMonth, String month, String dayOfWeek, String level) {
    int last = events().isEmpty() ? 0 : ((Integer) events().lastKey()).intValue();
    details.setProperty(EVENT + (last + 1), event(minute, hour, dayOfMonth, month, dayOfWeek, level));
  }

  public void removeEvent(String eventName) {
    details.remove(eventName);
  }

  /** The event names in the order the events were added. */
  public Iterator getEventNames() {
    return events().values().iterator();
  }

  public String getEvent(String eventName) {
    return details.getProperty(eventName);
  }

  /** The events' names, by their number. */
  private TreeMap events() {
    TreeMap events = new TreeMap();
    for (Iterator i = details.stringPropertyNames().iterator(); i.hasNext();) {
      String name = (String) i.next();
      if (name.startsWith(EVENT))
        events.put(Integer.valueOf(name.substring(EVENT.length())), name);
    }
    return events;
  }

  /** Six entries an event, for the audit: minute, hour, month, day of month, day of week, level. */
  public ArrayList displayAuditInfo() {
    ArrayList result = new ArrayList();
    for (Iterator i = getEventNames(); i.hasNext();) {
      String[] f = getEvent((String) i.next()).split(",");
      result.add(f[0]);
      result.add(f[1]);
      result.add(f[3]);
      result.add(f[2]);
      result.add(f[4]);
      result.add(f[5]);
    }
    return result;
  }
}
