/*
 * Stand-in for the product-line logging factory (com.ibm.tivoli.cyn.logging.util), which no
 * registry serves: hands on to the toolkit LogUtil stand-in over log4j 1.2.
 */
package com.ibm.tivoli.cyn.logging.util;

import com.ibm.tivoli.logging.jflt.IExtendedLogger;

public class LogUtil {
    public static IExtendedLogger getTraceLogger(String component) {
        return com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil.getTraceLogger(component);
    }
}
