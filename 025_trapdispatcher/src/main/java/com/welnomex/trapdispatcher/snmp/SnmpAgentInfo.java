package com.welnomex.trapdispatcher.snmp;

import java.io.Serializable;

/**
 * Class SnmpAgentInfo holds the trap counters and peer settings of the
 * SNMP agent.
 */
public class SnmpAgentInfo implements Serializable
{
    private static final String copyright =
            "(c) 2002-2003  Acme Software Inc.\n" + "All Rights Reserved\n";

    /**
     * Number of traps received.
     */
    private long trapsReceived = 0;

    /**
     * Number of traps sent.
     */
    private long trapsSent = 0;

    /**
     * The host of the SNMP peer.
     */
    private String snmpPeerHost;

    /**
     * The port of the SNMP peer.
     */
    private int snmpPeerPort;

    /**
     * Community string for SNMP communication with the peer.
     */
    private String communityString;

    /**
     * Default constructor.
     */
    public SnmpAgentInfo()
    {

    }

    /**
     * The counters have plain setters and no increment method, so the caller keeps the running
     * total. Both start at 0.
     */
    public void setTrapsReceived(long i)
    {
        trapsReceived = i;
    }

    public void setTrapsSent(long i)
    {
        trapsSent = i;
    }

    /**
     * The host stays null until it is set.
     */
    public void setSnmpPeerHost(String host)
    {
        snmpPeerHost = host;
    }

    /**
     * The port defaults to 0, and no 0 to 65535 range check is made here.
     */
    public void setSnmpPeerPort(int port)
    {
        snmpPeerPort = port;
    }

    public void setCommunityString(String c)
    {
        // Stored as plain text in a Serializable object, so the community string goes along
        // whenever the object is serialized.
        communityString = c;
    }

    public long getTrapsReceived()
    {
        return trapsReceived;
    }

    public long getTrapsSent()
    {
        return trapsSent;
    }

    public String getSnmpPeerHost()
    {
        return snmpPeerHost;
    }

    public int getSnmpPeerPort()
    {
        return snmpPeerPort;
    }

    public String getCommunityString()
    {
        return communityString;
    }
}
