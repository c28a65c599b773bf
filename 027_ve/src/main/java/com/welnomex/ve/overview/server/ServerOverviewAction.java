package com.welnomex.ve.overview.server;

import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The server picker of the server overview: the user's groups with their server clones
 * (serverGroupList), and the clone chosen last (serverId, kept in the session as serverIdSession).
 */
public class ServerOverviewAction implements AuthorizedAction {

	public Page processRequest(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		String serverId = request.getParameter("serverId");
		if (serverId == null || serverId.trim().equals(""))
			serverId = (String) session.getAttribute("serverIdSession");
		if (serverId != null) {
			session.setAttribute("serverIdSession", serverId);
			request.setAttribute("serverId", serverId);
		}
		LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
		request.setAttribute("serverGroupList", ServerGroupManagerCommand.getServerGroupManager()
				.findServerGroupListByUserID(loginSession.getAccount().getUserId()));
		return new Page("/overview/serverOverview.jsp");
	}
}
