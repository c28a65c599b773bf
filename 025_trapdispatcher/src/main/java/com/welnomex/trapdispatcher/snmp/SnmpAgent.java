package com.welnomex.trapdispatcher.snmp;

import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.SystemConfig;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Properties;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The trap dispatcher's SNMP agent: sends each trap as an SNMP v2c trap to one SNMP manager (the
 * peer: host, UDP port, community), which comes from the system configuration (SNMP_HOST,
 * SNMP_PORT, SNMP_COMMUNITY) and can be changed with setSnmpPeerParameters.
 *
 * OIDs, under BASE = 1.3.6.1.4.1.32473.1 (32473 is the enterprise number RFC 5612 sets aside for
 * documentation; a vendor puts its own in its place):
 * <pre>
 *   BASE.0.80, BASE.0.90  the trap (snmpTrapOID): its type, WELNOMEX_APPLICATION_TRAP or
 *                         WELNOMEX_SYSTEM_RESOURCES_TRAP; BASE.0.1 the test trap
 *   BASE.1.1   type (Integer32)         BASE.1.8   filter SQL
 *   BASE.1.2   sub-type (Integer32)     BASE.1.9   threshold operator
 *   BASE.1.3   timestamp                BASE.1.10  threshold value
 *   BASE.1.4   name (test trap: text)   BASE.1.11  number of occurrences (Integer32)
 *   BASE.1.5   device                   BASE.1.12  offending value
 *   BASE.1.6   filter request           BASE.1.13  offending content
 *   BASE.1.7   filter method            BASE.1.14  severity
 * </pre>
 * Text fields are OCTET STRINGs, empty when not set; sysUpTime is the dispatcher's uptime.
 */
public class SnmpAgent implements SnmpAgentIntf
{
    public static final OID BASE = new OID("1.3.6.1.4.1.32473.1");
    public static final int TEST_TRAP = 1;

    private static Log log = new Log(SnmpAgent.class);

    private String host = "";
    private int port = 162;
    private String community = "public";
    private long trapsReceived;
    private long trapsSent;

    /** Takes the peer from the system configuration (its defaults where a value is missing). */
    public synchronized void setSystemConfig(SystemConfig config)
    {
        Properties detail = config == null ? new Properties() : config.getDetail();
        host = detail.getProperty("SNMP_HOST", "").trim();
        port = Integer.parseInt(detail.getProperty("SNMP_PORT", "162").trim());
        community = detail.getProperty("SNMP_COMMUNITY", "public");
    }

    public synchronized void setSnmpPeerParameters(String host, int port, String communityString)
    {
        this.host = host;
        this.port = port;
        this.community = communityString;
        log.info("PEER", new Object[] {host, String.valueOf(port)});
    }

    public void sendSnmpTrap(WelnomexSnmpTrap trap) throws RemoteException
    {
        send(trap.getTrapType(), trap);
    }

    public void sendTestTrap(String text) throws RemoteException
    {
        WelnomexSnmpTrap trap = new WelnomexSnmpTrap();
        trap.setTrapTimeStamp(new Date().toString());
        trap.setTrapName(text);
        trap.setSeverity(SnmpConstants.SEVERITY_HARMLESS);
        send(TEST_TRAP, trap);
    }

    public synchronized Object dumpState()
    {
        SnmpAgentInfo info = new SnmpAgentInfo();
        info.setTrapsReceived(trapsReceived);
        info.setTrapsSent(trapsSent);
        info.setSnmpPeerHost(host);
        info.setSnmpPeerPort(port);
        info.setCommunityString(community);
        return info;
    }

    private synchronized void send(int notification, WelnomexSnmpTrap trap) throws RemoteException
    {
        trapsReceived++;
        if (host == null || host.length() == 0)
            throw new RemoteException("No SNMP peer host is set (SNMP_HOST)");
        PDU pdu = new PDU();
        pdu.setType(PDU.TRAP);
        pdu.add(new VariableBinding(org.snmp4j.mp.SnmpConstants.sysUpTime,
                new TimeTicks(ManagementFactory.getRuntimeMXBean().getUptime() / 10)));
        pdu.add(new VariableBinding(org.snmp4j.mp.SnmpConstants.snmpTrapOID, new OID(BASE).append(0).append(notification)));
        Variable[] values = {new Integer32(trap.getTrapType()), new Integer32(trap.getTrapSubType()),
                text(trap.getTrapTimeStamp()), text(trap.getTrapName()), text(trap.getTrapDevice()),
                text(trap.getTrapFilterRequest()), text(trap.getTrapFilterMethod()), text(trap.getTrapFilterSQL()),
                text(trap.getTrapThresholdOperator()), text(trap.getTrapThresholdValue()),
                new Integer32(trap.getTrapNumOfOccurences()), text(trap.getTrapOffendingValue()),
                text(trap.getTrapOffendingContent()), text(trap.getSeverity())};
        for (int i = 0; i < values.length; i++)
            pdu.add(new VariableBinding(new OID(BASE).append(1).append(i + 1), values[i]));
        CommunityTarget target = new CommunityTarget(GenericAddress.parse("udp:" + host + "/" + port),
                new OctetString(community));
        target.setVersion(org.snmp4j.mp.SnmpConstants.version2c);
        try {
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            try {
                snmp.send(pdu, target);
            } finally {
                snmp.close();
            }
        } catch (IOException | RuntimeException e) {
            throw new RemoteException("SNMP trap to " + host + "/" + port + " not sent", e);
        }
        trapsSent++;
    }

    private static OctetString text(String value)
    {
        return new OctetString(value == null ? "" : value);
    }
}
