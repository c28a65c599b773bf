package com.welnomex.common.monitor;

import com.welnomex.common.log.Log;

/**
 * This class is a simple singleton that monitors and reports runtime memory
 * usage.  It is designed to take advantage of Java's use of threads to provide
 * a timer that accurately reports memory utilization at a fixed interval.
 *
 * A more detailed description of the actual threaded timer implementation is
 * contained in the "MemoryMonitorThread" documentation.
 *
 * MemoryMonitor holds the collected statistics and provides
 * accessor methods so that other classes may query the monitor to retrieve
 * the latest memory usage statistics.
 */

public class MemoryMonitor
{

//  ==========
//  Attributes
//  ==========

  private static final String COPYRIGHT = "(c) 2002 Acme Software Inc.";

  private static MemoryMonitor cMemoryMonitor = null;
  /**
   * monitorClass has no initializer of its own, so the value assigned here while the class
   * initializes is kept and reused on later reads.
   */
  static Log cLog = new Log
    (( MemoryMonitor.monitorClass == null
       ? ( MemoryMonitor.monitorClass = classForName("com.welnomex.common.monitor.MemoryMonitor"))
       : MemoryMonitor.monitorClass)
     );

  /**
   * In milliseconds; the interval until setIntervalTime changes it.
   */
  static final long DEFAULT_INTERVAL_TIME = (10 * 1000); // 10 seconds
  static final double DEFAULT_TRIGGER_LEVEL = .01;

  private MemoryMonitorThread mMonitorThread;

  // Snapshot stats -- this is a "snapshot" inasmuch as it captures things "now"
  // upon each timer interval.
  private long mTotalMemory;
  private long mFreeMemory;
  /**
   * A ratio from 0.0 to 1.0, not a percentage. For example, 25 MB free of 100 MB total is stored
   * as 0.25.
   */
  private double mPercentAvailable;

  // Lowest yet stats
  private long mLowestFreeMemory;
  private double mLowestPercentAvailable;

  // Average stats
  private double mAverageFreeMemory;
  private double mAveragePercentAvailable;

  // Configuration members
  private long mIntervalTime = DEFAULT_INTERVAL_TIME; // The time "between reports"
  /**
   * Compared against the ratio above, so 0.01 warns when free memory is at or below 1% of total.
   * Setting it to 0 turns the warning off.
   */
  private double mTriggerValue = DEFAULT_TRIGGER_LEVEL;


//  Start the monitoring thread firing.
//  TODO: allow thread priority to be set
  public synchronized void start()
  {
    // A second start() while a thread exists does nothing, so only one sampler runs per monitor.
    if ( mMonitorThread == null )
      {
        mMonitorThread = createMemoryMonitorThread();
        mMonitorThread.start();
      }
  }


//  Stop, destroy, whatever
  public synchronized void stop()
  {
    if ( mMonitorThread != null )
      {
        // This only clears the flag. The thread checks it once per loop, so it ends after its
        // current sleep, and a start() made before then can briefly overlap it.
        mMonitorThread.setIsAlive( false );
        mMonitorThread = null;
      }
  }


//  Create and return the memory mgmt timer thread.  Subclasses may override this
//  method to supply their own monitor thread.
  protected MemoryMonitorThread createMemoryMonitorThread()
  {
    MemoryMonitorThread memThread = new MemoryMonitorThread(this);
    // Lowest priority keeps sampling from competing with the application's own threads.
    memThread.setPriority(Thread.MIN_PRIORITY);
    return memThread;
  }

// Getters and setters for the various and sundry bits of data
// collected by the runnable threaded thing.  Note that this gives
// us some sort of semblance of modularity.

  public long getTotalMemory()
  {
    return mTotalMemory;
  }

  /**
   * The setters are package-private, so only code in this package, such as the monitor thread,
   * updates the statistics.
   */
  void setTotalMemory(long totMem)
  {
    mTotalMemory = totMem;
  }

  public long getFreeMemory()
  {
    return mFreeMemory;
  }

  void setFreeMemory(long freeMem)
  {
    mFreeMemory = freeMem;
  }


  public double getPercentAvailable()
  {
    return mPercentAvailable;
  }

  void setPercentAvailable(double percentAvail)
  {
    mPercentAvailable = percentAvail;
  }


  public long getLowestFreeMemory()
  {
    return mLowestFreeMemory;
  }

  void setLowestFreeMemory(long lowFree)
  {
    mLowestFreeMemory = lowFree;
  }


  public double getLowestPercentAvailable()
  {
    return mLowestPercentAvailable;
  }

  void setLowestPercentAvailable(double lowPercent)
  {
    mLowestPercentAvailable = lowPercent;
  }


  public double getAverageFreeMemory()
  {
    return mAverageFreeMemory;
  }

  void setAverageFreeMemory(double avgFree)
  {
    mAverageFreeMemory = avgFree;
  }

  public double getAveragePercentAvailable()
  {
    return mAveragePercentAvailable;
  }

  void setAveragePercentAvailable(double avgPercent)
  {
    mAveragePercentAvailable = avgPercent;
  }

// Configuration stuff

  public long getIntervalTime()
  {
    return mIntervalTime;
  }

  /**
   * In milliseconds, passed straight to Thread.sleep and reread on every loop. A negative value
   * makes sleep throw IllegalArgumentException, which is not caught and ends the thread.
   */
  public void setIntervalTime(long intervalTime)
  {
    mIntervalTime = intervalTime;
  }


  public double getTriggerValue()
  {
    return mTriggerValue;
  }

  public void setTriggerValue(double trigger)
  {
    mTriggerValue = trigger;
  }


// Utility methods

  public static synchronized MemoryMonitor getInstance()
  {
    if ( cMemoryMonitor == null )
      {
        cMemoryMonitor = new MemoryMonitor();
      }

    return cMemoryMonitor;
  }

  static Class monitorClass;
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      // Turns a missing class into an Error, so no checked exception reaches the static
      // initializer that calls this.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
