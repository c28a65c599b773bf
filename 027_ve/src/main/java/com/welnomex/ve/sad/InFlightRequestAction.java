/*
 * Builds the in-flight requests page for the logged-in user. It turns each server group the user's
 * account can see into a group bean holding server beans, then works out which servers the page's
 * selected group or server refers to. It fetches request records through SadManager and keeps only
 * those whose probe id matches a selected server's full probe id and whose request name contains
 * the filter text. It then turns the kept records into sorted thread beans and stores the page
 * object on the request for the JSP. Kernel, publish-server and probe exceptions raised while
 * fetching records become user messages instead of propagating.
 */
package com.welnomex.ve.sad;

import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class InFlightRequestAction implements AuthorizedAction
{
    private static final String COPYRIGHT = "(c) 2002 Example Software Ltd.";

    private static Log _log = new Log(InFlightRequestAction.class);


    /**
     * The group and server beans must be built first, because the availability check and the probe
     * filter below read the server bean list that this loop sets on the page.
     */
    public Page processRequest( HttpServletRequest request)
            throws Exception
    {

        HttpSession session = request.getSession();
        // Used only to turn message keys into display text for messageList.
        SessionInfo sessionInfo = ( SessionInfo)session.getAttribute( "sessionInfo");
        ArrayList messageList = new ArrayList();
        // Its group id, server id and request filter are read below as the user's current
        // selection.
        ActiveRequestPage activeRequestPage = new ActiveRequestPage( request);

        ServerManagerHome serverManagerHome =
                ( ServerManagerHome)EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class );
        ServerManager serverManager = serverManagerHome.create();

        ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome)EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class );
        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();


        // The account's user id limits the groups to those returned for this user.
        LoginSession loginSession = ( LoginSession)( ( HttpServletRequest)request).getSession().getAttribute( "loginSession");
        Account acc = loginSession.getAccount();

            ArrayList groupBeanList = new ArrayList();
        ServerGroupList serverGroupList = serverGroupManager.findServerGroupListByUserID(acc.getUserId());

            // Keyed by server id, so a server linked to several groups appears once in the
            // all-servers list; a later group's bean replaces the earlier one for the same id.
            Hashtable serverHashTable = new Hashtable();
            while ( serverGroupList.hasNext())
            {
                ServerGroup serverGroup = ( ServerGroup)serverGroupList.next();
                GroupBean groupBean = new GroupBean();
                groupBean.setGroupId( String.valueOf(serverGroup.getID()));
                groupBean.setGroupName( serverGroup.getName());

                ArrayList serverList = serverManager.findServerCloneListByServerList(serverGroup.getLinkedServers());

                ArrayList serverBeanList = new ArrayList();

                for ( int s = 0; s < serverList.size(); s++)
                {
                    ServerClone server = (ServerClone)serverList.get(s);
                    ServerBean serverBean = new ServerBean();
                    serverBean.setServerId(server.getServerCloneId());
                    serverBean.setServerName( server.getDisplayName());
                    serverBean.setFullProbeId( server.getFullProbeId());
                    serverBean.setIsAvailable( server.isAvailable());
                    serverBeanList.add( serverBean);

                    serverHashTable.put( serverBean.getServerId(), serverBean);

                    // Remembers the selected server's bean for the single-server branch below; if
                    // that server is in two groups, the bean from the later group is kept.
                    if ( serverBean.getServerId().equals( activeRequestPage.getServerId()))
                    {
                        activeRequestPage.setServerBean( serverBean);
                    }
                }
                groupBean.setServerBeanList( serverBeanList);
                // The selected group's servers become the list that availability and probe
                // filtering use.
                if ( groupBean.getGroupId().equals( activeRequestPage.getGroupId()))
                {
                    activeRequestPage.setServerBeanList( serverBeanList);
                }
                groupBeanList.add( groupBean);
                // The same list object is set on every pass, so the page sees groups added in
                // later iterations too.
                activeRequestPage.setGroupBeanList( groupBeanList);
            }

        // Hashtable values come out in no defined order, so the all-servers list has no guaranteed
        // ordering.
        Iterator iterator = serverHashTable.values().iterator();
        ArrayList allServerBeanList = new ArrayList();
        while( iterator.hasNext())
        {
            allServerBeanList.add( iterator.next());
        }
        activeRequestPage.setAllServerBeanList( allServerBeanList);

        // The pseudo group id "all" swaps in the deduplicated list of every server the user can
        // see.
        if ( activeRequestPage.getGroupId().equals("all"))
        {
            activeRequestPage.setServerBeanList( allServerBeanList);
        }

        ArrayList _localServerBeanList = activeRequestPage.getServerBeanList();
        boolean atLeastOneServerAvailable = false;
        // Stops at the first available server; an empty list leaves the flag false, which later
        // adds the no-probe message.
        for ( int s = 0; s < _localServerBeanList.size(); s++)
        {
            ServerBean server = ( ServerBean)_localServerBeanList.get(s);
            if ( server.getIsAvailable())
            {
                atLeastOneServerAvailable = true;
                break;
            }
        }

        Date date = new Date();
        // Medium-length date and time, formatted in the request's locale.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, request.getLocale());
        String timestamp = dateFormat.format( date);
        activeRequestPage.setTimestamp( timestamp);

        SadManager sadManager = new SadManager( request);
        ArrayList threadBeanList = new ArrayList();

        try
        {
            ArrayList requestRecordList = sadManager.getRequestRecordList();

            ArrayList serverBeanList;
            // An empty server id means the whole selected list is used; otherwise only the one
            // selected server bean is used.
            if ( activeRequestPage.getServerId().equals(""))
            {
                if ( atLeastOneServerAvailable == false)
                {
                    messageList.add( sessionInfo.getMessage( "sad.inflightrequest.NO_PROBE_AVAILABLE"));
                }
                serverBeanList = activeRequestPage.getServerBeanList();
            }
            else
            {
                boolean serverAvailable = false;
                serverAvailable = activeRequestPage.getServerBean().getIsAvailable();
                // The message is added when the chosen server is down, even if other servers in
                // the list are available.
                if ( atLeastOneServerAvailable == false || serverAvailable == false)
                {
                    messageList.add( sessionInfo.getMessage( "sad.inflightrequest.NO_PROBE_AVAILABLE"));
                }
                serverBeanList = new ArrayList();
                serverBeanList.add( activeRequestPage.getServerBean());
            }

            // Server filtering runs before the text filter, so the text filter only scans records
            // from the chosen probes.
            requestRecordList = filterRequestRecordListByServerBeanList( requestRecordList, serverBeanList);
            requestRecordList = filterRequestRecordListBySearchString( requestRecordList, activeRequestPage.getRequestFilter());

            threadBeanList = sadManager.getThreadBeanList( requestRecordList);
        }
        catch( KernelException e)
        {
            _log.error( "ERROR", e);
            messageList.add( sessionInfo.getMessage( "sad.inflightrequest.KERNEL_ERROR"));
        }
        catch ( PublishServerException e)
        {
            _log.error( "ERROR", e);
            messageList.add( sessionInfo.getMessage( "sad.inflightrequest.NO_PS_AVAILABLE"));
        }
        catch ( ProbeException e)
        {
            _log.error( "ERROR", e);
            messageList.add( sessionInfo.getMessage( "sad.inflightrequest.NO_PROBE_AVAILABLE"));
        }
        // If one of the caught exceptions occurred, this list is still empty, so the page shows no
        // rows alongside the error message.
        activeRequestPage.setThreadBeanList( threadBeanList);
        activeRequestPage.sortThreadBeanList();

        request.setAttribute( "activeRequestPage", activeRequestPage);

        Page page = new Page( "/sad/inflight_requests.jsp", messageList);
        // always reload this page instead of showing a cached copy
        page.setForceReload( true);
        return page;
    }


    /**
     * Keeps the original order and includes a record only when its probe id equals the full probe
     * id of some server in the list; an empty server list yields an empty result.
     */
    private ArrayList filterRequestRecordListByServerBeanList( ArrayList requestRecordList, ArrayList serverBeanList)
    {
        ArrayList filteredRequestRecordList = new ArrayList();
        for ( int i = 0; i < requestRecordList.size(); i++)
        {
            RequestRecord requestRecord = ( RequestRecord)requestRecordList.get( i);
            if ( isFullProbeIdInServerBeanList( requestRecord.getProbeId(), serverBeanList))
            {
                filteredRequestRecordList.add( requestRecord);
            }
        }
        return filteredRequestRecordList;
    }


    /**
     * Returns true at the first server whose full probe id equals probeId, and false after
     * checking all of them.
     */
    private boolean isFullProbeIdInServerBeanList( String probeId, ArrayList serverBeanList)
    {
        for (int i = 0; i < serverBeanList.size(); i++)
        {
            ServerBean serverBean = ( ServerBean)serverBeanList.get(i);
            if ( probeId.equals( serverBean.getFullProbeId()))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * The filter is trimmed and matched as a case-sensitive substring of the trimmed request name;
     * a blank filter returns the input list itself, unfiltered. For example, the filter " get "
     * becomes "get", which matches "getUser" but not "GetUser".
     */
    private ArrayList filterRequestRecordListBySearchString( ArrayList requestRecordList, String requestFilter)
    {
        requestFilter = requestFilter.trim();
        if ( requestFilter.equals(""))
        {
            return requestRecordList;
        }

        ArrayList filteredList = new ArrayList();

        for ( int i = 0; i < requestRecordList.size(); i++)
        {
            RequestRecord requestRecord = ( RequestRecord)requestRecordList.get( i);
            // A null request name is treated as an empty string, so it never matches the non-blank
            // filter that reaches this point.
            String requestName = ( requestRecord.getRequestName() == null ?  "" : requestRecord.getRequestName().trim());

            if ( requestName.indexOf( requestFilter) != -1)
            {
                filteredList.add( requestRecord);
            }
        }

        return filteredList;
    }

}
