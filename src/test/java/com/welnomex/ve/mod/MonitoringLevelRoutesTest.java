/*
 * Checks, through the console, that monitoring levels, sampling rates and schedules set for one
 * server, for a group or for all servers are validated, stored and passed on. Each test starts
 * from servers 1401 and 1402, set up by DataCollectorRoutesTest.servers(), with their
 * configuration applied for controllers C14A and C14B. Each ends by undoing that and deleting the
 * groups and schedules whose names hold T14. Levels are read back through the lookup agent by
 * controller ID, rates through the database and probe configuration, and what the collectors
 * received through their printed output.
 */
package com.welnomex.ve.mod;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.ve.config.DataCollectorRoutesTest;
import com.welnomex.ve.framework.TestConsole;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Monitoring levels, rates and schedules of the configured servers 1401 and 1402 (DataCollectorRoutesTest). */
public class MonitoringLevelRoutesTest {
    /**
     * Console messages; message() prefixes keys with the mod package name.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    TestConsole admin = new TestConsole();

    @Before
    public void configured() throws Exception {
        DataCollectorRoutesTest.servers();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // Applies configuration 1 to both controllers, enabled, before any level is set.
        admin.post("/ve/config/applyConfig", "action", "apply", "configID", "1", "controllerID", "C14A",
                "controllerID", "C14B", "enabled", "1");
    }

    @After
    public void cleanUp() throws Exception {
        // Undoes the servers. The T14 pattern covers the schedules "T14 nights", "T14 week" and
        // "T14 copy", and group mappings are deleted before the groups they point to.
        DataCollectorRoutesTest.clean();
        sql("delete from SCHED_CONFIG where PROPS like '%T14%'");
        sql("delete from MAP_US_GR where GROUPID in (select GROUPID from GROUPS where GROUPNAME like 'T14%')");
        sql("delete from MAP_GR_SE where GROUPID in (select GROUPID from GROUPS where GROUPNAME like 'T14%')");
        sql("delete from GROUPS where GROUPNAME like 'T14%'");
    }

    /**
     * The level the kernel holds for a controller, as a number such as 1001.
     */
    static int level(String controllerID) throws Exception {
        return LookupAgentFactory.getInstance().getLookupAgent().getMODLevelByGenericID(controllerID);
    }

    static String message(String key) {
        return MSG.getString("com.welnomex.ve.mod." + key);
    }

    @Test
    public void theConsoleListsTheServersAndAServersLevelRatesAndScheduleAreSet() throws Exception {
        // The schedule's shown name comes from the DISPLAY_NAME property in PROPS.
        sql("insert into SCHED_CONFIG values ('welnomex', 'SCH14', '<properties><property name=\"DISPLAY_NAME\" value=\"T14 nights\"></property></properties>')");
        String page = admin.get("/ve/mod/console").body();
        assertTrue(page, page.contains("cell14.shop</a>") && page.contains("<td>L1</td>") && page.contains("<td>running</td>"));

        page = admin.post("/ve/mod/modifyServer", "action", "savesettings", "controllerID", "C14A", "modLevel", "1002",
                "scheduleID", "SCH14", "levelOneSamplingRate", "5", "levelTwoSamplingRate", "abc", "levelThreeSamplingRate", "50").body();
        // The non-numeric L2 rate refuses the whole save, so the level stays 1001 although the
        // level field was valid.
        assertTrue(page, page.contains(message("ServerAction.INVALID_L2_SAMPLING_RATE")));
        assertEquals(1001, level("C14A"));

        page = admin.post("/ve/mod/modifyServer", "action", "savesettings", "controllerID", "C14A", "modLevel", "1002",
                "scheduleID", "SCH14", "levelOneSamplingRate", "5", "levelTwoSamplingRate", "10", "levelThreeSamplingRate", "50").body();
        assertEquals(1002, level("C14A"));
        assertEquals("SCH14", new ProbeConfigAgent().getProbeConfigByControllerID("C14A").getScheduleID());
        // The server's row shows level L2 for 1002, the L2 rate of 10 and the schedule's display
        // name.
        assertTrue(page, page.matches("(?s).*cell14.shop</a>.*<td>L2</td>\\s*<td>10</td>\\s*<td>T14 nights</td>.*"));

        // a z/OS server's regions are set through their controller, on the server's page
        page = admin.get("/ve/mod/modifyRegion?controllerID=C14B").body();
        // The region page of controller C14B names the billing server and its region P14B.1 with
        // its state.
        assertTrue(page, page.contains("Monitoring level of cell14.billing") && page.contains("P14B.1 (running)"));
    }

