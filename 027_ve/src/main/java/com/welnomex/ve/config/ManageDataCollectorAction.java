/*
 * Shows the configured probes together with the config list, sorted by request parameters and
 * paginated. For the "unconfigure" action it reads the selected controller component ids from
 * indexed checkbox parameters. For each probe that matches, it finds the server and either shows
 * the delete-report page, when reports exist for that server, or unconfigures the probe by app id.
 * It ends with a redirect to the unconfigured list, or with the same page and an error when
 * nothing was selected.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

//////
// Manage Data Collector function 
//////
public class ManageDataCollectorAction implements AuthorizedAction {
	private static final String copyright = "(c) 2002-2004 Example Software Ltd.\n"
			+ "All Rights Reserved\n";

	public Page processRequest(HttpServletRequest req) throws Exception {

		//create ConfigManager
		EJBFinder finder = EJBFinder.getInstance();
		ConfigManagerHome configManagerHome = (ConfigManagerHome) finder
				.findEJBHome("ConfigManagerHome", ConfigManagerHome.class);

		//create ProbeConfigManager
		EJBFinder finder1 = EJBFinder.getInstance();
		ProbeConfigManagerHome probeConfigManagerHome = (ProbeConfigManagerHome) finder1
				.findEJBHome("ProbeConfigManagerHome",
						ProbeConfigManagerHome.class);

		//create ConfigManager instance
		ConfigManager configManager = configManagerHome.create();

		//create ProbeConfigManager instance
		ProbeConfigManager probeConfigManager = probeConfigManagerHome.create();

		//create ServerManager
		EJBFinder finder2 = EJBFinder.getInstance();
		ServerManagerHome serverManagerHome = (ServerManagerHome) finder2
				.findEJBHome("ServerManagerHome", ServerManagerHome.class);

		//create ServerManager instance
		ServerManager serverManager = serverManagerHome.create();

		//create data structures
		ArrayList errorsList = new ArrayList();

		ConfiguredProbeList probes = (ConfiguredProbeList) probeConfigManager
				.getAllConfiguredProbe();
		ArrayList configList = configManager.getConfigList();

		String cOrderBy = (String) req.getParameter("cOrderBy");
		String cOrder = (String) req.getParameter("cOrder");
		// With no parameters the list is sorted by ORDER_BY_ADMIN in ascending order.
		if (cOrderBy == null) {
			cOrderBy = "ORDER_BY_ADMIN";
		}

		if (cOrder == null) {
			cOrder = "ASC";
		}

		int total = probes.size();

		// Sorting is skipped for zero or one probe.
		if (total > 1) {
			probes.sort(cOrderBy, cOrder, req.getLocale());
		}

		//setup attributes
		req.setAttribute("configList", configList);
		req.setAttribute("configuredProbeList", probes);
		req.setAttribute("cOrderBy", cOrderBy);
		req.setAttribute("cOrder", cOrder);

		if (req.getParameter("action") != null
				&& req.getParameter("action").equals(
						"unconfigure")) {
			ArrayList selectedObjects = new ArrayList();
			// Checkbox names are indexed by position; with 3 probes only unconfigure_selection_0
			// to _2 are read, and their values are controller component ids.
			for (int x = 0; x < total; x++) {
				if (req.getParameter("unconfigure_selection_"
						+ x) != null) {
					selectedObjects
							.add(req
									.getParameter("unconfigure_selection_"
											+ x));
				}
			}

			ConfiguredProbe probe;

			for (int i = 0; i < selectedObjects.size(); i++) {
				// The list is rewound with first() for each selected id, so every selection scans
				// all the probes.
				probes.first();
				while (probes.hasNext()) {
					probe = (ConfiguredProbe) probes.next();
					if (probe.getControllerComponentID().equals(
							(String) selectedObjects.get(i))) {

						String appID = probe.getAppID();
						String controllerID = probe.getControllerComponentID();
						Server server = serverManager
								.findServerByControllerId(controllerID);
						// A missing server returns at once, so any remaining selections are not
						// processed.
						if (server == null) {
							// force refresh
							return new Page(req.getServletPath()
									+ "/config/manageUnconfiguredDC", true);
						}
						ArrayList reportList = (ArrayList) ReportHelper
								.getReportsByServerId(server.getServerId());
						// The first server with reports stops the loop and asks about deleting
						// them; probes already unconfigured earlier in this request stay
						// unconfigured.
						if (reportList.size() > 0) {
							req.setAttribute("server", server);
							req.setAttribute("reportList", reportList);
							req.setAttribute("appID", appID);
							req.setAttribute("controllerID", controllerID);
							return new Page(
									"/config/delete_report.jsp");
						} else {
							probeConfigManager
									.unconfigureProbeByAppID(appID);
						}
					}
				}
			}

			// With nothing selected the loops above did nothing, so the page is rebuilt with
			// pagination and a SELECT_SERVER error.
			if (selectedObjects.size() == 0) {
				doPagination(total, req);
				errorsList
						.add(getClass().getName() + "." + "SELECT_SERVER");

				return new Page(
						"/config/data_collector_mgmt.jsp",
						errorsList);
			}
			// refresh the page
			return new Page(req.getServletPath() + "/config/manageUnconfiguredDC", true);
		} else {
			doPagination(total, req);
			Page p =  new Page(
					"/config/data_collector_mgmt.jsp");

			p.setForceReload(true);
			
			return p;
		}
	}

	/**
	 * Reads the page size and page number from the request. A missing or empty size gives 20 and
	 * "0" gives every record on one page; a missing page gives 1. For example, 45 probes with no
	 * parameters give 20 per page on page 1. Non-numeric values throw NumberFormatException.
	 */
	private void doPagination(int total, HttpServletRequest req) {
		String pagesize = (String) req.getParameter("pagesize");
		String page = (String) req.getParameter("page");
		HttpSession sess = req.getSession();
		SessionInfo si = (SessionInfo) sess.getAttribute("sessionInfo");

		int numPerPage = -1;

		if (pagesize != null && !pagesize.equals("")) {
			numPerPage = Integer.parseInt(pagesize);
		}

		if (numPerPage == -1) {
			numPerPage = 20;
		}

		// 0 shows all records on one page
		if (numPerPage == 0) {
			// With no probes and a size of "0", numPerPage becomes 0 as well.
			numPerPage = total;
		}

		int currentPage = 1;
		if (page != null && !page.equals("")) {
			currentPage = Integer.parseInt(page);
		}

		// Built with the session's SessionInfo from LoginAction, which is read just above.
		PaginationHelper ph = new PaginationHelper(si);
		ph.preparePagination(total, numPerPage, currentPage);

		req.setAttribute("paginationHelper", ph);
	}
}
