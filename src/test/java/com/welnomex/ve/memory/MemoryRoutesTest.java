/*
 * Exercises the console's memory pages end to end against a data collector running in this JVM.
 * The pages covered are heap snapshots, memory analysis charts and tables built from seeded
 * VOLUMESTAT and PMISTATS rows, leak reports that compare two heap dumps around objects this test
 * allocates, and recent activity by hour and by minute. servers sets up the collector and rows
 * once and clean removes them. Each test gets a new TestConsole, which signIn signs in as admin
 * before the test runs. Server 1702 sits in the same group without a collector, so the pages are
 * also checked for its unavailable or inactive message.
 */
package com.welnomex.ve.memory;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.stub.dc.DataCollector;
import com.welnomex.ve.framework.TestConsole;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Heap snapshots, memory analysis, leak reports and recent activity through the console, on group
 * "T17 shop": server 1701 (T171.1) has a running data collector (the stand-in, in this JVM) whose
 * configuration excludes java/ but includes java/util/, and 50 minutes of monitoring rows; 1702 has none.
 */
public class MemoryRoutesTest {
    static DataCollector collector;
    static final List<Object> leaked = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so each test has its own browser and session.
     */
    TestConsole admin = new TestConsole();

    /** Objects the leak test keeps. */
    static class LeakedItem {
        final byte[] data = new byte[64];
    }

