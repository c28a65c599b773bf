/*
 * Checks, against the database of the console started by TestConsole, which sessions may use a
 * function named by a route, and that the directory login accepts only a user's own password. The
 * first test adds a user, a function and a role mapping, and removes the function and its mapping
 * in a finally block, whatever the outcome.
 */
package com.welnomex.octigate.account;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.TestConsole;

import org.junit.Test;

public class AccountManagerTest {

    @Test
    public void aRouteNamedByAFunctionIsForItsRolesOnlyOthersAreOpen() throws Exception {
        TestConsole.start();
        // User 321 has role 3, which is not mapped to the function below.
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (321, 'reg', 'active', 'reg', 3)");
        sql("insert into FUNCTIONS values (921, '/rule/route', 2, 98)");
        // Function 921, for /rule/route, is mapped only to role 1.
        sql("insert into MAP_RO_FU values (1, 921)");
        try {
            AccountManager manager = AccountManagerCommand.getAccountManager();
            LoginSession admin = new LoginSession(manager.findAccountByUsername("admin"));
            LoginSession regular = new LoginSession(manager.findAccountByUserId(321));
            assertTrue(admin.hasAccessToFunction("/rule/route"));
            assertFalse(regular.hasAccessToFunction("/rule/route"));
            // A path that names no function is open to any session.
            assertTrue(regular.hasAccessToFunction("/not/a/function"));
        } finally {
            // The mapping is deleted before the function it refers to; user 321 is not removed.
            sql("delete from MAP_RO_FU where FUNCTIONID = 921");
            sql("delete from FUNCTIONS where FUNCTIONID = 921");
        }
    }

    @Test
    public void theDirectoryAcceptsOnlyTheUsersOwnPassword() throws Exception {
        TestConsole.start();
        LdapLogin ldap = new LdapLogin();
        assertTrue(ldap.ldapAuthenticate("admin", TestConsole.ADMIN_PASSWORD));
        assertFalse(ldap.ldapAuthenticate("admin", "wrong"));
        // An unknown user fails even with a password the directory accepts for admin.
        assertFalse(ldap.ldapAuthenticate("nobody", TestConsole.ADMIN_PASSWORD));
    }
}
