/*
 * Serves a status page with Total Accesses and Total kBytes counters from a local HTTP server,
 * registers it as web server 901, and lets the polling agent store a chart row from it. The test
 * then raises the counters, polls again and checks the overview's three figures against rates
 * computed from the elapsed time. It also checks that the overview, detail and detail-main pages
 * link to each other and inline their charts. The finally block stops the agent and the server and
 * deletes every row keyed on 901, even when an assertion fails.
 */
package com.welnomex.ve.overview;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.stub.pa.PollingAgent;
import com.welnomex.ve.framework.TestConsole;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The web-server overview, main and detail pages on web server 901: a web server in the test whose
 * status page (as Apache's mod_status gives it) the polling-agent stand-in reads.
 */
public class WebServerOverviewTest {
    /** Total Accesses and Total kBytes of the status page. */
    volatile long accesses = 1000, kBytes = 5000;

    @Test
    public void theOverviewShowsEachWebServersFiguresFromThePollingAgentAndItsCharts() throws Exception {
        TestConsole admin = new TestConsole();
        ServerManagerTest.useKernel();
        System.setProperty("kernel.codebase", "file:target/classes/");
        // Port 0 lets the system choose a free port. The chosen port is read back for the
        // WEBSERVERS row and for the regex that finds this server's row on the page.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/server-status", exchange -> {
            // The page is rebuilt on each request from the volatile fields, so the poll after the
            // increments below sees the raised counters. Its length is the byte count in
            // ISO-8859-1.
            byte[] page = ("Total Accesses: " + accesses + "\nTotal kBytes: " + kBytes
                    + "\nReqPerSec: .5\nBytesPerSec: 2560\nBytesPerReq: 5120\n").getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        web.start();
        sql("insert into WEBSERVERS values (901, '127.0.0.1', " + web.getAddress().getPort() + ")");
        PollingAgent agent = PollingAgent.start(3600);
        try {
            // the first reading gives the page's own figures; the next the rates between the two readings
            while (!Long.valueOf(1).equals(sql("select count(*) from WEBSERVERCHARTDATA where SERVERID = 901")))
                Thread.sleep(100);
            // The first reading keeps the page's own BytesPerReq, 5120, because no earlier reading
            // exists to compute a rate against.
            assertEquals(5120L, ((Number) sql("select BYTESPERREQ from WEBSERVERCHARTDATA where SERVERID = 901")).longValue());
            // The elapsed time is measured around the sleep and the explicit poll, so the expected
            // rates are approximate and the assertions allow a tolerance.
            long start = System.currentTimeMillis();
            Thread.sleep(2000);
            accesses += 40;
            kBytes += 80;
            agent.pollAll();
            double seconds = (System.currentTimeMillis() - start) / 1000.0;

            admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
            String page = admin.get("/ve/wsOverviewMain").body();
            // The pattern captures the three cells after the link ending in ":port". If the row is
            // missing, replaceAll returns the whole page and the parsing below fails.
            String figures = page.replaceAll("(?s).*:" + web.getAddress().getPort() + "</a></td>\\s*<td>([0-9.,]+)</td>\\s*<td>([0-9.,]+)</td>\\s*<td>([0-9.,]+)</td>.*", "$1 $2 $3");
            // Commas are removed as thousands separators before the figures are parsed.
            String[] value = figures.replace(",", "").split(" ");
            assertEquals(page, 40 / seconds, Double.parseDouble(value[0]), 1);
            // With about 2 seconds elapsed, 80 kB becomes 80 * 1024 / 2 = 40960 bytes per second,
            // with a tolerance of 2000.
            assertEquals(80 * 1024 / seconds, Double.parseDouble(value[1]), 2000);
            // Bytes per request is exact: 80 * 1024 / 40 requests = 2048. It does not depend on
            // the elapsed time, so the tolerance is 0.
            assertEquals(2048, Double.parseDouble(value[2]), 0);
            assertTrue(page, page.contains("<img alt=\"requests per second\" src=\"data:image/png;base64,iVBOR"));
            assertTrue(admin.get("/ve/wsOverview").body().contains("wsDetail?serverId=901"));
            assertTrue(admin.get("/ve/wsDetail?serverId=901").body().contains("wsDetailMain?serverId=901"));
            // Splitting on the data-URI prefix and subtracting one counts its occurrences, so the
            // detail main page must inline exactly three charts.
            assertEquals(3, admin.get("/ve/wsDetailMain?serverId=901").body().split("data:image/png;base64,iVBOR").length - 1);
        } finally {
            agent.leave();
            web.stop(0);
            sql("delete from WEBSERVERS where SERVERID = 901");
            sql("delete from WEBSERVERCHARTDATA where SERVERID = 901");
        }
    }
}
