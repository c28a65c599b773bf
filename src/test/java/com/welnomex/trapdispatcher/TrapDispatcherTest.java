/*
 * Runs the trap dispatcher against a GreenMail SMTP server on a free port and two local SNMP
 * listeners. Before the class, the stored system configuration is rewritten so that SNMP traps go
 * to the first listener; afterwards the original is restored. Each test starts its own dispatcher
 * with the GreenMail port, empties the mailboxes and listener queues, and shuts the dispatcher
 * down afterwards. Tests reach the dispatcher through the lookup agent by the MESSAGEDISPATCHER
 * attribute and check templated mail and attachments, trap fields and peer changes, refused input
 * and counters, and removal from lookup on shutdown.
 */
package com.welnomex.trapdispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.welnomex.common.database.TestDatabase;
import com.welnomex.common.util.FileUtil;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.trapdispatcher.emailengine.EmailAttachment;
import com.welnomex.trapdispatcher.emailengine.EmailEngineInfo;
import com.welnomex.trapdispatcher.emailengine.EmailEngineIntf;
import com.welnomex.trapdispatcher.emailengine.EmailMessage;
import com.welnomex.trapdispatcher.snmp.SnmpAgent;
import com.welnomex.trapdispatcher.snmp.SnmpAgentInfo;
import com.welnomex.trapdispatcher.snmp.SnmpAgentIntf;
import com.welnomex.trapdispatcher.snmp.SnmpConstants;
import com.welnomex.trapdispatcher.snmp.WelnomexSnmpTrap;

import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The dispatcher program against the tests' shared kernel, an SMTP server (GreenMail) and SNMP
 * listeners on this machine; clients find it as the console does.
 */
public class TrapDispatcherTest {
    /** An SNMP manager on a free local UDP port, keeping what arrives. */
    static class Listener {
        /**
         * Filled on SNMP4J's receiving thread and drained by the test thread, so a blocking queue
         * with a timed poll carries the events between them.
         */
        final LinkedBlockingQueue<CommandResponderEvent> received = new LinkedBlockingQueue<>();
        final Snmp snmp;
        final int port;

        Listener() throws Exception {
            // Port 0 lets the system pick a free port; the real port is read from the transport
            // once it listens.
            DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
            snmp = new Snmp(transport);
            // Every incoming request event, including traps, is queued unchanged.
            snmp.addCommandResponder(received::add);
            snmp.listen();
            port = transport.getListenAddress().getPort();
        }

        CommandResponderEvent next() throws Exception {
            // Returns null if nothing arrives within 5 seconds.
            return received.poll(5, TimeUnit.SECONDS);
        }
    }

    static GreenMail smtp;
    static Listener listener, other;
    static String systemConfig;
    TrapDispatcher dispatcher;

    static int freePort() throws Exception {
        // The socket is closed before returning, so GreenMail can bind the reported port
        // afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        TestDatabase.url();
        ServerManagerTest.useKernel();
        smtp = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", "smtp"));
        smtp.start();
        listener = new Listener();
        other = new Listener();
        // The original configuration is kept so stopServers can write it back.
        systemConfig = (String) TestDatabase.sql("select PROPS from SYSTEM_CONFIG");
        // Swaps the empty SNMP_HOST and the port 162 for the first listener's address; the rest of
        // the configuration text stays as it is.
        TestDatabase.sql("update SYSTEM_CONFIG set PROPS = '" + systemConfig
                .replace("\"SNMP_HOST\" value=\"\"", "\"SNMP_HOST\" value=\"127.0.0.1\"")
                .replace("\"SNMP_PORT\" value=\"162\"", "\"SNMP_PORT\" value=\"" + listener.port + "\"") + "'");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        TestDatabase.sql("update SYSTEM_CONFIG set PROPS = '" + systemConfig + "'");
        smtp.stop();
        listener.snmp.close();
        other.snmp.close();
    }

    @Before
    public void startDispatcher() throws Exception {
        Properties settings = FileUtil.getProperties();
        // Only the SMTP port is overridden; the dump-state test expects the host to remain
        // localhost.
        settings.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        dispatcher = TrapDispatcher.start(settings);
        smtp.purgeEmailFromAllMailboxes();
        listener.received.clear();
        other.received.clear();
    }

    @After
    public void stopDispatcher() {
        dispatcher.shutdown();
    }

