/*
 * Drives the trap history and trap definition screens through the console, checking their HTML,
 * their redirects and a mailed PDF report. Class setup seeds two servers, each in its own group,
 * two trap definitions whose properties are XML filled from a template, and a request with one
 * method call. It then adds 26 fired-trap rows: four recent ones, one per kind of detail, and 22
 * older SNMP ones. It finally starts a GreenMail SMTP server and a trap dispatcher that uses it.
 * Class teardown stops both and deletes the rows, dependents before what they refer to. The
 * helpers fired, range and error turn a page into its listed history IDs, build expected ID runs
 * and format the expected error paragraph. The history screen remembers its last sort in the
 * session, so a show request without sort parameters keeps it.
 */
package com.welnomex.ve.trap;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.trapdispatcher.TrapDispatcher;
import com.welnomex.ve.framework.TestConsole;

import java.net.http.HttpResponse;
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
 * The trap screens through the console at /trap, on servers shop18 (1801, group 1801) and billing18
 * (1802, group 1802), the trap definitions 1811 "Slow checkout" and 1812 "Billing errors" (TRAP_CONFIG)
 * and their fired traps: 1801 a method trace (request 1801: /shop/checkout calling Cart.checkout),
 * 1802 a stack trace, 1803 an uncaught exception, 1804 a thread dump, and 1805-1826 SNMP traps of 1811
 * on shop18 on 2026-02-01 to 22 (older than the others, of 2026-03-01).
 */
public class TrapRoutesTest {
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * Both prefixes end in "commandAction=", so tests append the command and its parameters.
     */
    static final String HISTORY = "/trap?logicalPageName=trapHistory&commandAction=";
    static final String DEFINITION = "/trap?logicalPageName=trapDefinition&commandAction=";
    /**
     * Shared by the class; the mail test waits on it for the report.
     */
    static GreenMail smtp;
    static TrapDispatcher dispatcher;
    TestConsole admin = new TestConsole();

