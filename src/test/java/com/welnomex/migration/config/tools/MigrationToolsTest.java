/*
 * Runs the five configuration migration tools through their main methods against TestDatabase. The
 * CONFIG table is seeded as release 1.3 left it, and each user's configuration XML is stored in
 * CONFIGURATION split over several SEQ_NO rows. Helpers build the XML, store it in pieces, read it
 * back through XML2Object and flatten query results into strings. DBTestTest.run captures a tool's
 * output. exitStatus turns a tool's System.exit into a returned status. Each test then checks the
 * rows the tool left, including the rows of a user it was not told to migrate.
 */
package com.welnomex.migration.config.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.common.database.TestDatabase;
import com.welnomex.common.dbtest.DBTestTest;
import com.welnomex.common.xml.XML2Object;
import com.welnomex.migration.config.version13.OctigateConfig;
import com.welnomex.migration.config.version13.Probe;

import java.io.StringReader;
import java.security.Permission;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

/** The five migration tools, run as a user runs them, on configurations stored for two users. */
public class MigrationToolsTest {
    /**
     * Passed as the first two arguments of every tool run except the one that names an unknown
     * driver or an H2 database.
     */
    static final String DB2 = "COM.ibm.db2.jdbc.app.DB2Driver";
    static final String URL = "jdbc:db2:octigate";

    @Before
    public void oldDatabase() throws Exception {
        TestDatabase.url();
        // Empties every table the tools read or write, so a test sees only the configurations and
        // servers it stores itself.
        for (String table : new String[] {"CONFIGURATION", "PROBE_CONFIG", "SYSTEM_CONFIG", "TRAP_CONFIG",
                "SCHED_CONFIG", "SERVERS", "GROUPS", "CONFIG"}) {
            TestDatabase.sql("delete from " + table);
        }
        // CONFIG as release 1.3 left it: its default and one configuration made by a user at key 2
        TestDatabase.sql("insert into CONFIG values (1, 'default', '', ''), (2, 'web-shop', 'com.ibm.*', '')");
        // After a migration the first test expects web-shop at key 3, the key this row gives out
        // next.
        TestDatabase.sql("update TABLEKEYS set NEXTKEY = 3 where TABLENAME = 'CONFIG'");
    }

