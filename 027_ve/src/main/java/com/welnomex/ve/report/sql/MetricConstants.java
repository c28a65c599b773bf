/*
 * Metric keys passed as strings between report code and compared with equals, as
 * MethodTrendProc.getMetricClause does with the response-time and CPU-time keys.
 */
package com.welnomex.ve.report.sql;

import java.io.Serializable;

public class MetricConstants implements Serializable {

    private final static String copyright =
            "(c) 2002 Example Tools Ltd.\n" +
            "All Rights Reserved\n";


    /**
     * The suffixed variants extend the plain throughput key by a time unit; in MethodTrendProc any
     * key other than response time or CPU time goes to the throughput clause.
     */
    public final static String METRIC_THROUGHPUT = "throughPut";
    public final static String METRIC_THROUGHPUT_SECOND = "throughPut_second";
    public final static String METRIC_THROUGHPUT_MINUTE = "throughPut_minute";
    public final static String METRIC_THROUGHPUT_HOUR   = "throughPut_hour";
    public final static String METRIC_THROUGHPUT_DAY    = "throughPut_day";
    public final static String METRIC_THROUGHPUT_WEEK   = "throughPut_week";

    /**
     * Matched exactly and case-sensitively, so "ResponseTime" would fall through to the throughput
     * branch in MethodTrendProc.
     */
    public final static String METRIC_RESPONSE_TIME = "responseTime";

    public final static String METRIC_CPU_TIME = "cpuTime";

    /**
     * The remaining keys are distinct literals, so equals picks out exactly one of them.
     */
    public final static String METRIC_AVAILABILITY = "availability";

    public final static String METRIC_POOL_SIZE ="poolSize";

    public final static String METRIC_CONCURRENT_WAITERS = "concurrentWaiters";

    public final static String METRIC_AVERAGE_WAIT_TIME = "averageWaitTime";

    public final static String METRIC_FAULTS = "faults";

    public final static String METRIC_PCT_POOL_USAGE = "pctPoolUsage";

    public final static String METRIC_PHYSICAL_CONN = "physicalConnections";

    public final static String METRIC_CONN_HANDLES = "connectionHandles";

    public final static String METRIC_JVM_FREE_MEM = "jvmFreeMemory";

    public final static String METRIC_JVM_MEM_USED = "jvmMemoryUsed";

    public final static String METRIC_JVM_CPU = "jvmCpu";

    public final static String METRIC_SYSTEM_CPU = "systemCpu";

    public final static String METRIC_NUM_SESSIONS = "numOfSessions";

}
