package com.welnomex.ve.sad;

import com.welnomex.command.PublishServerIntf;
import com.welnomex.command.cai;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.pmi.CommandAgentProxyFactory;
import com.welnomex.ve.common.LoginSession;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;

/**
 * What the live request pages show, asked from the data collectors (PPEPROBE, their command agent
 * cai) and from the publish server that gathers their requests (PPEPUBLISH), both found through the
 * kernel. A kernel that cannot be reached gives KernelException; no publish server, or one that
 * fails, PublishServerException; no data collector, or one that fails, ProbeException.
 */
public class SadManager
{
    private final HttpServletRequest _request;

    public SadManager(HttpServletRequest request)
    {
        _request = request;
    }

    private PublishServerIntf getPublishServer() throws KernelException, PublishServerException
    {
        ServiceProxy proxy = LookupAgentFactory.getInstance().getLookupAgent()
                .lookup(new ServiceAttribute(PlatConstants.SERVICE_NAME_PPEPUBLISH));
        if (proxy == null)
        {
            throw new PublishServerException("no publish server registered");
        }
        return (PublishServerIntf) proxy.getService();
    }

    /** The command agent of a data collector (full probe ID, e.g. "P7.1"). */
    public cai getCommandAgent(String probeId) throws KernelException, ProbeException
    {
        cai agent = CommandAgentProxyFactory.getInstance().getCommandAgent(probeId);
        if (agent == null)
        {
            throw new ProbeException("no data collector " + probeId + " registered");
        }
        return agent;
    }

    /** The command agent of a server clone ("serverId.pid"), which must be known and available. */
    public cai getServerCommandAgent(String serverCloneId) throws Exception
    {
        ServerClone server = getServerClone(serverCloneId);
        if (server == null || !server.isAvailable())
        {
            throw new ProbeException("no data collector for " + serverCloneId);
        }
        return getCommandAgent(server.getFullProbeId());
    }

    /** A server clone by its ID ("serverId.pid"); null for one the console does not know. */
    public ServerClone getServerClone(String serverCloneId) throws Exception
    {
        return ServerManagerCommand.getServerManager().findServerCloneByServerCloneId(serverCloneId);
    }

    /** The signed-in user's server groups (GroupBean) with their servers (ServerBean). */
    public ArrayList getGroupBeanList() throws Exception
    {
        LoginSession loginSession = (LoginSession) _request.getSession().getAttribute("loginSession");
        ServerManager serverManager = ServerManagerCommand.getServerManager();
        ServerGroupList groups = ServerGroupManagerCommand.getServerGroupManager()
                .findServerGroupListByUserID(loginSession.getAccount().getUserId());
        ArrayList groupBeanList = new ArrayList();
        while (groups.hasNext())
        {
            ServerGroup group = groups.next();
            GroupBean groupBean = new GroupBean();
            groupBean.setGroupId(String.valueOf(group.getID()));
            groupBean.setGroupName(group.getName());
            ArrayList clones = serverManager.findServerCloneListByServerList(group.getLinkedServers());
            for (int i = 0; i < clones.size(); i++)
            {
                ServerClone clone = (ServerClone) clones.get(i);
                ServerBean serverBean = new ServerBean();
                serverBean.setServerId(clone.getServerCloneId());
                serverBean.setServerName(clone.getDisplayName());
                serverBean.setFullProbeId(clone.getFullProbeId());
                serverBean.setIsAvailable(clone.isAvailable());
                groupBean.getServerBeanList().add(serverBean);
            }
            groupBeanList.add(groupBean);
        }
        return groupBeanList;
    }

    /**
     * The requests in flight on every data collector (RequestRecord), from the publish server.
     * @throws ProbeException when no data collector is registered
     */
    public ArrayList getRequestRecordList() throws KernelException, PublishServerException, ProbeException
    {
        ArrayList records;
        try
        {
            records = getPublishServer().getRequestRecords();
        }
        catch (RemoteException e)
        {
            throw new PublishServerException(e.toString());
        }
        if (records == null)
        {
            throw new ProbeException("no data collector registered");
        }
        return records;
    }

