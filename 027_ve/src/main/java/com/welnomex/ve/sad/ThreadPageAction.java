package com.welnomex.ve.sad;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the pages about the request a thread of a server serves now. Parameters: serverId (a
 * clone ID), threadId, groupId (passed on to the page's links). What goes wrong becomes the page's
 * message: a server with no data collector registered (NO_PROBE_AVAILABLE), a kernel that cannot
 * be reached (KERNEL_ERROR), a data collector that fails (SERVER_ERROR), a thread that serves no
 * request any more (REQUEST_EXPIRED). The CICS and IMS variants set the attribute variant ("cics",
 * "ims"), with which the page names its links.
 */
abstract class ThreadPageAction implements AuthorizedAction
{
    protected String variant()
    {
        return "";
    }

    /** The parameter that names the server. */
    protected String serverParameter()
    {
        return "serverId";
    }

    protected abstract String jsp();

    /** Sets the page's attributes from the data collector of the server. */
    protected abstract void show(HttpServletRequest request, cai agent, long threadId) throws Exception;

    public Page processRequest(HttpServletRequest request) throws Exception
    {
        ArrayList messageKeyList = new ArrayList();
        String serverId = request.getParameter(serverParameter());
        request.setAttribute("variant", variant());
        request.setAttribute("serverId", serverId);
        request.setAttribute("groupId", request.getParameter("groupId") == null ? "" : request.getParameter("groupId"));
        request.setAttribute("threadId", request.getParameter("threadId"));
        SadManager sadManager = new SadManager(request);
        ServerClone server = serverId == null ? null : sadManager.getServerClone(serverId);
        try
        {
            if (server == null || !server.isAvailable())
            {
                throw new ProbeException("no data collector for " + serverId);
            }
            request.setAttribute("server", server);
            show(request, sadManager.getCommandAgent(server.getFullProbeId()), Long.parseLong(request.getParameter("threadId")));
        }
        catch (ProbeException e)
        {
            messageKeyList.add("sad.thread.NO_PROBE_AVAILABLE");
        }
        catch (KernelException e)
        {
            messageKeyList.add("sad.thread.KERNEL_ERROR");
        }
        catch (RemoteException e)
        {
            messageKeyList.add("sad.thread.SERVER_ERROR");
        }
        catch (RequestExpiredException e)
        {
            messageKeyList.add("sad.thread.REQUEST_EXPIRED");
        }
        Page page = new Page(jsp(), messageKeyList);
        page.setForceReload(true);
        return page;
    }

    /** The request the thread serves now, as the attribute requestRecord. */
    static RequestRecord requestRecord(HttpServletRequest request, cai agent, long threadId)
            throws RemoteException, RequestExpiredException
    {
        RequestRecord record = agent.getRequestRecord(threadId);
        if (record == null)
        {
            throw new RequestExpiredException("thread " + threadId + " serves no request");
        }
        request.setAttribute("requestRecord", record);
        return record;
    }
}
