/*
 * Checks how LookupPSAgent picks a PPEPUBLISH publish server for a data collector from the host
 * each service registered with, under a "subnet" policy whose groups are either configured or
 * detected. Each publish server is stored in two shared tables: regDB maps its RegistrationKey to
 * the marshalled service, and indexByServiceID maps its ID back to that key. createPSGroups reads
 * regDB, so the servers must be registered before it runs. getPSServiceProxy then answers for a
 * collector's host. Because each marshalled service is just its ID, a test can compare the chosen
 * server by its letter.
 */
package com.welnomex.kernel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceContract;
import com.welnomex.kernel.common.ServiceProxy;

import java.rmi.MarshalledObject;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.Test;

/** The kernel's choice of a publish server for a data collector, by the hosts the services joined from. */
public class LookupPSAgentTest {
    /**
     * Shared by the helpers and handed to the agent as they are; a test fills them before
     * createPSGroups and lookups read them afterwards.
     */
    private final Hashtable regDB = new Hashtable();
    private final Hashtable indexByServiceID = new Hashtable();

    /**
     * Registers a publish server whose marshalled service is its own ID string, so that
     * publishServerFor can return that ID from the proxy.
     */
    private void publishServer(String id, String host) throws Exception {
        ServiceAttribute attr = new ServiceAttribute("PPEPUBLISH", id);
        attr.setHost(host);
        RegistrationKey key = new RegistrationKey(attr, new ServiceContract(id, 60000));
        regDB.put(key, new MarshalledObject(id));
        indexByServiceID.put(id, key);
    }

    /**
     * Returns the ID of the publish server the agent chose for a collector on the given host, or
     * null when the agent gives no proxy, so a test can assert that nothing matched.
     */
    private String publishServerFor(LookupPSAgent agent, String dataCollectorHost) throws Exception {
        ServiceAttribute dataCollector = new ServiceAttribute("PPEPUBLISH");
        dataCollector.setHost(dataCollectorHost);
        ServiceProxy proxy = agent.getPSServiceProxy(dataCollector, regDB, indexByServiceID);
        return proxy == null ? null : (String) proxy.getService();
    }

    /**
     * Builds subnet policy settings. With no groups, autodetect is "true"; otherwise groups are
     * numbered from 1, so subnet("10.1.*.*", "10.2.*.*,local*") sets group1 and group2 and turns
     * autodetect off.
     */
    private static Properties subnet(String... groups) {
        Properties settings = new Properties();
        settings.setProperty("policy", "subnet");
        settings.setProperty("subnet.policy.autodetect", groups.length == 0 ? "true" : "false");
        for (int i = 0; i < groups.length; i++)
            settings.setProperty("subnet.policy.group" + (i + 1), groups[i]);
        return settings;
    }

    @Test
    public void configuredGroupsSendADataCollectorToThePublishServersOfItsGroup() throws Exception {
        LookupPSAgent agent = new LookupPSAgent(subnet("10.1.*.*", "10.2.*.*,local*"));
        // Without a policy property the agent is not under the subnet policy.
        assertFalse(new LookupPSAgent(new Properties()).ifSubnetPolicy());
        assertTrue(agent.ifSubnetPolicy());
        assertFalse(agent.isAutoDetectOn());
        publishServer("A", "10.1.0.5");
        publishServer("B", "10.2.0.5");
        // Must come after both publish servers are in regDB, because the groups are built from
        // what it holds at this moment.
        agent.createPSGroups(regDB);

        assertEquals("B", publishServerFor(agent, "10.2.7.7"));
        assertEquals("A", publishServerFor(agent, "10.1.3.3"));
        // The test expects the loopback address to fall into the second group, whose pattern list
        // ends with local*, and so to get B.
        assertEquals("B", publishServerFor(agent, "127.0.0.1"));
        // No configured group covers 10.3, so no server is chosen rather than one from another
        // group.
        assertNull(publishServerFor(agent, "10.3.1.1"));
    }

    @Test
    public void publishServersOfOneGroupAreHandedOutInTurn() throws Exception {
        LookupPSAgent agent = new LookupPSAgent(subnet("10.1.*.*"));
        publishServer("A", "10.1.0.5");
        publishServer("B", "10.1.0.6");
        agent.createPSGroups(regDB);
        // With two servers in the group, the first two lookups must differ and the third must
        // equal the first: A, B, A or B, A, B.
        String first = publishServerFor(agent, "10.1.9.9");
        String second = publishServerFor(agent, "10.1.9.9");
        assertFalse(first.equals(second));
        assertEquals(first, publishServerFor(agent, "10.1.9.9"));
    }

    @Test
    public void detectedGroupsMatchTheFirstTwoAddressParts() throws Exception {
        // With no groups given, the helper turns autodetect on.
        LookupPSAgent agent = new LookupPSAgent(subnet());
        assertTrue(agent.isAutoDetectOn());
        publishServer("A", "10.1.0.5");
        publishServer("B", "10.2.0.5");
        agent.createPSGroups(regDB);

        assertEquals("A", publishServerFor(agent, "10.1.200.1"));
        assertEquals("B", publishServerFor(agent, "10.2.0.9"));
        // No publish server has a host starting with 11.1, so no detected group matches it.
        assertNull(publishServerFor(agent, "11.1.0.5"));
    }
}
