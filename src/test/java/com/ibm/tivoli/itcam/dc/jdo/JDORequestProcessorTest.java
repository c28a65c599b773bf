/*
 * Runs the JDO hooks of JDORequestProcessor through one fixed sequence of before and after calls,
 * then reads the recorded requests back through ProbeUtils.takeRequests as flat text lines. The
 * same sequence is compared at ProbeSystem.mod_level 1001, 1002 and 1003.
 */
package com.ibm.tivoli.itcam.dc.jdo;

import static org.junit.Assert.assertEquals;

import com.welnomex.command.RequestInfo;
import com.welnomex.probe.ProbeSystem;
import com.welnomex.probe.ProbeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JDORequestProcessorTest {

    /** The hooks as the toolkit calls them around a connection, a transaction with a query, a close. */
    private static List<String> work() {
        JDORequestProcessor.beforeJdoGetConnection("JDOGETCONNECTION", "pmf");
        JDORequestProcessor.afterJdoGetConnection("JDOGETCONNECTION", "pmf");
        JDORequestProcessor.beforeJdoBeginTransaction("JDOBEGINTRANSACTION", "tx");
        // The query hooks run between the transaction's before and after hooks, so the expected
        // output has the query as the one request nested under Transaction.
        JDORequestProcessor.beforeJdoExecuteQuery("JDOEXECUTEQUERY", "q", "name", "age > 30", String.class, null,
                Arrays.asList(1, 2, 3));
        JDORequestProcessor.afterJdoExecuteQuery("JDOEXECUTEQUERY", "q");
        JDORequestProcessor.afterJdoBeginTransaction("JDOBEGINTRANSACTION", "tx");
        JDORequestProcessor.beforeJdoCloseConnection("JDOCLOSECONNECTION", "pm");
        JDORequestProcessor.afterJdoCloseConnection("JDOCLOSECONNECTION", "pm");
        List<String> seen = new ArrayList<>();
        for (RequestInfo r : ProbeUtils.takeRequests()) {
            // The format is type|kind|target|number of nested requests, e.g.
            // "JDO|Transaction|tx|1".
            seen.add(r.getType() + "|" + r.getKind() + "|" + r.getTarget() + "|" + r.getNested().size());
            for (Object o : r.getNested()) {
                RequestInfo n = (RequestInfo) o;
                // Nested lines are indented two spaces; the last field checks that the end time is
                // not before the start time.
                seen.add("  " + n.getKind() + "|" + n.getTarget() + "|" + n.getDetail() + "|" + (n.getEndTime() >= n.getStartTime()));
            }
        }
        return seen;
    }

    @Test
    public void theHooksRecordTheirRequestsAtLevel1002AndAboveOnly() {
        // Turns the probe on and resets it and the level in finally, so a failed assertion does
        // not leave them changed for other tests.
        ProbeUtils.probeEnabled = true;
        try {
            ProbeSystem.mod_level = 1001;
            assertEquals(Arrays.asList(), work());
            // The query detail is built from the hook's arguments: the result "name", the
            // candidate class String, a collection of 3 and the filter "age > 30".
            List<String> expected = Arrays.asList("JCA|JDO| |0", "JDO|Transaction|tx|1",
                    "  Query|q|[SELECT name FROM java.lang.String (Collection: 3 instances) WHERE age > 30]...|true",
                    "JDO|PersistenceManager|pm|0");
            ProbeSystem.mod_level = 1002;
            assertEquals(expected, work());
            ProbeSystem.mod_level = 1003;
            assertEquals(expected, work());
        } finally {
            ProbeSystem.mod_level = 1001;
            ProbeUtils.probeEnabled = false;
        }
    }
}
