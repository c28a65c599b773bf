/*
 * Drives the console's method trace pages over HTTP with two signed-in sessions, one on a live
 * trace and one on recorded rows. It checks the flow, search, summary, depth, hex and mailed PDF
 * views against the numbers seeded in the class setup. The setup starts a stub data collector and
 * a background thread whose root-binaries call on a sparse 64 GiB file stays in flight, which
 * gives the live trace a request to show; teardown truncates the file to end it. The tests rely on
 * the trace chosen per session in openTraces, and on paging, search and sort settings that the
 * console keeps between requests of a session.
 */
package com.welnomex.ve.method;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.pmi.CommandAgentProxyFactory;
import com.welnomex.stub.dc.DataCollector;
import com.welnomex.trapdispatcher.TrapDispatcher;
import com.welnomex.ve.framework.TestConsole;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The method trace views through the console, each on a live trace (the request shop, T19.1 of
 * server 1601, serves until the test ends, opened at /sad/methodTrace) and on recorded ones: the
 * REQUEST and METHOD rows of request 1601, opened from the report's trace page /reportTrace, and of
 * request 1602 (a request calling Stock.reserve 40 times) for a PDF of several pages. Mail goes
 * through the trap dispatcher to GreenMail.
 *
 * Request 1601 (seq: record, elapsed clock ms, elapsed CPU ms): 1 /shop/checkout entry 0 0,
 * 2 Cart.checkout 5 1, 3 Stock.reserve 10 2, 4 exit 30 7, 5 Stock.reserve 30 7, 6 exit 60 15,
 * 7 Bank.charge 60 15, 8 exit 80 20, 9 Cart.checkout exit 85 25, 10 request exit 90 30.
 */
public class MethodTraceViewsTest {
    /**
     * Console message bundle; message() wraps its entries in the error markup the pages render, so
     * assertions match the shown error and not just its text.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * Selects the live trace of server 1601.1 in group 1601; callers append the in-flight thread
     * id that busyThread() returns.
     */
    static final String LIVE = "serverId=1601.1&groupId=1601&threadId=";
    static DataCollector shop;
    /**
     * Its length decides how long the busy request lasts: setup makes it huge and teardown sets it
     * to zero.
     */
    static RandomAccessFile big;
    /**
     * Runs the long getRootBinaries call whose thread the live trace follows.
     */
    static Thread busy;
    static GreenMail smtp;
    static TrapDispatcher dispatcher;
    /**
     * Two sessions, because the chosen trace and the paging, search and sort state are kept per
     * session, and each test needs one live and one recorded trace at once.
     */
    TestConsole live = new TestConsole();
    TestConsole recorded = new TestConsole();

