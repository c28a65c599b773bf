/*
 * Serializable snapshot of trap dispatcher state that bundles an EmailEngineInfo, an SnmpAgentInfo
 * and three strings: policy file path, kernel codebase and connected kernel. Each value is stored
 * and read through plain accessors with no checks, so the object holds whatever a caller last set.
 */
package com.welnomex.trapdispatcher;

import com.welnomex.trapdispatcher.emailengine.EmailEngineInfo;
import com.welnomex.trapdispatcher.snmp.SnmpAgentInfo;

import java.io.Serializable;

public class TrapDispatcherInfo implements Serializable
{
    private static final String copyright =
            "(c) 2002-2003 Acme Software Inc.\n" + "All Rights Reserved\n";

    /**
     * Both nested info objects start null and stay null until their setters run, so readers of the
     * getters must handle null.
     */
    private EmailEngineInfo emailEngineInfo = null;
    private SnmpAgentInfo snmpAgentInfo = null;

    /**
     * These three strings are package-private, so classes in this package can assign them directly
     * without going through the setters.
     */
    String policyFilePath;
    String kernelCodebase;
    String connectedKernel;

    public void setEmailEngineInfo(EmailEngineInfo info)
    {
        emailEngineInfo = info;
    }

    public EmailEngineInfo getEmailEngineInfo()
    {
        return emailEngineInfo;
    }

    public void setSnmpAgentInfo(SnmpAgentInfo info)
    {
        snmpAgentInfo = info;
    }

    public SnmpAgentInfo getSnmpAgentInfo()
    {
        return snmpAgentInfo;
    }

    public String getPolicyFilePath()
    {
        return policyFilePath;
    }

    public String getKernelCodebase()
    {
        return kernelCodebase;
    }

    public String getConnectedKernel()
    {
        return connectedKernel;
    }

    public void setPolicyFilePath(String data)
    {
        policyFilePath = data;
    }

    public void setKernelCodebase(String data)
    {
        kernelCodebase = data;
    }

    public void setConnectedKernel(String data)
    {
        connectedKernel = data;
    }
}
