/*
 * Inserts three servers and one user before each test, and removes them afterwards along with
 * every group whose name starts with T7 and that group's user and server links. The tests build
 * groups through createGroup with the `group` helper. They check which groups
 * findServerGroupListByUserID returns for a plain user and for user 1, including a trailing
 * pseudo-group of ungrouped servers. They also check that creating, renaming or duplicating to a
 * name already in use throws DuplicateNameException, while saving a group under its own name does
 * not.
 */
package com.welnomex.octigate.servergroup;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.framework.TestConsole;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerGroupManagerTest {
    ServerGroupManager manager;

    @Before
    public void servers() throws Exception {
        TestConsole.start();
        manager = ServerGroupManagerCommand.getServerGroupManager();
        // Server 701 is configured and gets linked to a group, 702 is configured but left out of
        // every group, and 703 has ISCONFIGURED 0; the unassigned-servers check depends on exactly
        // these three cases.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values"
                + " (701, 1, 'c', 'grouped', 'T71', 'TK71'), (702, 1, 'c', 'free', 'T72', 'TK72'),"
                + " (703, 0, 'c', 'unconfigured', 'T73', 'TK73')");
        // User 701 is the account that should see only the groups that list it among their
        // authorized accounts.
        sql("insert into USERS (USERID, USERNAME, STATUS, ROLEID) values (701, 'sgm-op', 'active', 2)");
    }

    @After
    public void clean() throws Exception {
        // The two link tables are emptied before GROUPS because both subqueries look up the group
        // IDs by name in GROUPS; deleting GROUPS first would leave the link rows behind.
        sql("delete from MAP_US_GR where GROUPID in (select GROUPID from GROUPS where GROUPNAME like 'T7%')");
        sql("delete from MAP_GR_SE where GROUPID in (select GROUPID from GROUPS where GROUPNAME like 'T7%')");
        sql("delete from GROUPS where GROUPNAME like 'T7%'");
        sql("delete from SERVERS where SERVERID in (701, 702, 703)");
        sql("delete from USERS where USERID = 701");
    }

    /**
     * Resolves each user ID to an account and each server ID to a server, attaches both lists and
     * stores the group; the returned object's ID is not relied on, so tests that later modify it
     * read GROUPID back with sql and call setID first.
     */
    ServerGroup group(String name, int[] userIds, int... serverIds) throws Exception {
        ServerGroup group = new ServerGroup();
        group.setName(name);
        ArrayList accounts = new ArrayList(), servers = new ArrayList();
        for (int id : userIds)
            accounts.add(AccountManagerCommand.getAccountManager().findAccountByUserId(id));
        ServerManager serverManager = ServerManagerCommand.getServerManager();
        for (int id : serverIds)
            servers.add(serverManager.findServerByServerId(id));
        group.setAuthorizedAccounts(accounts);
        group.setLinkedServers(servers);
        manager.createGroup(group);
        return group;
    }

    /**
     * Drains the list's iterator; a test that needs the list afterwards still reads it by index
     * with get and size.
     */
    static ArrayList<String> names(ServerGroupList groups) {
        ArrayList<String> names = new ArrayList<>();
        while (groups.hasNext())
            names.add(groups.next().getName());
        return names;
    }

    @Test
    public void aUserGetsHisGroupsAnAdministratorAlsoTheConfiguredServersOfNoGroup() throws Exception {
        // T7 both authorizes users 1 and 701 and links server 701; T7 admin authorizes only user 1
        // and links no server.
        group("T7 both", new int[] {1, 701}, 701);
        group("T7 admin", new int[] {1});
        assertEquals(Arrays.asList("T7 both"), names(manager.findServerGroupListByUserID(701)));

        ServerGroupList admin = manager.findServerGroupListByUserID(1);
        ArrayList<String> names = names(admin);
        // Keeps only the groups made here, which also drops the Unassigned Servers entry; the
        // expected order puts T7 admin before T7 both.
        names.removeIf(name -> !name.startsWith("T7"));
        assertEquals(Arrays.asList("T7 admin", "T7 both"), names);
        // The pseudo-group is expected last, with ID 0.
        ServerGroup unassigned = (ServerGroup) admin.get(admin.size() - 1);
        assertEquals(0, unassigned.getID());
        assertEquals("Unassigned Servers", unassigned.getName());
        ArrayList<Integer> ids = new ArrayList<>();
        for (Object server : unassigned.getLinkedServers())
            ids.add(((Server) server).getServerId());
        // Server 702 must appear, 701 must not because T7 both holds it, and 703 must not because
        // it is unconfigured; the ID list is the failure message.
        assertTrue(ids.toString(), ids.contains(702) && !ids.contains(701) && !ids.contains(703));
    }

    @Test
    public void aNameBelongsToOneGroup() throws Exception {
        ServerGroup first = group("T7 first", new int[0], 701);
        ServerGroup second = group("T7 second", new int[0]);
        try {
            group("T7 first", new int[0]);
            fail("created twice");
        } catch (DuplicateNameException expected) {
        }
        // Renaming T7 second to T7 first must be refused.
        second.setID(((Number) sql("select GROUPID from GROUPS where GROUPNAME = 'T7 second'")).intValue());
        second.setName("T7 first");
        try {
            manager.modifyGroup(second);
            fail("renamed to a used name");
        } catch (DuplicateNameException expected) {
        }
        try {
            // The refused rename left the stored name as T7 second, so duplicating to that name
            // collides with the source group itself.
            manager.duplicateGroup(second.getID(), "T7 second", "en");
            fail("duplicated to a used name");
        } catch (DuplicateNameException expected) {
        }
        // A group saved again under its own unchanged name must not count as a duplicate, and its
        // new description must be stored.
        first.setID(((Number) sql("select GROUPID from GROUPS where GROUPNAME = 'T7 first'")).intValue());
        first.setDescription("kept its name");
        manager.modifyGroup(first);
        assertEquals("kept its name", sql("select DESCRIPTION from GROUPS where GROUPNAME = 'T7 first'"));
    }
}
