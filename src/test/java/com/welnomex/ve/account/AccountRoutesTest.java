/*
 * Drives the administrator's account and role routes through a signed-in console and reads the
 * resulting rows back from the database. The console and a directory user are set up once for the
 * class. Each test then signs the administrator in again. After each test, every user whose name
 * starts with t6 and every role starting with T6 is deleted, together with the rows that depend on
 * them. The helper queries flatten a user's role, status and groups, or a role's function ids,
 * into one string, so a single assertion can check a whole row.
 */
package com.welnomex.ve.account;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.framework.TestConsole;

import java.util.ResourceBundle;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The administrator's account and role pages through the console, on accounts and roles named T6. */
public class AccountRoutesTest {
    /**
     * Pages are checked against the bundle's text rather than fixed English, so the checks follow
     * the wording wherever the bundle holds it.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh console that signIn
     * then authenticates.
     */
    TestConsole admin = new TestConsole();

    @BeforeClass
    public static void directory() throws Exception {
        TestConsole.start();
        // Accounts created later use t6ann as their external user, so they sign in with this
        // password.
        TestConsole.addDirectoryUser("t6ann", "ann-pw");
        // The group ids are fixed so that tests can post 601 and 602 directly as groupId values.
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (601, 'T6 shop'), (602, 'T6 billing')");
    }

    @AfterClass
    public static void groups() throws Exception {
        // Groups stay until every test has run, because the accounts that reference them are
        // removed only after each test.
        sql("delete from GROUPS where GROUPID in (601, 602)");
    }

    @Before
    public void signIn() throws Exception {
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
    }

    @After
    public void clean() throws Exception {
        // Dependent rows go first: each of these subqueries finds its ids through USERS or ROLES,
        // so deleting those tables first would leave the dependent rows unmatched.
        sql("delete from REPORTDEF where OWNERID in (select USERID from USERS where USERNAME like 't6%')");
        sql("delete from MAP_US_GR where USERID in (select USERID from USERS where USERNAME like 't6%')");
        sql("delete from USERS where USERNAME like 't6%'");
        sql("delete from MAP_RO_FU where ROLEID in (select ROLEID from ROLES where ROLE like 'T6%')");
        sql("delete from ROLES where ROLE like 'T6%'");
    }

    static String text(String key) {
        // Keys are looked up under the account package prefix, e.g.
        // "CreateAccountAction.INVALID_USERNAME".
        return MSG.getString("com.welnomex.ve.account." + key);
    }

    static String userId(String username) throws Exception {
        // When no row exists the query gives null, and String.valueOf turns it into "null", which
        // tests assert after a delete.
        return String.valueOf(sql("select USERID from USERS where USERNAME = '" + username + "'"));
    }

    static Object account(String username) throws Exception {
        // Builds role/status/groups with the groups sorted by id, e.g. "Operator/active/601,602";
        // coalesce makes an account with no groups end in "/", as in "Regular/suspended/".
        return sql("select (select ROLE from ROLES r where r.ROLEID = u.ROLEID) || '/' || STATUS || '/'"
                + " || coalesce((select group_concat(GROUPID order by GROUPID) from MAP_US_GR m where m.USERID = u.USERID), '')"
                + " from USERS u where USERNAME = '" + username + "'");
    }

    static String roleId(String role) throws Exception {
        return String.valueOf(sql("select ROLEID from ROLES where ROLE = '" + role + "'"));
    }

    static Object functions(String role) throws Exception {
        // Sorted function ids of the named role, e.g. "1,8".
        return sql("select group_concat(FUNCTIONID order by FUNCTIONID) from MAP_RO_FU m, ROLES r"
                + " where m.ROLEID = r.ROLEID and ROLE = '" + role + "'");
    }

