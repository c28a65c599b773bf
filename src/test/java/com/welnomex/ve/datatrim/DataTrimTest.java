/*
 * Checks that trimming deletes a server's requests and methods inside a day range, and only for
 * that server's data collectors. Before each test, two servers, three collectors and three
 * requests per day over four days are inserted for two of the collectors, each request with two
 * method rows. The rows are deleted again after the test. One test trims through the console
 * routes, from the form through confirmation. The other calls DataTrimManager directly, with a
 * small batch size and with an open start.
 */
package com.welnomex.ve.datatrim;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.common.database.TestDatabase;
import com.welnomex.ve.framework.TestConsole;

import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Server 1451 (data collectors 1451 and 1453 of probe T145) and 1452 (1452 of T146), with requests
 * and methods on 1-4 March 2024 (1453: one on the 2nd).
 */
public class DataTrimTest {

    @Before
    public void monitoringData() throws Exception {
        // Initializes the test database before any row is inserted.
        TestDatabase.url();
        sql("insert into SERVERS (SERVERID, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values"
                + " (1451, 'cell14', 'trim', 'T145', 'K145'), (1452, 'cell14', 'keep', 'T146', 'K146')");
        // Collector 1453 belongs to the same probe as 1451, so server 1451 has two collectors;
        // 1453 gets a single request and no methods.
        sql("insert into PROBES (ID, PROBEID, PROCESSID) values (1451, 'T145', '1'), (1452, 'T146', '1'), (1453, 'T145', '2')");
        sql("insert into REQUEST (REQUEST_ID, PROBEID, START_TIME) values (145399, 1453, '2024-03-02 08:00:00')");
        for (int day = 1; day <= 4; day++)
            for (int probe = 1451; probe <= 1452; probe++)
                for (int n = 0; n < 3; n++) {
                    // E.g. probe 1451, day 2, n 1 gives 145121. The three times (start, noon, last
                    // second) test both ends of each day.
                    int id = probe * 100 + day * 10 + n;
                    String time = "'2024-03-0" + day + " " + (n == 0 ? "00:00:00" : n == 1 ? "12:00:00" : "23:59:59") + "'";
                    sql("insert into REQUEST (REQUEST_ID, PROBEID, START_TIME) values (" + id + ", " + probe + ", " + time + ")");
                    // Two methods per request: 12 requests and 24 methods per collector.
                    sql("insert into METHOD (REQUEST_ID, PROBEID, START_TIME) values (" + id + ", " + probe + ", " + time
                            + "), (" + id + ", " + probe + ", " + time + ")");
                }
    }

    @After
    public void clean() throws Exception {
        // Cleared so the batch size set in one test does not reach the next.
        System.clearProperty("com.welnomex.ve.datatrim.MAX_ROW_COUNT");
        for (String table : new String[] {"REQUEST", "METHOD", "PROBES"})
            sql("delete from " + table + " where PROBEID in (1451, 1452, 1453)".replace("PROBEID", table.equals("PROBES") ? "ID" : "PROBEID"));
        sql("delete from SERVERS where SERVERID in (1451, 1452)");
    }

    static Object days(String table, int probe) throws Exception {
        // Sorted distinct days, then the row count, e.g. "1,4/6".
        return sql("select group_concat(distinct day(START_TIME) order by day(START_TIME)) || '/' || count(*) from "
                + table + " where PROBEID = " + probe);
    }

    @Test
    public void theAdministratorTrimsAServersDaysAfterConfirming() throws Exception {
        TestConsole admin = new TestConsole();
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        String page = admin.get("/ve/dataTrim/start").body();
        assertTrue(page, page.contains("cell14.trim"));
        // A calendar day that does not exist is reported as a format error, not accepted or rolled
        // over.
        page = admin.post("/ve/dataTrim/confirm", "serverId", "1451", "startDate", "2024-03-02", "endDate", "2024-02-30").body();
        assertTrue(page, page.contains("Please enter the dates as yyyy-mm-dd."));
        page = admin.post("/ve/dataTrim/confirm", "serverId", "1451", "startDate", "2024-03-03", "endDate", "2024-03-02").body();
        assertTrue(page, page.contains("The last day of the range must not be before the first."));
        page = admin.post("/ve/dataTrim/confirm", "serverId", "1451", "startDate", "2024-03-02", "endDate", "2024-03-03").body();
        assertTrue(page, page.contains("cell14.trim") && page.contains("action=\"/welnomex_one/ve/dataTrim/process\""));
        assertEquals("1,2,3,4/12", days("REQUEST", 1451));

        page = admin.post("/ve/dataTrim/process", "serverId", "1451", "startDate", "2024-03-02", "endDate", "2024-03-03").body();
        assertTrue(page, page.contains("Monitoring data trimmed"));
        // Days 2 and 3 go completely, including 23:59:59, leaving 6 of 12 requests. The second
        // collector's request goes as well, and server 1452 is untouched.
        assertEquals("1,4/6", days("REQUEST", 1451));
        assertEquals(0L, sql("select count(*) from REQUEST where PROBEID = 1453"));
        assertEquals("1,4/12", days("METHOD", 1451));
        assertEquals("1,2,3,4/12", days("REQUEST", 1452));
        assertEquals("1,2,3,4/24", days("METHOD", 1452));
    }

    @Test
    public void rowsAreDeletedInBatchesOfMaxRowCountRequestsUntilNoneIsLeftInTheRange() throws Exception {
        // With a batch size of 2, the nine requests in range take several rounds to delete.
        System.setProperty("com.welnomex.ve.datatrim.MAX_ROW_COUNT", "2");
        // Calendar months count from 0, so 2 is the third month; days 1 to 4 are passed as the
        // range.
        DataTrimManager.execute(TestDatabase.dbAccess(), new GregorianCalendar(2024, 2, 1), new GregorianCalendar(2024, 2, 4), 1452);
        // All three day-4 requests remain, including the one exactly at the day-4 midnight end, so
        // a request at the end time is kept.
        assertEquals("4/3", days("REQUEST", 1452));
        assertEquals("4/6", days("METHOD", 1452));
        assertEquals("1,2,3,4/12", days("REQUEST", 1451));

        // no start: everything before the end
        DataTrimManager.execute(TestDatabase.dbAccess(), null, new GregorianCalendar(2024, 2, 4, 12, 0), 1451);
        assertEquals("4/2", days("REQUEST", 1451));
    }
}
