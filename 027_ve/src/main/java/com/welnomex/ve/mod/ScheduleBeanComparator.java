package com.welnomex.ve.mod;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders a schedule's events (ScheduleBean) by orderBy: "1" the day (day of month, then day of
 * week; every day last), "2" the time, "3" the level; ties by day and time. order "DESC" reverses.
 */
public class ScheduleBeanComparator implements Comparator {

  private final boolean descending;
  private final String orderBy;
  private final Collator collator;

  public ScheduleBeanComparator(String order, String orderBy, Locale locale) {
    this.descending = "DESC".equals(order);
    this.orderBy = orderBy;
    this.collator = Collator.getInstance(locale);
  }

  public int compare(Object o1, Object o2) {
    ScheduleBean a = (ScheduleBean) o1, b = (ScheduleBean) o2;
    String dayA = day(a), dayB = day(b), timeA = a.getEvHour() + a.getEvMinute(), timeB = b.getEvHour() + b.getEvMinute();
    int result = orderBy.equals("2") ? timeA.compareTo(timeB)
        : orderBy.equals("3") ? collator.compare(a.getMODLevel(), b.getMODLevel()) : 0;
    if (result == 0)
      result = (dayA + timeA).compareTo(dayB + timeB);
    return descending ? -result : result;
  }

  /** Every day of the month (00) sorts after the days 01-31, and every day of the week (9) after 0-6. */
  private static String day(ScheduleBean bean) {
    return (bean.getEvDayOfMonth().equals("00") ? "99" : bean.getEvDayOfMonth()) + bean.getEvDayOfWeek();
  }
}
