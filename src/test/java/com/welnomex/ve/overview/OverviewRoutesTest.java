/*
 * Checks the console's group, server and portal overview pages against servers 901 to 905 seeded
 * in the class setup. Their availability comes from a running stub collector, a registered portal
 * server, a missing collector and a disabled probe configuration. Stored per-minute rows give the
 * request totals, heap figures, graph lines and portal sums that the pages show. names() reduces a
 * page to the server names or first cells it lists, and linePixels() reduces a drawn graph to its
 * count of first-series pixels.
 */
package com.welnomex.ve.overview;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.stub.dc.DataCollector;
import com.welnomex.ve.framework.TestConsole;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The group, server and portal overviews through the console, on servers 901-905 of group "T9 shop"
 * (and 904 of "T9 other", not the administrator's): T91.1 has a running data collector, T92 none,
 * T93 is disabled in its configuration, T95 is a portal server; the last half hour of T91.1 and
 * T95.1 is stored as monitoring rows.
 */
public class OverviewRoutesTest {
    static DataCollector collector;
    /**
     * Handle from registering T95.1, used to unregister it in teardown.
     */
    static String portal;
    TestConsole admin = new TestConsole();

    @BeforeClass
    public static void servers() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        File root = Files.createTempDirectory("t91").toFile();
        // These directories show up as the shop server's applications on its overview page.
        new File(root, "shop.ear").mkdir();
        new File(root, "stock.war").mkdir();
        collector = DataCollector.start("LINUX", "T91.1", root);
        portal = ServerManagerTest.register("T95.1");
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, PLATFORM,"
                + " APPS_PLATFORM, APPS_VERSION, MAX_HEAP_SIZE) values (901, 1, 'cell9', 'shop', 'T91', 'TK91', 'LINUX', 'WS', '50', 400),"
                + " (902, 1, 'cell9', 'billing', 'T92', 'TK92', 'LINUX', 'WS', '50', 0), (903, 1, 'cell9', 'audit', 'T93', 'TK93', 'LINUX', 'WS', '50', 0),"
                + " (904, 1, 'cell9', 'hidden', 'T94', 'TK94', 'LINUX', 'WS', '50', 0), (905, 1, 'cell9', 'portal', 'T95', 'TK95', 'LINUX', 'WS,P', '50', 0)");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (901, 'T9 shop'), (902, 'T9 other')");
        // 904 is only in group 902, which user 1 is not mapped to, so the admin never sees it.
        sql("insert into MAP_GR_SE values (901, 901), (901, 902), (901, 903), (901, 905), (902, 904)");
        sql("insert into MAP_US_GR values (1, 901)");
        // T93's configuration is disabled, which counts it as disabled and not unavailable.
        sql("insert into PROBE_CONFIG (USERID, CONTROLLER_ID, PROBE_ID, IS_ENABLED) values ('welnomex', 'TK93', 'T93', 0)");
        sql("insert into PROBES (ID, PROBEID, PROCESSID) values (901, 'T91', '1'), (905, 'T95', '1')");
        // minute x ago: 10 + x requests taking 100 + x ms, heap 100 + x MB
        sql("insert into VOLUMESTAT (PROBEID, CURRENT_TIME, REQ_COUNT, AVG_RES_TIME) select 901,"
                + " dateadd(minute, -x, date_trunc(minute, localtimestamp)), 10 + x, 100 + x from system_range(1, 30) r(x)");
        sql("insert into PMISTATS (PROBE_ID, CURRENT_TIME, JVM_MEM_USED) select 901,"
                + " dateadd(minute, -x, date_trunc(minute, localtimestamp)), 100 + x from system_range(1, 30) r(x)");
        // Ten minutes times four elements, three of type 1 and one of type 2. Page requests total
        // (40 + 25 + 5) × 10 = 700.
        sql("insert into PORTALSTATS (PROBE_ID, CURRENT_TIME, ELEMENT_TYPE, ELEMENT_NAME, REQ_COUNT, AVG_RES_TIME, MIN_RES_TIME,"
                + " MAX_RES_TIME) select 905, dateadd(minute, -x, localtimestamp), t, n, c, a, a / 2, a * 2 from system_range(1, 10) r(x),"
                + " (values (1, 'Home', 40, 120.0), (1, 'Catalog', 25, 300.0), (1, 'Checkout', 5, 850.0), (2, 'News portlet', 60, 80.0)) e(t, n, c, a)");
    }

    @AfterClass
    public static void clean() throws Exception {
        collector.leave();
        ServerManagerTest.unregister(portal);
        // Each entry is completed by " between 901 and 905", which covers both groups too.
        for (String table : new String[] {"SERVERS where SERVERID", "GROUPS where GROUPID", "MAP_GR_SE where GROUPID",
                "MAP_US_GR where GROUPID", "PROBES where ID", "VOLUMESTAT where PROBEID", "PMISTATS where PROBE_ID", "PORTALSTATS where PROBE_ID"})
            sql("delete from " + table + " between 901 and 905");
        sql("delete from PROBE_CONFIG where PROBE_ID = 'T93'");
    }

    @Before
    public void signIn() throws Exception {
        ServerManagerTest.useKernel();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
    }

    /** The server links of a group's page, or the first cells of a portal page's rows. */
    static String names(String page) {
        StringBuilder names = new StringBuilder();
        // Matches either a server link's text (cell9.name.process, with "--" for no process) or a
        // row's first plain cell.
        Matcher m = Pattern.compile(">(cell9\\.[a-z]+\\.[0-9-]+)</a>|<tr><td>([^<]+)</td>").matcher(page);
        while (m.find())
            names.append(m.group(1) != null ? m.group(1) : m.group(2)).append(' ');
        return names.toString().trim();
    }

    @Test
    public void theGroupOverviewCountsTheServersOfEachOfTheUsersGroupsByAvailability() throws Exception {
        String page = admin.get("/ve/groupOverview").body();
        // available (a registered data collector), unavailable, disabled: 901 and 905 / 902 / 903
        assertTrue(page, page.contains("T9 shop</a></td>\n  <td>2</td><td>1</td><td>1</td>"));
        assertFalse(page, page.contains("T9 other"));
    }

    @Test
    public void aGroupsServersShowTheirLastHoursRequestsAndStatusSortedAndPaged() throws Exception {
        String first = admin.get("/ve/groupOverviewMain?groupId=901&orderby=2&order=desc&pagesize=2").body();
        // Sorted this way, shop comes first; which server is second is left open.
        assertTrue(first, names(first).matches("cell9\\.shop\\.1 cell9\\.[a-z]+\\.(--|1)"));
        assertTrue(first, first.contains("<td>765</td><td style=\"color:green\">Available</td>") && first.contains("Page 1 of 2")
                && first.contains("<td>0</td><td style=\"color:red\">Unavailable</td>"));
        // In ascending order the four servers run audit, billing, portal, shop, so page 2 of size
        // 2 holds portal and shop.
        String second = admin.get("/ve/groupOverviewMain?groupId=901&orderby=1&order=asc&pagesize=2&pagenum=2").body();
        assertEquals("cell9.portal.1 cell9.shop.1", names(second));
        // a group of no servers (here one that does not exist) shows its page with no rows
        HttpResponse<String> none = admin.get("/ve/groupOverviewMain?groupId=999&pagesize=0");
        // An unknown group with a page size of 0 still answers 200, with one empty page.
        assertEquals(200, none.statusCode());
        assertTrue(none.body(), none.body().contains("Page 1 of 1") && names(none.body()).isEmpty());
    }

    @Test
    public void theServerOverviewShowsTheChosenServerWithItsGraphOfTheStoredRows() throws Exception {
        assertTrue(admin.get("/ve/serverOverview").body().contains("serverOverviewMain?serverId=901.1&groupId=901"));
        String page = admin.get("/ve/serverOverviewMain?serverId=901.1&groupId=901&groupName=T9").body();
        assertTrue(page, page.contains("<h1>cell9.shop</h1>") && page.contains("shop.ear<br>stock.war<br>"));
        assertTrue(page, page.matches("(?s).*Up time</th><td>\\d+ min.*JVM heap \\(memory\\)</th>\\s*<td>\\d+ of \\d+ MB.*"));
        // 902 has no collector, so it is reported as not active.
        assertTrue(admin.get("/ve/serverOverviewMain?serverId=902.--").body().contains("The selected server is not active"));

        // the response-time line is drawn in the first series color where rows are stored, and nowhere without rows
        assertTrue(linePixels("/ve/serverOverview/graph?probeId=T91.1&type=1") > 100);
        // T92 has no stored rows, so no pixel of the line color is drawn.
        assertEquals(0, linePixels("/ve/serverOverview/graph?probeId=T92.--&type=1"));
    }

    int linePixels(String path) throws Exception {
        // Fetches the graph as image bytes and checks its width of 600 before counting.
        HttpResponse<byte[]> response = admin.getBytes(path);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.body()));
        assertEquals(600, image.getWidth());
        return TestConsole.seriesPixels(image);
    }

    @Test
    public void thePortalOverviewAndSummariesShowTheStoredPortalDataSorted() throws Exception {
        assertTrue(admin.get("/ve/portalOverview").body().contains("<option value=\"905.1\" >cell9.portal.1</option>"));
        String page = admin.get("/ve/portalOverviewMain?portalServerId=905.1").body();
        // 700 page requests over 3 pages and 1 portlet.
        assertTrue(page, page.contains("Page requests: 700;") && page.contains("pages: 3; portlets: 1"));
        assertEquals("Checkout Catalog Home Home Catalog Checkout News portlet News portlet", names(page));

        // The order matches the counts 40, 25 and 5 falling.
        page = admin.get("/ve/portal/portalsummary?serverId=905&refresh=1&sortby=2&order=desc").body();
        assertEquals("Home Catalog Checkout", names(page));
        page = admin.get("/ve/portal/portalsummary?serverId=905&sortby=5&order=asc").body();
        assertEquals("Home Catalog Checkout", names(page));
        assertTrue(page, page.contains("<td>600</td></tr>"));
        page = admin.get("/ve/portal/portletsummary?serverId=905&refresh=1").body();
        assertEquals("News portlet", names(page));

        // Without a chosen portal server the page asks for one.
        assertTrue(admin.get("/ve/portalOverviewMain?portalServerId=none").body().contains("Please select a portal server."));
        // The process "--" marks the portal server as not active.
        assertTrue(admin.get("/ve/portal/portalsummary?serverId=905.--&refresh=1").body()
                .contains("The selected portal server is not active"));
    }
}
