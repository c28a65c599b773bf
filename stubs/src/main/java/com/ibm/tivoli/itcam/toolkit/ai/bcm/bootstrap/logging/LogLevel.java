/*
 * Stand-in for the instrumentation toolkit's trace level type, which no registry serves: the
 * levels its hooks trace at, each mapped to a log4j 1.2 level.
 */
package com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap.logging;

import org.apache.log4j.Level;

public final class LogLevel {
    public static final LogLevel DEBUG_MAX = new LogLevel(Level.TRACE);
    public static final LogLevel DEBUG_MIN = new LogLevel(Level.DEBUG);
    public static final LogLevel ERROR = new LogLevel(Level.ERROR);

    final Level level;

    private LogLevel(Level level) {
        this.level = level;
    }
}
