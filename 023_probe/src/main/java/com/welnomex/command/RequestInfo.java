package com.welnomex.command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One request a probe saw: its type ("HTTP", "JCA", "JDO"), its kind within the type (the HTTP
 * method, the JCA label, the JDO interface: "Query", "PersistenceManager", "Transaction"), its
 * target (URI, name, object), an optional detail (query string, query text, object count), when it
 * started and ended, and the requests made while it ran.
 */
public class RequestInfo implements Serializable {

    private final String type;
    private final String kind;
    private final String target;
    private final String detail;
    private final long startTime = System.currentTimeMillis();
    private long endTime = -1;
    private final ArrayList nested = new ArrayList();

    public RequestInfo(String type, String kind, String target, String detail) {
        this.type = type;
        this.kind = kind;
        this.target = target;
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public String getKind() {
        return kind;
    }

    public String getTarget() {
        return target;
    }

    public String getDetail() {
        return detail;
    }

    public long getStartTime() {
        return startTime;
    }

    /** -1 while the request runs. */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** The requests made while this one ran, in their order; add to it. */
    public List getNested() {
        return nested;
    }

    public String toString() {
        return type + " " + kind + " " + target + (detail == null ? "" : " " + detail)
                + (endTime < 0 ? " (running)" : " " + (endTime - startTime) + " ms")
                + (nested.isEmpty() ? "" : " " + nested);
    }
}
