/*
 * Drives the report list, the three-step definition wizard, duplication, deletion rights and the
 * server-group delete block through two console sessions, admin and the directory user rpuser. The
 * class fixtures are created once: user 1001 for rpuser, server 1001 in group 1001, and groups
 * 1001 and 1002, with user 1001 in group 1001 only and user 1 in both. Each test saves definitions
 * directly through ReportHelper or through the wizard posts, then reads the T10 names back from
 * the returned HTML in page order. Messages are compared with the msg bundle, and T10 reports are
 * deleted after each test.
 */
package com.welnomex.ve.report;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.ve.framework.TestConsole;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The report list, the definition wizard and the group-delete block, through the console, as admin and user rpuser. */
public class ReportRoutesTest {
    /**
     * The bundle is loaded once. text() prefixes keys with "report.".
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * JUnit creates a new instance for each test method, so every test starts with fresh,
     * signed-out sessions.
     */
    TestConsole admin = new TestConsole();
    TestConsole user = new TestConsole();

    @BeforeClass
    public static void accounts() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel(); // the groups' servers ask a kernel for their clones
        TestConsole.addDirectoryUser("rpuser", "rpuser-pw");
        // Ties the directory login rpuser to user 1001, which the wizard test then finds as the
        // owner of what rpuser creates.
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (1001, 'rpuser', 'active', 'rpuser', 3)");
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values (1001, 1, 'cellr', 'orders', 'R1', 'RK1')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1001, 'R10 shop'), (1002, 'R10 bills')");
        sql("insert into MAP_GR_SE values (1001, 1001)");
        // User 1 is in both groups and user 1001 only in group 1001, so rpuser's view is limited
        // to group 1001.
        sql("insert into MAP_US_GR values (1, 1001), (1001, 1001), (1, 1002)");
    }

    @After
    public void deleteReports() throws Exception {
        sql("delete from REPORTDEF where NAME like 'T10%'");
    }

    @AfterClass
    public static void clean() throws Exception {
        // Mappings are deleted before the groups, server and user they refer to.
        sql("delete from MAP_US_GR where GROUPID in (1001, 1002)");
        sql("delete from MAP_GR_SE where GROUPID = 1001");
        sql("delete from GROUPS where GROUPID in (1001, 1002)");
        sql("delete from SERVERS where SERVERID = 1001");
        sql("delete from USERS where USERID = 1001");
    }

    static String text(String key) {
        return MSG.getString("report." + key);
    }

    /** Names of the T10 reports in the order the page lists them. */
    static ArrayList<String> names(String page) {
        ArrayList<String> names = new ArrayList<>();
        // Only cells whose text starts with T10 are taken, so reports left by other classes in the
        // shared database do not change the result.
        Matcher m = Pattern.compile("<td>(T10[^<]*)</td>").matcher(page);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    /**
     * Type, group and creation date are set explicitly, so the sorting test has fixed values per
     * column. The status parameter is added only when one is given.
     */
    static ReportDef stored(String name, int owner, int type, int group, String created, String status) {
        ReportDef def = new ReportDef();
        def.setName(name);
        def.setOwnerId(owner);
        def.setReportType(type);
        def.setGroupId(group);
        def.setDateCreated(Timestamp.valueOf(created));
        if (status != null) {
            def.addParameter("reportStatus", status);
        }
        assertTrue(ReportHelper.update(def));
        return def;
    }

    /**
     * The three steps are posted in order on one session, which carries steps 1 and 2 into step 3.
     * The target pairs group 1001 with a server value that the first test shows stored as
     * ReportDef.ALL. The dates are start year, month, day and time, then the same four for the
     * end. The page returned after saving is the result.
     */
    static String wizard(TestConsole browser, String name, String... dates) throws Exception {
        browser.post("/createReport1", "reportType", "0", "next", "Next");
        browser.post("/createReport2", "target", "1001:-9999", "metric", "13", "groupBy", "day", "requestName", "cart", "next", "Next");
        String[] form = {"reportName", name, "presets", "0", "reportStartYear", dates[0], "reportStartMonth", dates[1],
            "reportStartDay", dates[2], "reportStartTime", dates[3], "reportEndYear", dates[4], "reportEndMonth", dates[5],
            "reportEndDay", dates[6], "reportEndTime", dates[7], "save", "Save"};
        return browser.post("/createReport3", form).body();
    }

    @Test
    public void aTrendDefinitionIsCreatedListedViewedAndModifiedThroughTheWizard() throws Exception {
        user.signIn("rpuser", "rpuser-pw");
        // new=1 starts a fresh wizard at its first step.
        assertTrue(user.get("/createReport1?new=1").body().contains("step 1 of 3"));
        // Months count from zero, so month 1 day 28 is 2024-02-28 23:30, and month 2 day 1 with
        // "0:15" is 2024-03-01 00:15.
        String page = wizard(user, "T10 cart", "2024", "1", "28", "23:30", "2024", "2", "1", "0:15");
        assertEquals("[T10 cart]", names(page).toString());
        // get(0) works because T10 cart is the only report of user 1001 left at this point.
        ReportDef def = (ReportDef) ReportHelper.getUserReports(1001, false, false, null).get(0);
        assertEquals(1001, def.getOwnerId());
        // The group comes from the target's 1001, not from the user's groups.
        assertEquals(1001, def.getGroupId());
        assertEquals(ReportDef.ALL, def.getServerId());
        assertEquals("13/day/cart", def.getParameter("metric") + "/" + def.getParameter("groupBy") + "/" + def.getParameter("requestName"));
        assertEquals(Timestamp.valueOf("2024-02-28 23:30:00"), def.getReportStartTime());
        assertEquals(Timestamp.valueOf("2024-03-01 00:15:00"), def.getReportEndTime());

        page = user.get("/manageReport?reportdef=1&reportId=" + def.getReportId()).body();
        assertTrue(page, page.contains("<h1>Report definition: T10 cart</h1>") && page.contains("<td>R10 shop</td>")
                && page.contains("<tr><th>requestName</th><td>cart</td></tr>"));

        // Loading the definition for modification makes the following wizard posts update the same
        // report id instead of creating a new one. The list therefore still holds a single T10
        // cart.
        page = user.get("/manageReport?modifyReport=1&reportId=" + def.getReportId()).body();
        assertTrue(page, page.contains("Modify a report"));
        user.post("/createReport1", "reportType", "0", "next", "Next");
        // The target now names server 1001. No requestName is posted, so that parameter reads back
        // as null after the update.
        user.post("/createReport2", "target", "1001:1001", "metric", "0", "groupBy", "hour", "next", "Next");
        page = user.post("/createReport3", "reportName", "T10 cart", "presets", "6", "save", "Save").body();
        assertEquals("[T10 cart]", names(page).toString());
        ReportDef modified = ReportHelper.getReportDefById(def.getReportId());
        assertEquals(1001, modified.getServerId());
        assertEquals("0/hour/null/6", modified.getParameter("metric") + "/" + modified.getParameter("groupBy") + "/"
                + modified.getParameter("requestName") + "/" + modified.getParameter("presets"));
        // Preset 6 is stored, and the end time comes from the preset: the midnight that ends the
        // whole-day range.
        assertEquals(ReportHelper.getDateRange(6)[1].getTimeInMillis(), modified.getReportEndTime().getTime());
    }

    @Test
    public void theWizardRefusesAnEmptyOrTakenNameAndBadDatesWithItsMessages() throws Exception {
        // A stored name that the second wizard attempt can collide with.
        stored("T10 taken", 1, 0, 1001, "2024-01-01 00:00:00", null);
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        admin.get("/createReport1?new=1");
        // The name is blank, 2023-02-29 does not exist and end month 13 is out of range. Each
        // field shows its own message on one page.
        String page = wizard(admin, " ", "2023", "1", "29", "10:00", "2024", "13", "1", "10:00");
        assertTrue(page, page.contains(text("CreateReport3Servlet.entereportname"))
                && page.contains(text("CreateReport3Servlet.baddatastarttime"))
                && page.contains(text("CreateReport3Servlet.baddataendtime")));
        // The start and end are both 2024-01-02 10:00, so an end equal to the start is refused
        // together with the taken name.
        page = wizard(admin, "T10 taken", "2024", "0", "2", "10:00", "2024", "0", "2", "10:00");
        assertTrue(page, page.contains(text("CreateReport3Servlet.duplicatereportname"))
                && page.contains(text("CreateReport3Servlet.baddataenddate")));
        // Minute 60 is refused as an end time.
        page = wizard(admin, "T10 new", "2024", "0", "2", "10:00", "2024", "0", "2", "10:60");
        assertTrue(page, page.contains(text("CreateReport3Servlet.baddataendtime")));
        // Only the pre-stored report exists, so none of the refused attempts saved anything.
        assertEquals(1L, sql("select count(*) from REPORTDEF where NAME like 'T10%'"));
    }

    @Test
    public void theListSortsByEachColumnBothWays() throws Exception {
        // The three reports differ in owner, type, group, creation date and status, so each column
        // gives a checkable order. The default list is sorted by name.
        stored("T10 b", 1001, 5, 1002, "2024-01-03 00:00:00", "deactivate");
        stored("T10 a", 1, 0, 1001, "2024-01-02 00:00:00", null);
        stored("T10 c", 1, 1, ReportDef.ALL, "2024-01-01 00:00:00", "activate");
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        assertEquals("[T10 a, T10 b, T10 c]", names(admin.get("/manageReport").body()).toString());
        String[][] sorts = {{"name", "[T10 a, T10 b, T10 c]"}, {"group", "[T10 c, T10 b, T10 a]"},
            {"type", "[T10 c, T10 b, T10 a]"}, {"date", "[T10 c, T10 a, T10 b]"}, {"owner", "[T10 a, T10 c, T10 b]"},
            {"scheduled", "[T10 a, T10 c, T10 b]"}};
        // Every column is checked both ways. Reversing the descending list must give the ascending
        // one, which also fixes the order of tied rows, such as the two reports owned by user 1.
        for (String[] sort : sorts) {
            assertEquals(sort[0], sort[1], names(admin.get("/manageReport?sortBy=" + sort[0] + "&sortOrder=1").body()).toString());
            ArrayList<String> down = names(admin.get("/manageReport?sortBy=" + sort[0] + "&sortOrder=-1").body());
            Collections.reverse(down);
            assertEquals(sort[0], sort[1], down.toString());
        }
    }

    @Test
    public void aDuplicateNeedsANewNameAndCopiesTheDefinition() throws Exception {
        // Updating again after adding the metric saves it under the same id, so the copy below
        // must carry it.
        ReportDef def = stored("T10 orig", 1, 0, 1001, "2024-01-01 00:00:00", "activate");
        def.addParameter("metric", "2");
        ReportHelper.update(def);
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        String id = String.valueOf(def.getReportId());
        // An empty name is refused, and the form keeps the report id as a hidden field for the
        // next try.
        String page = admin.post("/manageReport", "saveDuplicate", "1", "reportId", id, "reportName", "").body();
        assertTrue(page, page.contains(text("ReportManageServlet.entereportname"))
                && page.contains("name=\"reportId\" value=\"" + id + "\""));
        page = admin.post("/manageReport", "saveDuplicate", "1", "reportId", id, "reportName", "T10 orig").body();
        assertTrue(page, page.contains(text("ReportManageServlet.duplicatereportname")));
        page = admin.post("/manageReport", "saveDuplicate", "1", "reportId", id, "reportName", "T10 copy").body();
        // The copy keeps metric 2 but gets reportStatus deactivate, although the original is
        // active. It is the first report that getReportsByGroupId returns for group 1001.
        assertEquals("[T10 copy, T10 orig]", names(page).toString());
        ReportDef copy = (ReportDef) ReportHelper.getReportsByGroupId(1001).get(0);
        assertEquals("T10 copy/2/deactivate", copy.getName() + "/" + copy.getParameter("metric") + "/" + copy.getParameter("reportStatus"));
    }

    @Test
    public void onlyTheOwnerOrAnAdministratorDeletesOrViewsADefinition() throws Exception {
        ReportDef mine = stored("T10 mine", 1001, 0, 1001, "2024-01-01 00:00:00", null);
        ReportDef others = stored("T10 admins", 1, 0, 1001, "2024-01-01 00:00:00", null);
        user.signIn("rpuser", "rpuser-pw");
        // Both reports are in rpuser's group 1001, so he lists the admin's report too, even though
        // he cannot view it.
        assertEquals("[T10 admins, T10 mine]", names(user.get("/manageReport").body()).toString());
        String page = user.get("/manageReport?reportdef=1&reportId=" + others.getReportId()).body();
        assertTrue(page, page.contains(text("ReportManageServlet.cannotviewreportdef")));
        // a definition of his own in the session does not let him delete another's
        user.get("/manageReport?reportdef=1&reportId=" + mine.getReportId());
        page = user.post("/manageReport", "delete", "1", "reportId", String.valueOf(others.getReportId())).body();
        assertTrue(page, page.contains(text("ReportManageServlet.DELETE_DENIED")));
        // Duplicating another user's report is refused with the view message, and the list stays
        // unchanged.
        page = user.post("/manageReport", "saveDuplicate", "1", "reportId", String.valueOf(others.getReportId()),
                "reportName", "T10 copy").body();
        assertTrue(page, page.contains(text("ReportManageServlet.cannotviewreportdef")));
        assertEquals("[T10 admins, T10 mine]", names(page).toString());
        page = user.get("/createReport1?modifyStep1=1&reportId=" + others.getReportId()).body();
        assertTrue(page, page.contains(text("ReportManageServlet.MODIFY_DENIED")));
        // Deleting his own report succeeds and returns the updated list.
        page = user.post("/manageReport", "delete", "1", "reportId", String.valueOf(mine.getReportId())).body();
        assertEquals("[T10 admins]", names(page).toString());

        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // Stored in group 1002, which rpuser is not in. The admin's list after the delete shows
        // it, while T10 mine is already gone.
        stored("T10 users", 1001, 0, 1002, "2024-01-01 00:00:00", null);
        page = admin.post("/manageReport", "delete", "1", "reportId", String.valueOf(others.getReportId())).body();
        assertEquals("[T10 users]", names(page).toString());
    }

    @Test
    public void aGroupWithReportsIsDeletedOnlyAfterThem() throws Exception {
        // Group 1003 gets two reports, and a third report elsewhere checks that the block deletes
        // only the group's own reports.
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1003, 'T10 old')");
        ReportDef one = stored("T10 one", 1, 0, 1003, "2024-01-01 00:00:00", null);
        ReportDef two = stored("T10 two", 1001, 5, 1003, "2024-01-01 00:00:00", null);
        stored("T10 other", 1, 0, 1001, "2024-01-01 00:00:00", null);
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // A group with reports is not deleted. The page lists them as "<li>name (...", which the
        // replaces turn into cells that names() can read.
        String page = admin.post("/ve/servergroup/delete", "groupId", "1003").body();
        assertEquals("[T10 one, T10 two]", names(page.replace("<li>", "<td>").replace(" (", "</td>")).toString());
        assertEquals(1L, sql("select count(*) from GROUPS where GROUPID = 1003"));

        // Posting the group's report ids deletes those reports and returns to the server-group
        // list. After that, the group can be deleted.
        page = admin.post("/ve/servergroup/delete/report", "groupId", "1003", "reportId", String.valueOf(one.getReportId()),
                "reportId", String.valueOf(two.getReportId())).body();
        assertTrue(page, page.contains("<h1>Server groups</h1>"));
        assertEquals("T10 other", sql("select group_concat(NAME) from REPORTDEF where NAME like 'T10%'"));
        admin.post("/ve/servergroup/delete", "groupId", "1003");
        assertEquals(0L, sql("select count(*) from GROUPS where GROUPID = 1003"));
    }
}
