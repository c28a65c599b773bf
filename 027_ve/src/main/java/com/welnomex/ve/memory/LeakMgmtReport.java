/*
 * Handles the leak-management form in one of two ways: it checks a group, a server clone and a
 * wait time and then starts a heap dump for that clone, or it re-sorts the management table kept
 * in the session. Every request first gets a "groupList" request attribute, built from the
 * logged-in user's server groups, so any page rendered from this request can offer the group and
 * server choices. A failed check adds a localized message, runs LeakCreateReport on the same
 * request and renders the create-report page with the errors. A successful save, and any request
 * that matches neither form action, redirects to the management list with a forced reload.
 */
package com.welnomex.ve.memory;

import com.welnomex.command.cai;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.memory.MemoryLeakManager;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.HeapProxyAgent;
import com.welnomex.ve.heap.SystemUnavailableException;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Keeps no request data in fields, so all per-request values live in locals of processRequest.
 */
public class LeakMgmtReport implements AuthorizedAction {

    /**
     * Copyright statement.
     */
    private static final String copyright =
        "(c) 2003 Acme Widgets Ltd.\nAll Rights Reserved\n";

    // Debug flag
    private static boolean debug_ = false;

    /**
     * Only cancel, sorting and failed checks return early; every other path ends at the list
     * redirect at the bottom.
     */
    public Page processRequest(HttpServletRequest request) throws Exception {
        String reportID       = null;
        String groupId        = null;
        String cloneId        = null;
        String timeStr        = null;
        String timeType       = null;
        // duration stays 0 and doReport stays false unless the wait time passes one of the two
        // unit checks below.
        long   duration       = 0;

        ServerClone clone            = null;
        cai commandAgent             = null;
        // Passed as is to performHeapDump; nothing in this method sets it to false.
        boolean isForceGC            = true;
        boolean doReport             = false;

        MemoryLeakManager leakMgr      = null;
        leakMgr               = LeakDBAgent.getMemoryLeakManager();

        String cSave  = request.getParameter("createSave");
        String contextPath = request.getContextPath();
        HttpSession session = request.getSession();
        // Supplies the localized text for each error message added below.
        SessionInfo sessionInfo =
              (SessionInfo)session.getAttribute("sessionInfo");
        String path = request.getPathInfo();

        // Runs outside the try block, so a failure while building the group list leaves this
        // method as an exception instead of becoming a DATA_UNAVAILABLE message.
        initGroupList(request);
        ArrayList errorList = new ArrayList();

        try {
            // A request whose path info lacks this prefix skips all handling and goes straight to
            // the list redirect.
            if(path != null && path.startsWith("/memory/leakMgmtReport")){

                // Cancel is checked before save, so a form that carries both is treated as a
                // cancel.
                if(request.getParameter("cancel") != null){
                    String redirectTo = "/ve/memory/leakOverview";
                    return new Page(redirectTo, true);
                }

                // The comparison ignores case, so "save" or "SAVE" also start a report.
                if (cSave != null && cSave.equalsIgnoreCase("Save")) {

                    // set the variables for later use
                    groupId         = request.getParameter("group");
                    cloneId         = request.getParameter("server");
                    timeStr         = request.getParameter("wait_time");
                    timeType        = request.getParameter("time_type");

                    // check groupId first: should not be -1 or 999999
                    if (groupId == null || groupId.equalsIgnoreCase("-1") ||
                        groupId.equalsIgnoreCase("999999")) {
                        errorList.add(sessionInfo.getMessage(
                                    "memleak.mgmtreport.PICK_GROUP"));
                        // Each error path runs LeakCreateReport on this same request and discards
                        // the Page it returns; only the create-report Page built here, carrying
                        // the error list, is returned.
                        LeakCreateReport lcr = new LeakCreateReport();
                        lcr.processRequest(request);

                        return new Page("/memory/leakCreateReport.jsp", errorList);
                    }

                    // check serverCloneId next: cloneId should not be -1
                    if (cloneId == null || cloneId.equalsIgnoreCase("-1")){
                        errorList.add(sessionInfo.getMessage(
                                    "memleak.mgmtreport.PICK_SERVER"));
                        LeakCreateReport lcr = new LeakCreateReport();
                        lcr.processRequest(request);

                        return new Page("/memory/leakCreateReport.jsp", errorList);
                    }

                    //Check for Feature supported for user selected server.
                    if (SupportedFeatureHelper.isNotSupportedByServerCloneID(cloneId,
                                request)) {
                        errorList.add(sessionInfo.getMessage(
                                    "memleak.mgmtreport.FEATURE_NOT_SUPPORTED"));
                        LeakCreateReport lcr = new LeakCreateReport();
                        lcr.processRequest(request);

                        return new Page("/memory/leakCreateReport.jsp", errorList);
                    }

                    //check if wait time is valid;
                    int timeVal = -1;
                    try {
                        // A null or non-numeric wait_time makes parseInt throw, and a null
                        // time_type throws on equalsIgnoreCase; the catch below turns both into
                        // timeVal -1 and so into the PICK_TIME error.
                        timeVal = Integer.parseInt(timeStr);
                        // if in minutes, check to see if value is within 1- 2880 which is 2 days max
                        if(timeType.equalsIgnoreCase("1")){
                            // Example: 90 minutes gives 90 * 60000 = 5,400,000 ms; the upper bound
                            // of 2880 gives 172,800,000 ms, which still fits in the int product
                            // before it is widened to long.
                            if((timeVal >= 1) && (timeVal <= 2880)){
                                // convert to milliseconds
                                duration = timeVal * 60000;
                                doReport = true;
                            } else {
                                // timeStr is out of range
                                timeVal = -1;
                            }
                        }

                        // if in hours, check to see if value is within 1- 48 which is 2 days max
                        if(timeType.equalsIgnoreCase("2")) {
                            // Example: 3 hours gives 3 * 3600000 = 10,800,000 ms; the 48-hour
                            // maximum gives the same 172,800,000 ms as the 2880-minute maximum.
                            if ( (timeVal >= 1) && (timeVal <= 48)) {
                                // convert to milliseconds
                                duration = timeVal * 3600000;
                                doReport = true;
                            } else {
                                // timeStr is out of range
                                timeVal = -1;
                            }
                        }
                    }
                    catch ( Exception exc ) {
                        timeVal = -1;
                    }

                    // check if wait time is in the acceptable range
                    if ( timeStr == null || timeStr.equalsIgnoreCase("") ||
                        timeVal == -1 ) {
                        errorList.add(sessionInfo.getMessage(
                                    "memleak.mgmtreport.PICK_TIME"));
                        LeakCreateReport lcr = new LeakCreateReport();
                        lcr.processRequest(request);

                        return new Page("/memory/leakCreateReport.jsp", errorList);
                    }

                    // save form values in session, in case they need to be repopulated
                    session.setAttribute("groupId", groupId);
                    session.setAttribute("cloneId", cloneId);
                    session.setAttribute("waitTime", timeStr);
                    session.setAttribute("timeType", timeType);

                    // actually do the HeapDump if all requirements are met now that timeStr
                    // has been converted to duration and everything is in order
                    clone = HeapProxyAgent.getServerCloneByServerCloneID(
                        cloneId);
                    // Exceptions from these lookups go to the catch blocks below:
                    // SystemUnavailableException gets the SERVER_UNAVAILABLE message, and anything
                    // else gets DATA_UNAVAILABLE.
                    String probeID = clone.getFullProbeId();
                    commandAgent =
                            HeapProxyAgent.getCommandAgent(clone);

                    // doReport is true only when time_type was "1" or "2" and the value was in
                    // range. Any other time_type with a numeric wait time reaches this point with
                    // doReport false, so no report ID is taken and no dump starts, yet the request
                    // still redirects to the list.
                    if(doReport) {
                        reportID = leakMgr.getReportID();

                        // The ID is enrolled with the probe and the duration first, and then the
                        // same ID, the force-GC flag and the duration go to performHeapDump; if
                        // enrolling throws, no dump is requested.
                        leakMgr.enrollReportID(reportID, probeID, duration);
                        commandAgent.performHeapDump(reportID, isForceGC, duration);
                    }
                }
                else if (request.getParameter("sortBy") != null){
                    // Sorting applies only when createSave is not "Save", and the sorted table is
                    // rendered directly rather than through the list redirect; a missing table or
                    // sort order throws ServletException, which the generic catch below turns into
                    // DATA_UNAVAILABLE.
                    sortMgmtTable(request, contextPath, sessionInfo);
                    return new Page("/memory/leakMgmtReport.jsp");
                }
            }
        }
        catch (SystemUnavailableException se) {
            // Listed before the generic catch so that an unavailable system gets its own message.
            errorList.add(sessionInfo.getMessage(
                        "memleak.mgmtreport.SERVER_UNAVAILABLE"));
            LeakCreateReport lcr = new LeakCreateReport();
            lcr.processRequest(request);

            return new Page("/memory/leakCreateReport.jsp", errorList);
        }
        catch (Exception e) {
            errorList.add(sessionInfo.getMessage(
                        "memleak.mgmtreport.DATA_UNAVAILABLE"));
            LeakCreateReport lcr = new LeakCreateReport();
            lcr.processRequest(request);

            return new Page("/memory/leakCreateReport.jsp", errorList);
        }

        //redirect to the page that shows the table.
        Page listPage = new Page("/ve/memory/leakMgmtList", true);
        // Reached after a save that started a dump, after a save that started none, and for any
        // request that matched no branch.
        listPage.setForceReload(true);
        return listPage;
    }