    @Test
    public void theAdministratorCreatesModifiesSuspendsAndDeletesAnAccount() throws Exception {
        // groupId is sent twice, so both groups are posted in one form, as checkboxes would be.
        String page = admin.post("/ve/createAccount", "action", "save", "username", "t6ann", "extUser", "t6ann",
                "firstname", "Ann", "roleId", "2", "status", "active", "groupId", "601", "groupId", "602").body();
        assertTrue(page, page.contains("<h1>Accounts</h1>") && page.contains("<td>t6ann</td>"));
        assertEquals("Operator/active/601,602", account("t6ann"));
        // A separate console proves the new account authenticates through its external directory
        // user.
        assertTrue(new TestConsole().signIn("t6ann", "ann-pw").body().contains("Signed in as t6ann."));

        String id = userId("t6ann");
        // The full form is sent with role 3 and only group 602; the assertion shows that group 601
        // is dropped, not kept.
        admin.post("/ve/modifyAccount", "userId", id, "action", "save", "username", "t6ann", "extUser", "t6ann",
                "firstname", "Ann", "lastname", "Lee", "roleId", "3", "status", "active", "groupId", "602");
        assertEquals("Regular/active/602", account("t6ann"));
        assertTrue(admin.get("/ve/modifyAccount?userId=" + id).body().contains("value=\"602\" checked"));

        // Only the status is posted; the assertion shows the role stays Regular while the group
        // list comes back empty.
        admin.post("/ve/modifyAccount", "userId", id, "action", "save", "status", "suspended");
        assertEquals("Regular/suspended/", account("t6ann"));
        // A suspended account's sign-in ends on the login page instead of home.
        assertEquals("/ve/login", TestConsole.path(new TestConsole().signIn("t6ann", "ann-pw")));

        page = admin.post("/ve/manageAccounts", "action", "delete", "userId", id).body();
        assertFalse(page, page.contains("t6ann"));
        assertEquals("null", userId("t6ann"));
    }

    @Test
    public void anEmptyOrUsedUserNameIsRefusedAndAnAccountOwningReportsIsKept() throws Exception {
        // An account inserted directly, used as the target of the modify refusals and the report
        // check.
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (611, 't6held', 'active', 'x', 3)");
        // Each row holds the message key, the route, the userId and the username; " " and "" must
        // count as empty, and "admin" is already taken.
        String[][] refusals = {
            {"CreateAccountAction.INVALID_USERNAME", "/ve/createAccount", "0", " "},
            {"CreateAccountAction.DUPLICATE_USERNAME", "/ve/createAccount", "0", "admin"},
            {"ModifyAccountAction.INVALID_USERNAME", "/ve/modifyAccount", "611", ""},
            {"ModifyAccountAction.DUPLICATE_USERNAME", "/ve/modifyAccount", "611", "admin"}};
        for (String[] r : refusals) {
            // userId 0 goes with the create routes, where no existing account is meant.
            String page = admin.post(r[1], "action", "save", "userId", r[2], "username", r[3], "extUser", "x").body();
            assertTrue(r[0] + ": " + page, page.contains(text(r[0])));
        }
        // Still exactly one admin, so the duplicate refusals stored nothing.
        assertEquals(1L, sql("select count(*) from USERS where USERNAME = 'admin'"));
        assertEquals("611", userId("t6held"));

        // A report owned by 611 makes the account undeletable, so it must still exist afterwards.
        sql("insert into REPORTDEF (REPORTID, OWNERID) values (611, 611)");
        String page = admin.post("/ve/manageAccounts", "action", "delete", "userId", "611").body();
        assertTrue(page, page.contains(text("ManageAccountsAction.REPORTS_EXIST")));
        assertEquals("611", userId("t6held"));
    }

    @Test
    public void anAccountMadeOutsideTheConsoleWithEmptyColumnsIsModified() throws Exception {
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (612, 't6bare', 'active', 'x', 3)");
        String page = admin.post("/ve/modifyAccount", "userId", "612", "action", "save", "status", "suspended").body();
        assertTrue(page, page.contains("<h1>Accounts</h1>"));
        assertEquals("Regular/suspended/", account("t6bare"));
    }