    /** The dispatcher as a console action finds it. */
    static TrapDispatcherIntf lookup() throws Exception {
        ServiceProxy proxy = LookupAgentFactory.getInstance().getLookupAgent()
                .lookup(new ServiceAttribute("MESSAGEDISPATCHER"));
        // A null proxy means the dispatcher is not registered, which shutdownLeavesTheKernel
        // expects after shutdown.
        return proxy == null ? null : (TrapDispatcherIntf) proxy.getService();
    }

    static MimeMessage mailOf(String address) throws Exception {
        List messages = smtp.getManagers().getImapHostManager()
                .getInbox(smtp.getUserManager().getUserByEmail(address)).getMessages();
        // Exactly one message is expected per inbox, with the address as the failure message.
        assertEquals(address, 1, messages.size());
        return ((com.icegreen.greenmail.store.StoredMessage) messages.get(0)).getMimeMessage();
    }

    @Test
    public void reportLinkGoesToTwoAddressesAndReportPdfWithItsAttachment() throws Exception {
        EmailEngineIntf engine = lookup().getEmailEngine();
        Properties params = new Properties();
        // The placeholder in the ReportLink template is replaced by this URL.
        params.setProperty("@REPORTLINK@", "http://console/ve/reportTrend?runReport=1&reportId=42&bypass=1");
        engine.send(engine.createEmailMessageFromTemplate("console@welnomex.test",
                "ann@welnomex.test, bob@welnomex.test", null, null, "ReportLink", params, null));

        params = new Properties();
        params.setProperty("@REPORTTYPE@", "CAPACITYREPORT");
        EmailMessage message = engine.createEmailMessageFromTemplate("console@welnomex.test", "carl@welnomex.test",
                null, null, "ReportPdf", params, null);
        // Bytes 0 to 255 cover every byte value, so the round trip proves the attachment arrives
        // unaltered.
        byte[] pdf = new byte[256];
        for (int i = 0; i < pdf.length; i++)
            pdf[i] = (byte) i;
        EmailAttachment attachment = new EmailAttachment();
        attachment.setFileName("CAPACITYREPORT.pdf");
        attachment.setFileContent(pdf);
        message.addAttachment(attachment);
        engine.send(message);

        // Three deliveries are expected: two link mails and one report.
        assertTrue(smtp.waitForIncomingEmail(5000, 3));
        for (String address : new String[] {"ann@welnomex.test", "bob@welnomex.test"}) {
            MimeMessage link = mailOf(address);
            assertEquals("console@welnomex.test", link.getFrom()[0].toString());
            assertEquals(2, link.getRecipients(Message.RecipientType.TO).length);
            assertEquals("Welnomex One report", link.getSubject());
            assertTrue(GreenMailUtil.getBody(link),
                    GreenMailUtil.getBody(link).contains("\nhttp://console/ve/reportTrend?runReport=1&reportId=42&bypass=1"));
        }
        MimeMessage report = mailOf("carl@welnomex.test");
        assertEquals("Welnomex One report: CAPACITYREPORT", report.getSubject());
        MimeMultipart parts = (MimeMultipart) report.getContent();
        assertTrue(((String) parts.getBodyPart(0).getContent()).startsWith("The report CAPACITYREPORT of"));
        assertEquals("CAPACITYREPORT.pdf", parts.getBodyPart(1).getFileName());
        assertTrue(parts.getBodyPart(1).getContentType().startsWith("application/pdf"));
        assertArrayEquals(pdf, parts.getBodyPart(1).getInputStream().readAllBytes());
    }

    /**
     * Reads the trap variable at BASE.1.field as text.
     */
    static String value(PDU pdu, int field) {
        return pdu.getVariable(new OID(SnmpAgent.BASE).append(1).append(field)).toString();
    }