    /**
     * Assembles a whole configuration document; each argument is raw inner XML for one section,
     * and an empty string leaves that section empty.
     */
    static String config(String system, String probes, String traps, String schedules) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<!DOCTYPE octigate-config SYSTEM \"../etc/cyaneaone-config.dtd\"><octigate-config octigateid=\"\">"
                + "<systemconfig>" + system + "</systemconfig><probeconfig>" + probes + "</probeconfig><trapconfig>"
                + traps + "</trapconfig><scheduleconfig>" + schedules + "</scheduleconfig></octigate-config>";
    }

    static String prop(String name, String value) {
        return "<property name=\"" + name + "\" value=\"" + value + "\"></property>";
    }

    /**
     * Derives the component and application IDs from the probe ID, so probe("101", "2", ...) has
     * componentid ctl-101 and appid app-101, always with scheduleid 1.
     */
    static String probe(String probeID, String configID, String properties) {
        return "<probe componentid=\"ctl-" + probeID + "\" probeid=\"" + probeID + "\" appid=\"app-" + probeID
                + "\" configid=\"" + configID + "\" scheduleid=\"1\">" + properties + "</probe>";
    }

    static String rates(String l1, String l2, String l3) {
        return prop("REQ_SAMPLING_RATE_L1", l1) + prop("REQ_SAMPLING_RATE_L2", l2) + prop("REQ_SAMPLING_RATE_L3", l3);
    }

    /** Stores the XML in the given number of rows, SEQ_NO 0.., last row first. */
    static void store(String user, String xml, int rows) throws Exception {
        // Integer division is rounded up by the +1 so the pieces cover the whole string. For
        // example, 10 characters in 3 rows give size 4 and pieces 0-4, 4-8 and 8-10; Math.min
        // keeps the last piece inside the string and gives an empty piece when a row starts past
        // the end.
        int size = xml.length() / rows + 1;
        try (Connection c = TestDatabase.connect();
             PreparedStatement ps = c.prepareStatement("insert into CONFIGURATION values (?, ?, ?, 0)")) {
            // Rows go in from the highest SEQ_NO down, so a reader gets the document right only if
            // it orders by SEQ_NO rather than relying on insertion order.
            for (int i = rows - 1; i >= 0; i--) {
                ps.setString(1, user);
                ps.setString(2, xml.substring(Math.min(i * size, xml.length()), Math.min((i + 1) * size, xml.length())));
                ps.setInt(3, i);
                ps.executeUpdate();
            }
        }
    }

    /** The user's stored configuration, read back as the tools read it. */
    static OctigateConfig stored(String user) throws Exception {
        StringBuilder xml = new StringBuilder();
        try (Connection c = TestDatabase.connect(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("select OCTIGATE_CONFIG from CONFIGURATION where USERID = '" + user + "' order by SEQ_NO")) {
            while (rs.next()) xml.append(rs.getString(1));
        }
        OctigateConfig config = new OctigateConfig();
        // The concatenated pieces must form a complete document again, or the conversion fails.
        XML2Object.convert(new StringReader(xml.toString()), config, false);
        return config;
    }

    /** The rows of a query, columns joined by '|', rows by ';'. */
    static String rows(String sql) throws Exception {
        StringBuilder out = new StringBuilder();
        try (Connection c = TestDatabase.connect(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) out.append(i > 1 ? "|" : "").append(rs.getString(i));
                out.append(';');
            }
        }
        return out.toString();
    }

    static String props(Probe probe) {
        StringBuilder out = new StringBuilder();
        // Gives, for example, "ENABLED=1 EXCLUDED_LIST=com.sun.*"; trim removes the trailing
        // space, and a probe with no properties gives "".
        for (int i = 0; i < probe.property.length; i++) out.append(probe.property[i].name).append('=').append(probe.property[i].value).append(' ');
        return out.toString().trim();
    }

    /**
     * Carries the status out of checkExit, which may only throw a SecurityException, up to
     * exitStatus.
     */
    static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** Runs a tool that may end with System.exit; returns its exit status, or null when it returns. */
    @SuppressWarnings("removal")
    static Integer exitStatus(DBTestTest.Program program) throws Exception {
        // Allows every permission, so the tool runs as usual, but turns System.exit into an Exit
        // thrown in the tool's own thread instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            program.run();
            return null;
        } catch (Exit e) {
            return e.status;
        } finally {
            // Removed in every case, so later tests and the JVM's own exit are not caught.
            System.setSecurityManager(null);
        }
    }

    /**
     * welnomex's release 1.3 configuration: probes 101 and 102 use configuration 2, probe 103 uses
     * the default 1, all three rates are 5, and one trap watches probe 101.
     */
    static final String OLD_WELNOMEX = config(rates("5", "5", "5"),
            probe("101", "2", prop("ENABLED", "YES") + prop("EXCLUDED_LIST", "com.sun.*"))
                    + probe("102", "2", prop("ENABLED", "NO")) + probe("103", "1", ""),
            "<trap trapid=\"1\" probeid=\"101\" userid=\"welnomex\">" + prop("THRESHOLD", "500") + "</trap>", "");

    @Test
    public void configurationMigrationRewritesOneUsersConfigurationAndMovesConfigurationTwoOnce() throws Exception {
        // Only welnomex is named to the tool; jsmith's two rows serve to show that another user's
        // configuration is left as it was.
        store("welnomex", OLD_WELNOMEX, 3);
        store("jsmith", config("", probe("201", "1", prop("ENABLED", "YES")), "", ""), 2);
        String out = DBTestTest.run(() -> ConfigurationMigration.main(new String[] {DB2, URL, "welnomex"}));

        assertEquals("Migrating configuration...done.\n", out);
        // The default becomes default1, a new default2 takes key 2, and web-shop moves from key 2
        // to key 3.
        assertEquals("1|default1;2|default2;3|web-shop;", rows("select CONFIG_ID, CONFIG_NAME from CONFIG order by 1"));
        Probe[] probes = stored("welnomex").probeconfig.probe;
        assertEquals(3, probes.length);
        // Probe 101 now points at configuration 3 because its old configuration 2 moved there; its
        // other IDs are kept.
        assertEquals("ctl-101 101 app-101 3 1", probes[0].componentid + " " + probes[0].probeid + " "
                + probes[0].appid + " " + probes[0].configid + " " + probes[0].scheduleid);
        // ENABLED=YES becomes 1, and the tool adds the sampling-rate and level properties in the
        // order shown.
        assertEquals("DEF_SAMPLING_RATE_USED=1 ENABLED=1 EXCLUDED_LIST=com.sun.* L1_SAMPLING_RATE= "
                + "L2_SAMPLING_RATE= L3_SAMPLING_RATE= OVERRIDDEN_MOD_LEVEL=1001", props(probes[0]));
        assertEquals("3", probes[1].configid);
        assertTrue(props(probes[1]).contains("ENABLED=0"));
        // Probe 103 stays on the default configuration 1 and gets no properties.
        assertEquals("1", probes[2].configid);
        assertEquals("", props(probes[2]));
        // The system rate of 5 is expected back as 2 after the migration.
        assertEquals("2", stored("welnomex").systemconfig.getSystemConfig().getProperty("REQ_SAMPLING_RATE_L1"));
        // All three of welnomex's rows are rewritten to version 1, while jsmith keeps two rows at
        // version 0.
        assertEquals("1;", rows("select distinct VERSION from CONFIGURATION where USERID = 'welnomex'"));
        assertEquals("0|0;1|0;", rows("select SEQ_NO, VERSION from CONFIGURATION where USERID = 'jsmith' order by 1"));
    }

    @Test
    public void configurationMigrationThatFailsLeavesTheConfigurationsAsTheyWere() throws Exception {
        store("welnomex", OLD_WELNOMEX, 1);
        // This connection changes welnomex's rows without committing while the tool runs; the test
        // expects the tool to fail under it and leave nothing behind once the change is rolled
        // back.
        try (Connection other = TestDatabase.connect()) {
            other.setAutoCommit(false);
            other.createStatement().executeUpdate("update CONFIGURATION set VERSION = 0 where USERID = 'welnomex'");
            DBTestTest.run(() -> ConfigurationMigration.main(new String[] {DB2, URL, "welnomex"}));
            other.rollback();
        }
        // Neither the renaming in CONFIG nor probe 101's new configuration ID survives the failed
        // run.
        assertEquals("1|default;2|web-shop;", rows("select CONFIG_ID, CONFIG_NAME from CONFIG order by 1"));
        assertEquals("2", stored("welnomex").probeconfig.probe[0].configid);
    }

    @Test
    public void configurationMigration22AddsMaxImsMessageDataLengthAndKeepsTheRest() throws Exception {
        String probes = probe("201", "1", prop("ENABLED", "1")) + probe("202", "3", "");
        store("jsmith", config(rates("3", "3", "3"), probes, "", ""), 2);
        // welnomex is stored only so that the test can check its system configuration gains no new
        // property.
        store("welnomex", config(rates("5", "5", "5"), "", "", ""), 1);
        DBTestTest.run(() -> ConfigurationMigration22.main(new String[] {DB2, URL, "jsmith"}));

        OctigateConfig config = stored("jsmith");
        // The tool adds the property with value 256 and keeps the existing rates, probes and
        // properties.
        assertEquals("256", config.systemconfig.getSystemConfig().getProperty("MAX_IMS_MESSAGE_DATA_LENGTH"));
        assertEquals("3", config.systemconfig.getSystemConfig().getProperty("REQ_SAMPLING_RATE_L3"));
        assertEquals(2, config.probeconfig.probe.length);
        assertEquals("ctl-202 202 app-202 3", config.probeconfig.probe[1].componentid + " "
                + config.probeconfig.probe[1].probeid + " " + config.probeconfig.probe[1].appid + " "
                + config.probeconfig.probe[1].configid);
        assertEquals("ENABLED=1", props(config.probeconfig.probe[0]));
        assertEquals(null, stored("welnomex").systemconfig.getSystemConfig().getProperty("MAX_IMS_MESSAGE_DATA_LENGTH"));
    }

    @Test
    public void configurationMigration22EndsWithStatusMinusOneAndKeepsAConfigurationItCannotRead() throws Exception {
        // Removing the closing root tag leaves a document the tool cannot parse.
        String broken = config(rates("3", "3", "3"), "", "", "").replace("</octigate-config>", "");
        store("jsmith", broken, 1);
        assertEquals(Integer.valueOf(-1), exitStatus(() -> ConfigurationMigration22.main(new String[] {DB2, URL, "jsmith"})));
        // The single stored row is unchanged, character for character.
        assertEquals(broken + ";", rows("select OCTIGATE_CONFIG from CONFIGURATION where USERID = 'jsmith'"));
    }

    @Test
    public void groupsMigrationSetsEveryGroupsRatesFromTheUsersSystemConfiguration() throws Exception {
        // The rates are 5, 10.5 and 20; the GROUPS rows are expected to get 5, 10 and 20, with
        // SCHEDULEID -2.
        store("welnomex", config(prop("MOD_LEVEL", "1001") + rates("5", "10.5", "20"), "", "", ""), 2);
        store("jsmith", config(rates("3", "3", "3"), "", "", ""), 1);
        TestDatabase.sql("insert into GROUPS (GROUPID, GROUPNAME) values (1, 'web'), (2, 'batch')");
        String out = DBTestTest.run(() -> GroupsMigration.main(new String[] {DB2, URL, "welnomex"}));

        // Only the end of the output is checked, the line that reports the rates read from the
        // system configuration.
        assertTrue(out, out.endsWith("Setting L1 default Sampling rate:5 L2 default sampling rate:10.5 L3 default sampling rate:20\n"));
        assertEquals("1|5|10|20|-2;2|5|10|20|-2;",
                rows("select GROUPID, L1SAMPLINGRATE, L2SAMPLINGRATE, L3SAMPLINGRATE, SCHEDULEID from GROUPS order by 1"));
    }

    @Test
    public void configurationMigration32SplitsTheUsersConfigurationIntoRows() throws Exception {
        // The trap repeats its own trapid as a property, and probe 201 repeats its configid;
        // neither repeated property appears in the rows the tool writes.
        String trap = "<trap trapid=\"7\" probeid=\"201\" userid=\"ops\">" + prop("trapid", "7") + prop("THRESHOLD", "800") + "</trap>";
        String schedule = "<schedule scheduleid=\"3\">" + prop("DAYS", "MON-FRI") + "</schedule>";
        store("jsmith", config(rates("3", "3", "3"), probe("201", "1", prop("configid", "1") + prop("ENABLED", "1"))
                + probe("202", "4", prop("ENABLED", "0")), trap, schedule), 2);
        store("welnomex", config(rates("5", "5", "5"), probe("101", "1", prop("ENABLED", "1")), "", ""), 1);
        String out = DBTestTest.run(() -> ConfigurationMigration32.main(new String[] {DB2, URL, "jsmith"}));

        assertEquals("Migrating configuration...done.\n", out);
        // One PROBE_CONFIG row per probe of the named user, with its properties wrapped in a
        // properties element and a last column that follows the ENABLED value.
        assertEquals("jsmith|ctl-201|201|app-201|1|1|<properties>" + prop("ENABLED", "1") + "</properties>|1;"
                + "jsmith|ctl-202|202|app-202|4|1|<properties>" + prop("ENABLED", "0") + "</properties>|0;",
                rows("select * from PROBE_CONFIG order by PROBE_ID"));
        assertEquals("jsmith|<properties>" + rates("3", "3", "3") + "</properties>;", rows("select * from SYSTEM_CONFIG"));
        assertEquals("jsmith|7|ops|201|<properties>" + prop("THRESHOLD", "800") + "</properties>;", rows("select * from TRAP_CONFIG"));
        assertEquals("jsmith|3|<properties>" + prop("DAYS", "MON-FRI") + "</properties>;", rows("select * from SCHED_CONFIG"));
    }

    @Test
    public void serversMigrationSetsEachServersConfigurationAndItsUser() throws Exception {
        store("welnomex", config("", probe("101", "4", "") + probe("102", "1", ""), "", ""), 2);
        store("jsmith", config("", probe("201", "5", ""), "", ""), 2);
        // Probe 999 belongs to no stored configuration.
        TestDatabase.sql("insert into SERVERS (SERVERID, PROBEID) values (1, '101'), (2, '102'), (3, '201'), (4, '999')");
        Integer status = exitStatus(() -> ServersMigration.main(new String[] {DB2, URL, "", "", "1"}));

        assertEquals(Integer.valueOf(0), status);
        // Each server gets the configuration ID and user of its probe from whichever user stores
        // it; probe 999 keeps nulls in both columns.
        assertEquals("101|4|welnomex;102|1|welnomex;201|5|jsmith;999|null|null;",
                rows("select PROBEID, CONFIGID, CONFIGUSER from SERVERS order by 1"));
    }

    @Test
    public void missingDriverOrDatabaseEndsTheToolWithStatusMinusOne() throws Exception {
        store("welnomex", OLD_WELNOMEX, 1);
        // An unknown driver class ends the tool with status -1.
        Integer status = exitStatus(() -> ConfigurationMigration.main(new String[] {"no.such.Driver", URL, "welnomex"}));
        assertEquals(Integer.valueOf(-1), status);
        // H2's IFEXISTS=TRUE refuses to create a database that is not there, so this run cannot
        // connect and also ends with -1.
        status = exitStatus(() -> ConfigurationMigration32.main(new String[] {"org.h2.Driver",
                "jdbc:h2:./target/no-such-database;IFEXISTS=TRUE", "welnomex", "sa", "secret"}));
        assertEquals(Integer.valueOf(-1), status);
        // Neither failed run touched the stored configuration or wrote probe rows.
        assertEquals("0|0;", rows("select SEQ_NO, VERSION from CONFIGURATION"));
        assertEquals("", rows("select * from PROBE_CONFIG"));
    }
}
