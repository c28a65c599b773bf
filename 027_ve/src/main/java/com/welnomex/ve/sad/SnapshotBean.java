package com.welnomex.ve.sad;

import java.io.Serializable;
import java.util.Date;

/**
 * A server's figures at one moment, as its data collector gives them: threads, peak threads and
 * requests in flight. RecentRequestsAction caches it in the session as "snapshotBean" and sets the
 * total thread count to the number of recent requests it shows.
 */
public class SnapshotBean implements Serializable
{
    private Date _snapshotTime = new Date();
    private int _threadCount;
    private int _peakThreadCount;
    private int _activeRequestCount;
    private String _totalThreadCount = "";

    public Date getSnapshotTime()
    {
        return _snapshotTime;
    }

    public void setSnapshotTime(Date value)
    {
        _snapshotTime = value;
    }

    public int getThreadCount()
    {
        return _threadCount;
    }

    public void setThreadCount(int value)
    {
        _threadCount = value;
    }

    public int getPeakThreadCount()
    {
        return _peakThreadCount;
    }

    public void setPeakThreadCount(int value)
    {
        _peakThreadCount = value;
    }

    public int getActiveRequestCount()
    {
        return _activeRequestCount;
    }

    public void setActiveRequestCount(int value)
    {
        _activeRequestCount = value;
    }

    public String getTotalThreadCount()
    {
        return _totalThreadCount;
    }

    public void setTotalThreadCount(String value)
    {
        _totalThreadCount = value;
    }
}