    /**
     * Method to sort mgmtTable
     * @param request  the request object passed in from the servlet engine.
     */
    private void sortMgmtTable(HttpServletRequest request, String contextPath,
                               SessionInfo sessionInfo) throws
        IOException, ServletException {

        logMesg("In sortMgmtTable");

        HttpSession session = request.getSession();
        // The table must already be in the session under "mgmtTable"; it is changed in place and
        // stored back under the same key.
        CynTable table = (CynTable)session.getAttribute("mgmtTable");

        String sortBy = request.getParameter(CynTable.SORT_BY);
        String sortOrder = request.getParameter(CynTable.SORT_ORDER);
        String tempOrder = "";

        logMesg( "In sortMgmtTable: sortBy: " + sortBy + " sortOrder: " +
                sortOrder + " table: " + table);

        // Only the table and the sort order are required; sortBy is not checked and is stored as
        // given.
        if (table != null && sortOrder != null) {
            table.setProperty(CynTable.SORT_BY, sortBy);
            table.setProperty(CynTable.SORT_ORDER, sortOrder);


            // Populate the column list with the reverse of the current sort order.
            if (sortOrder.equalsIgnoreCase(CynTable.DESCENDING)) {
                // The columns get the opposite order so that the next click on a header asks for
                // the other direction.
                tempOrder = CynTable.ASCENDING;
                LeakHandler.populateMgmtColumnList(table, contextPath,
                                                                 sessionInfo, tempOrder);
            }
            else {
                // A sort order that is neither ascending nor descending is still stored on the
                // table, but the column list is left as it was.
                if (sortOrder.equalsIgnoreCase(CynTable.ASCENDING)) {
                    tempOrder = CynTable.DESCENDING;
                    LeakHandler.populateMgmtColumnList(table, contextPath,
                                                                     sessionInfo, tempOrder);
                }
            }
            // This stores the same object again under the same session key.
            session.setAttribute("mgmtTable", table);
        }
        else {
            // processRequest catches this as a generic Exception and shows the create-report page
            // with the DATA_UNAVAILABLE message.
            throw new ServletException("sortMgmtTable: Table or sortOrder is null");
        }
    }

