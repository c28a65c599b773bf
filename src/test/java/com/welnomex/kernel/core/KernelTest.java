/*
 * Starts one kernel on a free local port for the whole class and tests its registry. Services join
 * through JoinAgent or register directly, clients find them through LookupAgent and the other
 * agents, and some answers merge registrations with PROBE_CONFIG, SERVERS and WEBSERVERS rows.
 * Every agent finds the kernel through the kernel.rfs.address property, which useKernel restores
 * before each test because some tests point it at a second kernel or at a port with no kernel.
 * Services echo "name:text", which shows which registration a lookup returned.
 */
package com.welnomex.kernel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.common.database.TestDatabase;
import com.welnomex.kernel.common.AvailAgent;
import com.welnomex.kernel.common.HTTPClassLoader;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.KernelRMIIntf;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.welnomex.kernel.common.WebServerInfo;

import java.net.ServerSocket;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A kernel on a free port of this machine, with services that join it and clients that find them. */
public class KernelTest {
    /**
     * A one-method remote interface; the name in its answer tells the tests which exported service
     * a proxy reached.
     */
    public interface Echo extends Remote {
        String echo(String text) throws RemoteException;
    }

    static class Service implements Echo {
        final String name;

        Service(String name) {
            this.name = name;
        }

        public String echo(String text) {
            return name + ":" + text;
        }
    }

    /**
     * Keeps every exported service and extra kernel referenced for the rest of the run.
     */
    static final ArrayList<Object> exported = new ArrayList<>();
    static KernelRMIDelegate kernel;
    static String address;

    static int freePort() throws Exception {
        // Port 0 makes the system pick an unused port; the socket is closed right away so the
        // kernel can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static Echo stub(String name) throws Exception {
        Service service = new Service(name);
        exported.add(service);
        // Exports on an anonymous port and returns the remote stub that goes into the registry.
        return (Echo) UnicastRemoteObject.exportObject(service, 0);
    }

    /** Registers a service as JoinManager does, but without renewing it. */
    static String register(String name, String id, long lease) throws Exception {
        // The service answers with "name/id", so register("PPEPROBE", "J2.1", 0) yields
        // "PPEPROBE/J2.1:hi" when called. The lease is passed unchanged, and the kernel's service
        // ID is returned.
        return LookupAgent.getKernel(System.getProperty("kernel.rfs.address"))
                .register(new MarshalledObject(stub(name + "/" + id)), new ServiceAttribute(name, id), lease)
                .getServiceID();
    }

    static String call(ServiceProxy proxy) throws Exception {
        // A null proxy, meaning a lookup that found nothing, makes this throw
        // NullPointerException.
        return ((Echo) proxy.getService()).echo("hi");
    }

    static LookupAgent lookupAgent() throws Exception {
        return LookupAgentFactory.getInstance().getLookupAgent();
    }

    @BeforeClass
    public static void startKernel() throws Exception {
        // The database is built first so the db.* properties exist before Kernel.settings reads
        // its configuration.
        TestDatabase.url();
        int port = freePort();
        address = "localhost:" + port;
        System.setProperty("kernel.port", String.valueOf(port));
        System.setProperty("kernel.codebase", "file:target/classes/");
        System.setProperty("kernel.rfs.address", address);
        // The kernel is started once for the class and stays up for all its tests.
        kernel = Kernel.start(Kernel.settings());
    }

    @Before
    public void useKernel() {
        System.setProperty("kernel.rfs.address", address);
    }

    @Test
    public void serviceJoinsIsFoundCalledAndLeaves() throws Exception {
        JoinAgent agent = new JoinAgent();
        // Joining with an ID returns that ID; joining without one, as on the next line, gets a
        // 32-character ID from the kernel.
        assertEquals("J1.1", agent.join(stub("probe"), new ServiceAttribute("PPEPROBE", "J1.1")));
        String dispatcherID = agent.join(stub("dispatcher"), new ServiceAttribute("MESSAGEDISPATCHER"));
        assertEquals(32, dispatcherID.length());

        LookupAgent la = lookupAgent();
        assertEquals("probe:hi", call(la.lookup(new ServiceAttribute("PPEPROBE", "J1.1"))));
        assertEquals("dispatcher:hi", call(la.lookup(new ServiceAttribute("MESSAGEDISPATCHER"))));
        // A lookup by type and ID needs both to match, and no dispatcher has the ID J1.1.
        assertNull(la.lookup(new ServiceAttribute("MESSAGEDISPATCHER", "J1.1")));

        agent.leave("J1.1");
        agent.leave(dispatcherID);
        assertNull(la.lookup(new ServiceAttribute("PPEPROBE", "J1.1")));
        assertNull(la.lookup(new ServiceAttribute("MESSAGEDISPATCHER")));
    }

