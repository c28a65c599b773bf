package com.welnomex.trapdispatcher;

import com.welnomex.common.log.Log;
import com.welnomex.common.util.FileUtil;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.welnomex.trapdispatcher.emailengine.EmailEngine;
import com.welnomex.trapdispatcher.emailengine.EmailEngineInfo;
import com.welnomex.trapdispatcher.emailengine.EmailEngineIntf;
import com.welnomex.trapdispatcher.snmp.SnmpAgent;
import com.welnomex.trapdispatcher.snmp.SnmpAgentInfo;
import com.welnomex.trapdispatcher.snmp.SnmpAgentIntf;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

/**
 * The trap dispatcher program: joins the kernel as MESSAGEDISPATCHER and serves its email engine
 * and SNMP agent over RMI (each exported, so that a client's calls run here). Settings:
 * welnomex.properties (kernel.codebase, kernel.rfs.address, mail.smtp.host, mail.smtp.port); the
 * SNMP peer comes from the system configuration the kernel serves.
 */
public class TrapDispatcher implements TrapDispatcherIntf
{
    private static Log log = new Log(TrapDispatcher.class);
    /** Keeps the dispatcher exported while the program runs. */
    private static TrapDispatcher dispatcher;

    private final EmailEngine emailEngine;
    private final SnmpAgent snmpAgent = new SnmpAgent();
    private final JoinAgent joinAgent = new JoinAgent();
    private String serviceID;

    TrapDispatcher(Properties settings)
    {
        emailEngine = new EmailEngine(settings);
    }

    public static void main(String[] args) throws Exception
    {
        dispatcher = start(FileUtil.getProperties());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> dispatcher.shutdown()));
    }

    /**
     * Exports the dispatcher, joins the kernel (waiting until it is up) and takes the SNMP peer
     * from the system configuration. Keep the result referenced while it runs.
     */
    public static TrapDispatcher start(Properties settings) throws Exception
    {
        for (String key : new String[] {"kernel.codebase", "kernel.rfs.address"})
            if (System.getProperty(key) == null)
                System.setProperty(key, settings.getProperty(key));
        TrapDispatcher dispatcher = new TrapDispatcher(settings);
        UnicastRemoteObject.exportObject(dispatcher.emailEngine, 0);
        UnicastRemoteObject.exportObject(dispatcher.snmpAgent, 0);
        Remote stub = UnicastRemoteObject.exportObject(dispatcher, 0);
        try {
            dispatcher.serviceID = dispatcher.joinAgent.join(stub,
                    new ServiceAttribute(PlatConstants.SERVICE_NAME_MESSAGEDISPATCHER));
            dispatcher.snmpAgent.setSystemConfig(new SystemConfigAgent().getSystemConfig());
        } catch (Exception e) {
            if (dispatcher.serviceID != null)
                dispatcher.shutdown();
            else
                for (Remote exported : new Remote[] {dispatcher, dispatcher.emailEngine, dispatcher.snmpAgent})
                    try {
                        UnicastRemoteObject.unexportObject(exported, true);
                    } catch (NoSuchObjectException ignored) {
                    }
            throw e;
        }
        log.info("STARTED", new Object[] {dispatcher.serviceID, System.getProperty("kernel.rfs.address"),
                settings.getProperty("mail.smtp.host") + ":" + settings.getProperty("mail.smtp.port")});
        return dispatcher;
    }

    /** Leaves the kernel and stops serving; the program ends when nothing else keeps it. */
    public synchronized void shutdown()
    {
        if (serviceID == null)
            return;
        try {
            joinAgent.leave(serviceID);
        } catch (KernelException e) {
            log.error("ERROR", new Object[] {e.toString()});
        }
        serviceID = null;
        for (Remote exported : new Remote[] {this, emailEngine, snmpAgent})
            try {
                UnicastRemoteObject.unexportObject(exported, true);
            } catch (NoSuchObjectException e) {
            }
        log.info("STOPPED");
    }

    public EmailEngineIntf getEmailEngine()
    {
        return emailEngine;
    }

    public SnmpAgentIntf getSnmpAgent()
    {
        return snmpAgent;
    }

    public Object dumpState() throws RemoteException
    {
        TrapDispatcherInfo info = new TrapDispatcherInfo();
        info.setEmailEngineInfo((EmailEngineInfo) emailEngine.dumpState());
        info.setSnmpAgentInfo((SnmpAgentInfo) snmpAgent.dumpState());
        info.setPolicyFilePath(System.getProperty("java.security.policy"));
        info.setKernelCodebase(System.getProperty("kernel.codebase"));
        info.setConnectedKernel(System.getProperty("kernel.rfs.address"));
        return info;
    }
}
