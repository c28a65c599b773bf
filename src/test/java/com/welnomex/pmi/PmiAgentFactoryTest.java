package com.welnomex.pmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.command.cai;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.database.TestDatabase;
import com.welnomex.model.heap.ClassHeapInfo;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.stub.dc.DataCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tests' shared kernel with data-collector stand-ins that joined it: P7.1 (SUNOS) on one
 * installation, Z3.1 and Z3.2 (ZOS) on another, found through the probe command agent.
 */
public class PmiAgentFactoryTest {
    /**
     * Marker class whose live instance count the heap snapshot test looks up by name.
     */
    static class Kept {
    }

    /**
     * Static, so the three Kept instances stay reachable while the snapshot is taken.
     */
    static Object[] kept;
    static File rootA;
    static File rootB;
    static final ArrayList<DataCollector> servers = new ArrayList<>();

    /** Starts the stand-ins once for the tests of a class. */
    @BeforeClass
    public static synchronized void startServers() throws Exception {
        if (!servers.isEmpty())
            return;
        TestDatabase.url();
        System.setProperty("kernel.codebase", "file:target/classes/");
        ServerManagerTest.useKernel();

        // rootA holds a plain file at the top and shop.ear below it, containing the directory lib,
        // the jar orders-ejb.jar and the exploded directory shop-web.war.
        rootA = Files.createTempDirectory("rootA").toFile();
        write(new File(rootA, "server.xml"), "<server/>");
        write(new File(rootA, "shop.ear/lib/readme.txt"), "hello\n");
        write(new File(rootA, "shop.ear/shop-web.war/WEB-INF/web.xml"), "<web-app/>");
        File jar = new File(rootA, "shop.ear/orders-ejb.jar");
        // A zip with one empty entry is enough for the jar to be listed as an archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("META-INF/ejb-jar.xml"));
        }
        rootB = Files.createTempDirectory("rootB").toFile();
        write(new File(rootB, "admin/META-INF/ejb-jar.xml"), "<ejb-jar/>");

