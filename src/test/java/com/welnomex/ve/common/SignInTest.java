/*
 * Drives sign-in and sign-out over HTTP and checks the landing paths, the bundle messages and the
 * audit log lines. Once per class, the console is started, a directory user is added, and two
 * accounts mapped to that user are inserted: one suspended and one with no status. Each test uses
 * its own console session. The last test checks how LoginAction chooses a resource set from an
 * Accept-Language value.
 */
package com.welnomex.ve.common;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.common.audit.Audit;
import com.welnomex.ve.framework.TestConsole;
import com.welnomex.ve.resource.CyOneResourceDirectory;
import com.welnomex.ve.resource.CyOneResources;

import java.io.StringWriter;
import java.net.http.HttpResponse;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

public class SignInTest {
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");

    @BeforeClass
    public static void accounts() throws Exception {
        TestConsole.start();
        TestConsole.addDirectoryUser("jdoe", "jdoe-pw");
        // held has a valid directory password, so its refusal can come only from its status;
        // broken's null status is used by the error-page test.
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values "
                + "(301, 'held', 'suspended', 'jdoe', 3), (302, 'broken', null, 'jdoe', 3)");
    }

    static String text(String key) {
        return MSG.getString("com.welnomex.ve.common." + key);
    }

    @Test
    public void signInShowsTheForm() throws Exception {
        HttpResponse<String> page = new TestConsole().get("/ve/login");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("name=\"username\"") && page.body().contains("name=\"password\""));
        // a first visit sends no session cookie: the page says so in the bundle's words
        assertTrue(page.body(), page.body().contains(text("LoginAction.NULL_SESSION_ID")));
    }

    @Test
    public void refusesWithTheCodesMessagesAndAudits() throws Exception {
        TestConsole browser = new TestConsole();
        // A first visit comes without a session cookie, so the form is loaded before the attempts.
        browser.get("/ve/login");
        // Loading Audit first means its log configuration cannot later replace the recorder added
        // below.
        Class.forName(Audit.class.getName()); // reads the log configuration before the recorder joins
        StringWriter audit = new StringWriter();
        // "%m|" writes only the message and a bar, so the whole log can be compared as one string.
        WriterAppender recorder = new WriterAppender(new PatternLayout("%m|"), audit);
        Logger.getLogger("audit").addAppender(recorder);
        try {
            // An unknown user, a wrong password and a suspended account all get the same BAD_LOGIN
            // text; only the audit log tells them apart.
            for (String[] attempt : new String[][] {{"nobody", "x"}, {"admin", "wrong"}, {"held", "jdoe-pw"}}) {
                HttpResponse<String> page = browser.signIn(attempt[0], attempt[1]);
                assertEquals("/ve/login", TestConsole.path(page));
                assertTrue(page.body(), page.body().contains(text("LoginAction.BAD_LOGIN")));
            }
            // An empty username is refused by the form with its own message, and the final
            // assertion shows it writes no audit line.
            HttpResponse<String> page = browser.signIn("", "x");
            assertTrue(page.body(), page.body().contains(text("LoginPage.USERNAME_REQUIRED")));
        } finally {
            // The recorder is removed even on failure, so later logging in the JVM does not reach
            // it.
            Logger.getLogger("audit").removeAppender(recorder);
        }
        // A wrong password writes two lines: the failed external authentication, then the refusal.
        assertEquals("Sign-in refused: user nobody does not exist.|"
                + "User admin failed authentication as external user admin.|"
                + "Sign-in refused: incorrect password for user admin.|"
                + "Sign-in refused: the account of user held is suspended.|", audit.toString());
    }

    @Test
    public void seedAdministratorSignsInThroughTheDirectoryAndLandsHome() throws Exception {
        HttpResponse<String> page = new TestConsole().signIn("admin", TestConsole.ADMIN_PASSWORD);
        // A successful sign-in lands on /home with a rand query parameter.
        assertTrue(TestConsole.path(page), TestConsole.path(page).startsWith("/home?rand="));
        assertTrue(page.body(), page.body().contains("Signed in as admin."));
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        TestConsole browser = new TestConsole();
        browser.signIn("admin", TestConsole.ADMIN_PASSWORD);
        assertEquals(200, browser.get("/ve/about").statusCode());
        // After sign-out, a protected page redirects to login with a dest parameter, and home no
        // longer shows a signed-in user.
        assertTrue(TestConsole.path(browser.get("/ve/logout")).startsWith("/ve/login?rand="));
        assertTrue(TestConsole.path(browser.get("/ve/about")).startsWith("/ve/login?dest="));
        assertFalse(browser.get("/home").body().contains("Signed in"));
    }

    @Test
    public void anActionThatThrowsGoesToTheErrorPage() throws Exception {
        // an account without a status makes the bean fail, so the sign-in action throws
        HttpResponse<String> page = new TestConsole().signIn("broken", "jdoe-pw");
        assertTrue(TestConsole.path(page), TestConsole.path(page).startsWith("/ve/error?rand="));
        assertTrue(page.body(), page.body().contains(text("ShowErrorAction.ERROR_MESSAGE")));
    }

    @Test
    public void resourcesFollowTheFirstAcceptedLanguageElseEnglish() throws Exception {
        CyOneResourceDirectory directory = CyOneResourceDirectory.defaultDirectory();
        directory.registerResources(new CyOneResources("ja"));
        directory.registerResources(new CyOneResources("en"));
        // The q weight is ignored. Only the first language in the list counts, matched by its
        // prefix ("en-US" gives en); when there is no match, en is used, even when ja appears
        // later in the list ("fr-FR, ja").
        assertEquals("ja", LoginAction.getResources("ja;q=0.9, en").getName());
        assertEquals("en", LoginAction.getResources("en-US,ja").getName());
        assertEquals("en", LoginAction.getResources("fr-FR, ja").getName());
        assertEquals("en", LoginAction.getResources("xx").getName());
    }
}