    @Test
    public void clonesModLevelsWebServersAndPollingAgentComeFromRegistryAndConfiguration() throws Exception {
        // J2.1 and J2.2 are clones of J2, while J3.1 belongs to J3, so only the first two come
        // back for J2.
        register("PPEPROBE", "J2.1", 0);
        register("PPEPROBE", "J2.2", 0);
        register("PPEPROBE", "J3.1", 0);
        register("POLLINGAGENT", "PA", 0);
        TestDatabase.sql("insert into PROBE_CONFIG (USERID, CONTROLLER_ID, PROBE_ID, PROPS, IS_ENABLED) values"
                + " ('welnomex', 'K2', 'J2', '<properties><property name=\"OVERRIDDEN_MOD_LEVEL\" value=\"1002\"></property></properties>', 1),"
                + " ('welnomex', 'K3', 'J3', '<properties></properties>', 1)");
        TestDatabase.sql("insert into WEBSERVERS values (7, 'web7', 8080)");
        try {
            LookupAgent la = lookupAgent();
            assertEquals(Arrays.asList("J2.1", "J2.2"), la.getAllClonesID("J2"));
            // K2.5 resolves to the K2 row, whose OVERRIDDEN_MOD_LEVEL is 1002. The K3 row has no
            // override, so it gets the system MOD_LEVEL of 1001. K4 has no row and gets -1.
            assertEquals(1002, la.getMODLevelByGenericID("K2.5"));
            assertEquals(1001, la.getMODLevelByGenericID("K3"));
            assertEquals(-1, la.getMODLevelByGenericID("K4"));

            ArrayList servers = la.getWebServersList();
            assertEquals(1, servers.size());
            WebServerInfo server = (WebServerInfo) servers.get(0);
            assertEquals(7, server.getServerId());
            assertEquals("web7", server.getIP());
            assertEquals(8080, server.getPort());
            // Server 7 is in WEBSERVERS and gets the POLLINGAGENT registration; server 8 has no
            // row and gets null.
            assertEquals("POLLINGAGENT/PA:hi", call(la.getPollingAgent(7)));
            assertNull(la.getPollingAgent(8));
        } finally {
            TestDatabase.sql("delete from PROBE_CONFIG");
            TestDatabase.sql("delete from WEBSERVERS");
        }
    }

    @Test
    public void publishServersAreHandedOutInTurn() throws Exception {
        register("PPEPUBLISH", "PS-A", 0);
        register("PPEPUBLISH", "PS-B", 0);
        LookupAgent la = lookupAgent();
        ServiceAttribute dataCollector = new ServiceAttribute("PPEPUBLISH");
        // With two publish servers, lookups alternate: the first and second differ, and the third
        // is the first again.
        String first = call(la.lookup(dataCollector));
        String second = call(la.lookup(dataCollector));
        assertTrue(first + " " + second, !first.equals(second));
        assertEquals(first, call(la.lookup(dataCollector)));
    }

    @Test
    public void withTheSubnetPolicyThePublishServerComesFromTheDataCollectorsGroup() throws Exception {
        Properties settings = Kernel.settings();
        int port = freePort();
        settings.setProperty("kernel.port", String.valueOf(port));
        // A second kernel uses the subnet policy with autodetect off, so only the configured
        // groups count, and 127.0.0.* holds the local caller.
        settings.setProperty("policy", "subnet");
        settings.setProperty("subnet.policy.autodetect", "false");
        settings.setProperty("subnet.policy.group1", "10.9.*.*");
        settings.setProperty("subnet.policy.group2", "127.0.0.*");
        exported.add(Kernel.start(settings));
        // Points the agents at the second kernel; useKernel restores the first one before the next
        // test.
        System.setProperty("kernel.rfs.address", "localhost:" + port);

        ServiceAttribute dataCollector = new ServiceAttribute("PPEPUBLISH");
        // No publish server is registered with the second kernel yet, so the lookup finds none.
        assertNull(lookupAgent().lookup(dataCollector));
        register("PPEPUBLISH", "PS-C", 0);
        register("PPEPUBLISH", "PS-D", 0);
        String first = call(lookupAgent().lookup(dataCollector));
        assertTrue(first, first.startsWith("PPEPUBLISH/PS-"));
        assertTrue(first, !first.equals(call(lookupAgent().lookup(dataCollector))));
    }

    @Test
    public void availAgentTellsAliveAndDisabledProbes() throws Exception {
        long before = System.currentTimeMillis();
        register("PPEPROBE", "J5.1", 0);
        AvailAgent agent = new AvailAgent();
        // The start time comes from registration, with one second of slack, and the uptime must be
        // under a minute.
        assertTrue(agent.getAVMDataByProbeComponentID("J5.1").getServerStartTime().getTime() >= before - 1000);
        assertTrue(agent.getAVMDataByProbeComponentID("J5.1").getServerUpTime() < 60000);
        assertEquals(1, agent.getAllAliveProbe().findAVMDataByProbeGenericID("J5").size());
        assertNull(agent.getAVMDataByProbeComponentID("J6.1"));

        // Only rows for user welnomex with IS_ENABLED 0 count: J5.1 is reported by its generic ID
        // J5, J6 is enabled, and J7 belongs to another user.
        TestDatabase.sql("insert into PROBE_CONFIG (USERID, CONTROLLER_ID, PROBE_ID, IS_ENABLED) values"
                + " ('welnomex', 'K5', 'J5.1', 0), ('welnomex', 'K6', 'J6', 1), ('other', 'K7', 'J7', 0)");
        try {
            assertEquals(Arrays.asList("J5"), agent.getAllDisabledProbeID());
        } finally {
            TestDatabase.sql("delete from PROBE_CONFIG");
        }
    }

