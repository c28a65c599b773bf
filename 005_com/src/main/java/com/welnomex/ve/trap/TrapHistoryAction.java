package com.welnomex.ve.trap;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryData;
import com.welnomex.octigate.trap.TrapHistoryHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Pages, sorts and filters the trap history. The parameters of the same names as the session keys
 * (traphistorypageindex, traphistorysortdef 1-4, traphistorysortdirection -1/1, groupid, serverid,
 * trapid; -1 = any) change the session's settings; with any of them given, the page of fired traps
 * the settings name is fetched anew (firedtraps, traphistorytrapcount, ffilter: 0 none, 1 server,
 * 2 group, 3 trap, 4 server and trap, 5 group and trap; a server filter goes before a group). The
 * filter's choices are always set: traphistorytraps (the traps that fired) and traphistorygroups
 * (the user's server groups with their servers).
 */
public class TrapHistoryAction implements WebAction, TrapUiConstants {

	private static final String[] KEYS = {"traphistorypageindex", "traphistorysortdef", "traphistorysortdirection",
			"groupid", "serverid", "trapid"};

	public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException {
		try {
			TrapHistory th = ((TrapHistoryHome) EJBFinder.getInstance().findEJBHome("TrapHistoryHome",
					TrapHistoryHome.class)).create();
			boolean fetch = false;
			for (int i = 0; i < KEYS.length; i++) {
				String value = request.getParameter(KEYS[i]);
				if (value != null) {
					session.setAttribute(KEYS[i], String.valueOf(Integer.parseInt(value)));
					fetch = true;
				}
			}
			if (fetch) {
				int count = get(session, "traphistorypagedisplaycount");
				int start = (get(session, "traphistorypageindex") - 1) * count + 1;
				int sort = get(session, "traphistorysortdef");
				int order = get(session, "traphistorysortdirection");
				int group = get(session, "groupid");
				int server = get(session, "serverid");
				int trap = get(session, "trapid");
				ArrayList firedTraps;
				int total;
				int filter;
				if (server != -1 && trap != -1) {
					filter = 4;
					firedTraps = th.getFilteredByServerIdTrapId(server, trap, start, count, sort, order);
					total = th.getFilteredByServerIdTrapIdCount(server, trap);
				} else if (server != -1) {
					filter = 1;
					firedTraps = th.getFilteredByServerId(server, start, count, sort, order);
					total = th.getFilteredByServerIdCount(server);
				} else if (group != -1 && trap != -1) {
					filter = 5;
					firedTraps = th.getFilteredByGroupIdTrapId(group, trap, start, count, sort, order);
					total = th.getFilteredByGroupIdTrapIdCount(group, trap);
				} else if (group != -1) {
					filter = 2;
					firedTraps = th.getFilteredByGroupId(group, start, count, sort, order);
					total = th.getFilteredByGroupIdCount(group);
				} else if (trap != -1) {
					filter = 3;
					firedTraps = th.getFilteredByTrapId(trap, start, count, sort, order);
					total = th.getFilteredByTrapIdCount(trap);
				} else {
					filter = 0;
					firedTraps = th.getUnfilterTrapHistory(start, count, sort, order);
					total = th.getUnfilterTrapHistoryCount();
				}
				SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
				for (int i = 0; i < firedTraps.size(); i++) {
					TrapHistoryData thd = (TrapHistoryData) firedTraps.get(i);
					thd.setActionName(TrapHelper.getActionDisplayName(thd, sessionInfo));
				}
				session.setAttribute("ffilter", String.valueOf(filter));
				session.setAttribute("firedtraps", firedTraps);
				session.setAttribute("traphistorytrapcount", String.valueOf(total));
			}
			session.setAttribute("traphistorytraps", th.getTrapNames());
			session.setAttribute("traphistorygroups", ServerGroupManagerCommand.getServerGroupManager()
					.findServerGroupListByUserID(((LoginSession) session.getAttribute("loginSession")).getAccount().getUserId()));
		} catch (Exception e) {
			throw new ActionException(e.toString());
		}
		return new ActionResult("TRAP_ACTION_HISTORY_PAGE");
	}

	private static int get(HttpSession session, String key) {
		return Integer.parseInt((String) session.getAttribute(key));
	}
}