    @Test
    public void aGroupsAndAllServersLevelsAndRatesAreSet() throws Exception {
        // The new group holds both servers and belongs to user 1.
        admin.post("/ve/servergroup/create", "action", "save", "groupName", "T14 shop", "serverId", "1401", "serverId", "1402", "userId", "1");
        String groupId = String.valueOf(sql("select GROUPID from GROUPS where GROUPNAME = 'T14 shop'"));
        String page = admin.post("/ve/mod/modifyGroup", "action", "savesettings", "groupId", groupId, "modLevel", "1003",
                "scheduleID", "-1", "levelOneSamplingRate", "7", "levelTwoSamplingRate", "8.5", "levelThreeSamplingRate", "9").body();
        // 8.5 is refused as an L2 rate, so rates must be whole numbers.
        assertTrue(page, page.contains(message("GroupAction.INVALID_L2_SAMPLING_RATE")));

        admin.post("/ve/mod/modifyGroup", "action", "savesettings", "groupId", groupId, "modLevel", "1003",
                "scheduleID", "-1", "levelOneSamplingRate", "7", "levelTwoSamplingRate", "8", "levelThreeSamplingRate", "9");
        // Rates and schedule are read back in one string: L1/L2/L3/schedule.
        assertEquals("7/8/9/-1", sql("select L1SAMPLINGRATE || '/' || L2SAMPLINGRATE || '/' || L3SAMPLINGRATE || '/' || SCHEDULEID"
                + " from GROUPS where GROUPID = " + groupId));
        assertEquals(2L, sql("select count(*) from MAP_GR_SE where GROUPID = " + groupId));
        // The group's level reaches both member controllers.
        assertEquals(1003, level("C14A"));
        assertEquals(1003, level("C14B"));
        assertEquals("9", new ProbeConfigAgent().getProbeConfigByControllerID("C14B").getDetail().getProperty("L3_SAMPLING_RATE"));

        page = admin.post("/ve/mod/modifyAllServer", "action", "savesettings", "modLevel", "1001", "scheduleID", "-1",
                "levelOneSamplingRate", "101", "levelTwoSamplingRate", "1", "levelThreeSamplingRate", "1").body();
        // An L1 rate of 101 refuses the save, and the level check next confirms C14B keeps 1003.
        assertTrue(page, page.contains(message("AllServerAction.INVALID_L1_SAMPLING_RATE")));
        assertEquals(1003, level("C14B"));
        // With useDefaultSamplingRate set, blank rate fields are accepted.
        page = admin.post("/ve/mod/modifyAllServer", "action", "savesettings", "modLevel", "1001", "scheduleID", "-1",
                "useDefaultSamplingRate", "1", "levelOneSamplingRate", "", "levelTwoSamplingRate", "", "levelThreeSamplingRate", "").body();
        assertEquals(1001, level("C14A"));
        assertEquals(1001, level("C14B"));
        // the system's L1 rate (SYSTEM_CONFIG REQ_SAMPLING_RATE_L1) is each one's rate now
        assertTrue(page, page.matches("(?s).*cell14.billing</a>.*<td>L1</td>\\s*<td>2</td>.*"));
    }

    /** Waits until the data collectors' output holds each text. */
    static void printed(ByteArrayOutputStream out, String... texts) throws Exception {
        // Checks every 50 ms for up to 5 s. The loop condition is tested before each wait, and the
        // assertion fails once the deadline passes with some text still missing.
        for (long end = System.currentTimeMillis() + 5000; !java.util.Arrays.stream(texts).allMatch(out.toString()::contains);
                Thread.sleep(50))
            assertTrue(out.toString(), System.currentTimeMillis() < end);
    }

    @Test
    public void theLevelsSetInTheConsoleReachTheRunningDataCollectorsOfTheirServers() throws Exception {
        Thread.sleep(1500); // a renewal of each: both have the system level of their new configuration
        // System.out is swapped for a buffer so the collectors' output can be read, and restored
        // in finally.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Auto-flush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true));
        try {
            admin.post("/ve/mod/modifyServer", "action", "savesettings", "controllerID", "C14A", "modLevel", "1003",
                    "scheduleID", "-1", "useDefaultSamplingRate", "1");
            printed(out, "Data collector P14A.1 monitors at level 1003");
            Thread.sleep(1500); // the other server keeps the system level
            // After a further 1.5 s, P14B still has not reported 1003, so a server-level change
            // reaches only that server.
            assertFalse(out.toString(), out.toString().contains("P14B.1 monitors at level 1003"));

            admin.post("/ve/servergroup/create", "action", "save", "groupName", "T14 both", "serverId", "1401", "serverId", "1402", "userId", "1");
            admin.post("/ve/mod/modifyGroup", "action", "savesettings", "groupId", String.valueOf(sql("select GROUPID from GROUPS"
                    + " where GROUPNAME = 'T14 both'")), "modLevel", "1002", "scheduleID", "-1", "levelOneSamplingRate", "7",
                    "levelTwoSamplingRate", "8", "levelThreeSamplingRate", "9");
            // A group's level reaches both member collectors.
            printed(out, "Data collector P14A.1 monitors at level 1002", "Data collector P14B.1 monitors at level 1002");
        } finally {
            System.setOut(console);
        }
    }

