/*
 * Holds the data collector's shared logging setup: component names, a message bundle name, two
 * loggers built once from them when the interface is initialized, and integer log levels, all
 * inherited by any implementing class.
 */
package com.welnomex.probe;

import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;

public interface ProbeConstants {
    static final String MSGS_COMPONENT = "CYN.msg.datacollector";

    static final String TRACE_COMPONENT = "CYN.trc.datacollector";

    static final String DATACOLLECTOR_MSGS = "com.ibm.tivoli.probe.resource.LogMessages";

    static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n\n5724-L62\n\n(C) Copyright Northwind Systems 2004, 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n@(#)67 1.5 ppe.probe/src/java/com/welnomex/probe/ProbeConstants.java, am_ppe.probe, itcam61_refresh, 20071216230000 5/8/06 18:50:26\n\n";

    /**
     * Pairs the message component with the resource bundle name, while the trace logger below
     * needs only its component.
     */
    static final IExtendedLogger MSG_LOGGER = LogUtil.getMessageLogger(MSGS_COMPONENT, DATACOLLECTOR_MSGS);

    static final IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger(TRACE_COMPONENT);

    /**
     * The levels rise by one from ERROR at -2 to DEBUG_MAX at 3, with INFO at 0.
     */
    static final int ERROR = -2;

    static final int WARN = -1;

    static final int INFO = 0;

    static final int DEBUG_MIN = 1;

    static final int DEBUG_MID = 2;

    static final int DEBUG_MAX = 3;
}
