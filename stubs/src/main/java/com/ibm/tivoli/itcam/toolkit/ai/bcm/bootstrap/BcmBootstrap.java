/*
 * Stand-in for the bytecode-instrumentation toolkit's bootstrap class, which sits on a monitored
 * server's boot class path and which no registry serves: product classes register with it, and
 * report to it the exceptions their hooks swallow. Both are written through log4j 1.2.
 */
package com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap;

import org.apache.log4j.Logger;

public class BcmBootstrap {
    private static final Logger log = Logger.getLogger(BcmBootstrap.class);

    public static void registerProductClass(Class productClass) {
        log.debug("product class " + productClass.getName());
    }

    public static void exceptionOccurred(Class source, String method, Throwable t) {
        log.error(source.getName() + "." + method, t);
    }
}
