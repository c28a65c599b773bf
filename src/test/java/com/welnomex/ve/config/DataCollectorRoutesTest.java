/*
 * Runs the administrator's data-collector configuration routes against two servers whose
 * collectors run inside the test JVM's kernel. The result of each route is checked through the
 * rendered page, the SERVERS, CONFIG and PROBE_CONFIG rows, and the probe configuration read back
 * through ProbeConfigAgent. Before each test the servers are inserted again and the administrator
 * signs in. The collectors, however, are started only once and kept in a static list across tests.
 * After each test, every row a test may have added is removed by its id range or its T14/C14 name.
 */
package com.welnomex.ve.config;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.stub.dc.DataCollector;
import com.welnomex.ve.framework.TestConsole;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The administrator configures the data collectors of servers 1401 (cell14.shop, SUNOS) and 1402
 * (cell14.billing, LINUX), whose stand-ins P14A.1 and P14B.1 (controllers C14A and C14B) run in the
 * kernel of the test JVM.
 */
public class DataCollectorRoutesTest {
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * Static, so the collectors survive from test to test and servers() starts them only the first
     * time.
     */
    static final ArrayList<DataCollector> running = new ArrayList<>();
    TestConsole admin = new TestConsole();

    /** The two servers, unconfigured, with their data collectors running (started once). */
    public static void servers() throws Exception {
        TestConsole.start();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, PLATFORM,"
                + " APPS_PLATFORM) values (1401, 0, 'cell14', 'shop', 'P14A', 'C14A', 'SUNOS', 'WS'),"
                + " (1402, 0, 'cell14', 'billing', 'P14B', 'C14B', 'LINUX', 'WS')");
        if (running.isEmpty()) {
            System.setProperty("kernel.contract.duration", "3"); // they ask for their level every second
            running.add(DataCollector.start("SUNOS", "P14A.1", "C14A", Files.createTempDirectory("p14a").toFile()));
            running.add(DataCollector.start("LINUX", "P14B.1", "C14B", Files.createTempDirectory("p14b").toFile()));
            // The duration is cleared once the collectors are started, so later code in the JVM
            // does not inherit it.
            System.clearProperty("kernel.contract.duration");
        }
    }

    public static void clean() throws Exception {
        // Removes everything under the C14/1400–1499/T14 names, including the server 1403 row and
        // the T14ops document that one test inserts.
        sql("delete from PROBE_CONFIG where CONTROLLER_ID like 'C14%'");
        sql("delete from SERVERS where SERVERID between 1400 and 1499");
        sql("delete from CONFIG where CONFIG_NAME like 'T14%'");
        sql("delete from REPORTDEF where REPORTID = 1401");
        sql("delete from CONFIGURATION where USERID = 'T14ops'");
    }

    @Before
    public void signIn() throws Exception {
        servers();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
    }

    @After
    public void cleanUp() throws Exception {
        clean();
    }

    static String configId(String name) throws Exception {
        // Gives "null" once the configuration has been deleted.
        return String.valueOf(sql("select CONFIG_ID from CONFIG where CONFIG_NAME = '" + name + "'"));
    }

    @Test
    public void dataCollectorsAreConfiguredEnabledDisabledAndUnconfigured() throws Exception {
        String page = admin.get("/ve/config/manageUnconfiguredDC").body();
        assertTrue(page, page.contains("cell14.shop") && page.contains("cell14.billing"));

        // Configuration 2 is applied to both controllers in one post, with enabled set to 1.
        page = admin.post("/ve/config/applyConfig", "action", "apply", "configID", "2", "controllerID", "C14A",
                "controllerID", "C14B", "enabled", "1").body();
        assertTrue(page, page.contains("<h1>Configured data collectors</h1>") && page.contains("cell14.shop")
                && page.contains("cell14.billing") && page.contains("DFH/,CSQ/,DSN/,DFS/,CYN/"));
        // The enabled flag reaches the probe configuration as the string "1".
        assertEquals("1", new ProbeConfigAgent().getProbeConfigByControllerID("C14A").getDetail().getProperty("ENABLED"));

        // Disabling and enabling are plain GETs; the enabled state is read back from the ENABLED
        // property and then from the IS_ENABLED column.
        admin.get("/ve/config/enableDataCollector?action=disable&appID=C14A");
        assertEquals("0", new ProbeConfigAgent().getProbeConfigByControllerID("C14A").getDetail().getProperty("ENABLED"));
        admin.get("/ve/config/enableDataCollector?action=enable&appID=C14A");
        assertEquals(1, sql("select IS_ENABLED from PROBE_CONFIG where CONTROLLER_ID = 'C14A'"));

        // billing has a report: it is asked to be deleted first, and then billing is unconfigured
        sql("insert into REPORTDEF (REPORTID, NAME, REPORTTYPE, GROUPID, SERVERID, OWNERID) values (1401, 'T14 bills', 0, 0, 1402, 1)");
        // The first unconfigure is refused because server 1402 has a report, and the server stays
        // configured.
        page = admin.post("/ve/config/manageDataCollector", "action", "unconfigure", "unconfigure_selection_0", "C14B").body();
        assertTrue(page, page.contains("The server has reports") && page.contains("T14 bills"));
        assertEquals(1, sql("select ISCONFIGURED from SERVERS where SERVERID = 1402"));
        admin.post("/ve/servergroup/delete/report", "reportId", "1401");
        page = admin.post("/ve/config/manageDataCollector", "action", "unconfigure", "unconfigure_selection_0", "C14B").body();
        assertTrue(page, page.contains("<h1>Unconfigured data collectors</h1>") && page.contains("cell14.billing"));
        // After unconfiguring, the controller has no probe configuration at all.
        assertEquals(null, new ProbeConfigAgent().getProbeConfigByControllerID("C14B"));
        page = admin.get("/ve/config/manageDataCollector").body();
        assertTrue(page, page.contains("cell14.shop") && !page.contains("cell14.billing"));
    }

    @Test
    public void aDataCollectorConfiguredByAnotherUserIsListedToo() throws Exception {
        admin.post("/ve/config/applyConfig", "action", "apply", "configID", "2", "controllerID", "C14A", "enabled", "1");
        // Server 1403 is marked as configured by T14ops with that user's own CONFIGURATION
        // document, not by the administrator.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID, CONFIGID, CONFIGUSER)"
                + " values (1403, 1, 'cell14', 'stock', 'P14C', 'Z14C', 2, 'T14ops')");
        sql("insert into CONFIGURATION values ('T14ops', '<!DOCTYPE octigate-config><octigate-config><probeconfig><probe"
                + " componentid=\"Z14C\" appid=\"A14C\"><property name=\"ENABLED\" value=\"1\"/></probe></probeconfig>"
                + "</octigate-config>', 0, 1)");
        String page = admin.get("/ve/config/manageDataCollector").body();
        assertTrue(page, page.contains("cell14.shop") && page.contains("cell14.stock"));
    }

    @Test
    public void configurationsAreCreatedViewedModifiedDuplicatedAppliedAndDeleted() throws Exception {
        // An empty excludeOverride is accepted on create.
        String page = admin.post("/ve/config/createConfig", "action", "save", "configName", "T14shop",
                "exclude", "com.acme.*", "excludeOverride", "").body();
        assertTrue(page, page.contains("<h1>Data-collector configurations</h1>") && page.contains("T14shop"));

        // "apply" after a change goes on to the data collectors to give it to
        String id = configId("T14shop");
        // An apply after a change shows the apply page listing the data collectors that can
        // receive the configuration.
        page = admin.post("/ve/config/modifyConfig", "action", "apply", "configID", id, "exclude", "com.acme.*",
                "excludeOverride", "com.acme.keep.*").body();
        assertTrue(page, page.contains("<h1>Apply a configuration</h1>") && page.contains("cell14.shop"));
        admin.post("/ve/config/applyConfig", "action", "apply", "configID", id, "controllerID", "C14A");
        // SERVERS.CONFIGID comes back as an Integer, hence the conversion of the string id.
        assertEquals(Integer.valueOf(id), sql("select CONFIGID from SERVERS where SERVERID = 1401"));

        // a saved change reaches the data collectors that have the configuration
        admin.post("/ve/config/modifyConfig", "action", "save", "configID", id, "exclude", "com.acme.*, org.shop.Cart",
                "excludeOverride", "com.acme.keep.*");
        // The patterns are sent as "com.acme.*, org.shop.Cart"; the dots become slashes, the
        // trailing wildcard is dropped, and each entry ends in a slash.
        assertEquals("com/acme/,org/shop/Cart/",
                new ProbeConfigAgent().getProbeConfigByControllerID("C14A").getDetail().getProperty("EXCLUDED_LIST"));

        page = admin.post("/ve/config/duplicateConfig", "action", "save", "configID", id, "newConfigName", "T14copy").body();
        assertTrue(page, page.contains("T14copy"));
        // The copy keeps the EXCLUDE text exactly as it was entered.
        assertEquals("com.acme.*, org.shop.Cart", sql("select EXCLUDE from CONFIG where CONFIG_NAME = 'T14copy'"));

        // Deletion is refused while a data collector uses the configuration; unconfiguring the
        // collector first lets the deletion go through and leaves server 1401 unconfigured.
        page = admin.post("/ve/config/deleteConfig", "configID", id).body();
        assertTrue(page, page.contains(MSG.getString("com.welnomex.ve.config.DeleteConfigAction.IN_USE")));
        admin.post("/ve/config/unconfigureDataCollector", "configID", id);
        admin.post("/ve/config/deleteConfig", "configID", id);
        assertEquals("null", configId("T14shop"));
        assertEquals(0, sql("select ISCONFIGURED from SERVERS where SERVERID = 1401"));
    }

    @Test
    public void aShortTakenOrDefaultNameIsRefused() throws Exception {
        admin.post("/ve/config/createConfig", "action", "save", "configName", "T14one");
        // a default configuration renamed keeps its name reserved
        sql("update CONFIG set CONFIG_NAME = 'T14old' where CONFIG_ID = 1");
        // "T14" is too short and "T14 two" contains a space; "default1" is taken even though its
        // row is now named T14old.
        String[][] refusals = {
            {"CreateConfigAction.INVALID_NAME", "/ve/config/createConfig", "configName", "T14"},
            {"CreateConfigAction.INVALID_NAME", "/ve/config/createConfig", "configName", "T14 two"},
            {"CreateConfigAction.ALREADY_EXIST", "/ve/config/createConfig", "configName", "T14one"},
            {"CreateConfigAction.ALREADY_EXIST", "/ve/config/createConfig", "configName", "default1"},
            {"DuplicateConfigAction.INVALID_NAME", "/ve/config/duplicateConfig", "newConfigName", "T14"},
            {"DuplicateConfigAction.ALREADY_EXIST", "/ve/config/duplicateConfig", "newConfigName", "T14one"}};
        try {
            for (String[] r : refusals) {
                String page = admin.post(r[1], "action", "save", "configID", "2", r[2], r[3]).body();
                // The page HTML-escapes apostrophes as &#039;, so the expected message is escaped
                // the same way.
                assertTrue(r[0] + ": " + page, page.contains(MSG.getString("com.welnomex.ve.config." + r[0]).replace("'", "&#039;")));
            }
            // Two rows, T14one and the renamed T14old, show that no refusal stored a
            // configuration.
            assertEquals(2L, sql("select count(*) from CONFIG where CONFIG_NAME like 'T14%' or CONFIG_NAME = 'default1'"));
        } finally {
            // The original name is restored even on failure, since later tests and runs expect it.
            sql("update CONFIG set CONFIG_NAME = 'default1' where CONFIG_ID = 1");
        }
    }

    @Test
    public void aConfigurationDocumentOfSeveralRowsListsEveryDataCollector() throws Exception {
        // 30 configured servers make the CONFIGURATION document longer than one 3000-character row
        StringBuilder ids = new StringBuilder();
        ArrayList<String> params = new ArrayList<>(java.util.List.of("action", "apply", "configID", "2"));
        // Ids 10 to 39 give servers 1410–1439 with controllers C14X10–C14X39, all applied in a
        // single post.
        for (int i = 10; i < 40; i++) {
            ids.append(i == 10 ? "" : ",").append("(14").append(i).append(", 0, 'cell14', 'app").append(i)
                    .append("', 'P14X").append(i).append("', 'C14X").append(i).append("')");
            params.addAll(java.util.List.of("controllerID", "C14X" + i));
        }
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values " + ids);
        String page = admin.post("/ve/config/applyConfig", params.toArray(new String[0])).body();
        // More than one welnomex row shows the document was split across rows.
        assertTrue((Long) sql("select count(*) from CONFIGURATION where USERID = 'welnomex'") > 1);
        // pagesize=0 puts all 30 collectors on one page.
        page = admin.get("/ve/config/manageDataCollector?pagesize=0").body();
        for (int i = 10; i < 40; i++)
            assertTrue("app" + i, page.contains("cell14.app" + i + "<"));
    }
}