    @BeforeClass
    public static void servers() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        // Server 1601 is put in group 1601, and user 1 is mapped to that group, so the admin
        // session may open its traces.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, PLATFORM)"
                + " values (1601, 1, 'cell16', 'shop', 'T19', 'TK19', 'SUNOS')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1601, 'T16 shop')");
        sql("insert into MAP_GR_SE values (1601, 1601)");
        sql("insert into MAP_US_GR values (1, 1601)");
        File root = Files.createTempDirectory("shop").toFile();
        big = new RandomAccessFile(new File(root, "big.iso"), "rw");
        // 64L << 30 is 68,719,476,736 bytes.
        big.setLength(64L << 30); // sparse: reading it takes minutes
        shop = DataCollector.start("SUNOS", "T19.1", root);
        // Blocks on the collector for as long as the file is being read. An exception is only
        // printed, so a failed call shows up as busyThread() never returning.
        busy = new Thread(() -> {
            try {
                CommandAgentProxyFactory.getInstance().getCommandAgent("T19.1").getRootBinaries(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        busy.start();

        // Text ids that the REQUEST and METHOD rows below use for names, URL, classes and methods.
        sql("insert into TEXTSTRING values (16001, '/shop/checkout'), (16002, 'http://shop.example/checkout?cart=7'),"
                + " (16003, 'Cart'), (16004, 'checkout'), (16005, 'Stock'), (16006, 'reserve'), (16007, 'Bank'), (16008, 'charge')");
        String request = "insert into REQUEST (REQUEST_ID, ENTRY_SEQ, EXIT_SEQ, REQUESTNAME_ID, URL_ID, START_TIME, RESPONSE_TIME,"
                + " ENTRY_CLOCK, EXIT_CLOCK, ENTRY_CPU, EXIT_CPU) values ";
        String method = "insert into METHOD (REQUEST_ID, START_TIME, RESPONSE_TIME, ENTRY_SEQ, EXIT_SEQ, ENTRY_CLOCK, EXIT_CLOCK,"
                + " ENTRY_CPU, EXIT_CPU, CLASSNAME_ID, METHODNAME_ID) values ";
        // The clock columns hold 1000 per displayed ms and the CPU columns 1,000,000 per ms: 90000
        // shows as 90 ms and 30000000 as 30 ms CPU, for sequence numbers 1 to 10.
        sql(request + "(1601, 1, 10, 16001, 16002, timestamp '2026-01-05 10:00:00', 90000, 0, 90000, 0, 30000000)");
        // Cart.checkout (seq 2 to 9) encloses Stock.reserve (3-4, 5-6) and Bank.charge (7-8), so
        // those three sit at depth 3 under the request at depth 1.
        sql(method + "(1601, timestamp '2026-01-05 10:00:00.005', 80000, 2, 9, 5000, 85000, 1000000, 25000000, 16003, 16004),"
                + " (1601, timestamp '2026-01-05 10:00:00.010', 20000, 3, 4, 10000, 30000, 2000000, 7000000, 16005, 16006),"
                + " (1601, timestamp '2026-01-05 10:00:00.030', 30000, 5, 6, 30000, 60000, 7000000, 15000000, 16005, 16006),"
                + " (1601, timestamp '2026-01-05 10:00:00.060', 20000, 7, 8, 60000, 80000, 15000000, 20000000, 16007, 16008)");
        sql(request + "(1602, 1, 82, 16001, 16002, timestamp '2026-01-05 11:00:00', 400000, 0, 400000, 0, 40000000)");
        // Call i takes seqs 2+2i and 3+2i, enters at 10i ms, exits at 10i+5 ms, and has the same
        // CPU at both ends. For i = 39 that gives seqs 80 and 81, an exit at 395 ms with 39 ms CPU
        // and a CPU delta of 0, which the last PDF page checks; the request exit is seq 82.
        for (int i = 0; i < 40; i++)
            sql(method + "(1602, timestamp '2026-01-05 11:00:00', 5000, " + (2 + 2 * i) + ", " + (3 + 2 * i) + ", " + 10000 * i
                    + ", " + (10000 * i + 5000) + ", " + 1000000 * i + ", " + 1000000 * i + ", 16005, 16006)");

        smtp = TestConsole.mailServer();
        dispatcher = TestConsole.dispatcher(smtp);
    }

    @AfterClass
    public static void clean() throws Exception {
        // Stops mail first, then ends and joins the busy request, then releases the collector and
        // deletes the seeded rows.
        dispatcher.shutdown();
        smtp.stop();
        big.setLength(0); // ends the long request
        // Joined only after the truncation above; joining first would wait for the whole read.
        busy.join();
        big.close();
        shop.leave();
        // Removes both requests' rows, method rows before request rows.
        for (String table : new String[] {"METHOD", "REQUEST"})
            sql("delete from " + table + " where REQUEST_ID in (1601, 1602)");
        sql("delete from TEXTSTRING where ID between 16001 and 16008");
        sql("delete from MAP_US_GR where GROUPID = 1601");
        sql("delete from MAP_GR_SE where GROUPID = 1601");
        sql("delete from GROUPS where GROUPID = 1601");
        sql("delete from SERVERS where SERVERID = 1601");
    }

    /** Signs both in: live opens the live trace of shop's request, recorded gets request 1601's. */
    @Before
    public void openTraces() throws Exception {
        ServerManagerTest.useKernel();
        live.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // busyThread() waits until the request is in flight, so the page must report it as still
        // running.
        String page = live.get("/ve/sad/methodTrace?" + LIVE + busyThread()).body();
        assertTrue(page, page.contains("still running"));
        recorded.signIn("admin", TestConsole.ADMIN_PASSWORD);
        page = recorded.get("/reportTrace?requestId=1601&requestName=/shop/checkout").body();
        // The trace page links to the flow with the request name URL-encoded, which shows the
        // session now holds request 1601.
        assertTrue(page, page.contains("<h1>Request Trace</h1>") && page.contains("/ve/method/flow?requestId=1601&requestName=%2Fshop%2Fcheckout"));
    }

    /** The thread of shop's long request, in flight. */
    static long busyThread() throws Exception {
        // Polls the collector's request records every 20 ms with no time limit and returns the
        // thread of the first record named cai.getRootBinaries.
        while (true) {
            for (Object record : CommandAgentProxyFactory.getInstance().getCommandAgent("T19.1").getRequestRecords())
                if (((RequestRecord) record).getRequestName().equals("cai.getRootBinaries"))
                    return ((RequestRecord) record).getThreadId();
            Thread.sleep(20);
        }
    }

    /** The cells (tags dropped) of the table rows of a page that hold cells. */
    static List<List<String>> rows(String page) {
        List<List<String>> rows = new ArrayList<>();
        // Only rows whose first cell is a td match, so header rows of th cells are skipped. DOTALL
        // lets a row span lines, and the lazy match stops at the row's first closing tr.
        Matcher row = Pattern.compile("<tr><td>(.*?)</tr>", Pattern.DOTALL).matcher(page);
        while (row.find()) {
            List<String> cells = new ArrayList<>();
            // A td is put back because group(1) starts after the first one. Splitting on a closing
            // td plus whitespace leaves the text after the last cell as a piece without a td,
            // which is dropped. For example "<tr><td>4</td> <td><b>3</b></td></tr>" gives [4, 3].
            for (String cell : ("<td>" + row.group(1)).split("</td>\\s*"))
                if (cell.contains("<td>"))
                    cells.add(cell.substring(cell.indexOf("<td>") + 4).replaceAll("<[^>]*>", "").trim());
            rows.add(cells);
        }
        return rows;
    }

    /** The first cells (sequence numbers) of the rows. */
    static List<String> seqs(String page) {
        List<String> seqs = new ArrayList<>();
        for (List<String> row : rows(page))
            seqs.add(row.get(0));
        return seqs;
    }

    static String message(String key) {
        return "<p class=\"error\">" + MSG.getString(key) + "</p>";
    }

    @Test
    public void theFlowShowsTheRecordsWithDepthElapsedAndCpuTimesPageByPage() throws Exception {
        // With 4 per page the 10 records fall as 1-4, 5-8 and 9-10.
        String page = recorded.get("/ve/method/flow?perPage=4").body();
        assertTrue(page, page.contains("Records 1 to 4 of 10.") && page.contains("Request 1601: /shop/checkout<br>"));
        assertEquals(Arrays.asList("1", "2", "3", "4"), seqs(page));
        // seq, depth, type, name, time, elapsed clock, delta clock, elapsed CPU, delta CPU
        assertEquals(Arrays.asList("4", "3", "Method exit", "Stock.reserve"), rows(page).get(3).subList(0, 4));
        // Seq 4 exits at 30 ms after seq 3 at 10 ms, so its delta is 20. Its CPU is 7.0 after 2.0,
        // so the CPU delta is 5.0.
        assertEquals(Arrays.asList("30", "20", "7.0", "5.0"), rows(page).get(3).subList(5, 9));
        // No perPage is given, yet page 3 holds 9 and 10, so the size of 4 was kept by the
        // session.
        page = recorded.get("/ve/method/flow?page=3").body();
        assertEquals(Arrays.asList("9", "10"), seqs(page));
        assertEquals(Arrays.asList("9", "2", "Method exit", "Cart.checkout"), rows(page).get(0).subList(0, 4));
        // Seq 10 at 90 ms follows seq 9 at 85 ms, a delta of 5; its CPU of 30.0 follows 25.0.
        assertEquals(Arrays.asList("90", "5", "30.0", "5.0"), rows(page).get(1).subList(5, 9));
        assertTrue(page, page.contains("/ve/method/flow?page=2&") && page.contains(">Previous</a>") && !page.contains(">Next</a>"));

        // The live trace holds only the entry record of the request still in flight.
        page = live.get("/ve/method/flow").body();
        assertEquals(Arrays.asList("1", "1", "cai entry", "cai.getRootBinaries"), rows(page).get(0).subList(0, 4));
        assertTrue(page, page.contains("Records 1 to 1 of 1."));
        page = live.get("/ve/method/eventFlow").body(); // the IMS variant names events
        assertTrue(page, page.contains("<h2>Event flow</h2>") && page.contains("/ve/method/eventSearch?"));
    }

    @Test
    public void theTraceIsSearchedByEachFieldAndSortedAndBadValuesAreRefused() throws Exception {
        // As the trailing comments and results show, the numeric fields 1 to 4 match values at or
        // above search_val. The clock deltas of seqs 1-10 are 0,5,5,20,0,30,0,20,5,5, so 20 leaves
        // 4, 6 and 8.
        String search = "/ve/method/search?search_by=";
        assertEquals(Arrays.asList("4", "6", "8"), seqs(recorded.get(search + "1&search_val=20").body())); // delta clock at least
        assertEquals(Arrays.asList("6"), seqs(recorded.get(search + "2&search_val=5.5").body())); // delta CPU
        assertEquals(Arrays.asList("9", "10"), seqs(recorded.get(search + "3&search_val=85").body())); // elapsed clock
        assertEquals(Arrays.asList("8", "9", "10"), seqs(recorded.get(search + "4&search_val=20").body())); // elapsed CPU
        assertEquals(Arrays.asList("4", "6", "8", "9", "10"), seqs(recorded.get(search + "5&search_val=exit").body())); // type
        // Type matching is case-sensitive: "exit" finds every exit record and "Exit" finds none.
        assertEquals(Arrays.asList(), seqs(recorded.get(search + "5&search_val=Exit").body()));
        // name, sorted by elapsed clock descending (equal times keep their order)
        assertEquals(Arrays.asList("6", "4", "5", "3"), seqs(recorded.get(search + "6&search_val=reserve&sortField=3&sortOrder=1").body()));
        // The reserve search and its descending clock sort are still in force, giving four matches
        // (6, 4, 5, 3); page 2 of size 2 holds the last two.
        String page = recorded.get("/ve/method/search?page=2&perPage=2").body(); // the search is kept
        assertEquals(Arrays.asList("5", "3"), seqs(page));
        assertTrue(page, page.contains("Matching records 3 to 4 of 4."));
        // search_reset drops the kept search, so all 10 records come back.
        assertEquals(10, seqs(recorded.get("/ve/method/search?search_reset=1&page=1").body()).size());

        // Refused values: empty, over 60 characters for the type field, over 255 for the name
        // field, and non-numeric for a numeric field; the last also shows no rows.
        assertTrue(recorded.get(search + "6&search_val=").body().contains(message("method.methodtracesearch.ENTER_SEARCH_VALUE")));
        assertTrue(recorded.get(search + "5&search_val=" + "x".repeat(61)).body().contains(message("method.methodtracesearch.EXCEED_60_SEARCH_VALUE")));
        assertTrue(recorded.get(search + "6&search_val=" + "x".repeat(256)).body().contains(message("method.methodtracesearch.EXCEED_255_SEARCH_VALUE")));
        page = recorded.get(search + "3&search_val=ten").body();
        assertTrue(page, page.contains(message("method.methodtracesearch.INVALID_SEARCH_VALUE")) && seqs(page).isEmpty());

        assertEquals(Arrays.asList("1"), seqs(live.get(search + "6&search_val=getRoot").body()));
        // The event variant searches separately and finds no getHeap record.
        assertEquals(Arrays.asList(), seqs(live.get("/ve/method/eventSearch?search_by=6&search_val=getHeap").body()));
    }

    @Test
    public void summaryAndDepthsAddUpTheCallsOfTheTrace() throws Exception {
        // method, calls, total, average, longest clock; total, average, most CPU
        List<List<String>> summary = rows(recorded.get("/ve/method/summary").body());
        // Rows appear in the order each method is first entered.
        assertEquals(Arrays.asList("/shop/checkout", "Cart.checkout", "Stock.reserve", "Bank.charge"),
                Arrays.asList(summary.get(0).get(0), summary.get(1).get(0), summary.get(2).get(0), summary.get(3).get(0)));
        // Stock.reserve runs twice, 20 and 30 ms: 50 total, 25 average, 30 longest. Its CPU is 5
        // and 8: 13 total, 6.5 average, 8 most.
        assertEquals(Arrays.asList("Stock.reserve", "2", "50", "25", "30", "13", "6.5", "8"), summary.get(2));
        // Cart.checkout spans 5 to 85 ms, which is 80, and 1 to 25 ms CPU, which is 24.
        assertEquals(Arrays.asList("Cart.checkout", "1", "80", "80", "80", "24", "24", "24"), summary.get(1));

        List<List<String>> depths = rows(recorded.get("/ve/method/depthreport").body());
        // One row per depth: the request, Cart.checkout and the three inner calls.
        assertEquals(3, depths.size());
        assertEquals(Arrays.asList("1", "1", "90", "90", "90", "30", "30", "30"), depths.get(0));
        // Depth 3 holds 20 + 30 + 20 = 70 ms, average 23.33, longest 30. Its CPU is 5 + 8 + 5 =
        // 18, average 6, most 8.
        assertEquals(Arrays.asList("3", "3", "70", "23.33", "30", "18", "6", "8"), depths.get(2));
        // seq, type, name, entered at, clock, CPU, returned
        List<List<String>> detail = rows(recorded.get("/ve/method/depthdetail?depth=3").body());
        assertEquals(Arrays.asList("3", "5", "7"), Arrays.asList(detail.get(0).get(0), detail.get(1).get(0), detail.get(2).get(0)));
        // Seq 5 enters at 30 ms and exits at 60 ms, giving 30 ms and 15 - 7 = 8 ms CPU; "yes"
        // because its exit record exists.
        assertEquals(Arrays.asList("5", "Method entry", "Stock.reserve", "30", "30", "8", "yes"), detail.get(1));

        // the live request has not returned yet: it lasts until the last record, its entry
        assertEquals(Arrays.asList("1", "cai entry", "cai.getRootBinaries", "0", "0", "0", "not yet"),
                rows(live.get("/ve/method/depthdetail?depth=1").body()).get(0));
        // The live summary counts the single in-flight call.
        assertEquals("1", rows(live.get("/ve/method/summary").body()).get(0).get(1));
    }

    @Test
    public void theEventDataPopsUpInHexAndCharactersPageByPage() throws Exception {
        String page = recorded.get("/ve/method/flow").body();
        assertTrue(page, page.contains("/ve/method/traceHexPop?seq=1&"));
        page = recorded.get("/ve/method/traceHexPop?seq=1&perPage=2").body(); // the request's URL
        // The 35-character URL gives 35 bytes. At 16 bytes per line that is 16, 16 and 3 bytes, so
        // 3 lines, with 2 per page here.
        assertTrue(page, page.contains("Hex dump (35 bytes)") && page.contains("Lines 1 to 2 of 3"));
        assertTrue(page, page.contains("00000000  68 74 74 70 3A 2F 2F 73 68 6F 70 2E 65 78 61 6D  http://shop.exam"));
        page = recorded.get("/ve/method/popHex?page=2").body();
        assertTrue(page, page.contains("Lines 3 to 3 of 3") && page.contains("00000020  74 3D 37  t=7"));
        // Read as EBCDIC, the bytes stay the same but the character column no longer spells the
        // URL.
        page = recorded.get("/ve/method/popHex?page=1&charSet=1").body(); // as EBCDIC
        assertTrue(page, page.contains("00000000  68 74 74 70") && !page.contains("http://shop.exam"));
        // Seq 99 is not in the trace, so the pop-up shows the error keyed by the action's class
        // name.
        page = recorded.get("/ve/method/traceHexPop?seq=99").body();
        assertTrue(page, page.contains(message("com.welnomex.ve.method.PopHexAction")));
    }

    @Test
    public void aCompositeTracesRecordsShowTheContextDataOfTheRequestInHex() throws Exception {
        // The composite trace is chosen by homeServer instead of serverId, for the same in-flight
        // thread.
        long thread = busyThread();
        String q = "homeServer=1601.1&groupId=1601&threadId=" + thread;
        String page = live.get("/ve/sad/samTrace?" + q).body();
        assertTrue(page, page.contains("/ve/sad/samTrace?" + q + "\">Refresh</a>"));
        // what came with the call: the calling host, the method and its arguments
        String data = CommandAgentProxyFactory.getInstance().getCommandAgent("T19.1").getRequestRecord(thread).getContextData();
        // The context data ends with the called method and its argument list, as the collector
        // records it for this call.
        assertTrue(data, data.endsWith(" getRootBinaries[1]"));
        assertTrue(live.get("/ve/method/asyncSamFlow").body().contains("/ve/method/compositeHexPop?seq=1&"));
        page = live.get("/ve/method/compositeHexPop?seq=1").body();
        // Builds the expected start of the first dump line: offset zero, then the first 8
        // characters of the context data as space-led two-digit upper-case hex.
        StringBuilder hex = new StringBuilder("00000000 ");
        for (int i = 0; i < 8; i++)
            hex.append(String.format(" %02X", (int) data.charAt(i)));
        assertTrue(page, page.contains("Hex dump (" + data.length() + " bytes)") && page.contains(hex));
    }

    /** The text of each page of the flow report mailed to the address. */
    static List<String> pdfPages(String address) throws Exception {
        // Takes the message sent to the address, its FLOWREPORT.pdf attachment, and the text of
        // each PDF page.
        return TestConsole.pdfPages(TestConsole.attachment(TestConsole.mailTo(smtp, address), "FLOWREPORT.pdf"));
    }

    @Test
    public void theFlowReportIsMailedAsPdfToEachAddressAndTheUserReturnsToTheTrace() throws Exception {
        // Empties the mailboxes so the message counts below start from zero.
        smtp.purgeEmailFromAllMailboxes();
        String q = LIVE + busyThread();
        String page = live.get("/ve/method/emailFlowReport?" + q).body();
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"threadId\""));
        // split("[=&]") turns the query into the alternating name/value array that post() takes.
        // The address field holds two addresses separated by a comma and a space.
        HttpResponse<String> sent = live.post("/ve/method/emailFlowReport", (q + "&emailPdf=1&emailReportType=flowReport&ok=Send"
                + "&emailAddress=ann@welnomex.test, bob@welnomex.test").split("[=&]"));
        // After sending, the console redirects back to the live trace of the same thread, with a
        // rand parameter.
        assertTrue(TestConsole.path(sent), TestConsole.path(sent).startsWith("/ve/sad/methodTrace?threadId=" + busyThread()
                + "&serverId=1601.1&groupId=1601&rand="));
        // Waits up to 5 s for 2 messages, one per address.
        assertTrue(smtp.waitForIncomingEmail(5000, 2));
        for (String address : new String[] {"ann@welnomex.test", "bob@welnomex.test"}) {
            assertEquals("Welnomex One report: FLOWREPORT", TestConsole.mailTo(smtp, address).getSubject());
            String text = pdfPages(address).get(0);
            assertTrue(text, text.contains("Method trace flow report\nLive method trace\n") && text.contains("1 cai entry cai.getRootBinari"));
        }

        // Opening request 1602's trace page switches the recorded session to that request.
        recorded.get("/reportTrace?requestId=1602&requestName=/shop/checkout");
        sent = recorded.post("/ve/method/emailFlowReport", "requestId", "1602", "requestName", "/shop/checkout", "fromEmail", "1",
                "emailPdf", "1", "emailReportType", "flowReport", "emailAddress", "carl@welnomex.test", "ok", "Send");
        // fromEmail=1 makes the redirect go back to the report trace page, with the name encoded.
        assertTrue(TestConsole.path(sent), TestConsole.path(sent).startsWith("/reportTrace?requestId=1602&requestName=%2Fshop%2Fcheckout&fromEmail=1&rand="));
        assertTrue(smtp.waitForIncomingEmail(5000, 3));
        List<String> pages = pdfPages("carl@welnomex.test");
        // The 81 records of request 1602 span more than one page.
        assertTrue(pages.size() > 1);
        int rows = 0;
        for (String text : pages) {
            // The column header is repeated on every page.
            assertTrue(text, text.contains("Depth Type Method Elapsed time (ms) CPU time (ms) Delta Elapsed time"));
            // A limit of -1 keeps trailing empty pieces, so the piece count minus one is the
            // number of occurrences on the page.
            rows += text.split("Stock.reserve", -1).length - 1;
        }
        assertEquals(80, rows); // each entry and exit once
        // The last call exits at 395 ms with 39 ms CPU, 5 ms after its entry and with no CPU
        // delta.
        assertTrue(pages.toString(), pages.get(pages.size() - 1).contains("\n2 Method exit Stock.reserve 395 39 5 0\n"));

        // a malformed address and cancel send nothing
        page = recorded.post("/ve/method/emailFlowReport", "emailPdf", "1", "emailReportType", "flowReport",
                "emailAddress", "carl@welnomex.test, dave@", "ok", "Send").body();
        // "dave@" fails the address check, so nothing is sent although the first address is valid;
        // the request id comes from the session.
        assertTrue(page, page.contains(message("method.EmailFlowReportPage.invalidemailaddress")));
        sent = recorded.post("/ve/method/emailFlowReport", "requestId", "1602", "emailPdf", "1", "emailReportType", "flowReport",
                "emailAddress", "carl@welnomex.test", "cancel", "Cancel");
        // Cancel returns to the report trace page without sending.
        assertTrue(TestConsole.path(sent), TestConsole.path(sent).startsWith("/reportTrace?requestId=1602&"));
        // No fourth message arrives within 500 ms.
        assertFalse(smtp.waitForIncomingEmail(500, 4));
    }
}