    /** The requests in flight on one data collector (RequestRecord). */
    public ArrayList getRequestRecordList(String probeId) throws KernelException, ProbeException
    {
        try
        {
            return getCommandAgent(probeId).getRequestRecords();
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.toString());
        }
    }

    /** ThreadBeans of request records, with the clone ID and name of their servers. */
    public ArrayList getThreadBeanList(ArrayList requestRecordList) throws Exception
    {
        ServerManager serverManager = ServerManagerCommand.getServerManager();
        HashMap clones = new HashMap();
        ArrayList threadBeanList = new ArrayList();
        for (int i = 0; i < requestRecordList.size(); i++)
        {
            RequestRecord record = (RequestRecord) requestRecordList.get(i);
            if (!clones.containsKey(record.getProbeId()))
            {
                clones.put(record.getProbeId(), serverManager.findServerCloneByFullProbeId(record.getProbeId()));
            }
            ServerClone clone = (ServerClone) clones.get(record.getProbeId());
            ThreadBean threadBean = new ThreadBean(record);
            if (clone != null)
            {
                threadBean.setServerId(clone.getServerCloneId());
                threadBean.setServerName(clone.getDisplayName());
            }
            threadBeanList.add(threadBean);
        }
        return threadBeanList;
    }

    /** The server's threads and requests in flight now. */
    public SnapshotBean getSnapshotBean(String probeId) throws KernelException, ProbeException
    {
        try
        {
            PerfSnapshot snapshot = getCommandAgent(probeId).getPerfSnapshot();
            SnapshotBean snapshotBean = new SnapshotBean();
            snapshotBean.setSnapshotTime(new Date(snapshot.getTime()));
            snapshotBean.setThreadCount(snapshot.getThreadCount());
            snapshotBean.setPeakThreadCount(snapshot.getPeakThreadCount());
            snapshotBean.setActiveRequestCount(snapshot.getActiveRequests());
            return snapshotBean;
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.toString());
        }
    }

    /**
     * The server's activity: CPU use (%), requests served since its start, active sessions, heap
     * in use (KB) and average response time (ms), formatted for the user's locale.
     */
    public RecentActivityBean getRecentActivityBean(String probeId) throws KernelException, ProbeException
    {
        try
        {
            cai agent = getCommandAgent(probeId);
            PerfSummary summary = agent.getPerfSummary(false);
            NumberFormat format = NumberFormat.getInstance(_request.getLocale());
            format.setMaximumFractionDigits(1);
            RecentActivityBean bean = new RecentActivityBean();
            bean.setJvmCpu(format.format(summary.getSnapshot().getCpuUtilization()));
            bean.setRequestCount(format.format(summary.getSnapshot().getNumOfRequests()));
            bean.setActiveSessionCount(format.format(agent.getServletSessions().size()));
            bean.setJvmHeapSize(format.format(summary.getSnapshot().getHeapUsed() / 1024));
            bean.setAvgResponseTime(format.format(summary.getAverageResponseTime()));
            return bean;
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.toString());
        }
    }

    /** The requests the server served lately (RequestRecord), from the publish server. */
    public LinkedList getRecentRequests(String probeId) throws KernelException, PublishServerException, ProbeException
    {
        LinkedList recent;
        try
        {
            recent = getPublishServer().getRecentRequests(probeId);
        }
        catch (RemoteException e)
        {
            throw new PublishServerException(e.toString());
        }
        if (recent == null)
        {
            throw new ProbeException("no data collector " + probeId + " registered");
        }
        return recent;
    }

    /** RecentRequestBeans of recent requests; idle time is the time since a request ended (ms). */
    public ArrayList getRecentRequestBeanList(LinkedList recentRequests)
    {
        DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM, _request.getLocale());
        DateFormat time = DateFormat.getTimeInstance(DateFormat.MEDIUM, _request.getLocale());
        long now = System.currentTimeMillis();
        ArrayList beans = new ArrayList();
        for (int i = 0; i < recentRequests.size(); i++)
        {
            RequestRecord record = (RequestRecord) recentRequests.get(i);
            RecentRequestBean bean = new RecentRequestBean();
            bean.setRequestString(record.getRequestName());
            bean.setThreadType(record.getRequestType());
            Date start = new Date(record.getStartTime());
            bean.setClientRequestStartDateTime(start);
            bean.setClientRequestStartDate(date.format(start));
            bean.setClientRequestStartTime(time.format(start));
            bean.setResidentTime(Long.valueOf(record.getElapsedTime()));
            bean.setAccumulatedCpu(BigDecimal.valueOf(record.getCpuTime(), 6));
            bean.setIdleTime(Long.valueOf(now - record.getEndTime()));
            bean.setServerCloneId(record.getProbeId());
            bean.setAdditionalContextData(record.getThreadName());
            beans.add(bean);
        }
        return beans;
    }
}
