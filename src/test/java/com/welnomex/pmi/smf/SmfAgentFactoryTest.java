package com.welnomex.pmi.smf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.command.RegionInfoIntf;
import com.welnomex.command.SMFRecord;
import com.welnomex.pmi.PmiAgentFactory;
import com.welnomex.pmi.PmiAgentFactoryTest;
import com.welnomex.pmi.SRCollection;

import java.util.HashMap;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** SMF records and region summaries of the z/OS stand-ins Z3.1 and Z3.2 (see PmiAgentFactoryTest). */
public class SmfAgentFactoryTest {
    @BeforeClass
    public static void startServers() throws Exception {
        PmiAgentFactoryTest.startServers();
    }

    @AfterClass
    public static void leave() {
        PmiAgentFactoryTest.leave();
    }

    @Before
    public void useKernel() throws Exception {
        // useKernel is an instance method, so a throwaway instance is created to call it.
        new PmiAgentFactoryTest().useKernel();
    }

    @Test
    public void collectionsHoldTheRequestsOfTheIntervalAndRegionsGatherTheClones() throws Exception {
        SmfAgentFactory smf = SmfAgentFactory.getInstance();
        // Resetting first means the interval holds only this test's own requests.
        smf.resetData("Z3.1");
        PmiAgentFactory.getInstance().getApplications("Z3.1");
        PmiAgentFactory.getInstance().getApplications("Z3.1");
        SRCollection records = smf.getCollection("Z3.1");
        assertEquals("Z3.1", records.getServerName());
        assertTrue(records.getIntervalStart() <= records.getIntervalEnd());
        assertEquals(2, records.size());
        // The reset record comes first, followed by one record merging both getApplications calls,
        // with a count of 2 and positive CPU time.
        SMFRecord reset = (SMFRecord) records.get(0);
        SMFRecord applications = (SMFRecord) records.get(1);
        assertEquals("cai", applications.getComponent());
        assertEquals("getApplications", applications.getMethod());
        assertEquals(2, applications.getCount());
        assertTrue(applications.getCpuTime() > 0);
        assertEquals("ZOScai", reset.getComponent());
        assertEquals("resetSMFData", reset.getMethod());
        assertEquals(3, smf.getDailyCollection("Z3.1").size());
        // P7.1 runs on SUNOS, not z/OS, so it has no SMF collection.
        assertNull(smf.getCollection("P7.1"));

        RegionInfoIntf region = smf.getRegionSummary("Z3.1");
        assertEquals("Z3.1", region.getRegionName());
        assertEquals(1, region.getCurrentNumTransaction());
        assertTrue(region.getNumContainerWorkerThread() >= 1);
        assertTrue(region.getHeapUsed() > 0);
        // Generic ID Z3 gathers both clones, keyed by region name.
        HashMap regions = smf.getRegionSummaryForGenericID("Z3");
        assertEquals(new TreeSet<>(regions.keySet()), new TreeSet<>(java.util.Arrays.asList("Z3.1", "Z3.2")));
        assertEquals("Z3.2", ((RegionInfoIntf) regions.get("Z3.2")).getRegionName());
        // An unknown generic ID gives an empty map rather than null.
        assertEquals(0, smf.getRegionSummaryForGenericID("Z4").size());
    }
}
