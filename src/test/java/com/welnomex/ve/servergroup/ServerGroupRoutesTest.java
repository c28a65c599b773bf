/*
 * Drives the administrator's server-group and web-server pages end to end through a TestConsole
 * session, checking both the rendered HTML and the database rows the pages write. Class setup
 * starts the console, adds a directory user with a matching USERS row, and inserts three
 * configured servers. Before each test the server manager is pointed at the kernel and the
 * administrator signs in again. After each test every group named with the "T8" prefix is removed
 * along with its mappings, so tests may create groups freely as long as they keep that prefix. The
 * static helpers groupId and mappings read back a group's ID and a "servers/users" summary of its
 * mappings.
 */
package com.welnomex.ve.servergroup;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.ve.framework.TestConsole;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The administrator's server-group and web-server pages, on servers 801-803, through the console. */
public class ServerGroupRoutesTest {
    /**
     * Refusal texts are taken from this bundle under the application's keys, so the assertions
     * don't depend on the wording of the messages.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * JUnit builds a new instance for each test method, so each test gets its own console session,
     * which signIn then logs in.
     */
    TestConsole admin = new TestConsole();

    @BeforeClass
    public static void servers() throws Exception {
        TestConsole.start();
        TestConsole.addDirectoryUser("sgop", "sgop-pw");
        // The directory user added above and this row share the name sgop; the operator test signs
        // in as sgop and expects the groups that map USERID 801.
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (801, 'sgop', 'active', 'sgop', 2)");
        sql("insert into MAP_RO_FU values (2, 12)"); // operators may list their groups
        // All three servers sit under admin server cell8, and the pages show each one as
        // "cell8.<app server>", for example cell8.stock for 803; probes T81 and T82 are what the
        // ping test looks for.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values"
                + " (801, 1, 'cell8', 'orders', 'T81', 'TK81'), (802, 1, 'cell8', 'billing', 'T82', 'TK82'),"
                + " (803, 1, 'cell8', 'stock', 'T83', 'TK83')");
    }

    @After
    public void deleteGroups() throws Exception {
        // Mapping rows go first because the subquery finds their groups by name; deleting GROUPS
        // first would leave mapping rows that this query could no longer reach.
        for (String table : new String[] {"MAP_US_GR", "MAP_GR_SE"})
            sql("delete from " + table + " where GROUPID in (select GROUPID from GROUPS where GROUPNAME like 'T8%')");
        sql("delete from GROUPS where GROUPNAME like 'T8%'");
    }

    @AfterClass
    public static void clean() throws Exception {
        // Group mappings to these servers are already gone at this point, since deleteGroups runs
        // after every test.
        sql("delete from SERVERS where SERVERID between 801 and 803");
        sql("delete from MAP_RO_FU where ROLEID = 2 and FUNCTIONID = 12");
        sql("delete from USERS where USERID = 801");
    }

    @Before
    public void signIn() throws Exception {
        ServerManagerTest.useKernel();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
    }

    /**
     * Returns the single cell from sql; tests call toString on it to fill a form field, and
     * compare it to null once the group has been deleted.
     */
    static Object groupId(String name) throws Exception {
        return sql("select GROUPID from GROUPS where GROUPNAME = '" + name + "'");
    }

    static Object mappings(String name) throws Exception {
        // Builds "servers/users" with both lists joined in ascending order, so the result does not
        // depend on insertion order; servers 802 and 803 with users 1 and 801 give
        // "802,803/1,801".
        return sql("select (select group_concat(SERVERID order by SERVERID) from MAP_GR_SE m where m.GROUPID = g.GROUPID)"
                + " || '/' || (select group_concat(USERID order by USERID) from MAP_US_GR m where m.GROUPID = g.GROUPID)"
                + " from GROUPS g where GROUPNAME = '" + name + "'");
    }

    @Test
    public void theAdministratorCreatesModifiesDuplicatesAndDeletesAGroup() throws Exception {
        // Repeating serverId and userId submits several values for one field; after a save the
        // response is the group list page.
        String page = admin.post("/ve/servergroup/create", "action", "save", "groupName", "T8 shop", "description", "web shop",
                "serverId", "801", "serverId", "802", "userId", "1").body();
        assertTrue(page, page.contains("<h1>Server groups</h1>") && page.contains("T8 shop"));
        assertEquals("801,802/1", mappings("T8 shop"));

        // Modify replaces both lists rather than adding to them: 801 drops out and 803 comes in.
        // The group is then read back under its new name.
        admin.post("/ve/servergroup/modify", "groupId", groupId("T8 shop").toString(), "action", "save",
                "groupName", "T8 shop EU", "description", "EU", "serverId", "802", "serverId", "803", "userId", "1", "userId", "801");
        assertEquals("802,803/1,801", mappings("T8 shop EU"));

        // The duplicate keeps the source group and copies both of its mapping lists to a group
        // under newGroupName.
        admin.post("/ve/servergroup/duplicate", "groupId", groupId("T8 shop EU").toString(), "action", "save", "newGroupName", "T8 copy");
        assertEquals("802,803/1,801", mappings("T8 copy"));

        // Besides removing the row and its entry in the list, deletion must leave no MAP_GR_SE row
        // pointing at a missing group; the count comes back as a Long, hence 0L.
        page = admin.post("/ve/servergroup/delete", "groupId", groupId("T8 copy").toString()).body();
        assertEquals(null, groupId("T8 copy"));
        assertFalse(page.contains("T8 copy"));
        assertEquals(0L, sql("select count(*) from MAP_GR_SE where GROUPID not in (select GROUPID from GROUPS)"));
    }

    @Test
    public void anEmptyOrUsedNameIsRefusedWithTheCodesMessages() throws Exception {
        // Two groups exist first, so "T8 one" is a name already in use when the refusals run.
        admin.post("/ve/servergroup/create", "action", "save", "groupName", "T8 one");
        admin.post("/ve/servergroup/create", "action", "save", "groupName", "T8 two");
        String two = groupId("T8 two").toString();
        // Each row holds the message key suffix, the path, the ID field with its value, and the
        // name field with its value. A name made only of whitespace counts as invalid on create,
        // while duplicate is refused an empty newGroupName.
        String[][] refusals = {
            {"HandleGroupAction.INVALID_NAME", "/ve/servergroup/create", "groupId", "0", "groupName", " "},
            {"HandleGroupAction.DUPLICATE_NAME", "/ve/servergroup/modify", "groupId", two, "groupName", "T8 one"},
            {"DuplicateGroupAction.INVALID_NAME", "/ve/servergroup/duplicate", "groupId", two, "newGroupName", ""},
            {"DuplicateGroupAction.DUPLICATE_NAME", "/ve/servergroup/duplicate", "groupId", two, "newGroupName", "T8 one"}};
        for (String[] r : refusals) {
            String page = admin.post(r[1], "action", "save", r[2], r[3], r[4], r[5]).body();
            assertTrue(r[0] + ": " + page, page.contains(MSG.getString("com.welnomex.ve.servergroup." + r[0])));
        }
        // Two rows remain, which shows that none of the refused posts created or renamed a group.
        assertEquals(2L, sql("select count(*) from GROUPS where GROUPNAME like 'T8%'"));
    }

    @Test
    public void anOperatorSeesOnlyHisGroupsTheAdministratorAlsoTheUnassignedServers() throws Exception {
        // The operator and server 801 go in one group, the administrator (user 1) and server 802
        // in another, and server 803 is left in no group.
        admin.post("/ve/servergroup/create", "action", "save", "groupName", "T8 ops", "serverId", "801", "userId", "801");
        admin.post("/ve/servergroup/create", "action", "save", "groupName", "T8 admins", "serverId", "802", "userId", "1");
        String page = admin.get("/ve/servergroup/management").body();
        // The administrator sees only the group he is mapped to, plus the section of servers in no
        // group, where 803 appears as cell8.stock.
        assertTrue(page, page.contains("T8 admins") && page.contains("Unassigned Servers") && page.contains("cell8.stock"));
        assertFalse(page, page.contains("T8 ops"));

        // A second console holds its own session, so the operator's view is checked without
        // signing the administrator out.
        TestConsole operator = new TestConsole();
        operator.signIn("sgop", "sgop-pw");
        page = operator.get("/ve/servergroup/management").body();
        assertTrue(page, page.contains("T8 ops") && page.contains("cell8.orders"));
        assertFalse(page, page.contains("T8 admins") || page.contains("Unassigned Servers"));
    }

    @Test
    public void pingShowsWhichServersOfTheGroupHaveARegisteredDataCollector() throws Exception {
        admin.post("/ve/servergroup/create", "action", "save", "groupName", "T8 ping", "serverId", "801", "serverId", "802");
        // Registers a data collector named T81.3 with the kernel; the finally block unregisters it
        // even when an assertion fails, so it can't leak into later tests.
        String probe = ServerManagerTest.register("T81.3");
        try {
            String page = admin.get("/ve/servergroup/ping?groupId=" + groupId("T8 ping")).body();
            // Each row is a name cell, then a newline and two spaces, then a status cell; server
            // 802 has no collector and shows its probe followed by ".--".
            assertTrue(page, page.contains("<td>T81.3</td>\n  <td>registered</td>"));
            assertTrue(page, page.contains("<td>T82.--</td>\n  <td>not registered</td>"));
        } finally {
            ServerManagerTest.unregister(probe);
        }
    }

    @Test
    public void addingAndDeletingAWebServerChangesTheKernelsList() throws Exception {
        // The response lists the new server as one row with a host cell and a port cell.
        String page = admin.post("/ve/addWebServer", "host", "web8.example", "port", "8088").body();
        assertTrue(page, page.contains("<td>web8.example</td><td>8088</td>"));
        // Takes the last element of the kernel's raw list, which assumes an added server is
        // appended at the end.
        ArrayList servers = LookupAgentFactory.getInstance().getLookupAgent().getWebServersList();
        WebServerInfo added = (WebServerInfo) servers.get(servers.size() - 1);
        assertEquals("web8.example", added.getIP());

        // A port that is not a number is refused with the application's message.
        page = admin.post("/ve/addWebServer", "host", "web9", "port", "eighty").body();
        assertTrue(page, page.contains(MSG.getString("com.welnomex.ve.overview.AddWebServerAction.INVALID_WEBSERVER")));

        page = admin.post("/ve/deleteWebServer", "serverId", String.valueOf(added.getServerId())).body();
        assertFalse(page, page.contains("web8.example"));
        // The expected size is one less than the size of the list fetched after the add, so the
        // refused add must not have changed the count.
        assertEquals(servers.size() - 1, LookupAgentFactory.getInstance().getLookupAgent().getWebServersList().size());
    }
}
