package com.welnomex.octigate.server;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.core.Kernel;
import com.welnomex.ve.framework.TestConsole;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class ServerManagerTest {
    /**
     * Null until the first useKernel call; afterwards every call reuses it.
     */
    private static String address;
    /**
     * Holds the started kernel and every exported probe for the life of the test JVM.
     */
    private static final ArrayList<Object> kept = new ArrayList<>();

    /** A kernel in the test JVM (once), which the console's beans reach through kernel.rfs.address. */
    public static synchronized void useKernel() throws Exception {
        // The null check inside a synchronized method starts the kernel at most once, even when
        // several test classes call this.
        if (address == null) {
            int port = TestConsole.freePort();
            // The free port is set as kernel.port before the settings are built, and the address
            // uses the same port.
            System.setProperty("kernel.port", String.valueOf(port));
            kept.add(Kernel.start(Kernel.settings()));
            address = "localhost:" + port;
        }
        // Set on every call, so each test points the beans at this kernel again.
        System.setProperty("kernel.rfs.address", address);
    }

    /** Registers a data collector (PPEPROBE) under a full probe ID; the answer is its service ID. */
    public static String register(String fullProbeId) throws Exception {
        // An empty remote object is enough to stand in for a collector; it is exported on an
        // anonymous port, and its stub is what gets registered.
        Remote probe = new Remote() {};
        kept.add(probe);
        return LookupAgent.getKernel(address).register(new MarshalledObject(UnicastRemoteObject.exportObject(probe, 0)),
                new ServiceAttribute("PPEPROBE", fullProbeId), 0).getServiceID();
    }

    public static void unregister(String serviceID) throws Exception {
        LookupAgent.getKernel(address).unregister(serviceID);
    }

    @Before
    public void start() throws Exception {
        TestConsole.start();
        useKernel();
    }

    @Test
    public void clonesAreTheDataCollectorsRegisteredUnderTheServersProbeId() throws Exception {
        // Server 601's APPS_PLATFORM 'WS,P' is expected to give clones the platform WS and
        // getIsPortal() 1.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, APPS_PLATFORM)"
                + " values (601, 1, 'cell', 'one', 'T61', 'TK61', 'WS,P'), (602, 1, 'cell', 'two', 'T62', 'TK62', 'WL')");
        String one = register("T61.1"), two = register("T61.2");
        try {
            ServerManager manager = ServerManagerCommand.getServerManager();
            ArrayList clones = manager.findServerCloneListByServer(manager.findServerByServerId(601));
            assertEquals(2, clones.size());
            // Clones come back in the order .1 then .2, and a clone's ID is the server ID followed
            // by the clone number.
            ServerClone clone = (ServerClone) clones.get(1);
            assertEquals("T61.2", clone.getFullProbeId());
            assertEquals("601.2", clone.getServerCloneId());
            assertTrue(clone.isAvailable());
            assertEquals("WS", clone.getAppServerPlatform());
            assertEquals(1, clone.getIsPortal());

            // a server whose data collector is not registered has one clone, "--", that is not available
            ServerClone idle = (ServerClone) manager.findServerCloneListByGenericProbeId("T62").get(0);
            assertEquals("602.--", idle.getServerCloneId());
            assertFalse(idle.isAvailable());

            assertTrue(manager.findServerCloneByServerCloneId("601.1").isAvailable());
            // A full probe ID of a known server whose clone number is not registered gives a clone
            // that is not available, while a probe ID of no server, as T69, gives null.
            assertFalse(manager.findServerCloneByFullProbeId("T61.3").isAvailable());
            assertNull(manager.findServerCloneByServerCloneId(""));
            assertNull(manager.findServerCloneByFullProbeId("T69.1"));
        } finally {
            // Cleanup runs whatever the outcome, so no registration or server row is left for
            // other tests.
            unregister(one);
            unregister(two);
            sql("delete from SERVERS where SERVERID in (601, 602)");
        }
    }
}
