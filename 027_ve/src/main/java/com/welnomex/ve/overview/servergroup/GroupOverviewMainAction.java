/*
 * Builds the overview page for one server group. It reads the group id and sort options from the
 * request and turns each server clone in the group into a GroupOverviewData row that carries its
 * request volume and availability. It then sorts the rows and prepares paging. Volumes come from a
 * response-time chart result keyed by full probe id. If any number parameter is missing or not
 * numeric, processing stops early, but the overview page is still returned with an error message.
 */
package com.welnomex.ve.overview.servergroup;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.servergroup.GroupChartData;
import com.welnomex.octigate.overview.servergroup.GroupManager;
import com.welnomex.octigate.overview.servergroup.GroupManagerHome;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class GroupOverviewMainAction
	implements AuthorizedAction {

	public static boolean debug = false;
	/**
	 * Lives on the instance and is cleared at the start of each request, so the returned Page
	 * carries only this call's errors.
	 */
	private ArrayList errorList = new ArrayList();

	public Page processRequest(HttpServletRequest request)
	throws Exception {

		HttpSession session = request.getSession();
		errorList.clear();
		GroupOverviewMainPage groupOverviewMainPage =
		new GroupOverviewMainPage(request);
		try {

		// A missing or non-numeric groupId throws NumberFormatException and jumps to the catch
		// below; the page then goes out with no row list or pagination helper.
		int groupId = Integer.parseInt(request.getParameter("groupId"));
		String orderby = request.getParameter("orderby");
		// The sort column defaults to 1 and the direction to "asc" when absent or empty; both pass
		// unchanged to GroupOverviewComparator.
		int sortby = 1;
		if(orderby!=null && !orderby.equals("") ) {
			sortby = Integer.parseInt(orderby);
		}
		String order = request.getParameter("order");
		if(order==null || order.equals("")) {
			order = "asc";
		}

		// The id is stored as a String both on this request and in the session under
		// groupIdSession, where it outlives the request.
		request.setAttribute("groupId", groupId+"");

		session.setAttribute("groupIdSession", groupId+"");

		ServerGroupManagerHome serverGroupManagerHome =
		(ServerGroupManagerHome)EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
		serverGroupManagerHome.create();

		// Retrieve all of the probes linked to Groups
		LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");
		Account account = loginSession.getAccount();
		int userId = account.getUserId();

		ServerManager serverManager = ServerManagerCommand.getServerManager();

		ArrayList serverClones = serverManager.findServerCloneListByGroupId(groupId,
				request.getLocale().toString());
		GroupManagerHome groupManagerHome = (GroupManagerHome)EJBFinder.getInstance().findEJBHome("GroupManagerHome", GroupManagerHome.class);
		GroupManager groupManager = groupManagerHome.create();
		GroupChartData groupChartData = new GroupChartData();
		// If the manager is null, the empty GroupChartData made above is kept. If getResponseTime
		// returns null, no rows are built, though totalRecords still counts every clone.
		if(groupManager!=null) {
			groupChartData = groupManager.getResponseTime("");
		}
		Hashtable totalRequests = new Hashtable();

		ArrayList groupOverviewDataList = new ArrayList();

		SessionInfo sessionInfo =
				(SessionInfo)request.getSession().getAttribute("sessionInfo");
		if(groupChartData!=null){
			totalRequests  = groupChartData.getResult();
			for(int i=0; i < serverClones.size(); i++) {
				ServerClone serverClone = (ServerClone)serverClones.get(i);
				String probeid = serverClone.getFullProbeId();
				// totalRequests maps a full probe id to a list; a clone with no entry keeps volume
				// 0, otherwise getSum totals its list.
				ArrayList al = (ArrayList)totalRequests.get(probeid);
				int count = 0;
				if(al!=null) {

					count = groupChartData.getSum(al);

				}

				GroupOverviewData groupOverviewData = new GroupOverviewData();
				groupOverviewData.setServerId(serverClone.getServerCloneId());
				groupOverviewData.setProbeId(probeid);
				groupOverviewData.setVolume(count);
				groupOverviewData.setName(serverClone.getDisplayName());
				// Availability picks both the localized status text and the colour: green when
				// available, red otherwise.
				boolean avail = serverClone.isAvailable();
				if(avail) {
					groupOverviewData.setStatus(sessionInfo.getMessage("overview.groupoverviewmain.available"));
					groupOverviewData.setColor("green");
				} else {
					groupOverviewData.setStatus(sessionInfo.getMessage("overview.groupoverviewmain.unavailable"));
					groupOverviewData.setColor("red");
				}
				groupOverviewDataList.add(groupOverviewData);

			}

		}

		GroupOverviewComparator goc = new GroupOverviewComparator(sortby, order, request.getLocale());
		Collections.sort(groupOverviewDataList, goc);

		groupOverviewMainPage.setGroupOverviewDataList(groupOverviewDataList);

		int totalRecords = serverClones.size();

		// This runs inside the try, so a bad pagesize or pagenum is caught and reported like a bad
		// groupId.
		doPagination(totalRecords, request);

		} catch (NumberFormatException e) {
                    errorList.add("Error. Please contact your administrator");
                    e.printStackTrace();
                }

                request.setAttribute("groupOverviewMainPage", groupOverviewMainPage);
                return new Page("/overview/groupOverviewMain.jsp", errorList);
	}

	/**
	 * The page size defaults to 4 when pagesize is absent or empty, and 0 means one page holding
	 * everything; e.g. pagesize=0 with 9 clones gives numPerPage 9. The page number defaults to 1.
	 */
	private void doPagination(int totalRecords, HttpServletRequest request) {
		String pageSize = request.getParameter("pagesize");
		String page = request.getParameter("pagenum");
		SessionInfo sessionInfo =
			(SessionInfo)request.getSession().getAttribute("sessionInfo");
		int numPerPage = -1;
		if(pageSize!=null && !pageSize.equals("")) {
			numPerPage = Integer.parseInt(pageSize);
		}
		if(numPerPage==-1) {
			numPerPage = 4;
		}

		if(numPerPage==0) {
			numPerPage = totalRecords;
		}

		int currentPage = 1;
		if(page!=null && !page.equals("")) {
			currentPage = Integer.parseInt(page);
		}

		PaginationHelper ph = new PaginationHelper(sessionInfo);
		ph.preparePagination(totalRecords, numPerPage, currentPage);
		request.setAttribute("paginationHelper", ph);
	}
}
