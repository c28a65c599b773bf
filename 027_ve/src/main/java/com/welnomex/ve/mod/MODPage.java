package com.welnomex.ve.mod;

import javax.servlet.http.HttpServletRequest;

/**
 * The schedule pages' form: action (1001 new schedule, 1002 edit one, 1004 save, 1005 add an
 * event, 1006 remove an event, 1007 delete a schedule, 1008 duplicate; 0 when absent), scheduleID,
 * displayName, the event's minute, hour, dayOfMonth, month, dayOfWeek and level, and eventID.
 */
public class MODPage {

  private final HttpServletRequest request;

  public MODPage(HttpServletRequest request) {
    this.request = request;
  }

  public int getAction() {
    String action = request.getParameter("action");
    return action == null || !action.matches("\\d+") ? 0 : Integer.parseInt(action);
  }

  public String getScheduleId() { return request.getParameter("scheduleID"); }
  public String getDisplayName() { return request.getParameter("displayName"); }
  public String getMinute() { return request.getParameter("minute"); }
  public String getHour() { return request.getParameter("hour"); }
  public String getDayOfMonth() { return request.getParameter("dayOfMonth"); }
  public String getMonth() { return request.getParameter("month"); }
  public String getDayOfWeek() { return request.getParameter("dayOfWeek"); }
  public String getLevel() { return request.getParameter("level"); }
  public String getEventId() { return request.getParameter("eventID"); }
}
