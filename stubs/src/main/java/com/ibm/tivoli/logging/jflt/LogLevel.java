/*
 * Stand-in for the vendor logging toolkit's level type (com.ibm.tivoli.logging.jflt), which no
 * registry serves. Each level maps to a log4j 1.2 level.
 */
package com.ibm.tivoli.logging.jflt;

import org.apache.log4j.Level;

public final class LogLevel {
    public static final LogLevel DEBUG_MAX = new LogLevel(Level.TRACE);
    public static final LogLevel DEBUG_MID = new LogLevel(Level.DEBUG);
    public static final LogLevel DEBUG_MIN = new LogLevel(Level.DEBUG);
    public static final LogLevel INFO = new LogLevel(Level.INFO);
    public static final LogLevel WARN = new LogLevel(Level.WARN);
    public static final LogLevel ERROR = new LogLevel(Level.ERROR);

    private final Level level;

    private LogLevel(Level level) {
        this.level = level;
    }

    public Level toLog4j() {
        return level;
    }
}
