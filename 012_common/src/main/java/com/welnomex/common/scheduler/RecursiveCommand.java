package com.welnomex.common.scheduler;

import com.welnomex.common.log.Log;

import java.util.Calendar;
import java.util.Date;

/**
 * The first scheduling call measures from the current clock. Every later call steps forward from
 * the last computed time held in previousCalendar, not from now.
 */
public class RecursiveCommand  extends ScheduledCommand
{
  private static final String copyright =
        "(c) 2004 Acme Software Inc." +
        "\n" +
        "All Rights Reserved" +
        "\n";

  // Local logger
  private static Log _log = new Log
    (( RecursiveCommand.commandClass == null
       ? ( RecursiveCommand.commandClass = classForName("com.welnomex.common.scheduler.RecursiveCommand"))
       : RecursiveCommand.commandClass)
     );
  private static boolean debug_ = false;

  protected ScheduleManager manager_ = null;

  protected String pattern_ = "";
  protected String recurrence_ = "";
  protected boolean daily_ = false;
  protected boolean weekly_ = false;
  protected boolean monthly_ = false;

  /**
   * -1 means unset, as it does for hour and minute in the scheduling methods.
   */
  protected int weekStep = -1;
  protected int dayOfWeek = -1;

  /**
   * Picks the branch in each schedule method: true computes the first time from now, false steps
   * on from previousCalendar.
   */
  private boolean firstTime = true;
  /**
   * Shared counter. Each instance takes the next value as its id, which appears only in printed
   * output.
   */
  private static int ID = 0;
  private int id = -1;

  private Calendar previousCalendar = null;

  /**
   * Create a daily recurrent event.  You only need to choose the hour and minute
   * of the day and this should be fairly trivial.
   */
  public RecursiveCommand(String frequency, int hour, int minute,
                           CommandListener command, ScheduleManager mgr)
  {
    super(command);
    createID();
    manager_ = mgr;
    this.command = command;
    recurrence_ = frequency;
    this.hour = hour;
    this.minute = minute;
    // Each constructor computes the first executionTime at once, so getNextExecutionTime is usable
    // right after construction. The frequency string matters only to later reschedules.
    scheduleDailyTimer();
  }

  /**
   * This constructor allows you to create either a weekly recurrent event that
   * occurs once a week on the weekDay and time specified, or you can
   * create one that occurs the specified weekday for the number of weeks
   * that user wishes.
   */
  public RecursiveCommand(String frequency, int weeks, int day, int hour, int minute,
                           CommandListener command, ScheduleManager mgr)
  {
    super(command);
    createID();
    manager_ = mgr;
    this.command = command;
    recurrence_ = frequency;
    this.weekStep = weeks;
    this.dayOfWeek = day;
    this.hour = hour;
    this.minute = minute;
    scheduleWeeklyTimer();
  }

  /**
   * Creates a timer that will fire monthly
   */
  public RecursiveCommand(String frequency, String pattern, int date, int months,
                           int hour, int minute, CommandListener command, ScheduleManager mgr)
  {
    super(command);
    createID();
    manager_ = mgr;
    this.command = command;
    recurrence_ = frequency;
    pattern_ = pattern;
    this.dayOfMonth = date;
    this.month = months;
    this.hour = hour;
    this.minute = minute;
    scheduleMonthlyTimer();
  }

