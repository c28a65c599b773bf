package com.welnomex.ve.framework;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.welnomex.common.database.TestDatabase;
import com.welnomex.common.util.FileUtil;
import com.welnomex.trapdispatcher.TrapDispatcher;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * The console for tests: TomEE embedded in the test JVM (started once, on a free port) running the
 * web content of 027_ve on the test database, with an in-memory LDAP directory for sign-in.
 * Each instance is a browser of its own: it keeps its session cookie and follows redirects.
 */
public final class TestConsole {
    public static final String CONTEXT = "/welnomex_one";
    /** Directory password of the seed administrator (console account "admin", EXT_USER admin). */
    public static final String ADMIN_PASSWORD = "Adm1n-test";
    private static InMemoryDirectoryServer directory;
    private static Container container;
    private static String base;

    private final CookieManager cookies = new CookieManager();
    private final HttpClient http = HttpClient.newBuilder().cookieHandler(cookies)
            .followRedirects(HttpClient.Redirect.NORMAL).build();

    /** Starts the directory and the console once per JVM. */
    public static synchronized void start() throws Exception {
        if (base != null) {
            return;
        }
        TestDatabase.url();
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=welnomex");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        directory = new InMemoryDirectoryServer(config);
        directory.add("dn: dc=welnomex", "objectClass: domain", "dc: welnomex");
        directory.add("dn: ou=people,dc=welnomex", "objectClass: organizationalUnit", "ou: people");
        directory.startListening();
        addDirectoryUser("admin", ADMIN_PASSWORD);
        System.setProperty("ldap.url", "ldap://localhost:" + directory.getListenPort());
        // what WEB-INF/classes/jndi.properties says in the built war
        System.setProperty("java.naming.factory.initial", "org.apache.openejb.client.LocalInitialContextFactory");
        Configuration conf = new Configuration().http(freePort());
        conf.setStopPort(freePort());
        container = new Container(conf); // starts it
        container.deploy(CONTEXT.substring(1), new File("027_ve/src/main/webapp"), true);
        base = "http://localhost:" + conf.getHttpPort() + CONTEXT;
    }

    /** A user of the directory, who signs in as any console account whose EXT_USER is uid. */
    public static void addDirectoryUser(String uid, String password) throws Exception {
        directory.add("dn: uid=" + uid + ",ou=people,dc=welnomex", "objectClass: inetOrgPerson",
                "uid: " + uid, "cn: " + uid, "sn: " + uid, "userPassword: " + password);
    }

    /** GET of a path under the context, e.g. "/ve/about". */
    public HttpResponse<String> get(String path) throws Exception {
        start();
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** GET of a path whose answer is not text, e.g. an image. */
    public HttpResponse<byte[]> getBytes(String path) throws Exception {
        start();
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /** POST of a form: params are name, value, name, value, ... */
    public HttpResponse<String> post(String path, String... params) throws Exception {
        start();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        return http.send(HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** Puts an attribute into this browser's session, as a page of an area not built yet would. */
    public void setSessionAttribute(String name, Object value) throws Exception {
        String id = cookies.getCookieStore().getCookies().stream().filter(c -> c.getName().equals("JSESSIONID"))
                .findFirst().get().getValue();
        ((org.apache.catalina.Context) container.getTomcat().getHost().findChild(CONTEXT)).getManager()
                .findSession(id).getSession().setAttribute(name, value);
    }

    /** Opens the sign-in form and submits it; the answer is the page where it lands. */
    public HttpResponse<String> signIn(String user, String password) throws Exception {
        get("/ve/login");
        return post("/ve/login", "username", user, "password", password, "submit", "Sign in");
    }

    /** The path (and query) of the page an answer comes from, below the context. */
    public static String path(HttpResponse<?> response) {
        String raw = response.uri().getRawPath();
        String query = response.uri().getRawQuery();
        return raw.substring(CONTEXT.length()) + (query == null ? "" : "?" + query);
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** An SMTP server (GreenMail) on a free port of this machine, started. */
    public static GreenMail mailServer() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", "smtp"));
        smtp.start();
        return smtp;
    }

    /** The trap dispatcher (MESSAGEDISPATCHER), started on the settings, mailing through smtp. */
    public static TrapDispatcher dispatcher(GreenMail smtp) throws Exception {
        Properties settings = FileUtil.getProperties();
        settings.setProperty("mail.smtp.host", "127.0.0.1");
        settings.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        return TrapDispatcher.start(settings);
    }

    /** The mails in the address's inbox. */
    public static List<MimeMessage> mailsTo(GreenMail smtp, String address) throws Exception {
        List<MimeMessage> mails = new ArrayList<>();
        GreenMailUser user = smtp.getUserManager().getUserByEmail(address);
        if (user != null) {
            for (StoredMessage stored : smtp.getManagers().getImapHostManager().getInbox(user).getMessages()) {
                mails.add(stored.getMimeMessage());
            }
        }
        return mails;
    }

    /** The one mail to the address. */
    public static MimeMessage mailTo(GreenMail smtp, String address) throws Exception {
        List<MimeMessage> mails = mailsTo(smtp, address);
        assertEquals(address, 1, mails.size());
        return mails.get(0);
    }

    /** The bytes of the file a mail carries as its second part, which must have the file name. */
    public static byte[] attachment(MimeMessage mail, String fileName) throws Exception {
        BodyPart part = ((MimeMultipart) mail.getContent()).getBodyPart(1);
        assertEquals(fileName, part.getFileName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        part.getInputStream().transferTo(bytes); // (its readAllBytes stops at 8192 bytes)
        return bytes.toByteArray();
    }

    /** The text of each page of a PDF. */
    public static List<String> pdfPages(byte[] pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        List<String> pages = new ArrayList<>();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            pages.add(new PdfTextExtractor(reader).getTextFromPage(i));
        }
        return pages;
    }

    /** The pixels of a chart image in the colour of its first series. */
    public static int seriesPixels(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xffffff) == 0x3366cc) {
                    count++;
                }
            }
        }
        return count;
    }
}
