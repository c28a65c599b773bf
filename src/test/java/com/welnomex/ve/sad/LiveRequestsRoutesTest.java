/*
 * Drives the console's live request, thread dump and WLM pages against data collectors running in
 * the test JVM. Class setup adds three servers to group 1501, maps the administrator to that
 * group, creates a 64 GiB sparse file and starts the collectors and the publish server. busyThread
 * starts, once, a shop request that reads that file and waits until the request shows in flight,
 * so several tests can inspect one long request. Tests fetch pages and match HTML fragments or
 * bundle messages; clean cuts the file to end the request and joins its thread before the
 * collectors leave.
 */
package com.welnomex.ve.sad;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.command.ZOScai;
import com.welnomex.command.cai;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.pmi.CommandAgentProxyFactory;
import com.welnomex.stub.dc.DataCollector;
import com.welnomex.stub.ps.PublishServer;
import com.welnomex.ve.framework.TestConsole;
import com.welnomex.ve.method.MethodTrace;
import com.welnomex.ve.method.MethodTraceHelperProvider;
import com.welnomex.ve.method.SearchAction;
import com.welnomex.ve.method.TraceUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The live request pages through the console, on a kernel in the test JVM with two data-collector
 * stand-ins, shop (T15.1, SUNOS, server 1501) and batch (T16.1, ZOS, server 1502), a publish server,
 * and server 1503 (T17) with no data collector; all three in the admin's group 1501. Shop serves a
 * long request (cai.getRootBinaries over a large sparse file) until the file is cut.
 */
public class LiveRequestsRoutesTest {
    /**
     * The message bundle whose texts the error paragraphs are matched against.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * The group parameter with its trailing '&', placed ahead of further query parameters.
     */
    static final String G = "groupId=1501&";
    static DataCollector shop;
    static DataCollector batch;
    static PublishServer publish;
    static RandomAccessFile big;
    static Thread busy;
    /**
     * A fresh session for each test, signed in by signIn.
     */
    TestConsole admin = new TestConsole();

