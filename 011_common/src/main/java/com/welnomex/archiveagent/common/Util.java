/*
 * Static helpers for the archive agent that share one message logger and one trace logger, both
 * built at class load. One method fetches the archive agent service through the kernel lookup
 * agent, and the other reduces a dotted identifier to its first segment. Each method logs entry
 * and exit at DEBUG_MID only when that level is enabled.
 */
package com.welnomex.archiveagent.common;

import com.welnomex.archiveagent.ArchiveAgentService;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.StringTokenizer;

public class Util
{
    private static final String copyright =
        "(c) 2002 Example Labs Inc.\n" + "All Rights Reserved\n";

    public  static final String MSGS_COMPONENT =
        "CYN.msg.archiveagent";

    public  static final String TRACE_COMPONENT =
        "CYN.trc.archiveagent";

    public static final String ARCHIVEAGENT_MSGS =
        "com.ibm.tivoli.archiveagent.resource.LogMessages";

    private static final IExtendedLogger MSG_LOGGER =
        LogUtil.getMessageLogger(MSGS_COMPONENT, ARCHIVEAGENT_MSGS);

    private static final IExtendedLogger TRC_LOGGER =
        LogUtil.getTraceLogger(TRACE_COMPONENT);

    public static ArchiveAgentService getArchiveAgentService() throws Exception
    {
        String METHOD = "getArchiveAgentService";

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            TRC_LOGGER.entry(LogLevel.DEBUG_MID, "com.welnomex.archiveagent.common.Util", METHOD);

        // Get reference to ArchiveAgent service

        LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
        ServiceAttribute sattr = new ServiceAttribute("ARCHIVEAGENT", null);
        ServiceProxy proxy = la.lookup(sattr);
        // The cast throws ClassCastException if the proxy's service is of another type, and this
        // method passes any exception on to its caller.
        ArchiveAgentService saService = (ArchiveAgentService) proxy.getService();

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            TRC_LOGGER.exit(LogLevel.DEBUG_MID, "com.welnomex.archiveagent.common.Util", METHOD, saService);

        return saService;
    }

    public static String getGenericId(String fullId)
    {
        String METHOD = "getGenericId";

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            TRC_LOGGER.entry(LogLevel.DEBUG_MID, "com.welnomex.archiveagent.common.Util", METHOD, fullId);

        // A null fullId throws NullPointerException here. A blank id returns "" so that nextToken
        // is never asked for a token that does not exist.
        if (fullId.trim().equals(""))
        {
            if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
                TRC_LOGGER.exit(LogLevel.DEBUG_MID, "com.welnomex.archiveagent.common.Util", METHOD);

            return "";
        }

        // The untrimmed id is split, and empty segments are skipped: "abc.def" and ".abc" both
        // give "abc", " abc.x" gives " abc", and "..." throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(fullId, ".");
        String sId = st.nextToken();

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            TRC_LOGGER.exit(LogLevel.DEBUG_MID, "com.welnomex.archiveagent.common.Util", METHOD, sId);

        return sId;
    }

}