        servers.add(DataCollector.start("SUNOS", "P7.1", rootA));
        servers.add(DataCollector.start("ZOS", "Z3.1", rootB));
        servers.add(DataCollector.start("ZOS", "Z3.2", rootB));
    }

    /**
     * Creates missing parent directories, then writes the text as UTF-8 bytes.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @AfterClass
    public static void leave() {
        for (DataCollector server : servers)
            server.leave();
        servers.clear();
    }

    @Before
    public void useKernel() throws Exception {
        ServerManagerTest.useKernel();
    }

    /**
     * Reads one string attribute from each Map element into a sorted set, so comparisons ignore
     * order and repeated names.
     */
    static Set<String> values(Set set, String attribute) {
        Set<String> values = new TreeSet<>();
        for (Object element : set)
            values.add((String) ((Map) element).get(attribute));
        return values;
    }

    static cai agent(String probeId) throws Exception {
        return CommandAgentProxyFactory.getInstance().getCommandAgent(probeId);
    }

    @Test
    public void pmiAgentFactoryPassesEachServersDataThroughAndNullForAnUnknownOne() throws Exception {
        PmiAgentFactory pmi = PmiAgentFactory.getInstance();
        assertEquals("P7.1", agent("P7.1").getServerRuntime().getName());
        assertEquals("SUNOS", pmi.getServerRuntime("P7.1").getPlatform());
        assertEquals(rootB.getAbsolutePath(), pmi.getServerRuntime("Z3.1").getRootDirectory());

        // The two summaries bracket exactly one getApplications call.
        PerfSummary before = pmi.getPerfSummary("P7.1", true);
        assertEquals("P7.1", before.getServerName());
        assertEquals(1, before.getSnapshot().getActiveRequests());
        assertTrue(before.getSnapshot().getHeapUsed() > 0);
        assertEquals(Arrays.asList("shop.ear"), new ArrayList<>(values(pmi.getApplications("P7.1"), "Name")));
        PerfSummary after = pmi.getPerfSummary("P7.1", true);
        Long served = (Long) before.getActivityData().getOrDefault("cai.getApplications", 0L);
        assertEquals(served + 1, after.getActivityData().get("cai.getApplications"));
        // The request count grows by 2, once for getApplications and once for the second
        // getPerfSummary.
        assertEquals(before.getSnapshot().getNumOfRequests() + 2, after.getSnapshot().getNumOfRequests());
        // Passing false leaves the activity data out.
        assertNull(pmi.getPerfSummary("P7.1", false).getActivityData());

        assertEquals(new TreeSet<>(Arrays.asList("shop-web.war")), values(pmi.getWebAppComponents("P7.1"), "Name"));
        assertEquals(new TreeSet<>(Arrays.asList("orders-ejb.jar")), values(pmi.getEJBComponents("P7.1"), "Name"));
        assertEquals(new TreeSet<>(Arrays.asList("admin")), values(pmi.getEJBComponents("Z3.1"), "Name"));
        assertTrue(values(pmi.getExecuteQueues("P7.1"), "Name").contains(Thread.currentThread().getThreadGroup().getName()));
        JTARuntime jta = (JTARuntime) pmi.getJTARuntimes("Z3.2").iterator().next();
        assertEquals("Z3.2", jta.getServerName());
        // Z3.1 and Z3.2 are both expected as members of Z3.2's cluster, in that order.
        assertEquals(Arrays.asList("Z3.1", "Z3.2"), pmi.getClusterRuntime("Z3.2").getMembers());

        // P9.1 never joined, so the agent and each factory method return null instead of throwing.
        assertNull(CommandAgentProxyFactory.getInstance().getCommandAgent("P9.1"));
        assertNull(pmi.getPerfSummary("P9.1", true));
        assertNull(pmi.getServerRuntime("P9.1"));
        assertNull(pmi.getApplications("P9.1"));
    }

    @Test
    public void heapSnapShotListsTheServersClassesWithSizesAndCounts() throws Exception {
        kept = new Object[] {new Kept(), new Kept(), new Kept()};
        HeapSnapShot heap = agent("P7.1").getHeapSnapShot(true);
        long size = 0;
        long count = 0;
        ClassHeapInfo keptClass = null;
        for (Object element : heap.getClassHeapList()) {
            ClassHeapInfo info = (ClassHeapInfo) element;
            size += info.getTotalSize();
            count += info.getInstanceCount();
            if (info.getClassName().equals(Kept.class.getName()))
                keptClass = info;
        }
        // The three Kept instances give a count of 3, and their equal sizes make the total a
        // multiple of 3.
        assertEquals(3, keptClass.getInstanceCount());
        assertEquals(0, keptClass.getTotalSize() % 3);
        assertTrue(keptClass.getTotalSize() > 0);
        // The snapshot's heap size and object count must equal the sums over every class row.
        assertEquals(size, heap.getHeapSize());
        assertEquals(count, heap.getObjectCount());
    }

    @Test
    public void rootBinariesListTheFilesUnderTheServersRoot() throws Exception {
        // At depth 1 only rootA's two top entries are listed, in name order, and shop.ear's
        // children are left null.
        ArrayList roots = agent("P7.1").getRootBinaries(1);
        RemoteFile config = (RemoteFile) roots.get(0);
        RemoteFile shop = (RemoteFile) roots.get(1);
        assertEquals(2, roots.size());
        assertEquals("server.xml", config.getFileName());
        assertEquals(RemoteFile.FILE, config.getFileType());
        assertEquals("shop.ear", shop.getFileName());
        assertEquals(RemoteFile.APPLICATION, shop.getFileType());
        assertNull(shop.getFiles());

        // At depth 3, shop.ear's children come in name order: lib as a directory, orders-ejb.jar
        // as an archive and shop-web.war as a directory.
        RemoteFile[] modules = ((RemoteFile) agent("P7.1").getRootBinaries(3).get(1)).getFiles();
        assertEquals("lib", modules[0].getFileName());
        assertEquals(RemoteFile.DIRECTORY, modules[0].getFileType());
        assertEquals(RemoteFile.ARCHIVE, modules[1].getFileType());
        assertEquals(RemoteFile.DIRECTORY, modules[2].getFileType());
        RemoteFile readme = modules[0].getFiles()[0];
        assertEquals(new File(rootA, "shop.ear/lib/readme.txt").getAbsolutePath(), readme.getAbsolutePath());
        // "hello\n" is 6 bytes.
        assertEquals(6, readme.getLength());
        byte[] md5 = MessageDigest.getInstance("MD5").digest("hello\n".getBytes("UTF-8"));
        // %032x pads to 32 hex digits, because the BigInteger form drops any leading zeros of the
        // digest.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), readme.getMD5String());
        // WEB-INF sits at the third level, so its own children are not listed.
        assertNull(modules[2].getFiles()[0].getFiles());
    }
}