    @BeforeClass
    public static void servers() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        // The collector's name, T171.1, is the server value the memory and recent forms post for
        // server 1701.
        collector = DataCollector.start("LINUX", "T171.1", Files.createTempDirectory("t171").toFile());
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, PLATFORM, APPS_PLATFORM,"
                + " APPS_VERSION) values (1701, 1, 'cell17', 'shop', 'T171', 'TK171', 'LINUX', 'WS', '50'),"
                + " (1702, 1, 'cell17', 'billing', 'T172', 'TK172', 'LINUX', 'WS', '50')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1701, 'T17 shop')");
        sql("insert into MAP_GR_SE values (1701, 1701), (1701, 1702)");
        sql("insert into MAP_US_GR values (1, 1701)");
        sql("insert into PROBES (ID, PROBEID, PROCESSID) values (1701, 'T171', '1')");
        // Excluding java/ but including java/util/ again is what the heap test checks: java.util
        // rows are shown and java.lang rows are not.
        sql("insert into PROBE_CONFIG (USERID, CONTROLLER_ID, PROBE_ID, IS_ENABLED, PROPS) values ('welnomex', 'TK171.1', 'T171', 1,"
                + " '<properties><property name=\"ENABLED\" value=\"1\"></property><property name=\"EXCLUDED_LIST\" value=\"java/\"></property>"
                + "<property name=\"INCLUDED_LIST\" value=\"java/util/\"></property></properties>')");
        // minute x ago: 10 requests, heap 200 + x; minute 5 ago has a second row: 20 requests, heap 400
        sql("insert into VOLUMESTAT (PROBEID, CURRENT_TIME, REQ_COUNT, AVG_RES_TIME) select 1701,"
                + " dateadd(minute, -x, date_trunc(minute, localtimestamp)), 10, 100 from system_range(1, 50) r(x)");
        // For x from 1 to 50, the row x minutes before the current minute holds heap 200 + x, so
        // heap runs from 201 to 250.
        sql("insert into PMISTATS (PROBE_ID, CURRENT_TIME, JVM_MEM_USED) select 1701,"
                + " dateadd(minute, -x, date_trunc(minute, localtimestamp)), 200 + x from system_range(1, 50) r(x)");
        // These second rows five minutes back make that minute 10 + 20 = 30 requests and an
        // average heap of (205 + 400) / 2 = 302.5. The minute still forms one row, so there are 50
        // minute rows.
        sql("insert into VOLUMESTAT (PROBEID, CURRENT_TIME, REQ_COUNT) values (1701, dateadd(minute, -5, date_trunc(minute, localtimestamp)), 20)");
        sql("insert into PMISTATS (PROBE_ID, CURRENT_TIME, JVM_MEM_USED) values (1701, dateadd(minute, -5, date_trunc(minute, localtimestamp)), 400)");
    }

    @AfterClass
    public static void clean() throws Exception {
        collector.leave();
        // Each entry joins a table to its key column, giving for example: delete from SERVERS
        // where SERVERID between 1701 and 1702.
        for (String table : new String[] {"SERVERS where SERVERID", "GROUPS where GROUPID", "MAP_GR_SE where GROUPID",
                "MAP_US_GR where GROUPID", "PROBES where ID", "VOLUMESTAT where PROBEID", "PMISTATS where PROBE_ID"})
            sql("delete from " + table + " between 1701 and 1702");
        sql("delete from PROBE_CONFIG where PROBE_ID = 'T171'");
        sql("delete from LEAKREPORTS");
    }

    @Before
    public void signIn() throws Exception {
        ServerManagerTest.useKernel();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
    }

    /** The cells of a table's rows: the groups of the pattern, a String[] per row. */
    static List<String[]> rows(String page, String pattern) {
        List<String[]> rows = new ArrayList<>();
        Matcher m = Pattern.compile(pattern).matcher(page);
        while (m.find()) {
            String[] row = new String[m.groupCount()];
            for (int i = 0; i < row.length; i++)
                row[i] = m.group(i + 1);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Captures the class name and the second and fourth cells while skipping the decimal third
     * cell, so row[1] and row[2] are the numbers the sort checks read.
     */
    static final String HEAP_ROW = "<tr><td>([^<]+)</td><td>(\\d+)</td><td>[\\d.]+</td><td>(\\d+)</td>";

    /**
     * Compares neighbours as longs and lets equal values pass; a list of zero or one row always
     * passes.
     */
    static void assertDescending(List<String[]> rows, int column) {
        for (int i = 1; i < rows.size(); i++)
            assertTrue(rows.get(i - 1)[column] + " before " + rows.get(i)[column],
                    Long.parseLong(rows.get(i - 1)[column]) >= Long.parseLong(rows.get(i)[column]));
    }

    @Test
    public void aHeapSnapshotListsTheServersClassesBySizeFilteredByItsConfigurationPagedAndSorted() throws Exception {
        assertTrue(admin.get("/ve/heap/default").body().contains("<option value=\"1701.1\" >cell17.shop.1</option>"));
        // forceGC 1 with OK1 takes the snapshot after a garbage collection; the page shows the
        // first 20 rows, largest second cell first.
        String page = admin.post("/ve/heap/results", "group", "1701", "server", "1701.1", "forceGC", "1", "OK1", "OK").body();
        assertTrue(page, page.contains("cell17.shop.1</h2>") && page.contains("after a garbage collection"));
        List<String[]> rows = rows(page, HEAP_ROW);
        assertEquals(20, rows.size());
        assertDescending(rows, 1);
        // java/ is excluded, java/util/ taken in again
        assertTrue(page, page.contains("<td>java.util.") && !page.contains("<td>java.lang."));

        // These GETs name no server: they re-sort and page the snapshot this session already
        // holds. sortBy=3 orders by the fourth cell, row[2].
        page = admin.get("/ve/heap/results?sortOrder=DSC&sortBy=3").body();
        assertDescending(rows(page, HEAP_ROW), 2);
        assertTrue(admin.get("/ve/heap/results?pageSelect=2").body().contains("21&nbsp;-&nbsp;40&nbsp;of"));
        // An empty include list and an exclude list of [ must still leave rows, but none whose
        // class name starts with [.
        page = admin.post("/ve/heap/results", "group", "1701", "server", "1701.1", "includeList", "", "excludeList", "[", "APPLYSELECT", "Apply").body();
        assertFalse(page, rows(page, HEAP_ROW).isEmpty() || page.contains("<tr><td>["));

        page = admin.post("/ve/heap/results", "group", "1701", "server", "1701.1", "forceGC", "2", "OK2", "OK").body();
        assertTrue(page, page.contains("cell17.shop.1</h2>") && !page.contains("after a garbage collection") && rows(page, HEAP_ROW).size() == 20);
        assertTrue(admin.post("/ve/heap/results", "group", "1701", "server", "1702.--", "forceGC", "1", "OK1", "OK").body()
                .contains("The data collector of the selected server is not available."));
    }

    @Test
    public void theMemoryAnalysisShowsTheStoredRowsAsAChartAndATableThatSorts() throws Exception {
        String page = admin.post("/ve/memory/wizard2", "group", "1701", "server", "T171.1", "analysis_type", "2").body();
        assertTrue(page, page.contains("value=\"9\"> JVM heap used with Requests") && page.contains("value=\"11\"> JVM heap used with Live sessions"));
        assertTrue(admin.post("/ve/memory/wizard2", "group", "1701", "server", "T172.--", "analysis_type", "2").body()
                .contains("The selected server is not active"));
        assertTrue(admin.post("/ve/memory/wizard2", "group", "1701", "server", "T171.1").body().contains("Please select a type of analysis."));

        HttpResponse<String> report = admin.post("/ve/memory/getReport", "group", "1701", "server", "T171.1", "analysis_type", "2",
                "skinPath", "skin", "metricSelection", "9");
        // up for less than a day: the last hour, by the minute
        assertTrue(TestConsole.path(report), TestConsole.path(report).startsWith("/ve/recent/results?skinPath=skin&server=T171.1&metric1=1&metric2=0&duration=1"));
        page = report.body();
        // The last two numeric cells of a row are heap and then requests here, so the pattern
        // matches once per seeded minute.
        List<String[]> minutes = rows(page, "<td>([\\d.]+)</td>\\s*<td>([\\d.]+)</td></tr>");
        assertEquals(50, minutes.size());
        // heap averaged, requests summed over the minute of two rows
        assertTrue(page, page.contains("<td>302.5</td>\n<td>30</td></tr>"));
        // More than 100 pixels in the first series' colour shows that the chart plotted data.
        assertTrue(seriesPixels(page) > 100);

        // Sorting the heap column from the top gives 302.5 from the doubled minute, then 250, the
        // largest single-row value.
        page = admin.get("/ve/recent/sortResults?order=2&sortBy=3").body();
        assertEquals("302.5", rows(page, "<td>([\\d.]+)</td>\\s*<td>[\\d.]+</td></tr>").get(0)[0]);
        assertEquals("250", rows(page, "<td>([\\d.]+)</td>\\s*<td>[\\d.]+</td></tr>").get(1)[0]);
    }

    /** Pixels of the first series' color in the chart of a results page. */
    static int seriesPixels(String page) throws Exception {
        // Takes the first PNG embedded as a base64 data URI and fails the test if the page has
        // none.
        Matcher m = Pattern.compile("data:image/png;base64,([^\"]+)\"").matcher(page);
        assertTrue(page, m.find());
        return TestConsole.seriesPixels(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(1)))));
    }

    @Test
    public void aLeakReportDumpsTheHeapTwiceAndShowsWhatGrewUntilItIsDeleted() throws Exception {
        // Each form breaks the range: 2881 minutes, 0 minutes, 49 hours, or a non-number. The
        // message shows that time_type 1 means minutes and 2 means hours.
        String[][] refused = {{"1701.1", "2881", "1"}, {"1701.1", "0", "1"}, {"1701.1", "49", "2"}, {"1701.1", "x", "2"}};
        for (String[] form : refused)
            assertTrue(form[1], admin.post("/ve/memory/leakMgmtReport", "group", "1701", "server", form[0], "wait_time", form[1],
                    "time_type", form[2], "createSave", "Save").body().contains("Please enter a wait of 1 to 2880 minutes or 1 to 48 hours."));
        assertTrue(admin.post("/ve/memory/leakMgmtReport", "group", "1701", "server", "1702.--", "wait_time", "1",
                "time_type", "1", "createSave", "Save").body().contains("The data collector of the selected server is not available."));
        assertEquals(0L, ((Number) sql("select count(*) from LEAKREPORTS")).longValue());

        long started = System.currentTimeMillis();
        String list = admin.post("/ve/memory/leakMgmtReport", "group", "1701", "server", "1701.1", "wait_time", "1",
                "time_type", "1", "createSave", "Save").body();
        // The table was empty before, so its one row is this report.
        String id = String.valueOf(sql("select REPORT_ID from LEAKREPORTS"));
        assertTrue(list, list.contains("<tr><td>" + id + "</td><td>T171.1</td>") && list.contains("<td>1</td>") && list.contains("<td>Running</td>"));
        assertTrue(admin.get("/ve/memory/leakAnalysisReport?reportID=" + id).body().contains("has not ended yet"));
        // These items are made after the report starts and are kept reachable in leaked, so the
        // later dump holds 3000 more of them.
        for (int i = 0; i < 3000; i++)
            leaked.add(new LeakedItem());

        // Waits until 63 seconds after saving, which is the one-minute wait plus a margin.
        // Math.max keeps the delay from going negative, which Thread.sleep rejects.
        Thread.sleep(Math.max(0, started + 63000 - System.currentTimeMillis()));
        String analysis = admin.get("/ve/memory/leakAnalysisReport?reportID=" + id).body();
        // class, bytes at start, at end, grown, instances at start, at end, grown
        Matcher grown = Pattern.compile("MemoryRoutesTest\\$LeakedItem</td><td>\\d+</td><td>\\d+</td><td>\\d+</td>\\s*<td>(\\d+)</td><td>(\\d+)</td><td>(\\d+)</td>").matcher(analysis);
        assertTrue(analysis, grown.find());
        assertEquals(3000, Long.parseLong(grown.group(3)));
        String comparison = admin.get("/ve/memory/leakCompReport?reportID=" + id).body();
        assertTrue(comparison, comparison.contains("Server T171.1") && comparison.contains("MemoryRoutesTest$LeakedItem</td>"));
        assertTrue(admin.get("/ve/memory/leakMgmtList").body().contains("<td>Complete</td>"));

        // Deleting returns the list without the report's row, and its comparison then reads as
        // unavailable.
        list = admin.get("/ve/memory/leakDeleteReport?reportID=" + id).body();
        assertFalse(list, list.contains("<tr><td>" + id + "</td>"));
        assertTrue(admin.get("/ve/memory/leakCompReport?reportID=" + id).body().contains("is not available"));
    }

    @Test
    public void recentActivityShowsTheServersRowsOfTheDayByTheHourAndAnHourByTheMinute() throws Exception {
        assertTrue(admin.get("/ve/recent/activity").body().contains("<option value=\"T171.1\" >cell17.shop.1</option>"));
        HttpResponse<String> day = admin.post("/ve/recent/parseInput", "group", "1701", "server", "T171.1", "metric1", "0",
                "metric2", "1", "time", "0", "skinPath", "skin");
        assertTrue(TestConsole.path(day), TestConsole.path(day).contains("&metric1=0&metric2=1&duration=0"));
        // Each hour row carries its custom_duration_period link and its request count. The 50
        // seeded minutes fall within one hour or cross into a second, depending on the current
        // time.
        List<String[]> hours = rows(day.body(), "custom_duration_period=(\\d+)\">[^<]+</a>\\s*</td>\\s*<td>([\\d.]+)</td>");
        assertTrue(hours.size() == 1 || hours.size() == 2);
        int requests = 0;
        for (String[] hour : hours)
            requests += Integer.parseInt(hour[1]);
        // 50 rows of 10 requests plus the extra 20 at minute five give 520.
        assertEquals(50 * 10 + 20, requests);
        assertTrue(seriesPixels(day.body()) > 10);

        // each hour's link (from the day's page) shows its minutes
        String minutes = "";
        // The day page is loaded again before each hour page, as when its link is followed; the
        // status code only joins the collected text. duration=2 shows that hour by the minute.
        for (String[] hour : hours)
            minutes += admin.get(TestConsole.path(day)).statusCode() + admin.get("/ve/recent/results?skinPath=skin&server=T171.1&metric1=0&metric2=1&duration=2&custom_duration_period="
                    + hour[0]).body();
        // Across the hours, each of the 50 minutes appears once. With metric1=0, requests come
        // before heap, so the doubled minute reads 30 then 302.5.
        assertEquals(50, rows(minutes, "<td>([\\d.]+)</td>\\s*<td>([\\d.]+)</td></tr>").size());
        assertTrue(minutes, minutes.contains("<td>30</td>\n<td>302.5</td></tr>"));

        assertTrue(admin.post("/ve/recent/parseInput", "group", "1701", "server", "T172.--", "metric1", "0", "metric2", "-1",
                "time", "1", "skinPath", "skin").body().contains("The selected server is not active"));
    }
}
