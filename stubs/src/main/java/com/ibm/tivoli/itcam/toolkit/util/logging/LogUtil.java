/*
 * Stand-in for the instrumentation toolkit's logging factory, which no registry serves: hands
 * out IExtendedLogger instances that write through log4j 1.2.
 */
package com.ibm.tivoli.itcam.toolkit.util.logging;

import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.Log4jExtendedLogger;

public class LogUtil {
    public static IExtendedLogger getTraceLogger(String component) {
        return new Log4jExtendedLogger(component, null);
    }

    public static IExtendedLogger getMessageLogger(String component, String bundle) {
        return new Log4jExtendedLogger(component, bundle);
    }
}
