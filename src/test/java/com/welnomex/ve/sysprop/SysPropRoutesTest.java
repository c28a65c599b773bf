/*
 * Checks three things about the system-properties page: saved values come back in its text fields,
 * a non-numeric threshold is refused with the application's message and leaves the stored values
 * alone, and signing in stores the defaults when no GLOBAL row exists. After each test the GLOBAL
 * key is reset to the SystemProperties defaults, so the order of tests does not matter. form
 * builds the expected field string and fields reduces a page to the same shape, so a single
 * assertEquals compares all seven fields in order.
 */
package com.welnomex.ve.sysprop;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.ve.framework.TestConsole;

import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Test;

/** The system properties page through the console. */
public class SysPropRoutesTest {
    TestConsole admin = new TestConsole();

    @After
    public void defaults() throws Exception {
        // Also recreates the GLOBAL row that the second test deletes.
        AccountManagerCommand.getAccountManager().savePropertiesByKey("GLOBAL", SystemProperties.getSystemProperties());
    }

    static String form(String t1, String t2, String type, String days, String start, String end, String rt) {
        // Pairs are joined with no separator, exactly as fields returns them, in the page's order
        // from threshold1 to baselineResponseTime.
        return "name=\"threshold1\" value=\"" + t1 + "\"name=\"threshold2\" value=\"" + t2 + "\"name=\"baselineType\" value=\""
                + type + "\"name=\"baselineDuration\" value=\"" + days + "\"name=\"baselineStartDate\" value=\"" + start
                + "\"name=\"baselineEndDate\" value=\"" + end + "\"name=\"baselineResponseTime\" value=\"" + rt + "\"";
    }

    /** The page's form fields, name and value, one after the other. */
    static String fields(String page) {
        // Each match either lazily skips to the next text input and captures its name and value as
        // group 1, or, when no such input follows, uses ".+$" to swallow the rest of the page with
        // an empty $1. "(?s)" lets both alternatives cross line breaks, so "<p><input type="text"
        // name="a" value="1"> x" becomes name="a" value="1".
        return page.replaceAll("(?s).*?<input type=\"text\" (name=\"\\w+\" value=\"[^\"]*\")>|.+$", "$1");
    }

    @Test
    public void theAdministratorSeesSavesAndIsRefusedANonNumber() throws Exception {
        // Signing in happens inside each test because the other test must delete the GLOBAL row
        // before it signs in.
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        String[] values = {"30", "60", "2", "14", "1700000000000", "1700086400000", "800"};
        admin.post("/ve/sysProp", "action", "save", "threshold1", values[0], "threshold2", values[1], "baselineType", values[2],
                "baselineDuration", values[3], "baselineStartDate", values[4], "baselineEndDate", values[5],
                "baselineResponseTime", values[6]);
        assertEquals(form(values[0], values[1], values[2], values[3], values[4], values[5], values[6]),
                fields(admin.get("/ve/sysProp").body()));

        // "6O" ends in the letter O, so threshold2 does not parse as a number, although threshold1
        // in the same post is a valid 35.
        String page = admin.post("/ve/sysProp", "action", "save", "threshold1", "35", "threshold2", "6O", "baselineType", "2",
                "baselineDuration", "14", "baselineStartDate", "1700000000000", "baselineEndDate", "1700086400000",
                "baselineResponseTime", "800").body();
        assertTrue(page, page.contains(ResourceBundle.getBundle("msg").getString("com.welnomex.ve.sysprop.SysPropAction.INVALID_THRESHOLD2")));
        // threshold1 is still 30, so the refusal saved none of the fields, not even the valid one.
        assertEquals(30, AccountManagerCommand.getAccountManager().getSystemProperties().getThreshold1());
    }

    @Test
    public void signingInStoresTheDefaultPropertiesWhereNoneAreStored() throws Exception {
        // Signing in with no GLOBAL row stores the defaults, and the page then shows them.
        sql("delete from PROPERTIES where KEYNAME = 'GLOBAL'");
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        assertEquals(form("25", "50", "3", "7", "1009872000000", "1009872000000", "1000"), fields(admin.get("/ve/sysProp").body()));
    }
}
