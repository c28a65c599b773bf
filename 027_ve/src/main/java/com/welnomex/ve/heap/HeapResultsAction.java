/*
 * Handles requests under /heap/results. It checks the group and server picked on the form, takes a
 * heap snapshot from the chosen server clone through a command agent, and builds a CynTable that
 * is kept in the HTTP session under "cynTable". Later requests on the same session page, resize or
 * sort that stored table, or change its include and exclude lists, without taking a new snapshot.
 * processRequest is the only public entry point: it first puts the user's group list into the
 * request, then picks one handler based on the request parameters. Error messages are collected in
 * errorList_ and passed to the returned Page.
 */
package com.welnomex.ve.heap;

import com.welnomex.command.cai;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.octigate.account.Account;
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
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HeapResultsAction implements AuthorizedAction {

	private static final String copyright;
	/**
	 * When true, logMesg writes to standard output; it starts false and nothing here changes it.
	 */
	private static boolean debug_ = false;
	/**
	 * Set by getHeapSummary when no table could be built; processRequest checks it right after
	 * that call and sets it back to false.
	 */
	private boolean isFail = false;
	/**
	 * Messages for the current request only; the same list object is handed to whichever Page
	 * processRequest returns.
	 */
	private ArrayList errorList_ = new ArrayList();

	static {
		copyright = "(c) 2003-2004 Acme Widget Ltd.\n"
				+ "All Rights Reserved\n";
	}

	/**
	 * This is the single entry point for the model management.
	 * 
	 * @param request
	 *            The Http request
	 * @return The view to display
	 */
	public Page processRequest(HttpServletRequest request) throws Exception {

		// Cleared first so that messages from an earlier request on this action do not carry over.
		errorList_.clear();

		// Runs before any check, so every page returned below, including the early exits, has
		// "groupList" and the echoed group, server and GC choices as request attributes.
		initRequest(request);

		HttpSession session = request.getSession();

		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");

		String path = request.getPathInfo();
		String contextPath = request.getContextPath();
		String ok1 = request.getParameter("OK1");
		String ok2 = request.getParameter("OK2");
		String grp = request.getParameter("group");
		String srv = request.getParameter("server");
		String isGC = request.getParameter("forceGC");

		// Any other path gets the results page with only the group list set up; no handler runs.
		if (path == null || !path.startsWith("/heap/results")) {
			return new Page("/heap/heapResults.jsp", errorList_);
		}

		// OK1 comes from the default page, so its validation errors send the user back to
		// heapDefault.jsp, after HeapDefaultAction has processed the same request.
		if (ok1 != null && ok1.equalsIgnoreCase("OK")) {

			// A group value of null, "-1" or "999999" counts as no group chosen; the server is
			// checked only once a group is present.
			if (grp == null || grp.equalsIgnoreCase("-1")
					|| grp.equalsIgnoreCase("999999")) {
				errorList_.add(sessionInfo.getMessage("heap.results.PICK_GROUP"));
				HeapDefaultAction hda = new HeapDefaultAction();
				Page p = hda.processRequest(request);
				return new Page("/heap/heapDefault.jsp", errorList_);
			} else if (srv == null || srv.equalsIgnoreCase("-1")) {
				errorList_.add(sessionInfo.getMessage("heap.results.PICK_SERVER"));
				HeapDefaultAction hda = new HeapDefaultAction();
				Page p = hda.processRequest(request);
				return new Page("/heap/heapDefault.jsp", errorList_);
			}
		}
		
		// Runs for every request that names a server, not only OK submits, so paging or sorting
		// for an unsupported clone also returns to the default page.
		if (srv != null && 
				SupportedFeatureHelper.isNotSupportedByServerCloneID(srv, request)) {
			
			errorList_.add(sessionInfo.getMessage(
					"heap.results.FEATURE_NOT_SUPPORTED"));
			HeapDefaultAction hda = new HeapDefaultAction();
			Page p = hda.processRequest(request);
			return new Page("/heap/heapDefault.jsp", errorList_);
		}

		// OK2 comes from the results page itself, so its errors keep the user on heapResults.jsp;
		// initGroupList is called again before returning.
		if (ok2 != null && ok2.equalsIgnoreCase("OK")) {
			if (grp == null || grp.equalsIgnoreCase("-1")
					|| grp.equalsIgnoreCase("999999")) {
				errorList_.add(sessionInfo.getMessage("heap.results.PICK_GROUP"));
				initGroupList(request);
				return new Page("/heap/heapResults.jsp", errorList_);
			} else if (srv == null || srv.equalsIgnoreCase("-1")) {
				errorList_.add(sessionInfo.getMessage("heap.results.PICK_SERVER"));
				initGroupList(request);
				return new Page("/heap/heapResults.jsp", errorList_);
			}
		}

		// Only one handler runs per request, in this order: reset, apply, new snapshot (OK1 or OK2
		// present with any value), page size, page select, sort.
		if (request.getParameter("RESETSELECT") != null) {
			logMesg("Entering...handleReset.....");
			handleReset(request);
		} else if (request.getParameter("APPLYSELECT") != null) {
			logMesg("Entering...handleApply.....");
			handleApply(request);
		} else if (ok1 != null || ok2 != null)

		{
			logMesg("Entering ..getHeapSummary.....");

			getHeapSummary(request, contextPath,sessionInfo);

			// On failure, the page matches the button: OK1 returns to the default page and OK2
			// stays on results. If neither equals "OK", control falls through to the results page
			// below.
			if (isFail) {
				isFail = false;

				if (ok1 != null && ok1.equalsIgnoreCase("OK")) {
					HeapDefaultAction hda = new HeapDefaultAction();
					Page p = hda.processRequest(request);
					return new Page("/heap/heapDefault.jsp", errorList_);
				} else if (ok2 != null && ok2.equalsIgnoreCase("OK")) {
					return new Page("/heap/heapResults.jsp", errorList_);
				}
			}

		} else if (request.getParameter("pageSize") != null) {
			logMesg("Entering...handlePageSize....");
			handlePageSize(request);
		} else if (request.getParameter("pageSelect") != null) {
			logMesg("Entering...handlePageSelect.....");
			handlePageSelect(request);
		} else if (request.getParameter("sortBy") != null) {
			logMesg("Entering...handleSortTable.....");
			handleSortTable(request, contextPath,sessionInfo);
		}

		return new Page("/heap/heapResults.jsp", errorList_);

	}

	/**
	 * Sets some initial values into the request.
	 * 
	 * @param request
	 *            The request
	 */
	private void initRequest(HttpServletRequest request) throws ServletException {

		// A RemoteException from the group lookup is printed and rethrown as a ServletException,
		// so the request fails before any parameter is checked.
		try {
			initGroupList(request);
		} catch (RemoteException re) {

			re.printStackTrace();
			throw new ServletException(re.toString());

		}

		String srv = request.getParameter("server");
		String grp = request.getParameter("group");
		String isGC = request.getParameter("forceGC");

		// Only parameters that are present are copied into the request, so the JSP can tell a
		// missing choice from an empty one.
		if (grp != null) {
			request.setAttribute("groupid", grp);
		}

		if (srv != null) {
			request.setAttribute("serverid", srv);
		}

		if (isGC != null) {
			request.setAttribute("gcid", isGC);
		}

	}

	/**
	 * Builds the heap table for the clone named by the "server" parameter and stores it in the
	 * session. Expected failures set isFail and add a message instead of throwing; any other
	 * exception becomes a ServletException.
	 */
	private void getHeapSummary(HttpServletRequest request,
			String contextPath,SessionInfo sessionInfo) throws IOException, ServletException {

		logMesg("In getHeapSummary");

		boolean isForceGC = false;
		cai commandAgent = null;

		// After trimming and ignoring case, "1" turns forced GC on. "2" and any other value leave
		// it off, and so does a missing parameter.
		String isGC = request.getParameter("forceGC");
		if (isGC != null) {
			if (isGC.trim().equalsIgnoreCase("1"))
				isForceGC = true;
			if (isGC.trim().equalsIgnoreCase("2"))
				isForceGC = false;
		}
		String groupID = request.getParameter("group");
		String cloneID = request.getParameter("server");

		try {

			// look up the server clone
			ServerClone clone = HeapProxyAgent.getServerCloneByServerCloneID(cloneID);
			// get a command agent
			commandAgent =  HeapProxyAgent.getCommandAgent(clone);
			// With no command agent there is nothing to query; the raw text is added as the error
			// message and the snapshot is skipped.
			if (commandAgent == null) {
				System.out.println("In HeapResultsAction..CommandAgent is NULL");
				errorList_.add("CommandAgent is NULL");
				isFail = true;
				return;
			}

			// The timestamp is taken just before the snapshot call, so it marks when the request
			// was sent rather than when the data arrived.
			Date snapShotTimeStamp = new Date();
			
			HeapSnapShot heapSnapShot = commandAgent.getHeapSnapShot(isForceGC);
			
			// A null snapshot is turned into a DataUnavailableException whose message depends on
			// the platform. The catch below adds that message to errorList_.
			if (heapSnapShot == null) {
				
				if (clone.getPlatform().equals("SUNOS")) {
					
					throw new DataUnavailableException(sessionInfo.getMessage("heap.results.insufficientmemorysun"));
				}
				else {
					throw new DataUnavailableException(sessionInfo.getMessage("heap.results.insufficientmemory"));
				}

			}

			// The header shows the clone name, the clone id, the time, the formatted size and the
			// object count; it is stored on the table so later requests can show it without a new
			// snapshot.
			HeapDataHeader heapHeader = new HeapDataHeader(clone.getDisplayName(),

					request.getParameter("server"),
					snapShotTimeStamp,
					getHeapSizeString(heapSnapShot.getHeapSize(),sessionInfo),
					heapSnapShot.getObjectCount(), isForceGC);

			// get the exclude and Include Lists
			 String controllerID = clone.getFullControllerId();
			 String excludeStr = HeapProxyAgent.getExcludeList(controllerID);
			 String includeStr = HeapProxyAgent.getIncludeList(controllerID);

			CynTable table = HeapHandler.getHeapTable(heapSnapShot, contextPath,sessionInfo); // create a table

			table.setProperty("heapHeader", heapHeader);
			// A new snapshot always starts at 20 rows per page; handlePageSize can change that
			// later.
			table.setProperty(CynTable.PAGE_SIZE, "20");
			table.setProperty("groupID", request.getParameter("group"));
			table.setProperty("cloneID", request.getParameter("server"));
			table.setProperty("forceGC", isGC);
			table.setProperty(CynTable.EXCLUDE_LIST, excludeStr);
			table.setProperty(CynTable.INCLUDE_LIST, includeStr);
			// The session is created if needed; every other handler reads the table from this same
			// "cynTable" attribute.
			HttpSession session = request.getSession(true);
			session.setAttribute("cynTable", table);

		} catch (SystemUnavailableException e) {
			isFail = true;
			errorList_.add(sessionInfo.getMessage("heap.results.SERVER_UNAVAILABLE"));
			return;
			
		} catch (DataUnavailableException e) {
			isFail = true;
			// A specific message from the exception, such as the platform-specific memory text,
			// takes priority over the generic DATA_UNAVAILABLE message.
			errorList_.add(e.getMessage() != null ? e.getMessage()
					: sessionInfo.getMessage("heap.results.DATA_UNAVAILABLE"));
			return;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}

	private void handleSortTable(HttpServletRequest request,
			String contextPath,SessionInfo sessionInfo) throws IOException, ServletException {

		logMesg("In handleSortTable");
		HttpSession session = request.getSession();
		CynTable table = (CynTable) session.getAttribute("cynTable");
		String sortBy = request.getParameter(CynTable.SORT_BY);
		String sortOrder = request.getParameter(CynTable.SORT_ORDER);
		String tempOrder = "";
		logMesg("In handleSortTable: sortBy: " + sortBy + " sortOrder: "
				+ sortOrder + " table: " + table);

		// Sorting needs an existing table from an earlier snapshot and an explicit order. Without
		// either, the request fails.
		if (table == null || sortOrder == null) {
			throw new ServletException(
					"handleSortTable: Table or sortOrder is null");
		}

		table.setProperty(CynTable.SORT_BY, sortBy);
		table.setProperty(CynTable.SORT_ORDER, sortOrder);

		// The requested order is stored on the table, but the column list is rebuilt with the
		// opposite order. For example, a DESCENDING request passes ASCENDING. An order matching
		// neither constant leaves the column list as it is.
		if (sortOrder.equalsIgnoreCase(CynTable.DESCENDING)) {
			tempOrder = CynTable.ASCENDING;
			HeapHandler.populateHeapColumnList(table, contextPath,sessionInfo, tempOrder);
		} else if (sortOrder.equalsIgnoreCase(CynTable.ASCENDING)) {
			tempOrder = CynTable.DESCENDING;
			HeapHandler.populateHeapColumnList(table, contextPath,sessionInfo, tempOrder);
		}

		// Any new sort shows page 1 again.
		table.setProperty(CynTable.PAGE_SELECT, "1");
		session.setAttribute("cynTable", table);
	}

	/**
	 * Writes nothing unless debug_ is true; the output is flushed so messages appear right away.
	 */
	private void logMesg(String mesg) {
		if (debug_) {
			System.out.println("### HeapResultsAction : " + mesg);
			System.out.flush();
		}

	}

	private void handlePageSelect(HttpServletRequest request)
			throws IOException, ServletException {

		logMesg("In handlePageSelect");

		HttpSession session = request.getSession();
		CynTable table = (CynTable) session.getAttribute("cynTable");
		String pageSelect = request.getParameter(CynTable.PAGE_SELECT);

		logMesg("In handlePageSelect: pageSelect: " + pageSelect + " table: "
				+ table);

		// The page number is stored as given; it is not checked against the number of pages.
		if (table == null || pageSelect == null) {
			throw new ServletException(
					"handlePageSelect: table or pageSelect is null");
		}

		table.setProperty(CynTable.PAGE_SELECT, pageSelect);
		session.setAttribute("cynTable", table);
	}

	private void handleApply(HttpServletRequest request) throws IOException,
			ServletException {

		logMesg("In handleApply");

		HttpSession session = request.getSession();
		CynTable table = (CynTable) session.getAttribute("cynTable");

		String excludeList = request.getParameter(CynTable.EXCLUDE_LIST);
		String includeList = request.getParameter(CynTable.INCLUDE_LIST);

		// Null lists stay null; only lists that are present are trimmed.
		if (excludeList != null) {
			excludeList = excludeList.trim();
		}

		if (includeList != null) {
			includeList = includeList.trim();
		}

		if (table == null) {
			throw new ServletException("handleApply: table is null");
		}

		table.setProperty(CynTable.INCLUDE_LIST, includeList);
		table.setProperty(CynTable.EXCLUDE_LIST, excludeList);
		// reset page selected and pagesize...
		// reset sort order to ascending

		table.setProperty(CynTable.PAGE_SELECT, "1");
		table.setProperty(CynTable.PAGE_SIZE, "20");
		table.setProperty(CynTable.SORT_ORDER, CynTable.ASCENDING);
		table.setProperty("groupID", request.getParameter("group"));
		table.setProperty("cloneID", request.getParameter("server"));
		session.setAttribute("cynTable", table);

	}

	/**
	 * Sets the include and exclude lists back to the stored values for the clone in "server".
	 * Page, page size and sort order are left as they were, unlike in handleApply.
	 */
	private void handleReset(HttpServletRequest request)
			throws IOException, ServletException {

		logMesg("In handleReset");
		ArrayList inputExceptions = new ArrayList();

		HttpSession session = request.getSession();
		CynTable table = (CynTable) session.getAttribute("cynTable");

		// reload the exclude and include lists of the selected clone
		// and set them back into the table
		String excludeList = "";
		String includeList = "";

		if (table != null) {
			HeapDataHeader header = (HeapDataHeader) table
					.getProperty("heapHeader");
			String cloneID = request.getParameter("server");

			// Any failure while finding the clone or its lists becomes a ServletException with a
			// fixed message; the original exception is not kept.
			try {

				ServerClone clone = HeapProxyAgent.getServerCloneByServerCloneID(cloneID);

				String controllerID = clone.getFullControllerId();

				excludeList = HeapProxyAgent.getExcludeList(controllerID);
				includeList = HeapProxyAgent.getIncludeList(controllerID);


			} catch (Exception e) {

				throw new ServletException(
						"Exception in getting exclude, IncludeLists");

			}

		}

		// Reached with the empty defaults only when there is no table, so a missing table is
		// reported here rather than above.
		if (table == null) {
			throw new ServletException("handleReset: table is null");
		}
		if (excludeList != null) {
			excludeList = excludeList.trim();
		}

		if (includeList != null) {
			includeList = includeList.trim();
		}

		table.setProperty(CynTable.INCLUDE_LIST, includeList);
		table.setProperty(CynTable.EXCLUDE_LIST, excludeList);
		table.setProperty("groupID", request.getParameter("group"));
		table.setProperty("cloneID", request.getParameter("server"));
		session.setAttribute("cynTable", table);

	}

	private void handlePageSize(HttpServletRequest request)
			throws IOException, ServletException {

		logMesg("In handlePageSize");

		HttpSession session = request.getSession();
		CynTable table = (CynTable) session.getAttribute("cynTable");
		String pageSize = request.getParameter(CynTable.PAGE_SIZE);

		logMesg("In handlePageSize, table: " + table + " pageSize: " + pageSize);

		if (table == null || pageSize == null) {
			throw new ServletException(
					"handlePageSize: table or pageSize is null");
		}

		table.setProperty(CynTable.PAGE_SIZE, pageSize);
		// A new page size always returns to page 1, so the selected page is never past the end of
		// the shorter listing.
		table.setProperty(CynTable.PAGE_SELECT, "1");
		session.setAttribute("cynTable", table);
	}
	
	/**
	 * Formats a byte count as whole megabytes followed by the exact byte count. For example,
	 * 5,242,880 bytes gives "5 (5242880 <BYTES message>)". Integer division rounds down, so
	 * 1,572,864 bytes shows as 1.
	 */
	private String getHeapSizeString(long size,SessionInfo sessionInfo) {
		String sizeStr = "";
		int MB = (int)(size/(1024*1024));
		String bytes = sessionInfo.getMessage("heap.results.BYTES");
		sizeStr = MB + " (" +size+" "+bytes+")";
		return sizeStr;
	}

	
	/**
	 * Builds the "groupList" request attribute for the logged-in user. It expects a LoginSession
	 * under "loginSession" in the session.
	 */
	private void  initGroupList(HttpServletRequest request) 
		    throws RemoteException,ServletException 
		   {

		
		ServerGroupManager serverGrpMgr = HeapProxyAgent.getServerGroupManager();
		ServerManager serverMgr = HeapProxyAgent.getServerManager();
		
		HttpSession session = request.getSession();
		   
		LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");
		   
		Account account=loginSession.getAccount();
		  
		int userId=account.getUserId();
	
		// Only groups found for this user id are listed.
		ServerGroupList sgl =serverGrpMgr.findServerGroupListByUserID(userId);
		
		ArrayList theGroups=new ArrayList();

		while(sgl.hasNext())
		{
		   ServerGroup thisServerGroup=(ServerGroup)sgl.next();
		   RAGroup thisGroup=new RAGroup();
		   thisGroup.setId(thisServerGroup.getID());
		   thisGroup.setName(thisServerGroup.getName());
		     
		   ArrayList theServerList=new ArrayList();
		     
		   ArrayList theServers=thisServerGroup.getLinkedServers();
		     
		   // Each group's server list is flattened to the clones of each linked server, so one
		   // server with three clones adds three entries.
		   for(int i=0; i < theServers.size();i++){
		   
			   Server theServer=(Server)theServers.get(i);
		       ArrayList theClones=serverMgr.findServerCloneListByServer(theServer);
		    
		       for(int j=0; j < theClones.size(); j++){
		        ServerClone theClone=(ServerClone)theClones.get(j);
		          // The clone's server id must be a decimal integer; otherwise Integer.parseInt
		          // throws NumberFormatException and the whole request fails.
		          theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()),
		                                         theClone.getServerCloneId(),
		                                         theClone.getDisplayName(), 
		                                         theClone.getAppServerPlatform()));
		       }

		   }
		    
		   thisGroup.setServerList(theServerList);
		    
		   theGroups.add(thisGroup);
		 }

		   request.setAttribute("groupList",theGroups);
		  
		}



}