    @Test
    public void configurationIsReadAndChanged() throws Exception {
        assertEquals("1001", new SystemConfigAgent().getSystemConfig().getDetail().getProperty("MOD_LEVEL"));

        // The SERVERS row links controller K8 to probe J8, which newProbeConfig uses to fill in
        // the probe component ID for K8.1.
        TestDatabase.sql("insert into SERVERS (SERVERID, CONTROLLERID, PROBEID) values (90, 'K8', 'J8')");
        ProbeConfigAgent agent = new ProbeConfigAgent();
        Properties detail = new Properties();
        detail.setProperty("ENABLED", "0");
        // ENABLED 0 makes J8 show as disabled, and the list's slashes, commas, <, &, quotes and >
        // must survive storage unchanged.
        detail.setProperty("EXCLUDED_LIST", "a/b/,<c&\"d\">");
        try {
            agent.newProbeConfig(new ProbeConfig("K8.1", "", "2", "", detail));
            ProbeConfig config = agent.getProbeConfigByControllerID("K8.1");
            assertEquals("J8", config.getProbeComponentID());
            assertEquals(detail, config.getDetail());
            assertEquals(Arrays.asList("J8"), new AvailAgent().getAllDisabledProbeID());

            config.setScheduleID("4");
            config.setAppID("app8");
            // Switching ENABLED to 1 and updating removes J8 from the disabled list.
            config.getDetail().setProperty("ENABLED", "1");
            agent.updateProbeConfig(config);
            assertEquals("4", agent.getProbeConfigByAppID("app8").getScheduleID());
            assertEquals(1, agent.getProbeConfigByConfigID("2").size());
            assertEquals(0, new AvailAgent().getAllDisabledProbeID().size());

            agent.removeProbeConfig(config);
            assertNull(agent.getProbeConfigByControllerID("K8.1"));
            assertEquals(0, agent.getAllProbeConfig().size());
        } finally {
            TestDatabase.sql("delete from SERVERS where SERVERID = 90");
            TestDatabase.sql("delete from PROBE_CONFIG");
        }
    }

    @Test
    public void withTheKernelDownALookupFailsWithKernelExceptionAtOnce() throws Exception {
        // Nothing listens on a fresh free port, so agents must fail with KernelException rather
        // than wait; the whole check has to finish within 10 seconds.
        System.setProperty("kernel.rfs.address", "localhost:" + freePort());
        long start = System.currentTimeMillis();
        try {
            lookupAgent().lookup(new ServiceAttribute("MESSAGEDISPATCHER"));
            fail("lookup with the kernel down");
        } catch (KernelException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not reachable"));
        }
        try {
            new AvailAgent().getAllAliveProbe();
            fail("alive probes with the kernel down");
        } catch (KernelException e) {
        }
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test
    public void aServiceStaysRegisteredOnlyWhileItRenewsItsContract() throws Exception {
        // The 300 ms lease given to J9.1 is never renewed and runs out during the one-second
        // sleep, while J9.2 joined through JoinAgent keeps its contract renewed.
        register("PPEPROBE", "J9.1", 300);
        JoinAgent agent = new JoinAgent();
        agent.join(stub("renewing"), new ServiceAttribute("PPEPROBE", "J9.2"), "300");
        LookupAgent la = lookupAgent();
        assertNotNull(la.lookup(new ServiceAttribute("PPEPROBE", "J9.1")));
        Thread.sleep(1000);
        assertNull(la.lookup(new ServiceAttribute("PPEPROBE", "J9.1")));
        assertEquals("renewing:hi", call(la.lookup(new ServiceAttribute("PPEPROBE", "J9.2"))));
        // Leaving removes J9.2 so its renewal does not outlast the test.
        agent.leave("J9.2");
    }

    @Test
    public void joinManagerIsLoadedFromTheKernelsCodebase() throws Exception {
        // The class must be defined by this loader from the file: codebase, and getMethod fails if
        // the join signature is missing. An empty codebase must give ClassNotFoundException.
        HTTPClassLoader loader = new HTTPClassLoader("file:target/classes/", getClass().getClassLoader());
        Class joinManager = loader.getClass("com.welnomex.kernel.util.JoinManager");
        assertSame(loader, joinManager.getClassLoader());
        joinManager.getMethod("join", Object.class, ServiceAttribute.class, Object.class);
        try {
            new HTTPClassLoader("file:target/no-classes/", getClass().getClassLoader())
                    .getClass("com.welnomex.kernel.util.JoinManager");
            fail("JoinManager from an empty codebase");
        } catch (ClassNotFoundException e) {
        }
    }
}
