/*
 * Drives the console's front controller through TestConsole browsers. A route that needs sign-in
 * redirects to the sign-in form carrying the requested path, and a role without the route's
 * function gets an access-denied page. The about page prints the release numbers from the version
 * properties file, and unknown routes fall to the error page. Message text comes from the
 * session's resources, so whether the sign-in form was visited first decides how an error key
 * reads.
 */
package com.welnomex.ve.framework;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.common.util.FileUtil;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.Test;

public class ControllerServletTest {
    /**
     * Read from the msg bundle once, when the class loads; the error tests look for this exact
     * text in page bodies.
     */
    static final String ERROR_MESSAGE = ResourceBundle.getBundle("msg")
            .getString("com.welnomex.ve.common.ShowErrorAction.ERROR_MESSAGE");

    @Test
    public void anAuthorizedRouteWithoutSignInGoesToTheFormWithItsAddress() throws Exception {
        // The client follows redirects, so page is the sign-in form itself. The redirect is
        // reachable only through previousResponse, whose get fails if no redirect happened.
        HttpResponse<String> page = new TestConsole().get("/ve/about?x=1");
        HttpResponse<String> redirect = page.previousResponse().get();
        String dest = URLEncoder.encode("/ve/about?x=1", StandardCharsets.UTF_8);
        // the dest is the route's local path, which sign-in keeps when it has "bypass" in it
        String location = redirect.headers().firstValue("Location").get();
        // \Q...\E makes the context, path and encoded dest match literally, and rand must be one
        // or more digits; for example, dest is %2Fve%2Fabout%3Fx%3D1.
        assertTrue(location, location.matches("\\Q/welnomex_one/ve/login?dest=" + dest + "\\E&rand=\\d+"));
        assertTrue(page.body().contains("name=\"dest\" value=\"/ve/about?x=1\""));
    }

    @Test
    public void aRouteWhoseFunctionTheRoleLacksShowsAccessDenied() throws Exception {
        // The directory exists only after start has run, so the console is started before a user
        // is added to it.
        TestConsole.start();
        TestConsole.addDirectoryUser("opal", "opal-pw");
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (311, 'opal', 'active', 'opal', 2)");
        sql("insert into FUNCTIONS values (901, '/about', 2, 99)");
        sql("insert into MAP_RO_FU values (1, 901)");
        try {
            TestConsole operator = new TestConsole();
            operator.signIn("opal", "opal-pw");
            assertTrue(operator.get("/ve/about").body().contains("<h1>Access denied</h1>"));
            TestConsole admin = new TestConsole();
            admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
            assertTrue(admin.get("/ve/about").body().contains("<h1>About"));
        } finally {
            sql("delete from MAP_RO_FU where FUNCTIONID = 901");
            sql("delete from FUNCTIONS where FUNCTIONID = 901");
        }
    }

    @Test
    public void aboutShowsTheVersionFile() throws Exception {
        Properties version = FileUtil.getProperties(FileUtil.getProperties().getProperty("com.welnomex.ve.version.filename"));
        TestConsole browser = new TestConsole();
        browser.signIn("admin", TestConsole.ADMIN_PASSWORD);
        String body = browser.get("/ve/about").body();
        assertTrue(body, body.contains("Release " + version.getProperty("WELNOMEX_RELEASE_VERSION")
                + ", PTF " + version.getProperty("WELNOMEX_PTF_VERSION")));
        assertTrue(body, body.contains("patch level " + version.getProperty("WELNOMEX_PATCH_LEVEL")));
    }

    @Test
    public void anUnknownRouteShowsTheErrorPage() throws Exception {
        TestConsole browser = new TestConsole();
        // Opening the sign-in form first gives the session the resources that turn the message key
        // into ERROR_MESSAGE, as the last test shows.
        browser.get("/ve/login");
        HttpResponse<String> page = browser.get("/ve/no/such/route");
        assertEquals("/ve/no/such/route", TestConsole.path(page));
        assertTrue(page.body(), page.body().contains("<h1>Error</h1>") && page.body().contains(ERROR_MESSAGE));
    }

    @Test
    public void messageKeysNeedTheSessionsResourcesElseTheTextSaysSo() throws Exception {
        // without a visit to the sign-in form the session has no resources to read the key with
        String body = new TestConsole().get("/ve/no/such/route").body();
        assertTrue(body, body.contains("Your login session has expired. Please Login."));
        assertTrue(!body.contains(ERROR_MESSAGE));
    }
}
