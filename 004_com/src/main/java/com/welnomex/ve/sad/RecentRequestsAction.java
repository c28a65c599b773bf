/*
 * Handles a request for the recent-requests view of a monitored server. It reads sort, filter and
 * refresh settings from the request into a SadPage, lists the logged-in user's server groups with
 * their servers, and picks up the snapshot, activity and request beans cached in the HTTP session.
 * Only when the refresh parameter is present and the page validates does it ask SadManager, using
 * the server's full probe id, for fresh data, which then replaces both the page's beans and the
 * session cache. Most failures become message keys, and the page is stored in the session under
 * "sadRecentPage" before the JSP page is returned.
 */
package com.welnomex.ve.sad;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The class has no instance fields besides its constants, so all state between requests lives in
 * the HTTP session.
 */
public class RecentRequestsAction implements AuthorizedAction
{
   public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Inc.\n" +
            "5724-L62\n" +
            "\n" +
            "\n" +
            "(C) Copyright Example Inc. 2005 All Rights Reserved.\n" +
            "\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Inc.\n" +
            "\n" +
            "@(#)10   1.1.1.4   octigate.web/src/java/com/welnomex/ve/sad/j2ee/RecentRequestsAction.java, am_octigate.web, itcam61, 20061116A 6/20/05 20:24:26\n"; //$NON-NLS-1$

   private static final String copyright =
      "(c) 2002-2004 Sample Software Ltd.\n" +
            "All Rights Reserved\n"; //$NON-NLS-1$