    @BeforeClass
    public static void servers() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, PLATFORM) values"
                + " (1501, 1, 'cell15', 'shop', 'T15', 'TK15', 'SUNOS'), (1502, 1, 'cell15', 'batch', 'T16', 'TK16', 'ZOS'),"
                + " (1503, 1, 'cell15', 'idle', 'T17', 'TK17', 'SUNOS')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1501, 'T15 live')");
        sql("insert into MAP_GR_SE values (1501, 1501), (1501, 1502), (1501, 1503)");
        // Maps user 1 to group 1501, so pages without a group parameter cover these three servers.
        sql("insert into MAP_US_GR values (1, 1501)");
        File root = Files.createTempDirectory("shop").toFile();
        big = new RandomAccessFile(new File(root, "big.iso"), "rw");
        // 64L << 30 is 64 GiB; the long shift keeps the size from overflowing an int.
        big.setLength(64L << 30); // sparse: reading it takes minutes
        // Shop's collector gets the directory that holds big.iso.
        shop = DataCollector.start("SUNOS", "T15.1", root);
        batch = DataCollector.start("ZOS", "T16.1", Files.createTempDirectory("batch").toFile());
        publish = PublishServer.start("T15PS");
    }

    @AfterClass
    public static void clean() throws Exception {
        big.setLength(0); // ends the long request
        // Waits for the request thread to return before its collector leaves.
        if (busy != null)
            busy.join();
        big.close();
        shop.leave();
        batch.leave();
        publish.leave();
        // Mapping rows are removed before the groups and servers they refer to.
        sql("delete from MAP_US_GR where GROUPID = 1501");
        sql("delete from MAP_GR_SE where GROUPID = 1501");
        sql("delete from GROUPS where GROUPID = 1501");
        sql("delete from SERVERS where SERVERID between 1501 and 1503");
    }

    @Before
    public void signIn() throws Exception {
        ServerManagerTest.useKernel();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
    }

    static cai agent(String probeId) throws Exception {
        return CommandAgentProxyFactory.getInstance().getCommandAgent(probeId);
    }

    /** The thread of shop's long request, started once; it is in flight when this returns. */
    static synchronized long busyThread() throws Exception {
        // The thread is started once per class; its exception can only be printed, because a
        // failure on that thread cannot fail a test.
        if (busy == null) {
            busy = new Thread(() -> {
                try {
                    agent("T15.1").getRootBinaries(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            busy.start();
        }
        // Polls shop's request records every 20 ms until the getRootBinaries record appears, then
        // returns its thread id, which the thread pages take as threadId.
        while (true) {
            for (Object record : agent("T15.1").getRequestRecords())
                if (((RequestRecord) record).getRequestName().equals("cai.getRootBinaries"))
                    return ((RequestRecord) record).getThreadId();
            Thread.sleep(20);
        }
    }

    static String message(String key) {
        // The exact error paragraph the pages render, so a test checks both the text and that it
        // is shown as an error.
        return "<p class=\"error\">" + MSG.getString(key) + "</p>";
    }

    /** The first cells (request names) of the table rows whose second cell is cai or ZOScai. */
    static List<String> requestNames(String page) {
        List<String> names = new ArrayList<>();
        // Example: <tr><td>ZOScai.getRegionInfo</td><td>ZOScai</td> adds ZOScai.getRegionInfo;
        // names come in page order, so the list reflects the page's sort.
        Matcher row = Pattern.compile("<tr><td>([^<]*)</td><td>(?:cai|ZOScai)</td>").matcher(page);
        while (row.find())
            names.add(row.group(1));
        return names;
    }

    @Test
    public void requestsInFlightAreThoseOfTheServerWhoseNameHoldsTheFilter() throws Exception {
        // Makes sure the long request is in flight before the page is read.
        busyThread();
        String page = admin.get("/ve/active?" + G + "serverId=1501.1&requestFilter=getRootBinaries").body();
        assertTrue(page, page.contains("<tr><td>cell15.shop.1</td><td>RMI TCP Connection"));
        assertTrue(page, page.contains("<td>cai.getRootBinaries</td>"));
        // The filter is case-sensitive, and nothing on server 1502 matches it.
        assertFalse(page, admin.get("/ve/active?" + G + "serverId=1501.1&requestFilter=getrootbinaries").body().contains("<tr><td>cell15"));
        assertFalse(page, admin.get("/ve/active?" + G + "serverId=1502.1&requestFilter=getRootBinaries").body().contains("<tr><td>cell15"));
        // every server of the user's groups: each data collector serves the publish server's question
        page = admin.get("/ve/active?requestFilter=%20getRequestRecords%20").body(); // trimmed
        assertTrue(page, page.contains("<tr><td>cell15.shop.1</td>") && page.contains("<tr><td>cell15.batch.1</td>"));
        // Filtering on getRequestRecords leaves out the long request.
        assertFalse(page, page.contains("cai.getRootBinaries"));
    }

    @Test
    public void theThreadListLeadsToTheRequestsDetailLiveStackAndMethodTrace() throws Exception {
        // q follows the parameter order of the thread list's link, because the page is matched on
        // that exact string.
        String q = "serverId=1501.1&" + G + "threadId=" + busyThread();
        String page = admin.get("/ve/sad/threadList?" + G + "serverId=1501.1").body();
        assertTrue(page, page.contains("<td>cai.getRootBinaries</td>") && page.contains("/ve/sad/threadDetail?" + q));
        page = admin.get("/ve/sad/threadDetail?" + q).body();
        assertTrue(page, page.contains("<tr><th>Request</th><td>cai.getRootBinaries</td></tr>"));
        page = admin.get("/ve/sad/stackTrace?" + q).body();
        // The live stack of the long request shows the collector's md5 frame.
        assertTrue(page, page.contains("com.welnomex.stub.dc.DataCollector.md5(DataCollector.java"));
        page = admin.get("/ve/sad/methodTrace?" + q).body();
        // The method trace marks the request, which has not returned, as still running.
        assertTrue(page, page.contains("<td>cai entry</td><td>cai.getRootBinaries</td>") && page.contains("still running"));
        page = admin.get("/ve/sad/cicsThreadList?" + G + "serverId=1501.1").body();
        assertTrue(page, page.contains("<h1>Transactions in flight</h1>") && page.contains("/ve/sad/cicsThreadDetail?" + q));
    }

    @Test
    public void theLiveTraceIsSearchedByMethodName() throws Exception {
        long thread = busyThread();
        // The trace comes from the live source of shop's agent for the busy thread, without going
        // through the pages.
        MethodTraceHelperProvider helper = new MethodTraceHelperProvider(agent("T15.1"));
        MethodTrace mt = new MethodTrace();
        mt.setMethodList(helper.getMethodTrace(MethodTrace.SOURCE_LIVE, (int) thread));
        Map<String, Object> session = new HashMap<>();
        session.put("methodTrace", mt);
        Map<String, String> parameters = new HashMap<>();
        // The request reads from the same maps, so parameters put in later are seen by the actions
        // that follow.
        HttpServletRequest request = request(session, parameters);
        // The trace is prepared while no search parameters are set yet.
        TraceUtil.massageMethodTrace(mt, request);
        parameters.put("search_by", "6");
        parameters.put("search_val", "getRoot");
        new SearchAction().processRequest(request);
        // getRoot matches one record of the trace and getHeap matches none; each search replaces
        // the matching records.
        assertEquals(1, mt.getMatchingRecords().size());
        parameters.put("search_val", "getHeap");
        new SearchAction().processRequest(request);
        assertEquals(0, mt.getMatchingRecords().size());
    }

    static HttpServletRequest request(Map<String, Object> attributes, Map<String, String> parameters) {
        // The session proxy answers getAttribute from the map and returns null for every other
        // call.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
                new Class[] {HttpSession.class}, (p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0]) : null);
        // The request proxy answers getSession, answers getParameter from the live map and returns
        // US for getLocale; every other method returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getSession") ? session
                        : m.getName().equals("getParameter") ? parameters.get(a[0]) : m.getName().equals("getLocale") ? Locale.US : null);
    }

    @Test
    public void theRequestObjectIsDumpedInHexPageByPage() throws Exception {
        String q = "serverId=1501.1&" + G + "threadId=" + busyThread();
        String page = admin.get("/ve/sad/requestObject?" + q).body();
        assertTrue(page, page.contains("121 bytes.")); // the serialized arguments: an Object[] holding the Integer 1
        // 121 bytes at 16 per line make 8 lines, so four per page gives two pages; the last line
        // starts at offset 0x70 = 112 and holds the remaining 9 bytes.
        page = admin.get("/ve/sad/hexResults?" + q + "&perPage=4").body();
        assertTrue(page, page.contains("Lines 1 to 4 of 8") && page.contains("00000000  AC ED 00 05 75 72 00 13 5B 4C 6A 61 76 61 2E 6C  ....ur..[Ljava.l"));
        // No server or thread is given here, so the dump and page size of the previous request
        // carry over.
        page = admin.get("/ve/sad/hexResults?page=2").body();
        assertTrue(page, page.contains("Lines 5 to 8 of 8") && page.contains("00000070  02 00 00 78 70 00 00 00 01  ...xp...."));
        // charSet=1 selects a different rendering of the text column.
        page = admin.get("/ve/sad/hexResults?charSet=1").body();
        assertTrue(page, page.contains("00000040  72 12 E2 A0 A4 F7 81 87 38 02 00 01 49 00 05 76  ..S.u7ag........"));
    }

    @Test
    public void recentRequestsAreFilteredByTypeAndSorted() throws Exception {
        // Makes three requests on batch; the snapshot is recorded as cai.getPerfSnapshot even
        // though it is called through the ZOScai agent.
        ZOScai zos = (ZOScai) agent("T16.1");
        zos.getRegionInfo();
        zos.getSMFRecords();
        zos.getPerfSnapshot();
        String recent = "/ve/sad/recentRequests?" + G + "serverId=1502.1";
        // refresh=1 reads the requests anew, the type filter keeps only ZOScai ones, and
        // sortField=1 orders them by the request name, as the checks below show.
        String page = admin.get(recent + "&refresh=1&filterByType=ZOScai&sortField=1&sortOrder=asc").body();
        List<String> names = requestNames(page);
        assertTrue(page, names.indexOf("ZOScai.getRegionInfo") < names.indexOf("ZOScai.getSMFRecords") && names.indexOf("ZOScai.getRegionInfo") >= 0);
        assertFalse(page, names.contains("cai.getPerfSnapshot"));
        assertTrue(page, page.contains("requests served"));

        page = admin.get(recent + "&sortField=1&sortOrder=desc").body(); // the cached requests, all types
        names = requestNames(page);
        List<String> sorted = new ArrayList<>(names);
        // The names must equal a reverse-sorted copy of themselves, which proves they are in
        // descending order.
        sorted.sort(java.util.Collections.reverseOrder());
        assertEquals(sorted, names);
        assertTrue(page, names.contains("cai.getPerfSnapshot") && names.contains("ZOScai.getSMFRecords"));
        assertTrue(page, page.contains("src=\"/welnomex_one/ve/sad/graph\""));

        byte[] graph = admin.getBytes("/ve/sad/graph").body(); // the chart of the requests shown
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(graph));
        // The chart must be 640 pixels wide.
        assertEquals(640, image.getWidth());
    }

    @Test
    public void theThreadDumpListsThreadGroupsAndAThreadsStack() throws Exception {
        // The collectors run in this JVM, so the thread dump of server 1501 includes the test's
        // own thread group and thread.
        String group = Thread.currentThread().getThreadGroup().getName();
        String thread = "threadGroupName=" + group + "&threadName=" + Thread.currentThread().getName();
        String page = admin.get("/ve/jtd/threadGroupList?groupid=1501&serverid=1501.1").body();
        assertTrue(page, page.contains("<h3>Thread group " + group + " (in system)"));
        assertTrue(page, page.contains(thread + "\">"));
        // this thread waits for the answer in the test
        page = admin.get("/ve/jtd/stackTrace?groupid=1501&serverid=1501.1&" + thread).body();
        // While the page request blocks, this thread's stack holds the test method itself.
        assertTrue(page, page.contains("LiveRequestsRoutesTest.theThreadDumpListsThreadGroupsAndAThreadsStack(LiveRequestsRoutesTest.java"));
        // A thread name that does not exist gives the ended-thread message.
        page = admin.get("/ve/jtd/stackTrace?groupid=1501&serverid=1501.1&threadGroupName=" + group + "&threadName=none").body();
        assertTrue(page, page.contains(message("jtd.stacktrace.THREAD_ENDED")));
    }

    /** The thread dump page after the thread's form was sent with the other parameters. */
    String setPriority(String threadName, String priority, String button) throws Exception {
        return admin.post("/ve/jtd/threadGroupList", "groupid", "1501", "serverid", "1501.1", "threadName", threadName,
                "newThreadPriority", priority, button, button).body();
    }

    static boolean shows(String page, String threadName, int priority) {
        // (?s) lets .* cross line breaks; the pattern needs the link text, then a numeric cell,
        // then the priority cell, as in shows(page, "T26 worker 0", 3).
        return page.matches("(?s).*" + threadName + "</a></td>\\s*<td>\\d+</td><td>" + priority + "</td>.*");
    }

    @Test
    public void threadsGetNewPrioritiesFromTheThreadDumpAndBadPrioritiesAndEndedThreadsAreRefused() throws Exception {
        Thread[] workers = new Thread[2];
        for (int i = 0; i < 2; i++) {
            // Workers sleep until interrupted, so they stay alive for the priority forms.
            workers[i] = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    // ends
                }
            }, "T26 worker " + i);
            workers[i].start();
        }
        assertTrue(shows(setPriority("T26 worker 0", "3", "saveChanges"), "T26 worker 0", 3));
        // The value " 7 " is taken after trimming, and worker 0 keeps its earlier 3.
        String page = setPriority("T26 worker 1", " 7 ", "saveChanges");
        assertTrue(page, shows(page, "T26 worker 0", 3) && shows(page, "T26 worker 1", 7));
        // 11 lies outside Java's thread priority range of 1 to 10, and abc is not a number; both
        // are refused and the priority stays 3.
        for (String bad : new String[] {"11", "abc"}) {
            page = setPriority("T26 worker 0", bad, "saveChanges");
            assertTrue(bad + ": " + page, page.contains(message("jtd.jtdpage.INVALID_PRIORITY")) && shows(page, "T26 worker 0", 3));
        }
        // Cancel ignores the 9 that was sent and shows no error.
        page = setPriority("T26 worker 0", "9", "cancelAction");
        assertTrue(page, shows(page, "T26 worker 0", 3) && !page.contains("class=\"error\""));
        // The thread object itself holds the new priority, not only the page.
        assertEquals(3, workers[0].getPriority());

        // Once the worker has ended, a priority sent for it gives the ended-thread message.
        workers[0].interrupt();
        workers[0].join();
        assertTrue(setPriority("T26 worker 0", "5", "saveChanges").contains(message("jtd.stacktrace.THREAD_ENDED")));
        // Ends the second worker so it does not outlive the test.
        workers[1].interrupt();
    }

    @Test
    public void wlmShowsTheServiceClassesAndEnclavesOfAZosServer() throws Exception {
        // A snapshot request on batch gives the cai service class something to list.
        agent("T16.1").getPerfSnapshot();
        String q = "groupId=1501&serverId=1502.1";
        String page = admin.get("/ve/wlm/showSC?" + q).body();
        assertTrue(page, page.contains("<tr><td>cai</td>"));
        page = admin.get("/ve/wlm/showDetail?" + q + "&serviceClass=cai").body();
        assertTrue(page, page.contains("<tr><td>cai.getPerfSnapshot</td>"));
        page = admin.get("/ve/wlm/showEnclaves?" + q + "&serviceClass=ZOScai").body();
        assertTrue(page, page.contains("<td>ZOScai.getEnclaves</td>")); // the enclave that answers
        // Server 1501 is SUNOS, so its WLM page is refused with the non-ZOS message.
        page = admin.get("/ve/wlm/showSC?groupId=1501&serverId=1501.1").body();
        assertTrue(page, page.contains(message("wlm.NOT_ZOS")));
    }

    @Test
    public void aServerWithNoDataCollectorAndAnEndedRequestGiveTheirMessages() throws Exception {
        // Server 1503 has no data collector, and each page reports that with its own message.
        String page = admin.get("/ve/active?" + G + "serverId=1503.--").body();
        assertTrue(page, page.contains(message("sad.inflightrequest.NO_PROBE_AVAILABLE")));
        page = admin.get("/ve/sad/recentRequests?" + G + "serverId=1503.--&refresh=1").body();
        assertTrue(page, page.contains(message("sad.sadpage.INACTIVE_SERVER")));
        page = admin.get("/ve/sad/threadList?" + G + "serverId=1503.--").body();
        assertTrue(page, page.contains(message("sad.sadpage.INACTIVE_SERVER")));
        page = admin.get("/ve/sad/stackTrace?" + G + "serverId=1503.--&threadId=1").body();
        assertTrue(page, page.contains(message("sad.thread.NO_PROBE_AVAILABLE")));

        cai shopAgent = agent("T15.1");
        shopAgent.getPerfSnapshot();
        // The snapshot has returned, so the first recent request's thread id belongs to an ended
        // request, which every thread route reports as expired.
        long ended = ((RequestRecord) shopAgent.getRecentRequests().get(0)).getThreadId();
        for (String route : new String[] {"threadDetail", "stackTrace", "methodTrace", "requestObject"}) {
            page = admin.get("/ve/sad/" + route + "?" + G + "serverId=1501.1&threadId=" + ended).body();
            assertTrue(route + ": " + page, page.contains(message("sad.thread.REQUEST_EXPIRED")));
        }

        // With the publish server gone, the page gives its own message; the finally block starts
        // it again for later tests and for clean.
        publish.leave();
        try {
            page = admin.get("/ve/active").body();
            assertTrue(page, page.contains(message("sad.inflightrequest.NO_PS_AVAILABLE")));
        } finally {
            publish = PublishServer.start("T15PS");
        }
    }
}