    @BeforeClass
    public static void traps() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        // Pages show each server as "<app server> (<probe>)", for example "billing18 (T28.1)".
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, PLATFORM)"
                + " values (1801, 1, 'cell18', 'shop18', 'T18', 'TK18', 'SUNOS'), (1802, 1, 'cell18', 'billing18', 'T28', 'TK28', 'SUNOS')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1801, 'T18 shop'), (1802, 'T18 billing')");
        sql("insert into MAP_GR_SE values (1801, 1801), (1802, 1802)");
        sql("insert into MAP_US_GR values (1, 1801), (1, 1802)");
        // Four %s slots take name, description, required level and type, and a fifth takes extra
        // property elements; 1811 gets a THRESHOLD element, which the view page lists as its own
        // row, while 1812 gets none.
        String props = "<properties><property name=\"TRAP_NAME\" value=\"%s\"></property><property name=\"TRAP_DESCRIPTION\""
                + " value=\"%s\"></property><property name=\"REQUIRED_LEVEL\" value=\"%s\"></property><property name=\"TRAP_TYPE\""
                + " value=\"%s\"></property>%s</properties>";
        // Of the remaining values, 'admin' and 'ops' are shown as "Created by", and T18.1 and
        // T28.1 as the data collector.
        sql("insert into TRAP_CONFIG values ('welnomex', '1811', 'admin', 'T18.1', '" + String.format(props, "Slow checkout",
                "Checkout over 2 s", "L3", "1", "<property name=\"THRESHOLD\" value=\"2000\"></property>") + "'),"
                + " ('welnomex', '1812', 'ops', 'T28.1', '" + String.format(props, "Billing errors", "Uncaught exceptions", "L2", "2", "") + "')");
        // REQUEST and METHOD refer to their request, class and method names through these IDs.
        sql("insert into TEXTSTRING values (18001, '/shop/checkout'), (18002, 'Cart'), (18003, 'checkout')");
        // This request and its one method call form the trace that history row 1801 reaches
        // through REQUEST_ID.
        sql("insert into REQUEST (REQUEST_ID, ENTRY_SEQ, EXIT_SEQ, REQUESTNAME_ID, START_TIME, RESPONSE_TIME, ENTRY_CLOCK,"
                + " EXIT_CLOCK, ENTRY_CPU, EXIT_CPU) values (1801, 1, 4, 18001, timestamp '2026-03-01 09:00:00', 2500000, 0, 2500000, 0, 300000000)");
        sql("insert into METHOD (REQUEST_ID, START_TIME, RESPONSE_TIME, ENTRY_SEQ, EXIT_SEQ, ENTRY_CLOCK, EXIT_CLOCK, ENTRY_CPU,"
                + " EXIT_CPU, CLASSNAME_ID, METHODNAME_ID) values (1801, timestamp '2026-03-01 09:00:00.1', 2300000, 2, 3, 100000,"
                + " 2400000, 10000000, 290000000, 18002, 18003)");
        String fired = "insert into TRAP_HISTORY (TH_ID, TRAP_ID, TRAP_NAME, SERVERID, PROBE_ID, ACTION_TIME, ACTION_NAME, RES_TIME,"
                + " CPU_TIME, REQUEST_ID, STACK_TRACE, UNCAUGHT_STACK_TRACE, THREAD_DUMP) values ";
        // Line breaks in the stack trace come from char(10), and the page shows each line followed
        // by "\n". The thread dump contains double quotes, which the page escapes as &#034;.
        sql(fired + "(1801, 1811, 'Slow checkout', 1801, 'T18.1', timestamp '2026-03-01 09:00:03', 'METHODTRACE', 2500, 300, 1801, null, null, null),"
                + " (1802, 1811, 'Slow checkout', 1801, 'T18.1', timestamp '2026-03-01 09:05:00', 'STACKTRACE', 2100, 250, null,"
                + " 'java.lang.Thread.sleep(Native Method)' || char(10) || 'shop.Cart.checkout(Cart.java:42)', null, null),"
                + " (1803, 1812, 'Billing errors', 1802, 'T28.1', timestamp '2026-03-01 10:00:00', 'UNCAUGHT_STACKTRACE', 40, 5, null, null,"
                + " 'java.lang.IllegalStateException: no invoice', null),"
                + " (1804, 1812, 'Billing errors', 1802, 'T28.1', timestamp '2026-03-01 10:00:01', 'THREADDUMP', 40, 5, null, null, null,"
                + " '\"worker-1\" WAITING on billing.Queue')");
        // Day 1 gives ID 1805 and day 22 gives 1826, with the day padded to two digits so the
        // timestamp literal stays valid. All 22 rows are older than the four above, so the list
        // shows newest first as 1804 to 1801 and then 1826 downward.
        for (int day = 1; day <= 22; day++)
            sql(fired + "(" + (1804 + day) + ", 1811, 'Slow checkout', 1801, 'T18.1', timestamp '2026-02-" + (day < 10 ? "0" : "") + day
                    + " 08:00:00', 'SNMP', 2000, 10, null, null, null, null)");

        // The dispatcher is given this mail server, so the mail server must start first.
        smtp = TestConsole.mailServer();
        dispatcher = TestConsole.dispatcher(smtp);
    }

    @AfterClass
    public static void clean() throws Exception {
        // Stops the dispatcher before the SMTP server it sends through.
        dispatcher.shutdown();
        smtp.stop();
        sql("delete from TRAP_HISTORY where TH_ID between 1801 and 1826");
        sql("delete from TRAP_CONFIG where TRAP_ID in ('1811', '1812')");
        sql("delete from METHOD where REQUEST_ID = 1801");
        sql("delete from REQUEST where REQUEST_ID = 1801");
        sql("delete from TEXTSTRING where ID between 18001 and 18003");
        sql("delete from MAP_US_GR where GROUPID in (1801, 1802)");
        sql("delete from MAP_GR_SE where GROUPID in (1801, 1802)");
        sql("delete from GROUPS where GROUPID in (1801, 1802)");
        sql("delete from SERVERS where SERVERID in (1801, 1802)");
    }

    @Before
    public void signIn() throws Exception {
        ServerManagerTest.useKernel();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
    }

    /** The IDs of the fired traps the history page lists, in order. */
    static List<Integer> fired(String page) {
        List<Integer> ids = new ArrayList<>();
        // Each listed row links to its stack trace as "th_id=<id>">Stack trace", so collecting the
        // digits gives the IDs in page order.
        Matcher m = Pattern.compile("th_id=(\\d+)\">Stack trace").matcher(page);
        while (m.find())
            ids.add(Integer.valueOf(m.group(1)));
        return ids;
    }

    static List<Integer> range(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        // Both ends are included and the direction follows the arguments: range(1826, 1811) counts
        // down to 16 IDs, range(1805, 1824) counts up to 20, and equal ends give a single ID.
        for (int i = from; from < to ? i <= to : i >= to; i += from < to ? 1 : -1)
            ids.add(i);
        return ids;
    }

    static String error(String key) {
        // The markup every error test expects around a message.
        return "<p class=\"error\">" + MSG.getString(key) + "</p>";
    }

    @Test
    public void theHistoryListsTheFiredTrapsNewestFirstPagedSortedAndFilteredByServerGroupAndTrap() throws Exception {
        // The link's & appears as &amp; in the HTML.
        assertTrue(admin.get("/home").body().contains("/trap?logicalPageName=trapHistory&amp;commandAction=start\">Trap history</a>"));
        String page = admin.get(HISTORY + "start").body();
        assertTrue(page, page.contains("26 fired traps. Page 1."));
        List<Integer> first = new ArrayList<>(Arrays.asList(1804, 1803, 1802, 1801));
        // The first page holds 4 + 16 = 20 rows, and the second page the six left over, 1810 down
        // to 1805.
        first.addAll(range(1826, 1811));
        assertEquals(first, fired(page));
        assertTrue(page, page.contains("<td>2026-03-01 10:00:01</td>") && page.contains("<td>billing18 (T28.1)</td><td>Thread dump</td>"));
        assertEquals(range(1810, 1805), fired(admin.get(HISTORY + "show&traphistorypageindex=2").body()));

        // traphistorysortdirection is 1 for ascending and -1 for descending.
        String sort = HISTORY + "show&traphistorypageindex=1&traphistorysortdef=";
        assertEquals(Arrays.asList(1803, 1804, 1801, 1802), fired(admin.get(sort + "2&traphistorysortdirection=1").body()).subList(0, 4));
        assertEquals(Arrays.asList(1826, 1825), fired(admin.get(sort + "2&traphistorysortdirection=-1").body()).subList(0, 2));
        assertEquals(Arrays.asList(1801, 1805), fired(admin.get(sort + "4&traphistorysortdirection=1").body()).subList(0, 2));
        assertEquals(Arrays.asList(1803, 1804, 1802, 1826), fired(admin.get(sort + "4&traphistorysortdirection=-1").body()).subList(0, 4));
        // Sort field 1, ascending, lists by fire time oldest first: the 22 SNMP rows, of which
        // page 1 holds 1805 to 1824.
        page = admin.get(sort + "1&traphistorysortdirection=1").body();
        assertEquals(range(1805, 1824), fired(page));
        // the next page keeps the sort
        assertEquals(Arrays.asList(1825, 1826, 1801, 1802, 1803, 1804), fired(admin.get(HISTORY + "show&traphistorypageindex=2").body()));

        // Newest first on page 1; -1 in groupid, serverid or trapid leaves that filter off.
        String filter = HISTORY + "show&traphistorypageindex=1&traphistorysortdef=1&traphistorysortdirection=-1";
        // Group 1802 holds only server 1802, which fired 1803 and 1804.
        page = admin.get(filter + "&groupid=1802&serverid=-1&trapid=-1").body();
        assertTrue(page, page.contains("2 fired traps.") && page.contains("<option value=\"1802\" selected>T18 billing</option>"));
        assertEquals(Arrays.asList(1804, 1803), fired(page));
        assertEquals(Arrays.asList(1804, 1803), fired(admin.get(filter + "&groupid=-1&serverid=1802&trapid=-1").body()));
        // Server 1801 fired trap 1811 as 1801, 1802 and the 22 SNMP rows, giving 24.
        page = admin.get(filter + "&groupid=-1&serverid=1801&trapid=1811").body();
        assertTrue(page, page.contains("24 fired traps.") && page.contains("<option value=\"1811\" selected>Slow checkout</option>"));
        assertEquals(Arrays.asList(1804, 1803), fired(admin.get(filter + "&groupid=-1&serverid=-1&trapid=1812").body()));
        assertEquals(Arrays.asList(1802, 1801), fired(admin.get(filter + "&groupid=1801&serverid=-1&trapid=1811").body()).subList(0, 2));
        // Trap 1812 fired only on server 1802, which is outside group 1801.
        assertTrue(admin.get(filter + "&groupid=1801&serverid=-1&trapid=1812").body().contains("0 fired traps."));
        // a server goes before a group
        assertEquals(Arrays.asList(1804, 1803), fired(admin.get(filter + "&groupid=1801&serverid=1802&trapid=-1").body()));
    }

    @Test
    public void aFiredTrapShowsItsStackTraceUncaughtExceptionAndThreadDump() throws Exception {
        // The history is started in this session first; the detail page then links back to its
        // page 1.
        admin.get(HISTORY + "start");
        // Shows the trap name, server and probe, the time, and the two stored lines each followed
        // by a newline inside <pre>.
        String page = admin.get(HISTORY + "stackTrace&th_id=1802").body();
        assertTrue(page, page.contains("Trap Slow checkout on shop18 (T18.1)") && page.contains("2026-03-01 09:05:00")
                && page.contains("<pre>java.lang.Thread.sleep(Native Method)\nshop.Cart.checkout(Cart.java:42)\n</pre>"));
        page = admin.get(HISTORY + "uncaughtStackTrace&th_id=1803").body();
        assertTrue(page, page.contains("<pre>java.lang.IllegalStateException: no invoice</pre>"));
        page = admin.get(HISTORY + "threadDump&th_id=1804").body();
        assertTrue(page, page.contains("<pre>&#034;worker-1&#034; WAITING on billing.Queue</pre>"));
        assertTrue(page, page.contains(HISTORY + "show&traphistorypageindex=1\">Trap history</a>"));
    }

    @Test
    public void aFiredTrapsMethodTraceIsSearchedAndMailedAndTheMailReturnsToIt() throws Exception {
        // Query that points back at this trap's method trace; search and email both carry it
        // along.
        String ret = "logicalPageName=trapHistory&commandAction=methodTrace&th_id=1801";
        String page = admin.get(HISTORY + "methodTrace&th_id=1801").body();
        // Collapsing whitespace makes the match independent of the page's line layout; the figures
        // appear with grouping separators, such as 2,500.
        assertTrue(page, page.replaceAll("\\s+", " ").contains("<h1>Trap method trace</h1> Trap name : Slow checkout<br> Snapshot time :"
                + " Mar 1, 2026, 9:00:03 AM<br> Total elapsed time (ms) : 2,500<br> Total CPU time (ms) : 300<br> Total method count : 2<br>"));
        assertTrue(page, page.contains("/ve/method/search?" + ret + "\">Search</a>") && page.contains("4 records."));
        // Search by field 6 for "Cart" keeps the method row and leaves out the request row.
        page = admin.get("/ve/method/search?search_by=6&search_val=Cart&" + ret).body();
        assertTrue(page, page.contains("Cart.checkout") && !page.contains("<td>/shop/checkout</td>"));

        // Splitting on = and & turns the query into alternating names and values, so "a=1&b=2"
        // becomes a, 1, b, 2; the address has neither character, so it stays whole.
        HttpResponse<String> sent = admin.post("/ve/method/emailFlowReport", (ret + "&emailPdf=1&emailReportType=flowReport&ok=Send"
                + "&emailAddress=ops@welnomex.test").split("[=&]"));
        // The final response lands on the trap page with fromEmail, the return query and a rand
        // parameter, and shows the method trace again.
        assertTrue(TestConsole.path(sent), TestConsole.path(sent).startsWith("/trap?fromEmail=&" + ret + "&rand="));
        assertTrue(sent.body(), sent.body().contains("Trap name : Slow checkout"));
        // Waits up to 5000 ms for one message before reading the attachment.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        // Reads the text of the first page of the FLOWREPORT.pdf attachment in the mail sent to
        // the given address.
        String text = TestConsole.pdfPages(TestConsole.attachment(TestConsole.mailTo(smtp, "ops@welnomex.test"), "FLOWREPORT.pdf")).get(0);
        assertTrue(text, text.contains("Trap name : Slow checkout") && text.contains("Method entry Cart.checkout"));
    }

    @Test
    public void aTrapDefinitionIsViewedOpenedForModificationAndATrapCreationStarts() throws Exception {
        // The view lists the standard properties, the extra THRESHOLD element and the owner.
        String page = admin.get(DEFINITION + "view&trapdefid=1811").body();
        assertTrue(page, page.contains("<tr><th>Name</th><td>Slow checkout</td></tr>")
                && page.contains("<tr><th>Description</th><td>Checkout over 2 s</td></tr>")
                && page.contains("<tr><th>Required level</th><td>L3</td></tr>") && page.contains("<tr><th>Type</th><td>1</td></tr>")
                && page.contains("<tr><th>Created by</th><td>admin</td></tr>") && page.contains("<tr><th>THRESHOLD</th><td>2000</td></tr>"));
        assertTrue(page, page.contains(DEFINITION + "modify&trapdefid=1811\">Modify</a>"));
        page = admin.get(DEFINITION + "modify&trapdefid=1812").body();
        assertTrue(page, page.contains("<h1>Modify trap Billing errors</h1>") && page.contains("<tr><th>Data collector</th><td>T28.1</td></tr>"));
        // For an unknown ID, view answers with a message on its own page, while modify redirects
        // to the management page with the message.
        assertTrue(admin.get(DEFINITION + "view&trapdefid=1899").body().contains("There is no trap definition 1899."));
        HttpResponse<String> gone = admin.get(DEFINITION + "modify&trapdefid=1899");
        assertTrue(TestConsole.path(gone), TestConsole.path(gone).startsWith("/en/trap/trap_management.jsp?rand="));
        assertTrue(gone.body().contains("The trap definition does not exist"));
        // Without a type parameter, creation starts with type 2.
        assertTrue(admin.get(DEFINITION + "create").body().contains("New trap of type 2."));
    }

    @Test
    public void anUnknownHistoryIdGivesTheCodesMessage() throws Exception {
        // For stackTrace and methodTrace, an unknown ID redirects to the history start with
        // noHistory=1, which shows the error above the full list of 26.
        for (String command : new String[] {"stackTrace", "methodTrace"}) {
            HttpResponse<String> answer = admin.get(HISTORY + command + "&th_id=1899");
            assertTrue(TestConsole.path(answer), TestConsole.path(answer).startsWith(HISTORY + "start&noHistory=1&rand="));
            assertTrue(answer.body(), answer.body().contains(error("NOHISTORY_ERROR")) && answer.body().contains("26 fired traps."));
        }
        // threadDump and uncaughtStackTrace stay on their own page, each with its own error and no
        // <pre> block.
        String page = admin.get(HISTORY + "threadDump&th_id=1899").body();
        assertTrue(page, page.contains(error("SHOWS_THREADDUMP_ERROR")) && !page.contains("<pre>"));
        page = admin.get(HISTORY + "uncaughtStackTrace&th_id=1899").body();
        assertTrue(page, page.contains(error("SHOWS_STACKTRACE_ERROR")) && !page.contains("<pre>"));
    }
}
