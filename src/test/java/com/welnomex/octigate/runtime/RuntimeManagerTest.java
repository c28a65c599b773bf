/*
 * Exercises the RuntimeManager EJB through three paths: the home that EJBFinder finds in the
 * console, a generated wrapper created directly in an EJSContainer, and a RemoteFileSystemBean
 * filled from its answers. Setup runs once per class. It starts the console and the kernel, writes
 * a small installation into a temporary directory, starts a data collector for T191.1 rooted
 * there, and inserts SERVERS rows 1901 for T191 and 1902 for T192. Server 1902 has no collector
 * and serves for the failure cases. After the class, the collector leaves and both rows are
 * deleted.
 */
package com.welnomex.octigate.runtime;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ejs.container.EJSContainer;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.stub.dc.DataCollector;
import com.welnomex.ve.framework.TestConsole;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The RuntimeManager EJB in the console's TomEE, asking a data-collector stand-in T191.1 (server
 * 1901) that joined the kernel, on an installation with server.xml and shop.ear.
 */
public class RuntimeManagerTest {
    /**
     * Shared by all tests; leave() in clean undoes its start.
     */
    static DataCollector collector;
    static File root;

    @BeforeClass
    public static void server() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        // The installation root holds server.xml and shop.ear, which become the two root binaries
        // in that order.
        root = Files.createTempDirectory("t191").toFile();
        write("server.xml", "<server/>");
        write("shop.ear/lib/readme.txt", "hello\n");
        write("shop.ear/lib/orders.jar", "PK");
        write("shop.ear/web/index.html", "<html/>");
        // The collector runs inside the test JVM, which is why its runtime reports this process's
        // pid.
        collector = DataCollector.start("SUNOS", "T191.1", root);
        // Server 1902 has probe T192, but no collector is ever registered for it.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, PLATFORM, APPS_PLATFORM,"
                + " APPS_VERSION) values (1901, 1, 'cell19', 'shop', 'T191', 'TK191', 'SUNOS', 'WS', '50'),"
                + " (1902, 1, 'cell19', 'idle', 'T192', 'TK192', 'SUNOS', 'WS', '50')");
    }

    /**
     * Creates any missing parent directories first, so nested paths such as
     * shop.ear/lib/readme.txt can be written.
     */
    static void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @AfterClass
    public static void clean() throws Exception {
        collector.leave();
        sql("delete from SERVERS where SERVERID in (1901, 1902)");
    }

    @Before
    public void useKernel() throws Exception {
        // Sets kernel.rfs.address again before each test; the kernel itself is started only once
        // per JVM.
        ServerManagerTest.useKernel();
    }

    /**
     * Joins the keys with spaces, as for example "server.xml shop.ear".
     */
    static String keys(RemoteFileBean[] files) {
        StringBuilder keys = new StringBuilder();
        for (RemoteFileBean file : files)
            keys.append(file.getKey()).append(' ');
        return keys.toString().trim();
    }

    @Test
    public void theEjbListsAServersRootBinariesReturnsItsFilesAndItsRuntime() throws Exception {
        RuntimeManager manager = ((RuntimeManagerHome) EJBFinder.getInstance().findEJBHome("RuntimeManagerHome",
                RuntimeManagerHome.class)).create();
        RemoteFileBean[] roots = (RemoteFileBean[]) manager.getRootBinaries("T191.1", 1).get();
        assertEquals("server.xml shop.ear", keys(roots));
        assertEquals(RemoteFile.APPLICATION, roots[1].getFileType());

        assertEquals("<server/>", manager.getRemoteFile("T191.1", roots[0], roots[0].getFileType(), false).get());
        // Fetched by path, the file comes back as raw bytes.
        assertArrayEquals("hello\n".getBytes("UTF-8"), (byte[]) manager.getRemoteFile("T191.1", "shop.ear/lib/readme.txt", 1).get());
        try {
            // The path climbs out of the root into a sibling directory whose name only starts with
            // the root's name, and the request is refused.
            manager.getRemoteFile("T191.1", "../" + root.getName() + "x/secret", 0);
            fail("a file outside the installation");
        } catch (ProbeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("is not in the installation"));
        }

        ServerManager servers = ServerManagerCommand.getServerManager();
        ServerClone clone = servers.findServerCloneByFullProbeId("T191.1");
        ServerRuntime runtime = (ServerRuntime) manager.getServerRuntimeInfo(clone).get();
        assertEquals("T191.1", runtime.getName());
        assertEquals(root.getAbsolutePath(), runtime.getRootDirectory());
        // Equal to this process's pid because the collector runs in the test JVM.
        assertEquals(ProcessHandle.current().pid(), runtime.getPid());

        // a server with no data collector registered is left out of the list, and fails alone
        ServerClone idle = (ServerClone) servers.findServerCloneListByGenericProbeId("T192").get(0);
        Hashtable runtimes = manager.getServerRuntimeInfo(new ArrayList(Arrays.asList(clone, idle)));
        // The map is keyed by server clone ID, so only 1901.1 appears, and the unregistered server
        // does not make the whole call fail.
        assertEquals("[1901.1]", runtimes.keySet().toString());
        try {
            manager.getServerRuntimeInfo(idle);
            fail("no data collector");
        } catch (ProbeException e) {
            // The message uses the "--" clone of a server with no registered collector.
            assertEquals("No data collector T192.-- is registered", e.getMessage());
        }
    }

    @Test
    public void aGeneratedWrapperRunsAgainstItsBeanThroughTheContainerStandIn() throws Exception {
        // The container is built directly, without the console, and the wrapper forwards to a new
        // RuntimeManagerBean.
        EJSContainer container = new EJSContainer();
        RuntimeManagerHome home = (RuntimeManagerHome) container.createHomeWrapper(EJSRemoteStatelessRuntimeManagerHome_15fa2a44.class,
                new EJSStatelessRuntimeManagerHomeBean_15fa2a44(), EJSRemoteStatelessRuntimeManager_15fa2a44.class, RuntimeManagerBean.class);
        RuntimeManager manager = home.create();
        assertTrue(manager instanceof EJSRemoteStatelessRuntimeManager_15fa2a44);
        assertEquals("server.xml shop.ear", keys((RemoteFileBean[]) manager.getRootBinaries("T191.1", 1).get()));
        // Two instances from the same home count as identical.
        assertTrue(manager.isIdentical(home.create()));

        // a declared exception of the bean reaches the caller as it is, any other inside a RemoteException
        try {
            // ProbeException is declared by the bean, so it reaches the caller unwrapped.
            manager.getRootBinaries("T199.1", 1);
            fail("no data collector");
        } catch (ProbeException e) {
            assertEquals("No data collector T199.1 is registered", e.getMessage());
        }
        try {
            // A null file bean makes the bean fail with a NullPointerException, which reaches the
            // caller as the cause of a RemoteException.
            manager.getRemoteFile("T191.1", (RemoteFileBean) null, 0, false);
            fail("no file");
        } catch (RemoteException e) {
            assertTrue(e.getCause() instanceof NullPointerException);
        }
    }

    @Test
    public void theFileSystemBeanFindsFilesByTypeAndPathInTheServersTree() throws Exception {
        RuntimeManager manager = ((RuntimeManagerHome) EJBFinder.getInstance().findEJBHome("RuntimeManagerHome",
                RuntimeManagerHome.class)).create();
        RemoteFileSystemBean fs = new RemoteFileSystemBean();
        // Asked with 10 rather than 1, so the roots carry the nested files the lookups below find.
        fs.setRootBinaries((RemoteFileBean[]) manager.getRootBinaries("T191.1", 10).get());

        TreeMap files = new TreeMap();
        // The mask FILE | ARCHIVE selects the plain files and the jar; the TreeMap keeps the keys
        // sorted.
        fs.findFiles("shop.ear", files, RemoteFile.FILE | RemoteFile.ARCHIVE);
        assertEquals("[shop.ear/lib/orders.jar, shop.ear/lib/readme.txt, shop.ear/web/index.html]", files.keySet().toString());
        files.clear();
        // The mask APPLICATION | DIRECTORY selects the ear itself and its two directories.
        fs.findFiles("shop.ear", files, RemoteFile.APPLICATION | RemoteFile.DIRECTORY);
        assertEquals("[shop.ear, shop.ear/lib, shop.ear/web]", files.keySet().toString());

        // "hello\n" is 6 bytes long.
        assertEquals(6, fs.findFile("shop.ear/lib/readme.txt").getLength());
        // An absolute path under the root is found under the same relative key.
        assertEquals("shop.ear/web/index.html", fs.findFile(new File(root, "shop.ear/web/index.html").getPath()).getKey());
        // a path whose rest is not found gives the root it starts with
        assertEquals("shop.ear", fs.findFile("shop.ear/lib/none.txt").getKey());
        // A path whose first part matches no root gives null.
        assertEquals(null, fs.findFile("other.ear/lib"));
    }
}
