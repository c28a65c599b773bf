package com.welnomex.ve.overview.portal;

import com.welnomex.ve.common.SessionInfo;

import javax.servlet.http.HttpServletRequest;

/**
 * Form of the portal and portlet summaries: serverId (the portal server's SERVERID), refresh (set:
 * ask the portal manager anew), sortby (column 1-5, see PortalSummaryData) and order ("asc" or
 * "desc").
 */
public class PortalSummaryPage {

	private final SessionInfo sessionInfo;
	private final String serverId;
	private final String refresh;
	private final String sortby;
	private final String order;
	private String errorMessage = "";

	public PortalSummaryPage(HttpServletRequest request, SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
		serverId = request.getParameter("serverId");
		refresh = request.getParameter("refresh");
		sortby = request.getParameter("sortby");
		order = request.getParameter("order");
	}

	/** A refresh needs a server: none, or an inactive one ("--"), gives the overview's message. */
	public boolean validate() {
		if (refresh == null || refresh.length() == 0)
			return true;
		if (serverId == null || !serverId.trim().matches("\\d+")) {
			errorMessage = sessionInfo.getMessage(serverId != null && serverId.trim().endsWith("--")
					? "portal.overview.errormessage.INACTIVE_SERVER" : "portal.overview.errormessage.SERVER_NOT_SELECTED");
			return false;
		}
		return true;
	}

	public String getServerId() { return serverId == null ? null : serverId.trim(); }
	public String getRefresh() { return refresh; }

	public int getSortColumn() {
		return sortby != null && sortby.matches("[1-5]") ? Integer.parseInt(sortby) : 1;
	}

	public String getSortOrder() {
		return "desc".equals(order) ? "desc" : "asc";
	}

	public String getErrorMessage() { return errorMessage; }
}
