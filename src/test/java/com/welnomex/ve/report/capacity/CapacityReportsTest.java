/*
 * Drives the capacity report wizard, saved definitions, exports and mail through a running test
 * console, and checks each result by the x and y pairs it lists. A class-wide setup starts the
 * console once and seeds servers, probes, a group, a user who is no administrator and minute rows
 * of two statistics tables, which every test then reads. def stores a definition directly, run
 * opens it by id, and points reduces an HTML page, CSV or PDF text to one "x y[ time];" string, so
 * formats and expected values compare as plain strings. Later wizard steps and the sort and page
 * requests name no report, so they act on what the same console session built before them.
 */
package com.welnomex.ve.report.capacity;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.trapdispatcher.TrapDispatcher;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.TestConsole;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.resource.CyOneResources;

import java.io.FileInputStream;
import java.net.http.HttpResponse;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Capacity reports through the console on the minutes of server web (two clones, probes 1201 and
 * 1211), db (1202), both of group 1201, and batch (1203, no group): Monday 2025-02-03 10:00-11:00,
 * Tuesday 2025-02-04 10:00 and Monday 2025-03-03 10:00.
 */
public class CapacityReportsTest {
    /**
     * Pages show these message texts, so the tests assert on them rather than on fixed wording.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    static final String R = "/ve/report/capacity/";
    /**
     * Captures the first two cells of each table row, the x and y of a listed point; the time cell
     * is not captured.
     */
    static final Pattern PAGE = Pattern.compile("<tr><td>([^<]*)</td><td>([^<]*)</td>");
    /**
     * Matches a CSV line of three quoted fields, x, y and time, each ending in a space before its
     * closing quote.
     */
    static final Pattern CSV = Pattern.compile("\"([\\d.]+) \",\"([\\d.]+) \",\"([^\"]*) \"");
    /**
     * Matches a PDF text line of x, y and a time written as n/n/n and a comma; it needs a newline
     * before the line, which pdf supplies for the very first one.
     */
    static final Pattern PDF = Pattern.compile("\n([\\d.]+) ([\\d.]+) (\\d+/\\d+/\\d+, [^\n]*)");
    /**
     * One client whose sign-in session carries the wizard state from request to request within a
     * test.
     */
    TestConsole admin = new TestConsole();

