/*
 * Runs scheduled commands on one background thread, keeping them in a sorted set whose first
 * element is treated as the next to fire. Adding or removing a command passes the set's first
 * element to update, which records its execution time and notifies the thread. The run loop waits
 * until that time, then fireEvent takes the command out, fires it, lets it compute its next time
 * and puts it back. All shared fields are guarded by this object's monitor; wait releases it so
 * add and remove can proceed meanwhile. Nothing fires until start is called.
 */
package com.welnomex.common.scheduler;

import java.util.TreeSet;

public class ScheduleManager implements Runnable
{
  private static final String copyright =
        "(c) 2002 Acme Software Inc." +
        "\n" +
        "All Rights Reserved" +
        "\n";

  /**
   * Ordered by ScheduledCommand's natural ordering, so a command that compares equal to one
   * already queued is not added a second time.
   */
  protected TreeSet eventQueue = new TreeSet();

  private ScheduledCommand nextCommand;

  //Assume we have no commands in the schedule
  private long nextInstance = -1;
  private boolean done;
  private Thread thisInstance;

  public ScheduleManager()
  {
  }

  public void start()
  {
    if (thisInstance == null)
    {
      thisInstance = new Thread(this);
      thisInstance.start();
    }
  }


  public  synchronized void addCommand(
    int minute, int hour, int dayOfMonth, int month,
    int dayOfWeek, CommandListener listener)
  {
    ScheduledCommand cmd = new ScheduledCommand(
       minute, hour, dayOfMonth, month, dayOfWeek, listener);

    addCommand(cmd);
  }

  public synchronized void addCommand(ScheduledCommand cmd)
  {

    eventQueue.add(cmd);
    // This local shadows the field; update is what sets the field.
    ScheduledCommand nextCommand = (ScheduledCommand)eventQueue.first();
    update(nextCommand);
  }



  public synchronized void clearSchedule()
  {
    eventQueue.clear();
    this.nextInstance = -1;
    this.nextCommand = null;
    notify();
  }


  public synchronized ScheduledCommand[] getSchedule()
  {
    return (ScheduledCommand[])eventQueue.toArray(new ScheduledCommand[0]);
  }


  public synchronized int getScheduleSize()
  {
    return eventQueue.size();
  }

  private synchronized void fireEvent()
  {
    // The command is removed before it reschedules and re-added after, so the set places it again;
    // finally re-adds it even if the listener throws.
    eventQueue.remove(nextCommand);
    try
    {
      nextCommand.fireEvent();
    }
    finally
    {
      nextCommand.scheduleTimer();
      addCommand(nextCommand);
    }
  }

  public synchronized void run()
  {
    System.out.println( "[SCHEDULER] Thread starting");
    while (!done)
    {
      try
      {
        long sleepTime = -1;
        if (nextInstance == -1)
        {
          System.out.println( "[SCHEDULER]  waiting indefinitely");
          wait();
          System.out.println( "[SCHEDULER] waking up");
        }
        else
        {
          // If the time has already passed, sleepTime is not positive and the loop goes straight
          // to the firing check.
          sleepTime = nextInstance - System.currentTimeMillis();
          if ( sleepTime > 0)
          {
            System.out.println( "[SCHEDULER] waiting: " + (sleepTime/1000) + " seconds" );
            // A notify from update, remove or stop can end this wait early; the check below then
            // fails and the next pass recomputes the wait.
            wait(sleepTime);
            System.out.println( "[SCHEDULER] Done waiting" );
          }
        }

        if (nextInstance != -1 && nextInstance < System.currentTimeMillis())
        {
          // Cleared before firing; fireEvent's addCommand sets it again.
          nextInstance = -1;
          System.out.println( "[SCHEDULER] FiringEvent" );
          fireEvent();
        }
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      catch (Throwable exc)
      {
        exc.printStackTrace();
      }
    }
    System.out.println( "[SCHEDULER] shutting down");
  }

  public synchronized void stop()
  {
    done = true;
    notify();
  }

  //This should be called every time an even fires to add that event back into the schedule.
  //It is called for the first event every time an event is added to the list.
  public synchronized void update(ScheduledCommand nextCommand)
  {
    System.out.println( "[update] setting nextInstance to: " + nextCommand );
    this.nextInstance = nextCommand.getNextExecutionTime();
    this.nextCommand = nextCommand;
    notify();
  }


  public synchronized void remove(ScheduledCommand command)
  {
    try
    {
      eventQueue.remove(command);
      // An empty queue makes the thread wait until notified.
      if (eventQueue.size() <= 0)
      {
        this.nextInstance = -1;
        this.nextCommand = null;
        notify();
      }
      else
      {
        System.out.println( "[removed] command: " + command);
        ScheduledCommand nextCommand = (ScheduledCommand)eventQueue.first();
        update(nextCommand);

      }

    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
    }
  }
}
