package com.welnomex.common.monitor;

import java.util.Date;

/**
 *  This is the runnable thread that fires every configured amount of time
 *  to check memory statistics.  This class is package private by design.
 */

class MemoryMonitorThread extends Thread
{

//  ============
//  Constructors
//  ============
  public MemoryMonitorThread(MemoryMonitor memMonitor)
  {
    // Samples Runtime memory once per interval and writes the results into the monitor it is
    // given. Running totals and the sample count live here, not in the monitor.
    mMonitor = memMonitor;
  }

//  ==========
//  Attributes
//  ==========

  private static final String COPYRIGHT = "(c) 2002 Acme Software Inc.";

  private MemoryMonitor mMonitor;

  // Internal variables and stuff.  Running totals are kept.  You get
  // the average values by dividing the running totals by the interval count.
  private volatile boolean mIsAlive = true;
  private long mRunningTotalFreeMemory = 0;
  private long mRunningTotalTotalMemory = 0;
  /**
   * Zero means no sample has been taken yet. run() uses this to seed the lowest values.
   */
  private int mIntervalCount = 0;


  // Getters and setters

  public boolean getIsAlive()
  {
    return mIsAlive;
  }

  public void setIsAlive(boolean isAlive)
  {
    // stop() calls this from another thread. The loop reads the flag only at the top, so the
    // change takes effect after the current pass and sleep.
    mIsAlive = isAlive;
  }


  public long getRunningTotalFreeMemory()
  {
    return mRunningTotalFreeMemory;
  }

  public void setRunningTotalFreeMemory(long runningTotal)
  {
    mRunningTotalFreeMemory = runningTotal;
  }

  public long getRunningTotalTotalMemory()
  {
    return mRunningTotalTotalMemory;
  }

  public void setRunningTotalTotalMemory(long runningTotal)
  {
    mRunningTotalTotalMemory = runningTotal;
  }


  public int getIntervalCount()
  {
    return mIntervalCount;
  }

  public void setIntervalCount(int cnt)
  {
    mIntervalCount = cnt;
  }


//  Accessor to retrieve the MemoryMonitor ref.
  public MemoryMonitor getMonitor()
  {
    return mMonitor;
  }


// The guts o the matter:  the run() method that does all the
// work.
  public void run()
  {
    // This does the real work of the class
    while ( getIsAlive() == true )
      {

        // Get a ref to the current runtime's memory stats
        Runtime runny = Runtime.getRuntime();
        long freeMemory = runny.freeMemory();
        getMonitor().setFreeMemory(freeMemory);
        long totalMemory = runny.totalMemory();
        getMonitor().setTotalMemory(totalMemory);
        double percentAvail = 0.0;
        // Guards the division. With no total, the ratio is reported as 0.0.
        if ( totalMemory != 0 )
          {
            percentAvail = ((double)freeMemory / (double)totalMemory);
          }
        getMonitor().setPercentAvailable(percentAvail);

        // Save off the lowest statistic; the first sample always becomes the lowest.
        boolean firstSample = ( getIntervalCount() == 0 );
        // The first sample must seed the lowest value. The monitor's fields start at 0, so without
        // this a plain comparison would never replace them.
        if ( firstSample || freeMemory <= getMonitor().getLowestFreeMemory() )
          {
            getMonitor().setLowestFreeMemory( freeMemory );
          }
        // Uses <= so a tie still records the value. Ties change nothing but keep both lowest
        // checks alike.
        if ( firstSample || percentAvail <= getMonitor().getLowestPercentAvailable() )
          {
            getMonitor().setLowestPercentAvailable( percentAvail );
          }

        // Automatically calculate the running total and interval
        // count, so you can do your running average from this point
        // onward (e.g.  you can divide these two by each other and
        // get the average).
        long newTotalFree = getRunningTotalFreeMemory() + freeMemory;
        setRunningTotalFreeMemory( newTotalFree );
        int intervalCount = getIntervalCount() + 1;
        setIntervalCount( intervalCount );
        // For example, samples of 40 MB and 60 MB free give a total of 100 MB over 2 intervals, an
        // average of 50 MB.
        double avgFreeMemory = (double)newTotalFree / (double)intervalCount;
        getMonitor().setAverageFreeMemory( avgFreeMemory );

        // Very basic average percent available.  It is possible to get "weirder"
        // by involving more sophisticated collection agents, etc.  The simplest
        // thing to do is just take the totals and divide one by the other I guess.
        long newTotalTotal = getRunningTotalTotalMemory() + totalMemory;
        setRunningTotalTotalMemory( newTotalTotal );
        // This is a ratio of sums, not a mean of ratios. Samples of 40/100 and 60/200 give 100/300
        // = 0.333, where averaging the ratios would give 0.35.
        double avgPercentAvail = (double)newTotalFree / (double)newTotalTotal;
        getMonitor().setAveragePercentAvailable( avgPercentAvail );

        // Leave a trail of breadcrumbs from time to time
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- Time is " + new Date());
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- FreeMemory = " + freeMemory);
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- TotalMemory = " + totalMemory);
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- Percent Available = " + percentAvail);
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- Average Free Memory = " + avgFreeMemory);
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- Average Percentage Available = " + avgPercentAvail);
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- Lowest Free Memory = " + getMonitor().getLowestFreeMemory());
        MemoryMonitor.cLog.debugMessage
          ("MemoryMonitorThread.run() -- Lowest Percent Available = " + getMonitor().getLowestPercentAvailable());

        double trigger = getMonitor().getTriggerValue();
        // A trigger of 0 disables the warning. Otherwise the warning repeats on every interval for
        // as long as the current ratio stays at or below the trigger.
        if ( ((double)trigger != 0) && (percentAvail <= (double)trigger) )
          {
            // The values are passed by position. Changing their order or count changes which value
            // lands in each slot of the MEMORY_TRIGGER entry.
            Object[] valsArr = new Object[9];
            valsArr[0] = new Date();
            valsArr[1] = new Long (freeMemory);
            valsArr[2] = new Long (totalMemory);
            valsArr[3] = new Double (percentAvail);
            valsArr[4] = new Double (avgFreeMemory);
            valsArr[5] = new Double (avgPercentAvail);
            valsArr[6] = new Long (getMonitor().getLowestFreeMemory());
            valsArr[7] = new Double (getMonitor().getLowestPercentAvailable());
            valsArr[8] = new Double (trigger);
            MemoryMonitor.cLog.warn( "MEMORY_TRIGGER", valsArr );
          }

        // Finally, sleep for a while.  The length of the sleep
        // is determined by the interval time in the MemoryMonitor
        try {
          // An interrupt is swallowed and the loop goes on, so interrupting this thread does not
          // end it. Only setIsAlive(false) does.
          Thread.sleep(getMonitor().getIntervalTime());
        }
        catch (InterruptedException interrup) {
          // If something bad happens to the sleep, fall back and keep rockin
          // until the stop() happens for reals
        }

      } // End of while loop
  }

} // End of class
