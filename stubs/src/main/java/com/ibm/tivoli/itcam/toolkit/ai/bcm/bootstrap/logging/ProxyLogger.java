/*
 * Stand-in for the instrumentation toolkit's logger factory on the boot class path, which no
 * registry serves: hands out trace loggers that write through the log4j 1.2 logger of the name.
 */
package com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap.logging;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class ProxyLogger {
    public static ITraceLogger getTraceLogger(final String name) {
        final Logger logger = Logger.getLogger(name);
        return new ITraceLogger() {
            public boolean isLogging(LogLevel level) {
                return logger.isEnabledFor(level.level);
            }

            public void entry(LogLevel level, Object source, String method) {
                logger.log(level.level, where(source, method) + "ENTRY");
            }

            public void entry(LogLevel level, Object source, String method, Object[] params) {
                logger.log(level.level, where(source, method) + "ENTRY " + Arrays.toString(params));
            }

            public void exit(LogLevel level, Object source, String method) {
                logger.log(level.level, where(source, method) + "RETURN");
            }

            public void exception(LogLevel level, Object source, String method, Throwable t) {
                logger.log(level.level, where(source, method) + "EXCEPTION", t);
            }
        };
    }

    private static String where(Object source, String method) {
        String cls = source instanceof Class ? ((Class) source).getName() : source.getClass().getName();
        return cls + "." + method + " ";
    }
}