    @BeforeClass
    public static void rows() throws Exception {
        // Started once for the whole class before any rows are inserted.
        TestConsole.start();
        // PROBEID ties each server to its probe rows below: web to C12, db to C13, batch to C14.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values"
                + " (1201, 1, 'cellc', 'web', 'C12', 'CK2'), (1202, 1, 'cellc', 'db', 'C13', 'CK3'), (1203, 1, 'cellc', 'batch', 'C14', 'CK4')");
        // Probes 1201 and 1211 share C12 with different process ids, so web has two probe rows
        // whose minutes are averaged.
        sql("insert into PROBES (ID, PROBEID, PROCESSID) values (1201, 'C12', '1'), (1211, 'C12', '2'), (1202, 'C13', '1'), (1203, 'C14', '1')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1201, 'C12 group')");
        // Web and db join group 1201; batch stays out, which the last metrics test relies on.
        sql("insert into MAP_GR_SE values (1201, 1201), (1201, 1202)");
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (1204, 'cara', 'active', 'cara', 3)");
        sql("insert into MAP_US_GR values (1204, 1201)");
        // At the first Monday's 10:00, probes 1201 and 1211 give throughput 100 and 200, averaging
        // 150, and response times 50 and 70, averaging 60.
        sql("insert into VOLUMESTAT (PROBEID, CURRENT_TIME, REQ_COUNT, AVG_RES_TIME) values (1201, '2025-02-03 10:00:00', 100, 50),"
                + " (1211, '2025-02-03 10:00:00', 200, 70), (1201, '2025-02-03 10:01:00', 120, 60), (1201, '2025-02-03 10:02:00', 300, 90),"
                + " (1201, '2025-02-03 11:00:00', 250, 80), (1201, '2025-02-04 10:00:00', 500, 150), (1201, '2025-03-03 10:00:00', 40, 20),"
                + " (1202, '2025-02-03 10:00:00', 1000, 10), (1203, '2025-02-03 10:00:00', 7, 7)");
        // Pool connections are PCT_POOL_USAGE percent of POOL_SIZE: at 10:00, 40% and 60% of 50
        // give 20 and 30, averaging 25.
        sql("insert into PMISTATS (PROBE_ID, CURRENT_TIME, NUM_SESSIONS, JVM_CPU, PHYSICALMEMORY, PCT_POOL_USAGE, POOL_SIZE) values"
                + " (1201, '2025-02-03 10:00:00', 10, 11, 1024.5, 40, 50), (1211, '2025-02-03 10:00:00', 20, 21, 1024.5, 60, 50),"
                + " (1201, '2025-02-03 10:01:00', 15, 14, 2048.25, 50, 50), (1201, '2025-02-03 10:02:00', 30, 31, 1024.5, 70, 50),"
                + " (1201, '2025-02-03 11:00:00', 25, 26, 1024.5, 60, 50), (1201, '2025-02-04 10:00:00', 50, 51, 1024.5, 90, 50),"
                + " (1201, '2025-03-03 10:00:00', 5, 6, 1024.5, 10, 50), (1202, '2025-02-03 10:00:00', 99, 99, 4096, 100, 100)");
    }

    /** A stored definition on a server (0: all the owner's) from 2025-02-03 09:00 to 02-05 00:00. */
    static ReportDef def(String name, int owner, int server, String x, String y, String... parameters) {
        ReportDef def = new ReportDef();
        def.setName(name);
        def.setOwnerId(owner);
        def.setReportType(6);
        def.setServerId(server);
        // Months count from 0, so month "1" is February; a name repeated in parameters, such as
        // reportEndDay, wins over this default, as the cara and filter tests show.
        String[] all = {"reportStartYear", "2025", "reportStartMonth", "1", "reportStartDay", "3", "reportStartHour", "09",
            "reportStartMin", "00", "reportEndYear", "2025", "reportEndMonth", "1", "reportEndDay", "5", "reportEndHour", "00",
            "reportEndMin", "00", "xAxis", x, "yAxis", y};
        for (int i = 0; i < all.length; i += 2) {
            def.addParameter(all[i], all[i + 1]);
        }
        // Extra parameters come as name and value pairs; an odd count throws at the last name.
        for (int i = 0; i < parameters.length; i += 2) {
            def.addParameter(parameters[i], parameters[i + 1]);
        }
        // run reads getReportId afterwards, so the stored definition must carry its id.
        assertTrue(ReportHelper.update(def));
        return def;
    }

    String run(ReportDef def) throws Exception {
        // Runs the stored definition by id and returns the page HTML; later export and PDF
        // requests in the same session read this report.
        return admin.get(R + "displayReport?runReport=1&reportId=" + def.getReportId() + "&skinPath=skin").body();
    }

    /** The date-range form: start and end as "year month day HH:MM" (month from 0), then more fields. */
    static String[] range(String page, String start, String end, String... more) {
        // Start and end each need four space-separated parts or s[3] throws; the time stays one
        // "HH:MM" field here, unlike def's separate hour and minute.
        String[] s = start.split(" "), e = end.split(" ");
        String[] form = {"action", "NEXT", "page", page, "skinPath", "skin", "reportStartYear", s[0], "reportStartMonth", s[1],
            "reportStartDay", s[2], "reportStartTime", s[3], "reportEndYear", e[0], "reportEndMonth", e[1], "reportEndDay", e[2],
            "reportEndTime", e[3]};
        // The extra pairs follow the fixed form, so fields like removeHourList travel in the same
        // post.
        String[] all = new String[form.length + more.length];
        System.arraycopy(form, 0, all, 0, form.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        return all;
    }

    /** The points a text lists (x, y and, when the pattern has it, the time), each followed by ";". */
    static String points(String text, Pattern pattern) {
        StringBuilder points = new StringBuilder();
        // Walks every match in order, so the string keeps the order in which the text lists its
        // points.
        for (Matcher m = pattern.matcher(text); m.find();) {
            // PAGE has two groups and adds no time; CSV and PDF have three, so callers strip the
            // time with " \d+/[^;]*;" before comparing with a page.
            points.append(m.group(1)).append(' ').append(m.group(2)).append(m.groupCount() > 2 ? " " + m.group(3) : "").append(';');
        }
        return points.toString();
    }

    static String pdf(byte[] bytes) throws Exception {
        // Pages are joined by newlines with one more in front, so PDF can match a point on the
        // very first line.
        return "\n" + String.join("\n", TestConsole.pdfPages(bytes));
    }

    @Test
    public void aNewReportOfPickedServersMetricsAndRangeListsSortsAndPagesItsPointsIsSavedRunModifiedOrCancelled() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        assertTrue(admin.get(R + "createReport").body().contains(">cellc.web</option>"));
        admin.post(R + "displayServers", "action", "NEXT", "serverId", "1201");
        admin.post(R + "displayMetrics", "action", "NEXT", "xAxis", "0", "yAxis", "3", "yAxisMax", "30.5");
        // Covers the first Monday from 09:00 to the start of Wednesday; removeHourList 11 drops
        // the 11:00 minute.
        String page = admin.post(R + "processReport", range("DATERANGE_PAGE", "2025 1 3 09:00", "2025 1 5 00:00",
                "removeHourList", "11")).body();
        // throughput and JVM CPU a minute, of both clones at 10:00; the maximum is a line at 30.5
        assertEquals(page, "150.0 16.0;120.0 14.0;300.0 31.0;500.0 51.0;", points(page, PAGE));
        assertTrue(page, page.contains("title=\"X: 0 Y: 30.5\"") && page.contains("Servers : cellc.web"));
        // The chart of the session's report is drawn 640 pixels wide.
        HttpResponse<byte[]> chart = admin.getBytes("/capacityReportUtil?showTrend=1");
        assertEquals(640, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(chart.body())).getWidth());
        // sortField 1 with sortOrder 1 lists points from largest to smallest; both columns fall
        // together here, so either column gives this order.
        page = admin.get(R + "displayReport?sortField=1&sortOrder=1").body();
        assertEquals("500.0 51.0;300.0 31.0;150.0 16.0;120.0 14.0;", points(page, PAGE));
        // At three lines a page the four points take two pages, the second holding only the
        // smallest.
        page = admin.get(R + "displayReport?perPage=3&sortField=1&sortOrder=1").body();
        assertTrue(page, page.contains("Lines 1 to 3 of 4") && points(page, PAGE).equals("500.0 51.0;300.0 31.0;150.0 16.0;"));
        assertEquals("120.0 14.0;", points(admin.get(R + "displayReport?page=2&sortField=1&sortOrder=1").body(), PAGE));

        // Saving redirects to a path that carries the new reportId, captured for the run link.
        HttpResponse<String> saved = admin.post(R + "reportAction", "skinPath", "skin", "reportName", "C12 capacity", "save", "Save");
        Matcher id = Pattern.compile("reportId=(\\d+)").matcher(TestConsole.path(saved));
        assertTrue(TestConsole.path(saved), id.find() && saved.body().contains("Report name : C12 capacity"));
        admin.post(R + "reportAction", "done", "Done");
        String list = admin.get("/manageReport").body();
        String runLink = R + "displayReport?runReport=1&reportId=" + id.group(1) + "&skinPath=skin";
        assertTrue(list, list.contains(runLink));
        // The saved report, rebuilt from its stored definition, lists the same points in time
        // order with the hour filter kept.
        assertEquals("150.0 16.0;120.0 14.0;300.0 31.0;500.0 51.0;", points(admin.get(runLink).body(), PAGE));

        // The modify form reloads the stored removeHourList, so the filter stays on.
        page = admin.get(R + "modifyReport?reportId=" + id.group(1)).body();
        assertTrue(page, page.contains("Change the date range of the capacity report C12 capacity")
                && page.contains("name=\"removeHourList\" value=\"11\""));
        // From 10:01 to 11:00 leaves 10:01 and 10:02; 11:00 is removed by the hour filter anyway.
        page = admin.post(R + "processReport", range("MODIFY_PAGE", "2025 1 3 10:01", "2025 1 3 11:00")).body();
        assertEquals("120.0 14.0;300.0 31.0;", points(page, PAGE));
        // Saving again stores the new range under the same id, which the database read below
        // checks.
        admin.post(R + "reportAction", "skinPath", "skin", "reportName", "C12 capacity", "save", "Save");
        ReportDef stored = ReportHelper.getReportDefById(Integer.parseInt(id.group(1)));
        assertEquals(Timestamp.valueOf("2025-02-03 10:01:00"), stored.getReportStartTime());

        admin.get(R + "createReport");
        // CANCEL on the first step leads back to the report list.
        HttpResponse<String> cancelled = admin.post(R + "displayServers", "action", "CANCEL");
        assertTrue(TestConsole.path(cancelled), TestConsole.path(cancelled).startsWith("/manageReport")
                && cancelled.body().contains("<h1>Reports</h1>"));
    }

    @Test
    public void anEndBeforeTheStartNoServerANonNumberMaximumAndALinkToAnUnsavedReportAreRefused() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        admin.get(R + "createReport");
        // NEXT without a serverId keeps the servers step open with its error.
        String page = admin.post(R + "displayServers", "action", "NEXT").body();
        assertTrue(page, page.contains(MSG.getString("report.capacity.DisplayServersAction.NO_SERVER")));
        // Server 0 means all of the owner's servers.
        admin.post(R + "displayServers", "action", "NEXT", "serverId", "0");
        // A maximum that is no number is refused, and the typed text is shown again.
        page = admin.post(R + "displayMetrics", "action", "NEXT", "xAxis", "0", "yAxis", "3", "yAxisMax", "lots").body();
        assertTrue(page, page.contains(MSG.getString("report.capacity.MetricAction.BAD_YAXISMAX")) && page.contains("value=\"lots\""));
        // An empty maximum is accepted.
        admin.post(R + "displayMetrics", "action", "NEXT", "xAxis", "0", "yAxis", "3", "yAxisMax", "");
        // An end a day before the start keeps the wizard on step 3.
        page = admin.post(R + "processReport", range("DATERANGE_PAGE", "2025 1 4 09:00", "2025 1 3 09:00")).body();
        assertTrue(page, page.contains(MSG.getString("report.CreateReport3Servlet.baddataenddate")) && page.contains("(step 3 of 3)"));
        admin.post(R + "processReport", range("DATERANGE_PAGE", "2025 1 3 09:00", "2025 1 4 09:00"));
        // The report built by the step above was never saved, so asking to mail a link gives the
        // toemailalink message.
        page = admin.post(R + "reportAction", "skinPath", "skin", "link", "E-mail a link").body();
        assertTrue(page, page.contains(MSG.getString("report.EmailReportAction.toemailalink")));
    }

    @Test
    public void itsCsvAndPdfCarryThePointsOfThePage() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // sessions and system memory (read as a decimal), a minute
        String page = run(def("C12 memory", 1, 1201, "1", "4"));
        assertEquals("15.0 1024.5;15.0 2048.25;30.0 1024.5;25.0 1024.5;50.0 1024.5;", points(page, PAGE));
        // export and viewPdf act on the report just run in this session.
        String csv = admin.get("/capacityReportUtil?export=1").body();
        String pdf = pdf(admin.getBytes("/capacityReportUtil?viewPdf=1").body());
        assertTrue(csv, csv.contains("\"Report name : C12 memory \",") && csv.contains("\"Users \",\"System memory (MB) \",\"Time \""));
        assertTrue(pdf, pdf.contains("Report name : C12 memory") && pdf.contains("Users System memory (MB) Time"));
        // CSV and PDF list the same points with the same times.
        assertEquals(points(csv, CSV), points(pdf, PDF));
        // With each time stripped, the CSV points must equal the page's exactly.
        assertEquals(points(page, PAGE), points(csv, CSV).replaceAll(" \\d+/[^;]*;", ";"));
    }

    @Test
    public void itIsMailedAsALinkThatLeadsToItAfterSignInOrAsItsPdf() throws Exception {
        ServerManagerTest.useKernel();
        GreenMail smtp = TestConsole.mailServer();
        // The dispatcher sends mail through the GreenMail server; both are stopped in finally, so
        // a failed assertion does not leave them running.
        TrapDispatcher dispatcher = TestConsole.dispatcher(smtp);
        try {
            admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
            ReportDef def = def("C12 mailed", 1, 1201, "0", "3");
            String points = points(run(def), PAGE);
            String page = admin.post(R + "reportAction", "skinPath", "skin", "reportName", "C12 mailed", "link", "E-mail a link").body();
            assertTrue(page, page.contains("name=\"link\" value=\"1\"") && page.contains("name=\"skinPath\" value=\"skin\""));
            page = admin.post(R + "emailReport", "link", "1", "skinPath", "skin", "emailAddress", "dan@welnomex.test", "ok", "Send").body();
            assertTrue(page, page.contains("<h1>Capacity report: C12 mailed</h1>"));
            page = admin.post(R + "reportAction", "skinPath", "skin", "pdf", "E-mail the PDF").body();
            assertTrue(page, page.contains("name=\"emailReportType\" value=\"capacityReport\""));
            admin.post(R + "emailReport", "pdf", "2", "emailReportType", "capacityReport", "trendline", "1",
                    "emailAddress", "eve@welnomex.test", "ok", "Send");
            // Waits up to 5000 ms for both messages, the link and the PDF.
            assertTrue(smtp.waitForIncomingEmail(5000, 2));

            // The mailed URL carries the report id and bypass=1; group 1 keeps only the path from
            // R on, so other clients can request it.
            Matcher url = Pattern.compile("http://\\S+(" + Pattern.quote(R + "displayReport?runReport=1&reportId=" + def.getReportId()
                    + "&bypass=1&skinPath=skin") + ")").matcher(GreenMailUtil.getBody(TestConsole.mailTo(smtp, "dan@welnomex.test")));
            assertTrue(url.find());
            // A new client with no session stands for someone opening the mail.
            TestConsole stranger = new TestConsole();
            // The sign-in page keeps the link as dest, its & written as &amp; in the HTML.
            assertTrue(stranger.get(url.group(1)).body().contains("name=\"dest\" value=\"" + url.group(1).replace("&", "&amp;")));
            HttpResponse<String> landed = stranger.post("/ve/login", "username", "admin", "password", TestConsole.ADMIN_PASSWORD,
                    "dest", url.group(1), "submit", "Sign in");
            // After sign-in the redirect lands on the link, which shows the points of the earlier
            // run.
            assertTrue(TestConsole.path(landed), TestConsole.path(landed).startsWith(url.group(1)));
            assertEquals(points, points(landed.body(), PAGE));

            byte[] attached = TestConsole.attachment(TestConsole.mailTo(smtp, "eve@welnomex.test"), "CAPACITYREPORT.pdf");
            // The attached PDF carries the same points once their times are stripped.
            assertEquals(points, points(pdf(attached), PDF).replaceAll(" \\d+/[^;]*;", ";"));

            TestConsole noReport = new TestConsole(); // a session without a capacity report has no PDF to mail
            noReport.signIn("admin", TestConsole.ADMIN_PASSWORD);
            page = noReport.post(R + "emailReport", "pdf", "2", "emailReportType", "capacityReport", "emailAddress",
                    "fred@welnomex.test", "ok", "Send").body();
            // Without a report in the session the PDF mail ends with the systemerror message.
            assertTrue(page, page.contains(MSG.getString("report.EmailReportAction.systemerror")));
        } finally {
            dispatcher.shutdown();
            smtp.stop();
        }
    }

    @Test
    public void theReportsOwnPdfHasItsTitleSubtitlesAndPoints() throws Exception {
        // Builds the report object directly, with no console request, from one point.
        SessionInfo si = new SessionInfo(new CyOneResources("en"));
        ReportDef def = def("C12 own", 1, 1201, "0", "12");
        ASDataSet data = new ASDataSet();
        ASData point = new ASData();
        point.setXAxisValue(150);
        point.setYAxisValue(60);
        point.setCurrentTime(Timestamp.valueOf("2025-02-03 10:00:00"));
        data.getData().add(point);
        DisplayReportPage page = new DisplayReportPage();
        page.setSessionInfo(si);
        page.setXMetric(0, si);
        page.setYMetric(12, si);
        page.setReportName("C12 own");
        page.setResultList(data.getData());
        CapacityReport report = new CapacityReport(def, si);
        report.setDataSet(data);
        report.setReportPage(page);
        Properties style = new Properties();
        // The relative path resolves against the working directory, so the test must run where
        // 027_ve is a subfolder.
        style.load(new FileInputStream("027_ve/src/main/webapp/skin/kavachart/capacityreportstyle.properties"));
        report.setChartProperties(style);
        // generatePDF renders the title, the report name and the point from the page and data set
        // set above.
        String pdf = pdf(report.generatePDF());
        assertTrue(pdf, pdf.contains(MSG.getString("report.capacity.CapacityReportUtilServlet.CAPACITYREPORT"))
                && pdf.contains("Report name : C12 own") && pdf.contains("\n150.0 60.0 "));
    }

    @Test
    public void metricsAreAveragedAMinuteOverTheProbesOfTheServersFromTheirTables() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // pmistats alone: sessions and pool connections (usage % of the pool size)
        assertEquals("15.0 25.0;15.0 25.0;30.0 35.0;25.0 30.0;50.0 45.0;", points(run(def("C12 pool", 1, 1201, "1", "11")), PAGE));
        // volumestat alone: throughput and response time
        assertEquals("150.0 60.0;120.0 60.0;300.0 90.0;250.0 80.0;500.0 150.0;",
                points(run(def("C12 volume", 1, 1201, "0", "12")), PAGE));
        // both: a minute of pmistats with the same minute of the same day of volumestat
        assertEquals("150.0 16.0;120.0 14.0;300.0 31.0;250.0 26.0;500.0 51.0;",
                points(run(def("C12 mixed", 1, 1201, "0", "3")), PAGE));
        // all servers of a user who is no administrator: those of his groups (web and db, not batch)
        assertEquals("433.0 43.0;", points(run(def("C12 cara", 1204, 0, "0", "12", "reportEndDay", "3",
                "reportEndHour", "10", "reportEndMin", "01")), PAGE));
    }

    String filtered(String filter, String values) throws Exception {
        // End month 2 and day 4 stretch the range to the March minute; the name holds filter and
        // values, so each definition gets its own.
        return points(run(def("C12 " + filter + " " + values, 1, 1201, "0", "12", "reportEndMonth", "2", "reportEndDay", "4",
                filter, values)), PAGE);
    }

    @Test
    public void theDateFilterLeavesOutTheListedHoursDaysOfTheWeekAndMonthAndMonths() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // throughput and response time of Monday 02-03 10:00-10:02 and 11:00, Tuesday 02-04 and Monday 03-03
        assertEquals("150.0 60.0;120.0 60.0;300.0 90.0;250.0 80.0;500.0 150.0;40.0 20.0;", filtered("hourUnselected", ""));
        // Hour 11 drops the 250-request minute.
        assertEquals("150.0 60.0;120.0 60.0;300.0 90.0;500.0 150.0;40.0 20.0;", filtered("hourUnselected", "11"));
        // Day 3 drops only the Tuesday point, so days of the week count from Sunday as 1.
        assertEquals("150.0 60.0;120.0 60.0;300.0 90.0;250.0 80.0;40.0 20.0;", filtered("dowUnselected", "3"));
        // " 03", with its leading space, drops both Monday-the-3rd days and leaves only Tuesday's
        // point.
        assertEquals("500.0 150.0;", filtered("domUnselected", " 03"));
        // "2" drops the February minutes, so months count from 1 here, unlike the range fields.
        assertEquals("40.0 20.0;", filtered("moyUnselected", "2"));
        // Removing hours 10 and 11 leaves no minute, so the page shows DATA_UNAVAILABLE and no
        // rows but keeps its heading.
        String page = run(def("C12 none", 1, 1201, "0", "12", "hourUnselected", "10,11"));
        assertTrue(page, page.contains(MSG.getString("com.welnomex.ve.report.capacity.DisplayReportAction.DATA_UNAVAILABLE"))
                && points(page, PAGE).equals("") && page.contains("<h1>Capacity report: C12 none</h1>"));
    }
}
