/*
 * Stand-in for the instrumentation toolkit's trace logger interface, which no registry serves:
 * the members the hooks call. ProxyLogger hands out one that writes through log4j 1.2.
 */
package com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap.logging;

public interface ITraceLogger {
    boolean isLogging(LogLevel level);

    void entry(LogLevel level, Object source, String method);

    void entry(LogLevel level, Object source, String method, Object[] params);

    void exit(LogLevel level, Object source, String method);

    void exception(LogLevel level, Object source, String method, Throwable t);
}