    @Test
    public void schedulesAreCreatedWithEventsViewedDuplicatedAndDeleted() throws Exception {
        admin.get("/ve/mod/createSchedule?action=1001");
        // dayOfWeek 1 shows as Monday; -1 in every day field shows as "Every day". Levels 1002 and
        // 1001 show as L2 and L1.
        String[] monday = {"minute", "30", "hour", "8", "dayOfMonth", "-1", "month", "-1", "dayOfWeek", "1", "level", "1002"};
        String[] evenings = {"minute", "0", "hour", "18", "dayOfMonth", "-1", "month", "-1", "dayOfWeek", "-1", "level", "1001"};
        admin.post("/ve/mod/createSchedule", with(evenings, "action", "1005", "displayName", "T14 week"));
        admin.post("/ve/mod/createSchedule", with(monday, "action", "1005", "displayName", "T14 week"));
        // Adding the Monday event a second time is refused as a duplicate event.
        String page = admin.post("/ve/mod/createSchedule", with(monday, "action", "1005", "displayName", "T14 week")).body();
        assertTrue(page, page.contains(MSG.getString("com.welnomex.ve.mod.CreateScheduleAction.DUPLICATE_SCHEDULE_EVENT")));
        // A name holding "&" and a name of 26 characters are both refused.
        for (String name : new String[] {"T14 & co", "T14 and a name of 26 chars"}) {
            page = admin.post("/ve/mod/createSchedule", "action", "1004", "displayName", name).body();
            assertTrue(name, page.contains(message("CreateScheduleAction.INVALID_SCHEDULE_NAME")));
        }
        page = admin.post("/ve/mod/createSchedule", "action", "1004", "displayName", "T14 week").body();
        assertTrue(page, page.contains("<h1>Monitoring-level schedules</h1>") && page.contains("T14 week"));
        String id = String.valueOf(sql("select SCHED_ID from SCHED_CONFIG where PROPS like '%T14 week%'"));

        // modLevel -1 with a schedule puts the server on that schedule, which then lists it.
        admin.post("/ve/mod/modifyServer", "action", "savesettings", "controllerID", "C14A", "modLevel", "-1",
                "scheduleID", id, "useDefaultSamplingRate", "1");
        page = admin.get("/ve/mod/viewSchedule?scheduleID=" + id).body();
        assertTrue(page, page.matches("(?s).*Monday</td><td>08:30</td><td>L2.*Every day</td><td>18:00</td><td>L1.*"));
        assertTrue(page, page.contains("Servers on this schedule: cell14.shop<"));

        // Copying under an existing name is refused.
        page = admin.post("/ve/mod/duplicateSchedule", "action", "1004", "scheduleID", id, "displayName", "T14 week").body();
        assertTrue(page, page.contains(message("DuplicateScheduleAction.DUPLICATE_SCHEDULE_NAME")));
        admin.post("/ve/mod/duplicateSchedule", "action", "1004", "scheduleID", id, "displayName", "T14 copy");
        String copy = String.valueOf(sql("select SCHED_ID from SCHED_CONFIG where PROPS like '%T14 copy%'"));
        page = admin.get("/ve/mod/viewSchedule?scheduleID=" + copy + "&orderBy=2").body();
        // The copy keeps both events.
        assertTrue(page, page.matches("(?s).*08:30.*18:00.*"));

        // Deleting the copy leaves the original listed.
        page = admin.post("/ve/mod/manageSchedule", "action", "1007", "scheduleID", copy).body();
        assertFalse(page, page.contains("T14 copy"));
        assertTrue(page, page.contains("T14 week"));
    }

    /**
     * Builds the post arguments with the given pairs first and the event's fields after them.
     */
    static String[] with(String[] event, String... more) {
        String[] all = java.util.Arrays.copyOf(more, more.length + event.length);
        System.arraycopy(event, 0, all, more.length, event.length);
        return all;
    }
}
