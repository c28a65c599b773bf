/*
 * Static helpers: one finds the archive agent service through the kernel lookup agent, and the
 * other cuts a dotted name down to its first segment.
 */
package com.welnomex.archiveagent.common;

import com.welnomex.archiveagent.ArchiveAgentService;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;

import java.util.StringTokenizer;

/**
 * Utility functions for services to use.
 */
public class Util {

    private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

    public static ArchiveAgentService getArchiveAgentService() throws Exception {
        LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
        ServiceAttribute attribute = new ServiceAttribute("ARCHIVEAGENT", null);
        ServiceProxy proxy = la.lookup(attribute);
        // The cast throws ClassCastException if the found service does not implement
        // ArchiveAgentService.
        ArchiveAgentService modeTrap = (ArchiveAgentService) proxy.getService();
        return modeTrap;
    }


    /**
     * Return the part of "rawName" before the first '.', or "" if it is blank.
     */
    public static String getGenericId(String rawName) {
        // A null rawName throws NullPointerException here. Blank input returns early, since the
        // tokenizer would find no token.
        if (rawName.trim().equals(""))
            return "";

        StringTokenizer st = new StringTokenizer(rawName, ".");
        // For example, "host.domain.com" gives "host", a name with no dot comes back whole, and
        // ".a.b" gives "a".
        return st.nextToken();
    }
}
