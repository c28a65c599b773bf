/*
 * Starts an embedded Tomcat whose single BASIC-protected context stores the cart parameter in the
 * session and prints the session ID. A ServletHttpHelper serves as the context's listener and as
 * ProbeUtils' helper. HttpSessionsAnalizer is then run over the live sessions: listing under each
 * filter, reading one session's attributes and invalidating by user name.
 */
package com.welnomex.command.http;

import static org.junit.Assert.assertEquals;

import com.welnomex.probe.ProbeUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.AbstractMap;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.junit.Test;

/** The analyser over the sessions of a web application in Tomcat (of the TomEE on the test class path). */
public class HttpSessionsAnalizerTest {
    /**
     * Static and set only once Tomcat has started, because the bound port is not known before.
     */
    private static int port;
    private final HttpClient http = HttpClient.newHttpClient();

    /** A request of user (password user-pw) that puts its cart into a new session; that session's ID. */
    private String shop(String user, String cart) throws Exception {
        // The password is the user name plus "-pw", as addUser sets it. The client has no cookie
        // handler, so each call opens a new session.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/shop/?cart=" + cart))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + user + "-pw").getBytes()))
                .build();
        return http.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /** "user cart" of each session the analyser lists for the filter. */
    private static Set<String> list(String... filter) {
        Map<String, String> inputs = new HashMap<>();
        for (int i = 0; i < filter.length; i += 2)
            inputs.put(filter[i], filter[i + 1]);
        Set<String> found = new TreeSet<>();
        for (Iterator it = HttpSessionsAnalizer.functionGetHttpSession(inputs).iterator(); it.hasNext();) {
            Map row = (Map) it.next();
            found.add(row.get("user.name") + " " + ((Map) row.get("name.value")).get("cart"));
        }
        return found;
    }

    @Test
    public void theAnalyserListsFiltersAndInvalidatesTheContainersSessions() throws Exception {
        ServletHttpHelper helper = new ServletHttpHelper();
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir("target/tomcat-sessions");
        // Port 0 lets Tomcat bind any free port, and getConnector creates the connector that start
        // then opens.
        tomcat.setPort(0);
        tomcat.getConnector();
        for (String user : new String[] {"ann", "bob"}) {
            tomcat.addUser(user, user + "-pw");
            tomcat.addRole(user, "buyer");
        }
        Context shop = tomcat.addContext("/shop", null);
        Tomcat.addServlet(shop, "cart", new HttpServlet() {
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
                req.getSession().setAttribute("cart", req.getParameter("cart"));
                resp.getWriter().print(req.getSession().getId());
            }
        });
        shop.addServletMappingDecoded("/*", "cart");
        // The initializer registers the helper as a listener, so the helper sees the context's
        // sessions as they are created and destroyed.
        shop.addServletContainerInitializer((classes, context) -> context.addListener(helper), null);
        shop.setLoginConfig(new LoginConfig("BASIC", "shop", null, null));
        // The valve and the buyer constraint make every request authenticate, which gives each
        // session the user name the sf.username filter uses.
        shop.getPipeline().addValve(new BasicAuthenticator());
        SecurityConstraint buyers = new SecurityConstraint();
        buyers.addAuthRole("buyer");
        SecurityCollection all = new SecurityCollection();
        all.addPatternDecoded("/*");
        buyers.addCollection(all);
        shop.addConstraint(buyers);
        ProbeUtils.setHttpHelper(helper);
        tomcat.start();
        port = tomcat.getConnector().getLocalPort();
        try {
            String tea = shop("ann", "tea");
            String coffee = shop("bob", "coffee,milk");
            shop("ann", "cocoa");
            // ann's tea session was opened two hours ago
            shop.getManager().findSession(tea).setCreationTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000);

            assertEquals(Set.of("ann tea", "ann cocoa", "bob coffee,milk"), list());
            assertEquals(Set.of("ann tea", "ann cocoa"), list("sf.username", "a*"));
            // Only the session older than one hour passes.
            assertEquals(Set.of("ann tea"), list("sf.age", "1"));
            // The test expects only the back-dated session here as well; the username "*" adds no
            // restriction.
            assertEquals(Set.of("ann tea"), list("sf.lastaccessed", "1", "sf.username", "*"));
            // serialized sizes: tea 10, cocoa 12, coffee,milk 18 bytes
            assertEquals(Set.of("bob coffee,milk"), list("sf.sessionsize", "12"));
            // Both sessions whose cart starts with "co" match, and "tea" does not.
            assertEquals(Set.of("ann cocoa", "bob coffee,milk"), list("sf.attributename", "cart", "sf.attributevalue", "co*"));
            assertEquals(Set.of(new AbstractMap.SimpleEntry("cart", "coffee,milk")),
                    HttpSessionsAnalizer.functionGetHttpSessionAttribute(Map.of("id", coffee)));

            // The result is the set of invalidated session IDs; afterwards only ann's two sessions
            // remain, and the helper counts 2 live sessions.
            assertEquals(Set.of(coffee), HttpSessionsAnalizer.functionInvalidateHttpSession(Map.of("sf.username", "bob")));
            assertEquals(Set.of("ann tea", "ann cocoa"), list());
            assertEquals(2, helper.getLiveServletSessionCount());
        } finally {
            // Clearing the helper and stopping Tomcat in finally keeps a failed assertion from
            // leaking either into other tests.
            ProbeUtils.setHttpHelper(null);
            tomcat.stop();
            tomcat.destroy();
        }
    }
}
