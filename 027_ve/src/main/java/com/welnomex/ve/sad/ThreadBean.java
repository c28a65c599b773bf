package com.welnomex.ve.sad;

import com.welnomex.model.RequestRecord;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * A thread serving a request in flight, as the live request pages list it: the server (clone ID
 * and name), the thread, the request, when it started, and its resident and CPU time so far (ms).
 */
public class ThreadBean implements Serializable
{
    /** The longest resident first. */
    public static final Comparator LONGEST_FIRST = new Comparator() {
        public int compare(Object a, Object b)
        {
            return Long.compare(((ThreadBean) b).getResidentTime(), ((ThreadBean) a).getResidentTime());
        }
    };

    private String _serverId = "";
    private String _serverName = "";
    private final RequestRecord _record;

    public ThreadBean(RequestRecord record)
    {
        _record = record;
    }

    public String getServerId()
    {
        return _serverId;
    }

    public void setServerId(String value)
    {
        _serverId = value;
    }

    public String getServerName()
    {
        return _serverName;
    }

    public void setServerName(String value)
    {
        _serverName = value;
    }

    public String getProbeId()
    {
        return _record.getProbeId();
    }

    public long getThreadId()
    {
        return _record.getThreadId();
    }

    public String getThreadName()
    {
        return _record.getThreadName();
    }

    public String getRequestName()
    {
        return _record.getRequestName();
    }

    public String getRequestType()
    {
        return _record.getRequestType();
    }

    public Date getStartTime()
    {
        return new Date(_record.getStartTime());
    }

    public long getResidentTime()
    {
        return _record.getElapsedTime();
    }

    public long getCpuTime()
    {
        return _record.getCpuTime() / 1000000;
    }
}