  private synchronized void createID()
  {
     id = ID++;
  }
  /**
   * A daily timer is scheduled for the next occurrence of the time
   * specified.
   */
  public synchronized void scheduleDailyTimer()
  {
    logMesg("In scheduleDailyTimer...");
    Calendar nextInstance = null;
    
    if (!firstTime)
    {
      // The same Calendar object is moved forward in place and stays the base for the next step.
      nextInstance = previousCalendar;
      //Step one calendar day so the time of day holds across daylight savings.
      nextInstance.add(Calendar.DAY_OF_YEAR, 1);
      executionTime = nextInstance.getTime().getTime();
      previousCalendar = nextInstance;

      System.out.println("[ DAILY SCHEDULER ]" + "  ID : " +  id);
      System.out.println("[ NEXT EVENT ON ] " + nextInstance.getTime());
      
      return;
    }
    firstTime = false;

    nextInstance = Calendar.getInstance();

    // hour -1 keeps the current hour, minute -1 becomes 0, and seconds are always cleared.
    if (hour != -1)
      nextInstance.set(Calendar.HOUR_OF_DAY, hour);

    if (minute != -1)
      nextInstance.set(Calendar.MINUTE, minute);
    else
      nextInstance.set(Calendar.MINUTE, 0);

    nextInstance.set(Calendar.SECOND, 0);


    //If this date is less than today's date then we'll calculate for tomorrow.
    if ((nextInstance.getTime().getTime() < Calendar.getInstance().getTime().getTime()))
    {
      // For example, asking for 09:30 at 14:00 gives 09:30 tomorrow.
      nextInstance.add(Calendar.DAY_OF_YEAR, 1);
    }

    System.out.println("[ DAILY SCHEDULER ]" + "  ID : " +  id);
    System.out.println("[ NEXT EVENT ON ] " + nextInstance.getTime());


    executionTime =  nextInstance.getTime().getTime();
    previousCalendar = nextInstance;

  }

  /**
   * Schedule  weekly event.  Calculated from the day of the week
   * specified.  Either the next week's frequency by default, or the weekStep
   * interval specified.
   */
  public synchronized void scheduleWeeklyTimer()
  {
    logMesg("In scheduleWeeklyTimer...");
    Calendar nextInstance = null;

    if (!firstTime)
    {
      nextInstance = previousCalendar;

      // -1 means every week.
      if (weekStep != -1)
        nextInstance.add(Calendar.WEEK_OF_YEAR, weekStep);
      else
        nextInstance.add(Calendar.WEEK_OF_YEAR, 1);

      executionTime = nextInstance.getTime().getTime();
      previousCalendar = nextInstance;

      System.out.println("[ WEEKLY SCHEDULER ]" + "  ID : " +  id );
      System.out.println("[ NEXT EVENT ON ] " + nextInstance.getTime());

      return;
    }
    firstTime = false;

    nextInstance = Calendar.getInstance();

    /*Not allowing for daylight savings*/

    if (hour != -1)
      nextInstance.set(Calendar.HOUR_OF_DAY, hour);

    if (minute != -1)
      nextInstance.set(Calendar.MINUTE, minute);
    else
      nextInstance.set(Calendar.MINUTE, 0);

    nextInstance.set(Calendar.SECOND, 0);


    // dayOfWeek takes Calendar's values (SUNDAY = 1 through SATURDAY = 7). Setting it can move the
    // date earlier within the current week.
    if (dayOfWeek != -1)
      nextInstance.set(Calendar.DAY_OF_WEEK, dayOfWeek);

    //If this date is less than today's date then we'll calculate for next week.
    if ((nextInstance.getTime().getTime() < Calendar.getInstance().getTime().getTime()))
    {
      nextInstance.add(Calendar.WEEK_OF_YEAR, (weekStep != -1) ? weekStep : 1);
    }

    System.out.println("[ WEEKLY SCHEDULER ]" + "  ID : " +  id );
    System.out.println("[ NEXT EVENT ON ] " + nextInstance.getTime());

    executionTime =  nextInstance.getTime().getTime();
    previousCalendar = nextInstance;

  }