    @Test
    public void theAdministratorCreatesDuplicatesAndDeletesARoleWithItsFunctions() throws Exception {
        String page = admin.post("/ve/newRole", "action", "save", "role", "T6 auditor", "functionId", "1", "functionId", "8").body();
        // (?s) lets .* span lines; functions 1 and 8 are shown as /manageAccounts then /sysProp,
        // in that order.
        assertTrue(page, page.matches("(?s).*<td>T6 auditor</td>\\s*<td>\\s*/manageAccounts<br>\\s*/sysProp<br>\\s*</td>.*"));
        assertEquals("1,8", functions("T6 auditor"));

        // The copy must carry the same function mappings as its source.
        admin.post("/ve/duplicateRole", "roleId", roleId("T6 auditor"), "action", "save", "newRoleName", "T6 copy");
        assertEquals("1,8", functions("T6 copy"));

        page = admin.post("/ve/deleteUserRole", "roleId", roleId("T6 copy")).body();
        assertFalse(page, page.contains("T6 copy"));
        assertEquals("null", roleId("T6 copy"));
        // Deleting a role must also remove its MAP_RO_FU rows, so no mapping may point at a
        // missing role.
        assertEquals(0L, sql("select count(*) from MAP_RO_FU where ROLEID not in (select ROLEID from ROLES)"));
    }

    @Test
    public void aRoleNeedsANewNameAndOnlyCustomRolesNoAccountHasAreDeleted() throws Exception {
        admin.post("/ve/newRole", "action", "save", "role", "T6 used");
        // Giving the role to account 613 makes it in use for the deletion refusal below.
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (613, 't6user', 'active', 'x', "
                + roleId("T6 used") + ")");
        String[][] refusals = {
            {"NewRoleAction.INVALID_NAME", "/ve/newRole", "role", " "},
            {"NewRoleAction.DUPLICATE_NAME", "/ve/newRole", "role", "Operator"},
            {"DuplicateRoleAction.INVALID_NAME", "/ve/duplicateRole", "newRoleName", ""},
            {"DuplicateRoleAction.DUPLICATE_NAME", "/ve/duplicateRole", "newRoleName", "T6 used"}};
        for (String[] r : refusals) {
            // Every refusal posts roleId 2; duplicateRole takes it as the role to copy.
            String page = admin.post(r[1], "action", "save", "roleId", "2", r[2], r[3]).body();
            assertTrue(r[0] + ": " + page, page.contains(text(r[0])));
        }
        assertTrue(admin.post("/ve/deleteUserRole", "roleId", "2").body().contains(text("DeleteUserRoleAction.DEFAULT_ROLE")));
        assertTrue(admin.post("/ve/deleteUserRole", "roleId", roleId("T6 used")).body().contains(text("DeleteUserRoleAction.ROLE_IN_USE")));
        // Four rows, namely the roles with ids up to 3 plus "T6 used", show that no refused
        // request added or removed a role.
        assertEquals(4L, sql("select count(*) from ROLES where ROLEID <= 3 or ROLE like 'T6%'"));
    }

    @Test
    public void aUserIsDeniedARouteUntilTheAdministratorGivesHisRoleItsFunction() throws Exception {
        admin.post("/ve/newRole", "action", "save", "role", "T6 desk");
        // The account's external user is t6ann, so it signs in with that directory password.
        admin.post("/ve/createAccount", "action", "save", "username", "t6desk", "extUser", "t6ann", "roleId", roleId("T6 desk"));
        TestConsole user = new TestConsole();
        user.signIn("t6desk", "ann-pw");
        // A role with no functions gives access to no route.
        assertTrue(user.get("/ve/manageAccounts").body().contains("<h1>Access denied</h1>"));

        // Function 1 opens only /manageAccounts, as the role listing pairs them; /createAccount
        // stays denied.
        admin.post("/ve/editRoles", "roleId", roleId("T6 desk"), "action", "save", "functionId", "1");
        assertTrue(user.get("/ve/manageAccounts").body().contains("<h1>Accounts</h1>"));
        assertTrue(user.get("/ve/createAccount").body().contains("<h1>Access denied</h1>"));
    }
}
