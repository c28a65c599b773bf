/*
 * Builds the thread list page: groups come from SadManager, the picked group's servers are copied
 * into the page, and only a named server that passes validate is queried for a snapshot and its
 * in-flight requests, both by the clone's full probe ID. ProbeException and KernelException become
 * message keys on the returned Page; other exceptions from the lookups propagate out of
 * processRequest.
 */
package com.welnomex.ve.sad;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * The thread list of a server: the user's groups and servers to pick from (groupId, serverId) and,
 * for the server picked, its figures now (SnapshotBean) and the threads serving its requests in
 * flight, the longest resident first. The page bean is the attribute sadPage.
 */
public class SadAction implements AuthorizedAction
{
    /**
     * Overridable hook; the empty default becomes the page's variant attribute.
     */
    protected String variant()
    {
        return "";
    }

    public Page processRequest(HttpServletRequest request) throws Exception
    {
        request.setAttribute("variant", variant());
        SadPage sadPage = new SadPage(request);
        SadManager sadManager = new SadManager(request);
        ArrayList messageKeyList = new ArrayList();
        sadPage.setGroupBeanList(sadManager.getGroupBeanList());
        // Scans every group without stopping, so with duplicate IDs the last match wins; with no
        // match the server list keeps SadPage's empty default.
        for (int i = 0; i < sadPage.getGroupBeanList().size(); i++)
        {
            GroupBean group = (GroupBean) sadPage.getGroupBeanList().get(i);
            if (group.getGroupId().equals(sadPage.getGroupId()))
            {
                sadPage.setServerBeanList(group.getServerBeanList());
            }
        }
        // An empty serverId means nothing was picked yet, so the page shows the choices with no
        // message.
        if (!sadPage.getServerId().equals(""))
        {
            if (sadPage.validate())
            {
                try
                {
                    ServerClone server = sadManager.getServerClone(sadPage.getServerId());
                    if (server == null)
                    {
                        throw new ProbeException("no server " + sadPage.getServerId());
                    }
                    // If the snapshot call fails, the page keeps its default SnapshotBean and no
                    // threads; if only the thread call fails, the snapshot is already set.
                    sadPage.setSnapshotBean(sadManager.getSnapshotBean(server.getFullProbeId()));
                    ArrayList threads = sadManager.getThreadBeanList(sadManager.getRequestRecordList(server.getFullProbeId()));
                    Collections.sort(threads, ThreadBean.LONGEST_FIRST);
                    sadPage.setThreadBeanList(threads);
                }
                catch (ProbeException e)
                {
                    messageKeyList.add("sad.thread.NO_PROBE_AVAILABLE");
                }
                catch (KernelException e)
                {
                    messageKeyList.add("sad.thread.KERNEL_ERROR");
                }
            }
            else
            {
                messageKeyList.add(sadPage.getErrorMessage());
            }
        }
        request.setAttribute("sadPage", sadPage);
        Page page = new Page("/sad/thread_list.jsp", messageKeyList);
        page.setForceReload(true);
        return page;
    }
}
