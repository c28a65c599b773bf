package com.welnomex.common.scheduler;

import java.util.Calendar;

/**
 * A command that ScheduleManager runs at its execution time. The plain form is a cron-like
 * pattern: minute, hour, day of month, month and day of week, each a Calendar field value
 * (month 0-11, day of week SUNDAY = 1 to SATURDAY = 7) or -1 for any. Commands order by
 * execution time; commands due at the same time order by creation, so none is lost from the
 * manager's queue.
 */
public class ScheduledCommand implements Comparable
{
  private static long created = 0;

  protected CommandListener command;
  protected int minute = -1;
  protected int hour = -1;
  protected int dayOfMonth = -1;
  protected int month = -1;
  protected int dayOfWeek = -1;
  protected long executionTime;

  private final long sequence;

  public ScheduledCommand(CommandListener command)
  {
    synchronized (ScheduledCommand.class)
    {
      sequence = created++;
    }
    this.command = command;
  }

  public ScheduledCommand(int minute, int hour, int dayOfMonth, int month,
                          int dayOfWeek, CommandListener command)
  {
    this(command);
    this.minute = minute;
    this.hour = hour;
    this.dayOfMonth = dayOfMonth;
    this.month = month;
    this.dayOfWeek = dayOfWeek;
    scheduleTimer();
  }

  public void fireEvent()
  {
    command.handleCommand(this);
  }

  // the first minute after now, and after the last execution time, that matches the pattern
  public void scheduleTimer()
  {
    Calendar next = Calendar.getInstance();
    if (next.getTimeInMillis() < executionTime)
      next.setTimeInMillis(executionTime);
    next.set(Calendar.SECOND, 0);
    next.set(Calendar.MILLISECOND, 0);
    next.add(Calendar.MINUTE, 1);
    // a pattern that matches no date (such as February 30) is given up after eight years
    Calendar limit = (Calendar) next.clone();
    limit.add(Calendar.YEAR, 8);
    while (next.before(limit))
    {
      if (!matches(month, next.get(Calendar.MONTH))
          || !matches(dayOfMonth, next.get(Calendar.DAY_OF_MONTH))
          || !matches(dayOfWeek, next.get(Calendar.DAY_OF_WEEK)))
      {
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
      }
      else if (!matches(hour, next.get(Calendar.HOUR_OF_DAY)))
      {
        next.add(Calendar.HOUR_OF_DAY, 1);
        next.set(Calendar.MINUTE, 0);
      }
      else if (!matches(minute, next.get(Calendar.MINUTE)))
      {
        next.add(Calendar.MINUTE, 1);
      }
      else
      {
        executionTime = next.getTimeInMillis();
        return;
      }
    }
    executionTime = Long.MAX_VALUE;
  }

  private static boolean matches(int wanted, int actual)
  {
    return wanted == -1 || wanted == actual;
  }

  public long getNextExecutionTime()
  {
    return executionTime;
  }

  public int compareTo(Object other)
  {
    ScheduledCommand that = (ScheduledCommand) other;
    if (executionTime != that.executionTime)
      return executionTime < that.executionTime ? -1 : 1;
    return Long.compare(sequence, that.sequence);
  }

  public String toString()
  {
    return "ScheduledCommand: " + minute + " " + hour + " " + dayOfMonth + " " + month + " "
        + dayOfWeek + ", next " + new java.util.Date(executionTime);
  }
}