  /**
   * Schedule a monthly event on the configured day of month, clamped to the
   * last day of shorter months.
   */
  public synchronized void scheduleMonthlyTimer()
  {
    logMesg("In scheduleMonthlyTimer...");
    Calendar nextInstance = null;

    if (!firstTime)
    {
      nextInstance = previousCalendar;
      //Must set the day to the first day of that month to insure that you have a large enough
      //window to set the day of month.
      nextInstance.set(Calendar.DAY_OF_MONTH, 1);

      // month is likewise a step in months, with -1 meaning every month.
      if (month != -1)
        nextInstance.add(Calendar.MONTH, month);
      else
        nextInstance.add(Calendar.MONTH, 1);

      // Clamps to the month's length. For example, a dayOfMonth of 31 gives the 30th in April and
      // the 28th in a non-leap February.
      int maxDay = nextInstance.getActualMaximum(Calendar.DAY_OF_MONTH);
      int newDay = 0;
      if (maxDay >= dayOfMonth)
        newDay = dayOfMonth;
      else
        newDay = maxDay;

      nextInstance.set(Calendar.DAY_OF_MONTH, newDay);
      executionTime = nextInstance.getTime().getTime();
      previousCalendar = nextInstance;

      System.out.println("[ MONTLY SCHEDULER ]" + "  ID : " +  id);
      System.out.println("[ NEXT EVENT ON    ] " + nextInstance.getTime());

      return;
    }
    firstTime = false;

    nextInstance = Calendar.getInstance();

    /*Not allowing for daylight savings*/

    if (hour != -1)
      nextInstance.set(Calendar.HOUR_OF_DAY, hour);

    if (minute != -1)
      nextInstance.set(Calendar.MINUTE, minute);
    else
      nextInstance.set(Calendar.MINUTE, 0);

    nextInstance.set(Calendar.SECOND, 0);

    //Must set the day to the first day of that month to insure that you have a large enough
    //window to set the day of month.
    nextInstance.set(Calendar.DAY_OF_MONTH, 1);

    int maxDay = nextInstance.getActualMaximum(Calendar.DAY_OF_MONTH);
    int newDay = 0;
    if (maxDay >= dayOfMonth)
        newDay = dayOfMonth;
      else
        newDay = maxDay;

    nextInstance.set(Calendar.DAY_OF_MONTH, newDay);

    //If this date is < today's date, then we'll simply recursively call this method
    //that will increment the previousCalendar to the proper months and then
    //run through this routine again.
    if ((nextInstance.getTime().getTime() < Calendar.getInstance().getTime().getTime()))
    {
      // firstTime is already false, so the recursive call takes the stepping branch and advances
      // exactly one month step from this date. For example, on the 20th, asking for the 5th gives
      // the 5th of next month.
      previousCalendar = nextInstance;
      scheduleMonthlyTimer();
    }
    else
    {
      executionTime =  nextInstance.getTime().getTime();
      previousCalendar = nextInstance;

      System.out.println("[ MONTLY SCHEDULER ]" + "  ID : " +  id);
      System.out.println("[ NEXT EVENT ON    ] " + nextInstance.getTime());
    }
  }

  public long getNextExecutionTime()
  {
    return executionTime;
  }



  public static void main(String args[])
  {
    RecursiveCommand command = null;

    command.scheduleTimer();
    command.scheduleTimer();
    command.scheduleTimer();
    command.scheduleTimer();

  }


  public String toString()
  {
    StringBuffer result = new StringBuffer("RecursiveCommand: \n");
    result.append( " Recuurence   :  " + recurrence_ + "\n");
    result.append( " Minute       :  " +  minute + "\n");
    result.append( " Hour         :  " + hour + "\n");
    result.append( " DayOfWeek    :  " + dayOfWeek + "\n");
    result.append( " WeekOfYear   :  " +  weekStep + "\n");
    result.append( " DayOfMonth   :  " + dayOfMonth + "\n");
    result.append( " Month        :  " + month + "\n");

    result.append( " NextTime     :  " + executionTime + ", ");
    Date now = new Date();
    // Whole seconds, truncated. The value turns negative once the time has passed.
    long nextTime = (executionTime - now.getTime())/1000;
    result.append("" + nextTime + " seconds from now.");

    return result.toString();
  }

  public void fireEvent()
  {
    command.handleCommand(this);
  }

  public void scheduleTimer()
  {
    reschedule();
  }


  protected void reschedule()
  {
    // Matched case-insensitively. Any other frequency leaves executionTime unchanged, so the
    // command keeps its old time.
    if(recurrence_.equalsIgnoreCase("daily"))
      scheduleDailyTimer();
    if(recurrence_.equalsIgnoreCase("weekly"))
      scheduleWeeklyTimer();
    if(recurrence_.equalsIgnoreCase("monthly"))
      scheduleMonthlyTimer();
  }

  private void logMesg(String mesg)
  {
    if (debug_)
    {
      System.out.println("### RecursiveCommand : " + mesg);
      System.out.flush();
    }
  }

  static Class commandClass;
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      // Turns a missing class into an Error, so the static logger initializer needs no checked
      // exception handling.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
