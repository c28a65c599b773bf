package com.welnomex.ve.mod;

/**
 * One event of a schedule as the schedule view shows it: day, time and level in words, and the
 * event's fields for sorting (day of week 9 and day of month 00 stand for every day).
 */
public class ScheduleBean {

  private String dayOfWeek;
  private String dayOfMonth;
  private String time;
  private String MODLevel;
  private String effectiveDay;
  private String evHour;
  private String evMinute;
  private String evDayOfWeek;
  private String evDayOfMonth;

  public String getDayOfWeek() { return dayOfWeek; }
  public void setDayOfWeek(String s) { dayOfWeek = s; }
  public String getDayOfMonth() { return dayOfMonth; }
  public void setDayOfMonth(String s) { dayOfMonth = s; }
  public String getTime() { return time; }
  public void setTime(String s) { time = s; }
  public String getMODLevel() { return MODLevel; }
  public void setMODLevel(String s) { MODLevel = s; }
  public String getEffectiveDay() { return effectiveDay; }
  public void setEffectiveDay(String s) { effectiveDay = s; }
  public String getEvHour() { return evHour; }
  public void setEvHour(String s) { evHour = s; }
  public String getEvMinute() { return evMinute; }
  public void setEvMinute(String s) { evMinute = s; }
  public String getEvDayOfWeek() { return evDayOfWeek; }
  public void setEvDayOfWeek(String s) { evDayOfWeek = s; }
  public String getEvDayOfMonth() { return evDayOfMonth; }
  public void setEvDayOfMonth(String s) { evDayOfMonth = s; }
}
