/*
 * Handles the report management page: listing the user's reports, re-sorting that list, deleting,
 * duplicating and viewing a report definition. Request parameters pick one action, tested in a
 * fixed order. Denials and validation failures redirect back to manageReport with an errorKey; on
 * that follow-up request the errorKey selects the error branch, which shows the matching message
 * on the page the error came from. The list lives in the session under "reports", with its sort
 * state in "sortParams" for the JSP. Ownership checks compare the report's owner with the
 * logged-in account, unless that account has the admin role.
 */
package com.welnomex.ve.report;

import com.welnomex.octigate.account.Account;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;
import com.welnomex.ve.report.schedule.ScheduleTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ReportManageServlet extends OctigateServlet {

	private static final String copyright = "(c) 2002-2004 Acme Software Inc.\nAll Rights Reserved\n";

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		HttpSession session = null;
		session = request.getSession();
		ReportDef reportDef = null;
		// sortParams holds the sort field name and the direction, asc or desc. Each branch that
		// reloads the list resets it to name, asc.
		String[] sortParams = { "", "" };
		String sortBy = request.getParameter("sortBy");
		String sortOrder = "";
		boolean isScheduled = false;
		String key = "report.ReportManageServlet.";
		// The scheduledReports flag selects the scheduled-report list when reports are reloaded.
		// It is carried along on redirects so the user stays in that view.
		if (request.getParameter("scheduledReports") != null) {
			isScheduled = true;
		}
		// Check system access
		if (request.getParameter("noAccess") != null) {
			// noAccess redirects to the list with the NO_GROUP_ACCESS error, which the errorKey
			// branch turns into a message.
			String forwardUrl = "manageReport?errorKey=NO_GROUP_ACCESS";
			ControllerServlet.sendRedirect(request, response, forwardUrl);
		}

		else if (request.getParameter("modifyReport") != null) {
			// modifyReport hands over to the first step of report creation for this report id.
			ControllerServlet.sendRedirect(request, response,
					"createReport1?modifyStep1=1&reportId="
							+ request.getParameter("reportId"));
		} else if (sortBy != null) {
			// Re-sorts the list already in the session instead of reloading it. Each field maps to
			// a comparator code: name 0, group 1, type 2, date 3, owner 4, scheduled 5. sortOrder
			// -1 means descending, produced by sorting ascending and then reversing. Any unknown
			// sortBy value falls back to name.
			ArrayList reports;
			reports = (ArrayList) session.getAttribute("reports");
			sortOrder = request.getParameter("sortOrder");
			sortParams[1] = "asc";
			// Field names are compared case-sensitively here, unlike in sortRequests.
			if (sortBy.equals("group")) {
				sortParams[0] = "group";
				ReportDefComparator reportDefComp = new ReportDefComparator(
						(short) 1, _sessionInfo);
				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort(reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort(reports, reportDefComp);
				}
			} else if (sortBy.equals("type")) {
				sortParams[0] = "type";
				ReportDefComparator reportDefComp = new ReportDefComparator(
						(short) 2, _sessionInfo);
				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort(reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort(reports, reportDefComp);
				}
			} else if (sortBy.equals("date")) {
				sortParams[0] = "date";
				ReportDefComparator reportDefComp = new ReportDefComparator(
						(short) 3, _sessionInfo);
				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort(reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort(reports, reportDefComp);
				}
			} else if (sortBy.equals("owner")) {
				sortParams[0] = "owner";
				ReportDefComparator reportDefComp = new ReportDefComparator(
						(short) 4, _sessionInfo);
				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort(reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort(reports, reportDefComp);
				}
			} else if (sortBy.equals("scheduled")) {
				sortParams[0] = "scheduled";
				ReportDefComparator reportDefComp = new ReportDefComparator(
						(short) 5, _sessionInfo);
				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort(reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort(reports, reportDefComp);
				}
			} else { // default: sort by name
				sortParams[0] = "name";
				ReportDefComparator reportDefComp = new ReportDefComparator(
						(short) 0, _sessionInfo);
				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort(reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort(reports, reportDefComp);
				}
			}

			session.setAttribute("reports", reports);
			session.setAttribute("sortParams", sortParams);
			// In the scheduled view the browser is redirected to manageReport?scheduledReports=1
			// rather than forwarded to the list page.
			if (request.getParameter("scheduledReports") != null)
				ControllerServlet.sendRedirect(request, response,
						"manageReport?scheduledReports=1");
			else
				callPage(request, response, "/report/report_management.jsp");
		} else if (request.getParameter("delete") != null) {

			int reportId = Integer
					.parseInt(request.getParameter("reportId"));
			// The definition in the session is reused only when it is the same report; otherwise
			// it is loaded by id.
			reportDef = (ReportDef) session.getAttribute("reportDef");
			if (reportDef == null || reportDef.getReportId() != reportId)
				reportDef = ReportHelper.getReportDefById(reportId);
			int ownerId = reportDef.getOwnerId();
			LoginSession loginSession = (LoginSession) session
					.getAttribute("loginSession");
			Account account = loginSession.getAccount();
			int userId = account.getUserId();
			boolean isAdmin = loginSession.hasAdminRole();
			try {
				// Only an admin or the report's owner may delete. The schedule task is deactivated
				// before the report is removed, and a failure in either step becomes a
				// ServletException.
				if (isAdmin || (userId == ownerId)) {
					ScheduleTask tsk = new ScheduleTask(reportId);
					tsk.deactivateTask();
					ReportHelper.delete(reportId);
				} else {
					String manageReportUrl = "manageReport?errorKey=DELETE_DENIED";
					ControllerServlet.sendRedirect(request, response, manageReportUrl);
					return;

				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}

			// After a delete the list is reloaded from storage and shown sorted by name,
			// ascending.
			ArrayList reports = ReportHelper.getUserReports(account
					.getUserId(), isAdmin, isScheduled, _sessionInfo);
			sortParams[0] = "name";
			sortParams[1] = "asc";
			session.setAttribute("reports", reports);
			session.setAttribute("sortParams", sortParams);
			callPage(request, response, "/report/report_management.jsp");
		} else if (request.getParameter("duplicate") != null && request.getParameter("errorKey") == null) {
			callPage(request, response, "/report/duplicate_report.jsp");
		} else if (request.getParameter("saveDuplicate") != null) {
			// Checks run in this order: empty name, name already used, then ownership. Each
			// failure redirects with its own errorKey and returns. For example, an empty name
			// gives manageReport?duplicate=1&reportId=<id>&errorKey=entereportname, which reopens
			// the duplicate form with the message.
			String reportName = request.getParameter("reportName");
			if (reportName == null || reportName.equals("")) {
					String manageReportUrl = "manageReport?duplicate=1&reportId=" + request.getParameter("reportId") + "&errorKey=entereportname";
					ControllerServlet.sendRedirect(request, response, manageReportUrl);
					return;
				}
				// check for a duplicate report name
			if (ReportHelper.reportNameUsed(reportName)) {					
					String manageReportUrl = "manageReport?duplicate=1&reportId=" + request.getParameter("reportId") + "&errorKey=duplicatereportname";
					if (request.getParameter("scheduledReports") != null)
						 manageReportUrl = manageReportUrl +  "&scheduledReports=1";					
					ControllerServlet.sendRedirect(request, response, manageReportUrl);
					return;
				}
			int reportId = Integer
					.parseInt(request.getParameter("reportId"));
			LoginSession loginSession = (LoginSession) session
					.getAttribute("loginSession");
			Account account = loginSession.getAccount();
			int userId = account.getUserId();
			boolean isAdmin = loginSession.hasAdminRole();
			reportDef = ReportHelper.getReportDefById(reportId);
			if (!isAdmin && reportDef.getOwnerId() != userId) {
				String manageReportUrl = "manageReport?errorKey=cannotviewreportdef";
				if (request.getParameter("scheduledReports") != null)
					manageReportUrl = manageReportUrl + "&scheduledReports=1";
				ControllerServlet.sendRedirect(request, response, manageReportUrl);
				return;
			}
			// The copy is made under the new name and the list is reloaded so the copy appears. In
			// the scheduled view the browser is redirected instead.
			ReportHelper.duplicate(reportId, reportName);
			ArrayList reports = ReportHelper.getUserReports(account
					.getUserId(), isAdmin, isScheduled, _sessionInfo);
			sortParams[0] = "name";
			sortParams[1] = "asc";
			session.setAttribute("reports", reports);
			session.setAttribute("sortParams", sortParams);
			if (request.getParameter("scheduledReports") == null)
				callPage(request, response, "/report/report_management.jsp");
			else
				ControllerServlet.sendRedirect(request, response,
				"manageReport?scheduledReports=1");
		} else if (request.getParameter("reportdef") != null && request.getParameter("errorKey") == null) {
			// The definition is stored in the session for the view page only when the user owns it
			// or is an admin. Others are redirected with cannotviewreportdef, which the errorKey
			// branch shows on the same view page.
			int reportId = Integer
					.parseInt(request.getParameter("reportId"));
		
			reportDef = ReportHelper.getReportDefById(reportId);
			
			LoginSession loginSession = (LoginSession) session
			.getAttribute("loginSession");
			Account account = loginSession.getAccount();
			int userId = account.getUserId();
			boolean isAdmin = loginSession.hasAdminRole();
			int ownerId = reportDef.getOwnerId();
			if (isAdmin || (ownerId == userId)) {
				session.setAttribute("reportDef", reportDef);
				callPage(request, response, "/report/view_reportdef.jsp");
			}
			else {
				String manageReportUrl = "manageReport?reportdef=1&reportId=" + request.getParameter("reportId") + "&errorKey=cannotviewreportdef";
				if (request.getParameter("scheduledReports") != null)
					 manageReportUrl = manageReportUrl +  "&scheduledReports=1";					
				ControllerServlet.sendRedirect(request, response, manageReportUrl);
			} 
		} else if (request.getParameter("errorKey") != null) { // there's
			// an error
			String errorKey = key + request.getParameter("errorKey");
			String reportError = _sessionInfo.getMessage(errorKey);
			
			if (request.getParameter("duplicate") != null) {
				ArrayList errors = new ArrayList();
				errors.add(reportError);
				request.setAttribute("errorList", errors);
				callPage(request, response, "/report/duplicate_report.jsp");
				return;
			} else if (request.getParameter("reportdef") != null) {
				ArrayList errors = new ArrayList();
				errors.add(reportError);
				request.setAttribute("errorList", errors);
				callPage(request, response, "/report/view_reportdef.jsp");
				return;
			} else {
				ArrayList errors = new ArrayList();
				errors.add(reportError);
				request.setAttribute("errorList", errors);
				LoginSession loginSession = (LoginSession) session
				.getAttribute("loginSession");
				Account account = loginSession.getAccount();
				boolean isAdmin = loginSession.hasAdminRole();
				ArrayList reports = ReportHelper.getUserReports(account
						.getUserId(), isAdmin, isScheduled, _sessionInfo);
				sortParams[0] = "name";
				sortParams[1] = "asc";
				session.setAttribute("reports", reports);
				session.setAttribute("sortParams", sortParams);
				callPage(request, response, "/report/report_management.jsp");
			}
		} else { // send to Manage page
			
			// Entering the manage page clears serverName from the session. In this branch the list
			// is always reloaded and sorted by name, ascending.
			session.removeAttribute("serverName");
			
			LoginSession loginSession = (LoginSession) session
					.getAttribute("loginSession");
			Account account = loginSession.getAccount();
			boolean isAdmin = loginSession.hasAdminRole();
			ArrayList reports = ReportHelper.getUserReports(account
					.getUserId(), isAdmin, isScheduled, _sessionInfo);
			sortParams[0] = "name";
			sortParams[1] = "asc";
			session.setAttribute("reports", reports);
			session.setAttribute("sortParams", sortParams);
			callPage(request, response, "/report/report_management.jsp");
		}

	}

	/**
	 * Sorts the given list in place, always ascending. sortBy is mapped case-insensitively to the
	 * comparator codes used in doPost. "scheduled" has no mapping here, so like any other
	 * unmatched value it sorts by name.
	 */
	public void sortRequests(ArrayList reportList, String sortBy) {
		short sortField = 0;
		if (sortBy.equalsIgnoreCase("group"))
			sortField = 1;
		else if (sortBy.equalsIgnoreCase("type"))
			sortField = 2;
		else if (sortBy.equalsIgnoreCase("date"))
			sortField = 3;
		else if (sortBy.equalsIgnoreCase("owner"))
			sortField = 4;
		else
			sortField = 0;

		ReportDefComparator reportDefComp = new ReportDefComparator(
				sortField, _sessionInfo);
		Collections.sort(reportList, reportDefComp);
	}

}
