/*
 * Checks the report views against one fixed dataset inserted by rows(): trend, decomposition, top,
 * detail, trace, summary and worst-performer pages, their charts, CSV and PDF exports, and
 * mailing. Each test stores a definition with def and runs it with run, which leaves it in the
 * admin session. Follow-up requests for a chart, PDF, bucket, page, sort or export therefore carry
 * no report id. Expected figures follow from the inserted rows: a stored 180000 response time
 * shows as 180, and a 250000000 CPU time as 250.00. The rows are never deleted, and the stored
 * flag keeps them from being inserted twice.
 */
package com.welnomex.ve.report;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.trapdispatcher.TrapDispatcher;
import com.welnomex.ve.framework.TestConsole;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report views through the console, as the administrator, on the requests, methods and server
 * figures of two servers (shop and bank) on 2024-05-06 from 10:00 to 12:00.
 */
public class ReportViewsTest {
    /**
     * Unlike the route tests, text() here takes full keys without a prefix.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    static boolean stored;
    /**
     * JUnit creates a new instance for each test, so every test signs in on a fresh session.
     */
    TestConsole admin = new TestConsole();

    /**
     * Shop: requests 1151-1153 (sampled at 50 %, so each stands for 2) of ShopApp, each with
     * Cart.add calling Db.query and a nested JDBC request; bank: request 1154 of BankApp (100 %).
     * Server 1153 has three requests with long names (1155-1157), for page breaks.
     */
    public static synchronized void rows() throws Exception {
        // Static and synchronized with the stored flag, so only the first call inserts, even if
        // callers overlap.
        if (stored) {
            return;
        }
        stored = true;
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values"
                + " (1151, 1, 'cellv', 'shop', 'V15', 'VK5'), (1152, 1, 'cellv', 'bank', 'V16', 'VK6'),"
                + " (1153, 1, 'cellv', 'long', 'V17', 'VK7')");
        sql("insert into PROBES (ID, PROBEID, PROCESSID) values (1151, 'V15', '1'), (1152, 'V16', '1'), (1153, 'V17', '1')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1151, 'V11 shop')");
        sql("insert into MAP_GR_SE values (1151, 1151), (1151, 1152)");
        // The /a name gets 60 words (alpha0 to alpha59) and the /b name 45 (beta0 to beta44), so
        // beta44 is the last word of the /b name.
        StringBuilder a = new StringBuilder("/a"), b = new StringBuilder("/b");
        for (int i = 0; i < 60; i++) {
            a.append(" alpha").append(i);
            b.append(i < 45 ? " beta" + i : "");
        }
        sql("insert into TEXTSTRING values (1151, 'ShopApp'), (1152, '/cart/add'), (1153, 'http://shop/cart/add'),"
                + " (1154, 'com.shop.Cart'), (1155, 'add'), (1156, 'com.shop.Db'), (1157, 'query'), (1158, 'select * from items'),"
                + " (1159, 'BankApp'), (1160, '/pay'), (1161, 'http://bank/pay'), (1162, '" + a + "'), (1163, '" + b + "')");
        // Two shop requests fall in the 10:00 hour and one in the 11:00 hour.
        String[] starts = {"10:05", "10:40", "11:10"};
        for (int i = 0; i < 3; i++) {
            // For i = 0, 1, 2: response 200000, 400000, 600000; CPU 50M, 70M, 90M; JDBC 50000,
            // 150000, 250000; nested CPU 10M, 20M, 30M.
            int id = 1151 + i, rt = 200000 * (i + 1), cpu = 50000000 + 20000000 * i, jdbc = 50000 + 100000 * i,
                nested = 10000000 * (i + 1);
            String t = "'2024-05-06 " + starts[i];
            // Each request gets a top row and a nested row on the select statement's text, both
            // ending in the sampling figure 50.
            sql("insert into REQUEST values (" + id + ", 0, 7, 1151, 1152, 1153, 1151, 1, 0, " + t + ":00', " + t + ":01', "
                    + rt + ", " + cpu + ", 0, " + rt + ", 0, " + cpu + ", 1, 50), (" + id + ", 3, 4, 1151, 1158, 1153, 1151, 5, 0, "
                    + t + ":00.1', " + t + ":00.9', " + jdbc + ", " + nested + ", 100000, " + (100000 + jdbc)
                    + ", 20000000, " + (20000000 + nested) + ", 1, 50)");
            // Two method rows per request. Cart.add has response rt-20000 (180, 380, 580 shown)
            // and CPU cpu-10M (40, 60, 80M). Db.query has response rt-80000-100000i (120, 220,
            // 320) and CPU cpu-20M-10M·i (30, 40, 50M).
            sql("insert into METHOD values (" + id + ", 1151, " + t + ":00.01', " + (rt - 20000) + ", " + (cpu - 10000000)
                    + ", 1151, 1152, 1153, 1, 1, 6, 10000, " + (rt - 10000) + ", 5000000, " + (cpu - 5000000) + ", 1154, 1155, 50), ("
                    + id + ", 1151, " + t + ":00.05', " + (rt - 80000 - 100000 * i) + ", " + (cpu - 20000000 - 10000000 * i)
                    + ", 1151, 1152, 1153, 1, 2, 5, 50000, " + (rt - 30000) + ", 10000000, " + (cpu - 10000000) + ", 1156, 1157, 50)");
        }
        // The bank request at 11:20 has one method row, with response 900000 and CPU 250000000.
        sql("insert into REQUEST values (1154, 0, 3, 1159, 1160, 1161, 1152, 1, 0, '2024-05-06 11:20:00', '2024-05-06 11:20:01',"
                + " 1000000, 300000000, 0, 1000000, 0, 300000000, 1, 100)");
        sql("insert into METHOD values (1154, 1152, '2024-05-06 11:20:00.01', 900000, 250000000, 1159, 1160, 1161, 1, 1, 2,"
                + " 10000, 910000, 5000000, 255000000, 1154, 1155, 100)");
        // Server 1153 is not mapped to group 1151, so its three methods appear only in reports
        // that name server 1153.
        int[] names = {1162, 1163, 1160};
        for (int i = 0; i < 3; i++) {
            sql("insert into METHOD values (" + (1155 + i) + ", 1153, '2024-05-06 10:3" + i + ":00', 300000, 1000000, 1159, "
                    + names[i] + ", 1161, 1, 1, 2, 0, 300000, 0, 1000000, 1154, 1155, 100)");
        }
        // Probe 1151 has JVM CPU 10, 30 and 50, averaging 30. Probe 1152 has 70 and 90, averaging
        // 80.
        sql("insert into PMISTATS (PROBE_ID, CURRENT_TIME, JVM_CPU) values (1151, '2024-05-06 10:00:00', 10),"
                + " (1151, '2024-05-06 10:30:00', 30), (1151, '2024-05-06 11:00:00', 50), (1152, '2024-05-06 10:00:00', 70),"
                + " (1152, '2024-05-06 11:30:00', 90)");
        // Server 1151 has 1, 1, 0, 1 in the third column, so three of four rows (75%) count.
        // Server 1152 has 1 and 1, so 100%.
        sql("insert into SERVERSTATS values (1151, '2024-05-06 10:00:00', 1, 2024, 127, 10, 0),"
                + " (1151, '2024-05-06 10:01:00', 1, 2024, 127, 10, 1), (1151, '2024-05-06 10:02:00', 0, 2024, 127, 10, 2),"
                + " (1151, '2024-05-06 11:00:00', 1, 2024, 127, 11, 0), (1152, '2024-05-06 10:00:00', 1, 2024, 127, 10, 0),"
                + " (1152, '2024-05-06 11:00:00', 1, 2024, 127, 11, 0)");
    }

    /** A stored definition of the admin on the shop group (or one server) for 10:00-12:00 of the day. */
    static ReportDef def(String name, int type, int server, String... parameters) {
        ReportDef def = new ReportDef();
        def.setName(name);
        def.setOwnerId(1);
        def.setReportType(type);
        def.setGroupId(1151);
        def.setServerId(server);
        // Months count from zero, so month 4 is May: 2024-05-06 10:00 to 12:00. The extra
        // parameters are added after the range, so they can override it.
        String[] range = {"reportStartYear", "2024", "reportStartMonth", "4", "reportStartDay", "6", "reportStartHour", "10",
            "reportStartMin", "0", "reportEndYear", "2024", "reportEndMonth", "4", "reportEndDay", "6", "reportEndHour", "12",
            "reportEndMin", "0"};
        for (int i = 0; i < range.length; i += 2) {
            def.addParameter(range[i], range[i + 1]);
        }
        for (int i = 0; i < parameters.length; i += 2) {
            def.addParameter(parameters[i], parameters[i + 1]);
        }
        assertTrue(ReportHelper.update(def));
        return def;
    }

    @BeforeClass
    public static void data() throws Exception {
        TestConsole.start();
        rows();
    }

    static String text(String key) {
        return MSG.getString(key);
    }

    /** The text of a PDF, page by page, each page after a line "--- page <n>". */
    static String pdf(byte[] bytes) throws Exception {
        // Pages are numbered from 1 in the headers.
        List<String> pages = TestConsole.pdfPages(bytes);
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= pages.size(); i++) {
            text.append("--- page ").append(i).append('\n').append(pages.get(i - 1)).append('\n');
        }
        return text.toString();
    }

    static int count(String text, String part) {
        // Pattern.quote matches the part literally. The -1 limit keeps trailing empty strings, so
        // a match at the very end is still counted as pieces minus one.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    String run(String path, ReportDef def) throws Exception {
        // runReport=1 runs the stored definition and makes it the session's current report.
        return admin.get(path + "?runReport=1&reportId=" + def.getReportId()).body();
    }

    @Test
    public void aTrendShowsTheBucketsAverageChartAndPdfAndABucketsRecords() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // The 10:00 bucket holds methods 180, 120, 380 and 220, giving 900/4 = 225 over 4 rows.
        // The 11:00 bucket holds 580, 320 and 900, giving 1800/3 = 600. The average is 2700/7 =
        // 385.71.
        String page = run("/reportTrend", def("V11 trend", 0, ReportDef.ALL, "metric", "0", "groupBy", "hour"));
        assertTrue(page, page.contains("2024-05-06 10</a></td><td>225</td><td>4</td>")
                && page.contains("2024-05-06 11</a></td><td>600</td><td>3</td>") && page.contains("Average RESPONSE TIME: 385.71"));
        assertTrue(page, page.contains("href=\"javascript:drillDown('2024-05-06 11');\" title=\"RESPONSE TIME: 600\""));
        // The chart of the report just run, served as a PNG 640 pixels wide.
        HttpResponse<byte[]> chart = admin.getBytes("/reportTrend?chart=1");
        assertTrue(chart.headers().firstValue("Content-Type").get().startsWith("image/png"));
        assertEquals(640, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(chart.body())).getWidth());
        String pdf = pdf(admin.getBytes("/reportTrend?viewPdf=1").body());
        assertTrue(pdf, pdf.contains("Servers: V11 shop\nPeriod: ") && pdf.contains("Average RESPONSE TIME: 385.71")
                && pdf.contains("TIME RESPONSE TIME SAMPLE COUNT\n2024-05-06 10 225 4\n2024-05-06 11 600 3"));

        // The space in the bucket label is URL-encoded. The 11:00 bucket has the three records
        // 580, 320 and 900.
        page = admin.get("/reportTrend?bucket=2024-05-06%2011").body();
        assertTrue(page, page.contains("Time: 2024-05-06 11") && page.contains("1&nbsp;-&nbsp;3&nbsp;of&nbsp;3&nbsp;Results"));
    }

    @Test
    public void decompositionsByApplicationServerAndAvailabilityCountAndWeighTheirRecords() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // ShopApp averages (180+120+380+220+580+320)/6 = 300 over 6 rows, which count 12 at 50%
        // sampling. BankApp is 900 over 1 row.
        String page = run("/reportTrend", def("V11 apps", 1, ReportDef.ALL, "metric", "0", "decomposition", "requestName"));
        assertTrue(page, page.contains("ShopApp</a></td>\n  <td>300</td><td>6</td><td>12</td>")
                && page.contains("BankApp</a></td>\n  <td>900</td><td>1</td><td>1</td>")
                && page.contains("href=\"javascript:drillDown('1151|ShopApp');\""));
        String pdf = pdf(admin.getBytes("/reportTrend?viewPdf=1").body());
        // The percentage uses actual counts: 6/7 = 85.7143 and 1/7 = 14.2857.
        assertTrue(pdf, pdf.contains("APPLICATION NAME RESPONSE TIME ACTUAL COUNT PERCENTAGE\nShopApp 300 6 85.7143\nBankApp 900 1 14.2857"));
        page = admin.get("/reportDetail?decompValue=1159&decompValueString=BankApp").body();
        assertTrue(page, page.contains("Of: BankApp") && page.contains("1&nbsp;-&nbsp;1&nbsp;of&nbsp;1&nbsp;Results"));

        // Metric 12 averages the probes' JVM CPU per server: shop 30.00 over 3 rows, bank 80.00
        // over 2.
        page = run("/reportTrend", def("V11 cpu", 1, ReportDef.ALL, "metric", "12"));
        assertTrue(page, page.contains("shop</a></td>\n  <td>30.00</td><td>3</td><td>3</td>")
                && page.contains("bank</a></td>\n  <td>80.00</td><td>2</td><td>2</td>"));
        // Shop is 75.00 from 3 of its 4 rows and bank 100.00 from 2 of 2.
        page = run("/reportTrend", def("V11 avail", 1, ReportDef.ALL, "metric", "2"));
        assertTrue(page, page.contains("shop</a></td>\n  <td>75.00</td><td>4</td><td>4</td>")
                && page.contains("bank</a></td>\n  <td>100.00</td><td>2</td><td>2</td>"));
        assertTrue(pdf(admin.getBytes("/reportTrend?viewPdf=1").body()).contains(
                "SERVER NAME PCT AVAILABLE ACTUAL COUNT\ncellv.shop 75.00 4\ncellv.bank 100.00 2"));
    }

    @Test
    public void aTopReportListsTheHighestItemsUnderTheirTitlesAndLeadsToAnItemsRecords() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // Average CPU per application, highest first: BankApp 250000000 gives 250.00, and ShopApp
        // (40+60+80+30+40+50)/6 gives 50.00.
        String page = run("/reportTop", def("V11 top", 5, ReportDef.ALL, "metric", "1", "topCount", "5"));
        assertTrue(page, page.contains("<td>1</td><td><a href=\"javascript:drillDown('requestName', '1159','NAME : BankApp');\">"
                + "BankApp</a></td><td>250.00</td>") && page.contains("ShopApp</a></td><td>50.00</td>"));
        String pdf = pdf(admin.getBytes("/reportTop?viewPdf=1").body());
        assertTrue(pdf, pdf.contains("NAME CPU TIME DECOMPOSITION\nBankApp 250.00 requestName\nShopApp 50.00 requestName"));
        assertEquals(404, admin.getBytes("/reportTop?chart=1").statusCode()); // a top report has no chart

        page = run("/reportTop", def("V11 top jvm", 5, ReportDef.ALL, "metric", "12"));
        // Bank's 80 is above shop's 30, so the first drill-down link leads to server 1152.
        assertTrue(page, page.contains("drillDown('server', '1152','NAME : cellv.bank')"));
        page = admin.get("/reportTop?decompType=server&decompValue=1152&decompValueString=bank").body();
        assertTrue(page, page.contains("Of: bank") && page.contains("1&nbsp;-&nbsp;1&nbsp;of&nbsp;1&nbsp;Results")
                && page.contains("cellv.bank"));
    }

    @Test
    public void aDetailReportPagesSortsAndExportsItsRecordsAsCsvAndPdf() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // Server 1151 has six method rows in the range, all shown on one page by default.
        String page = run("/reportTrend", def("V11 detail", 2, 1151, "metric", "0"));
        assertTrue(page, page.contains("1&nbsp;-&nbsp;6&nbsp;of&nbsp;6&nbsp;Results"));
        // The posted page size stays in the session, so the sorted page below also shows 4 of 6.
        page = admin.post("/reportDetail", "pageSize", "4").body();
        assertTrue(page, page.contains("1&nbsp;-&nbsp;4&nbsp;of&nbsp;6&nbsp;Results") && page.contains("pageSelect=2\">2</a>"));
        page = admin.get("/reportDetail?sortBy=3&sortOrder=DSC").body();
        // A response-time cell followed by a CPU cell with two decimals marks one record row.
        Matcher times = Pattern.compile("<td>(\\d+)</td><td>\\d+\\.\\d\\d</td>").matcher(page);
        StringBuilder order = new StringBuilder();
        while (times.find()) {
            order.append(times.group(1)).append(' ');
        }
        // Descending over 580, 380, 320, 220, 180 and 120, the first page of four ends at 220.
        assertEquals("580 380 320 220 ", order.toString());
        String csv = admin.get("/reportDetail?export=1").body();
        assertTrue(csv, csv.startsWith(text("report.ReportDef.type.2") + ": V11 detail (")
                && csv.contains("\n\"REQUESTNAME\",\"METHOD NAME\",\"RESPONSE TIME\",\"CPU TIME\",\"SERVER NAME\",\"TIME STAMP\"\n")
                && csv.contains("\n\"/cart/add\",\"com.shop.Db.query\",\"120\",\"30.00\",\"cellv.shop\",") && count(csv, "\n\"/cart") == 6);
        String pdf = pdf(admin.getBytes("/reportDetail?viewPdf=1").body());
        // The PDF keeps the session's descending sort, so Cart.add at 580 with 80.00 CPU comes
        // first.
        assertTrue(pdf, pdf.contains("REQUESTNAME METHOD NAME RESPONSE TIME CPU TIME SERVER NAME TIME STAMP\n/cart/add com.shop.Cart.add 580 80.00 cellv.shop"));
    }

    @Test
    public void aRecordThatStartsThePdfsSecondPageIsPrintedOnceUnderTheTitles() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        run("/reportTrend", def("V11 long", 2, 1153, "metric", "0"));
        String pdf = pdf(admin.getBytes("/reportDetail?viewPdf=1").body());
        // beta44 ends the /b name, so a single occurrence shows that the record moved whole to
        // page 2 and was not printed twice.
        assertEquals(pdf, 1, count(pdf, "beta44"));
        assertTrue(pdf, pdf.contains("--- page 2\n") && pdf.substring(pdf.indexOf("--- page 2")).contains("TIME STAMP\n/b beta0"));
    }

    @Test
    public void aTraceShowsARequestsRecordsInSequenceWithDepthAndDeltas() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        String page = admin.get("/reportTrace?requestId=1151&requestName=%2Fcart%2Fadd").body();
        // The first two cells hold one digit each and are read as a sequence number and a depth.
        Matcher rows = Pattern.compile("<tr><td>(\\d)</td><td>(\\d)</td><td>([^<]*)</td><td>([^<]*)</td>").matcher(page);
        StringBuilder trace = new StringBuilder();
        while (rows.find()) {
            trace.append(rows.group(1)).append(rows.group(2)).append(' ').append(rows.group(3)).append(' ').append(rows.group(4)).append('\n');
        }
        // The sequence runs from 0 to 7. Each entry raises the depth by one (1 to 4), and its exit
        // returns to the depth of its entry, so the JDBC entry and exit both sit at 4.
        assertEquals("01 Servlet Entry /cart/add\n12 Method Entry com.shop.Cart.add\n23 Method Entry com.shop.Db.query\n"
                + "34 JDBC,SQL Entry ShopApp\n44 JDBC,SQL Exit ShopApp\n53 Method Exit com.shop.Db.query\n"
                + "62 Method Exit com.shop.Cart.add\n71 Servlet Exit /cart/add\n", trace.toString());
        assertTrue(page, page.contains("<td>50</td><td>40</td><td>10.0</td><td>5.0</td>"));
        String pdf = pdf(admin.getBytes("/reportTrace?viewPdf=1").body());
        assertTrue(pdf, pdf.contains("Request 1151: /cart/add") && pdf.contains("\n50 40 10.00 5.00\n")
                && pdf.contains("\n200 10 50.00 5.00"));
    }

    @Test
    public void theRequestSummaryAndWorstPerformersOfAnApplication() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        run("/reportTrend", def("V11 summary", 1, ReportDef.ALL, "metric", "0", "decomposition", "requestName"));
        String page = admin.get("/ve/report/summary?decompValue=1151&decompValueString=ShopApp").body();
        // The shop requests average 200, 400 and 600 to give 400, and their CPU 50, 70 and 90
        // gives 70.00. Their JDBC rows average 150 and total 450 from 50, 150 and 250, with nested
        // CPU 20.00 and 60.00 from 10, 20 and 30.
        assertTrue(page, page.contains("<td>1151</td><td>400</td><td>70.00</td><td>6</td><td>8</td><td>3</td><td>6</td><td>75.00</td>")
                && page.contains("<td>JDBC,SQL</td><td>150</td><td>450</td><td>20.00</td><td>60.00</td><td>8</td><td>1</td><td>3</td><td>6</td><td>100.00</td>")
                && page.contains("<tr><th>" + text("report.DetailSummaryTableHandler.nested.requesttype") + "</th>"));
        page = admin.get("/ve/report/worst?decompValue=1151&decompValueString=ShopApp").body();
        // Each match yields the request id, response time and CPU of a row for the select
        // statement.
        Matcher rows = Pattern.compile("requestId=(\\d+)[^>]*>select \\* from items</a></td><td>JDBC,SQL</td><td>(\\d+)</td><td>([\\d.]+)</td>")
                .matcher(page);
        StringBuilder worst = new StringBuilder();
        while (rows.find()) {
            worst.append(rows.group(1)).append(' ').append(rows.group(2)).append(' ').append(rows.group(3)).append('\n');
        }
        // Worst first by response time: 250, 150, 50, with CPU 30.00, 20.00, 10.00.
        assertEquals("1153 250 30.00\n1152 150 20.00\n1151 50 10.00\n", worst.toString());
        // With this filter applied, no row for the select statement remains.
        page = admin.post("/ve/report/worst", "drop1", "3", "drop2", "2", "filterApply", "Filter").body();
        assertFalse(page, page.contains("select * from items</a>"));
    }

    @Test
    public void aReportIsMailedAsALinkThatLeadsBackAfterSignInOrAsItsPdfAndABadAddressIsRefused() throws Exception {
        ServerManagerTest.useKernel();
        GreenMail smtp = TestConsole.mailServer();
        TrapDispatcher dispatcher = TestConsole.dispatcher(smtp);
        try {
            admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
            ReportDef def = def("V11 mailed", 0, ReportDef.ALL, "metric", "0", "groupBy", "hour");
            run("/reportTrend", def);
            // One invalid address in the list refuses the whole send with the invalid-address
            // message.
            String page = admin.post("/ve/emailReport", "emailReportType", "", "dest", "/reportTrend", "skinPath", "skin",
                    "emailAddress", "ann@welnomex.test, bad@", "ok", "Send").body();
            assertTrue(page, page.contains(text("report.EmailReportPage.invalidemailaddress")));
            // An empty emailReportType sends a link and returns the report page.
            page = admin.post("/ve/emailReport", "emailReportType", "", "dest", "/reportTrend", "skinPath", "skin",
                    "emailAddress", "ann@welnomex.test", "ok", "Send").body();
            assertTrue(page, page.contains("<h1>Trend report: V11 mailed</h1>"));
            // The trendReport type sends to both addresses. Together with the link to ann, three
            // messages are expected.
            admin.post("/ve/emailReport", "emailReportType", "trendReport", "dest", "/reportTrend",
                    "emailAddress", "bob@welnomex.test,carl@welnomex.test", "ok", "Send").body();
            // Waits up to 5000 ms for three messages, because sending is not finished when the
            // post returns.
            assertTrue(smtp.waitForIncomingEmail(5000, 3));
            assertEquals(3, smtp.getReceivedMessages().length);

            MimeMessage link = TestConsole.mailTo(smtp, "ann@welnomex.test");
            assertEquals(text("report.EmailReportAction.senderaddress"), link.getFrom()[0].toString());
            // The link's path carries runReport=1, the skin path, the report id and bypass=1.
            Matcher url = Pattern.compile("http://\\S+(/reportTrend\\?runReport=1&skinPath=skin&reportId=" + def.getReportId()
                    + "&bypass=1)").matcher(GreenMailUtil.getBody(link));
            assertTrue(GreenMailUtil.getBody(link), url.find());
            // The new session has no sign-in, so the link shows the login form with the link as
            // its escaped dest field.
            TestConsole stranger = new TestConsole();
            page = stranger.get(url.group(1)).body();
            assertTrue(page, page.contains("name=\"dest\" value=\"" + url.group(1).replace("&", "&amp;") + "\""));
            HttpResponse<String> landed = stranger.post("/ve/login", "username", "admin", "password", TestConsole.ADMIN_PASSWORD,
                    "dest", url.group(1), "submit", "Sign in");
            // After signing in, the browser lands on the linked report path, and the report runs
            // with the 10:00 bucket figures.
            assertTrue(TestConsole.path(landed), TestConsole.path(landed).startsWith(url.group(1)));
            assertTrue(landed.body().contains("2024-05-06 10</a></td><td>225</td><td>4</td>"));

            // The PDF arrives as a TRENDREPORT.pdf attachment and holds the 11:00 bucket.
            assertTrue(pdf(TestConsole.attachment(TestConsole.mailTo(smtp, "carl@welnomex.test"), "TRENDREPORT.pdf"))
                    .contains("2024-05-06 11 600 3"));
            assertTrue(TestConsole.mailTo(smtp, "bob@welnomex.test").getContent() instanceof MimeMultipart);
        } finally {
            // Shut down even when an assertion fails, so the mail server and dispatcher are not
            // left running for later tests.
            dispatcher.shutdown();
            smtp.stop();
        }
    }
}