   /**
    * Builds the recent requests page for the selected server
    * @param request
    * @return Page
    * @throws Exception
    */
   public Page processRequest(HttpServletRequest request) throws Exception
   {
      final String METHOD = "processRequest()"; //$NON-NLS-1$
      if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
      {
         UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
      }

      HttpSession session = request.getSession();
      SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo"); //$NON-NLS-1$

      // Sort, filter, apply-filter and refresh settings are copied from the request first, because
      // the server and group ids read below come from this page.
      SadPage sadRecentPage = new SadPage(request);
      initSadPage(request, sadRecentPage);
      ServerManager serverManager = ServerManagerCommand.getServerManager();
      ServerGroupManager groupManager = ServerGroupManagerCommand.getServerGroupManager();
      // Expects a LoginSession under "loginSession"; if the attribute is missing, the getAccount
      // call throws NullPointerException.
      Account loggedInUser = ((LoginSession) request.getSession().getAttribute("loginSession")).getAccount(); //$NON-NLS-1$

      // A server id that matches no clone leaves isPortal at 0, so the page is not marked as a
      // portal server.
      ServerClone server = serverManager.findServerCloneByServerCloneId(sadRecentPage.getServerId());
      int isPortal = 0;
      if (server != null)
         isPortal = server.getIsPortal();
      if (isPortal != 0)
         sadRecentPage.setIsPortalServer(true);

      ArrayList messageKeyList = new ArrayList();
      // The special group id "all" is replaced with the user's default group for the selected
      // server, so the group comparison in the loop below can match a real group.
      if (sadRecentPage.getGroupId().equals("all")) //$NON-NLS-1$
      {
         //update sadRecentPage with the default group id for this server
         sadRecentPage.setGroupId(serverManager.findDefaultGroupIdForServerId(String
               .valueOf(loggedInUser.getUserId()), sadRecentPage.getServerId()));
      }

      ArrayList groupBeanList = new ArrayList();
      // Each group becomes a GroupBean holding one ServerBean per linked server clone.
      ServerGroupList serverGroupList = groupManager.findServerGroupListByUserID(loggedInUser.getUserId());

      boolean serversAvailable = false;
      while (serverGroupList.hasNext())
      {
         ServerGroup serverGroup = serverGroupList.next();
         GroupBean groupBean = new GroupBean();
         groupBean.setGroupId(String.valueOf(serverGroup.getID()));
         groupBean.setGroupName(serverGroup.getName());
         ArrayList serverList = serverManager.findServerCloneListByServerList(serverGroup.getLinkedServers());
         ArrayList serverBeanList = new ArrayList();
         for (int i = 0; i < serverList.size(); i++)
         {
            // This reuses the server variable, so later steps look the selected server up again
            // instead of relying on it.
            server = (ServerClone) serverList.get(i);
            ServerBean serverBean = new ServerBean();
            serverBean.setServerId(server.getServerCloneId());
            serverBean.setServerName(server.getDisplayName());
            serverBeanList.add(serverBean);
            // Set once any group has at least one server; groups with no servers do not count.
            serversAvailable = true;
         }
         groupBean.setServerBeanList(serverBeanList);
         //compare the groups with the id configured
         if (groupBean.getGroupId().equals(sadRecentPage.getGroupId()))
         {
            // Only the group whose id equals the page's group id supplies the page's server list.
            sadRecentPage.setServerBeanList(serverBeanList);
         }
         groupBeanList.add(groupBean);
         sadRecentPage.setGroupBeanList(groupBeanList);
      }
      // With no servers in any group, a message key is still added and processing goes on, so the
      // page renders with the message.
      if (serversAvailable == false)
      {
         messageKeyList.add("sad.recentrequestsaction.NO_PROBE_AVAILABLE"); //$NON-NLS-1$
         if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
         {
            UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest",
                  "CYNVE0803E");
         }

         UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD,
               "Active Server(s) unavialble."); //$NON-NLS-1$
      }

      // clear the cached beans when no valid server is selected
      if (sadRecentPage.getServerId().equals("") || sadRecentPage.getServerId().endsWith("--")) //$NON-NLS-1$ //$NON-NLS-2$
      {
         // Removing all three cached beans makes the reads below return null, so fresh empty beans
         // are shown instead of data left over from an earlier server.
         session.removeAttribute("snapshotBean"); //$NON-NLS-1$
         session.removeAttribute("recentActivityBean"); //$NON-NLS-1$
         session.removeAttribute("recentRequestBeanList"); //$NON-NLS-1$
      }

      // These beans hold whatever the last successful refresh stored; without a refresh they are
      // shown again unchanged.
      SnapshotBean snapshotBean = (SnapshotBean) session.getAttribute("snapshotBean"); //$NON-NLS-1$
      RecentActivityBean recentActivityBean = (RecentActivityBean) session.getAttribute("recentActivityBean"); //$NON-NLS-1$
      ArrayList recentRequestBeanList = (ArrayList) session.getAttribute("recentRequestBeanList"); //$NON-NLS-1$

      if (snapshotBean == null)
      {
         snapshotBean = new SnapshotBean();
      }
      if (recentActivityBean == null)
      {
         recentActivityBean = new RecentActivityBean();
         // A new activity bean takes its CICS and WBI flags from the server record, so the flags
         // are right even before any refresh; the flags are only ever set to true, never cleared.
         server = serverManager.findServerCloneByServerCloneId(sadRecentPage.getServerId());
         if (server != null)
         {
            if (server.isCICS())
            {
               recentActivityBean.setIsCics(true);
            }
            if (server.isWBI())
            {
               recentActivityBean.setIsWBI(true);
            }
         }
      }

      if (recentRequestBeanList == null)
         recentRequestBeanList = new ArrayList();

      // The page always gets beans, either cached or new and empty, so it has data to show even if
      // the refresh below fails or is skipped.
      sadRecentPage.setSnapshotBean(snapshotBean);
      sadRecentPage.setRecentActivityBean(recentActivityBean);
      sadRecentPage.setRecentRequestBeanList(recentRequestBeanList);

      if (sadRecentPage.getRefresh())
      {
         // The same defaults as initSadPage, "3" and "desc", are applied again here.
         sadRecentPage.setSortField(request.getParameter("sortField") == null ? "3" : request
               .getParameter("sortField"));
         sadRecentPage.setSortOrder(request.getParameter("sortOrder") == null ? "desc" : request
               .getParameter("sortOrder")); //$NON-NLS-1$
         if (sadRecentPage.validate())
         {
            server = serverManager.findServerCloneByServerCloneId(sadRecentPage.getServerId());

            if (server != null)
            {
               // The probe id, not the clone id, is what SadManager uses to fetch the data.
               String probeId = server.getFullProbeId();
               try
               {
                  SadManager sadManager = new SadManager(request);
                  snapshotBean = sadManager.getSnapshotBean(probeId);
                  recentActivityBean = sadManager.getRecentActivityBean(probeId);
                  LinkedList recentRequests = sadManager.getRecentRequests(probeId);
                  // The total thread count is the size of the recent-request list, so 12 requests
                  // gives "12".
                  snapshotBean.setTotalThreadCount(String.valueOf(recentRequests.size()));
                  recentRequestBeanList = sadManager.getRecentRequestBeanList(recentRequests);

                  // The activity bean from SadManager is new, so the CICS and WBI flags must be
                  // applied again.
                  if (server.isCICS())
                  {
                     recentActivityBean.setIsCics(true);
                  }
                  if (server.isWBI())
                  {
                     recentActivityBean.setIsWBI(true);
                  }
                  // The page and session are updated only after every SadManager call succeeds; an
                  // exception from any of them leaves both holding the earlier beans.
                  sadRecentPage.setSnapshotBean(snapshotBean);
                  sadRecentPage.setRecentActivityBean(recentActivityBean);
                  sadRecentPage.setRecentRequestBeanList(recentRequestBeanList);

                  session.setAttribute("snapshotBean", snapshotBean); //$NON-NLS-1$
                  session.setAttribute("recentActivityBean", recentActivityBean); //$NON-NLS-1$
                  session.setAttribute("recentRequestBeanList", recentRequestBeanList); //$NON-NLS-1$

               }
               catch (ProbeException e)
               {
                  // Each caught exception type adds its own message key and message id; any other
                  // exception leaves processRequest uncaught.
                  messageKeyList.add("sad.recentrequestsaction.SERVER_ERROR"); //$NON-NLS-1$
                  if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
                  {
                     UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest",
                           "CYNVE0800E");
                  }

                  UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD,
                        "ProbeException in getting the RecentRequestBeanList");
                  UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
               }
               catch (PublishServerException e)
               {
                  messageKeyList.add("sad.recentrequestsaction.PS_ERROR"); //$NON-NLS-1$
                  if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
                  {
                     UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest",
                           "CYNVE0801E");
                  }

                  UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD,
                        "PublishServerException in getting the RecentRequestBeanList");
                  UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
               }
               catch (KernelException e)
               {
                  messageKeyList.add("sad.recentrequestsaction.KERNEL_ERROR"); //$NON-NLS-1$
                  if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
                  {
                     UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest",
                           "CYNVE0802E");
                  }

                  UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD,
                        "KernelException in getting the RecentRequestBeanList");
                  UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
               }
            }
         }
         else
         {
            // A page that fails validation supplies its own error message key, and no data is
            // fetched.
            messageKeyList.add(sadRecentPage.getErrorMessage());
         }
      }
      // Runs on every request, refresh or not, so cached request beans are processed again with
      // the current sort and filter.
      sadRecentPage.processRecentRequestBeanList();
      session.setAttribute("sadRecentPage", sadRecentPage);

      if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
      {
         UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
      }
      // The message key list may be empty when nothing went wrong.
      return new Page("/sad/recent_requests.jsp", messageKeyList); //$NON-NLS-1$
   }

   /**
    * Initialize SadPage
    * @param request
    * @param page
    */
   private void initSadPage(HttpServletRequest request, SadPage page)
   {
      // Missing parameters fall back to sort field "3", order "desc" and an empty type filter.
      page.setSortField(request.getParameter("sortField") == null ? "3" : request
            .getParameter("sortField"));
      page.setSortOrder(request.getParameter("sortOrder") == null ? "desc" : request
            .getParameter("sortOrder")); //$NON-NLS-1$
      page.setFilterByType(request.getParameter("filterByType") == null ? ""
            : request.getParameter("filterByType")); //$NON-NLS-1$
      // Both flags are true whenever the parameter is present at all, even with an empty value.
      page.setApplyFilter(request.getParameter("applyFilter") != null);
      page.setRefresh(request.getParameter("refresh") != null);
   }
}