    /**
     * Log a message to standard output... just for debugging
     * @param mesg The message to send
     */
    private void logMesg(String mesg) {
        if (debug_) {
            System.out.println("### LeakMgmtReport: " + mesg);
            System.out.flush();
        }
    }

    /**
     * Builds the nested group-to-server list also built by LeakOverview, but it identifies each
     * server entry by its clone ID rather than its full probe ID.
     */
    private void initGroupList(HttpServletRequest request)
        throws Exception {
        ServerGroupManager serverGrpMgr =
            HeapProxyAgent.getServerGroupManager();

        ServerManager serverMgr =
                HeapProxyAgent.getServerManager();

        //first get the current user.
        HttpSession session = request.getSession();
        // Requires a loginSession attribute in the session; the account's user ID decides which
        // server groups are listed.
        LoginSession loginSession =
            (LoginSession)session.getAttribute("loginSession");

        Account account = loginSession.getAccount();

        int userId = account.getUserId();

        ServerGroupList sgl =
            serverGrpMgr.findServerGroupListByUserID(userId);

        // package the list into an ArrayList for use in the JSP
        ArrayList theGroups = new ArrayList();

        // loop through them
        while(sgl.hasNext()){

            // Each RAGroup gets one RAServer for every clone of every server linked to the group,
            // so a linked server with three clones adds three entries.
            ServerGroup thisServerGroup = sgl.next();

            RAGroup thisGroup = new RAGroup();
            thisGroup.setId(thisServerGroup.getID());
            thisGroup.setName(thisServerGroup.getName());

            ArrayList theServerList = new ArrayList();
            ArrayList theServers = thisServerGroup.getLinkedServers();

            for (int i = 0; i < theServers.size(); i++) {
                Server theServer = (Server)theServers.get(i);

                ArrayList theClones =
                        serverMgr.findServerCloneListByServer(theServer);

                for (int j = 0; j < theClones.size(); j++) {
                    ServerClone theClone = (ServerClone)theClones.get(j);
                    // getServerId must be numeric; otherwise parseInt throws
                    // NumberFormatException, which propagates out of processRequest because this
                    // method runs before its try block.
                    theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()), 
                    											theClone.getServerCloneId(),
                                                   theClone.getDisplayName(),
                                                   theClone.getAppServerPlatform()));
                }
            }


            thisGroup.setServerList(theServerList);
            theGroups.add(thisGroup);
        }

        // Set even when the user has no groups, as an empty list.
        request.setAttribute("groupList", theGroups);

    }

}