    @Test
    public void trapsArriveWithTheirFieldsAtThePeerOfTheSystemConfigurationUntilItIsChanged() throws Exception {
        WelnomexSnmpTrap trap = new WelnomexSnmpTrap();
        trap.setTrapType(SnmpConstants.WELNOMEX_SYSTEM_RESOURCES_TRAP);
        trap.setTrapSubType(SnmpConstants.GC_TIME);
        trap.setTrapName("GC too long");
        trap.setTrapDevice("server7");
        trap.setTrapThresholdOperator(">");
        trap.setTrapThresholdValue("500");
        trap.setTrapNumOfOccurences(3);
        trap.setTrapOffendingValue("812");
        trap.setSeverity(SnmpConstants.SEVERITY_CRITICAL);
        SnmpAgentIntf agent = lookup().getSnmpAgent();
        agent.sendSnmpTrap(trap);
        agent.sendTestTrap("server7 test");

        // The first trap reaches the listener named in the configuration, with its trap OID ending
        // in its type and fields 1 and 2 carrying type and subtype.
        PDU pdu = listener.next().getPDU();
        assertEquals(PDU.TRAP, pdu.getType());
        assertEquals(new OID(SnmpAgent.BASE).append("0.90"), pdu.getVariable(org.snmp4j.mp.SnmpConstants.snmpTrapOID));
        assertEquals("90", value(pdu, 1));
        assertEquals("25", value(pdu, 2));
        assertEquals("GC too long", value(pdu, 4));
        assertEquals("server7", value(pdu, 5));
        assertEquals("", value(pdu, 6));
        assertEquals(">", value(pdu, 9));
        assertEquals("500", value(pdu, 10));
        assertEquals("3", value(pdu, 11));
        assertEquals("812", value(pdu, 12));
        assertEquals("CRITICAL", value(pdu, 14));
        CommandResponderEvent test = listener.next();
        // The test trap uses trap OID BASE.0.1 and carries its text in field 4, the same field as
        // the trap name.
        assertEquals(new OID(SnmpAgent.BASE).append("0.1"), test.getPDU().getVariable(org.snmp4j.mp.SnmpConstants.snmpTrapOID));
        assertEquals("server7 test", value(test.getPDU(), 4));
        // The community is public until it is changed.
        assertEquals("public", new String(test.getSecurityName()));

        // Changing the peer moves later traps to the other listener with community private; the
        // first listener must then get nothing for 500 ms.
        agent.setSnmpPeerParameters("127.0.0.1", other.port, "private");
        agent.sendTestTrap("moved");
        test = other.next();
        assertEquals("moved", value(test.getPDU(), 4));
        assertEquals("private", new String(test.getSecurityName()));
        assertNull(listener.received.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void malformedAddressOrNoPeerIsRefusedAndDumpStateCounts() throws Exception {
        TrapDispatcherIntf found = lookup();
        EmailEngineIntf engine = found.getEmailEngine();
        // Each malformed or empty address must be refused with a RemoteException.
        for (String to : new String[] {"not an address", "dave@", "dave", ""}) {
            try {
                engine.send(engine.createEmailMessageFromTemplate("console@welnomex.test", to, null, null,
                        "ReportLink", new Properties(), null));
                fail("sent to " + to);
            } catch (RemoteException e) {
            }
        }
        engine.send(engine.createEmailMessageFromTemplate("console@welnomex.test", "erin@welnomex.test", null, null,
                "ReportLink", new Properties(), null));
        found.getSnmpAgent().sendTestTrap("one");
        // An empty host leaves no peer, so the next trap is refused.
        found.getSnmpAgent().setSnmpPeerParameters("", 162, "public");
        try {
            found.getSnmpAgent().sendTestTrap("none");
            fail("trap without a peer");
        } catch (RemoteException e) {
        }

        // Each test starts its own dispatcher, so the counters cover only this test: 1 email sent,
        // 2 test traps received, of which 1 was sent.
        TrapDispatcherInfo info = (TrapDispatcherInfo) found.dumpState();
        EmailEngineInfo email = info.getEmailEngineInfo();
        assertEquals(1, email.getEmailCount());
        assertEquals("localhost", email.getSmtpHost());
        SnmpAgentInfo snmp = info.getSnmpAgentInfo();
        assertEquals(2, snmp.getTrapsReceived());
        assertEquals(1, snmp.getTrapsSent());
        assertEquals("", snmp.getSnmpPeerHost());
        // The dispatcher reports the kernel address taken from the kernel.rfs.address system
        // property.
        assertEquals(System.getProperty("kernel.rfs.address"), info.getConnectedKernel());
        assertEquals(1, smtp.getReceivedMessages().length);
        // The trap sent before the peer was cleared still reached the first listener.
        assertEquals("one", value(listener.next().getPDU(), 4));
    }

    @Test
    public void shutdownLeavesTheKernel() throws Exception {
        TrapDispatcherIntf found = lookup();
        // After a remote shutdown the dispatcher must no longer be found by lookup, and its stub
        // must throw RemoteException.
        found.shutdown();
        assertNull(lookup());
        try {
            found.dumpState();
            fail("dispatcher still serving");
        } catch (RemoteException e) {
        }
    }
}
