/*
 * Prepares the first page of the trap history view. It resets the paging, sort and filter values
 * kept in the session, fetches the first page of unfiltered history records, replaces each
 * record's action name with a display name, and stores the list and total count in the session. It
 * then runs TrapHistoryAction on that state and returns TRAP_ACTION_HISTORY_PAGE, flagged not ok
 * when noHistory is present or a step fails.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryData;
import com.welnomex.octigate.trap.TrapHistoryHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The StartTrapHistoryAction class
 *
 * <h3>Description</h3>
 * The StartTrapHistoryAction class fetch the trap history data for the first page.
 */
public class StartTrapHistoryAction implements WebAction, TrapUiConstants {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-L62\n"
			+ "\n\n"
			+ "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
			+ "@(#)10   1.6   octigate.web/src/java/com/welnomex/ve/trap/StartTrapHistoryAction.java, am_octigate.web, itcam61, 20070407191515 8/20/05 23:51:00\n";

	public static final String JLOG_START_TRAPHISTORY_ERROR = "CYNVE0665E";

	public StartTrapHistoryAction() {
		super();
	}
	/**
	 * this method is called when request is made to this class
	 */
	public ActionResult processRequest(HttpServletRequest request,
			HttpSession session) throws ActionException {
		int pageIndex = 1;
		// Twenty rows per page; the same value is passed to the query and saved in the session, so
		// later paging uses the same size.
		int pageDisplayCount = 20;
		int trapHistoryCount = 0;

		SessionInfo sessionInfo = (SessionInfo) session
				.getAttribute("sessionInfo");
		TrapHistoryAction thisPage = new TrapHistoryAction();
		ActionResult result = new ActionResult("TRAP_ACTION_HISTORY_PAGE");
		TrapHistory trapHistory;
		TrapHistoryHome trapHistoryHome;
		try {
			try {
				// Written before the query so TrapHistoryAction, called below, reads a fresh state
				// instead of values left from earlier browsing.
				session.setAttribute("traphistorypageindex", String.valueOf(1));
				session.setAttribute("traphistorysortdef", String.valueOf(1));
				session.setAttribute("traphistorysortdirection", String.valueOf(-1));
				session.setAttribute("ffilter", String.valueOf(0));
				session.setAttribute("groupid", String.valueOf(-1));
				session.setAttribute("serverid", String.valueOf(-1));
				session.setAttribute("trapid", String.valueOf(-1));
				trapHistoryHome = (TrapHistoryHome) EJBFinder.getInstance()
						.findEJBHome("TrapHistoryHome", TrapHistoryHome.class);
				trapHistory = trapHistoryHome.create();

				// The literal arguments 1, 1 and -1 equal the page index, sort definition and sort
				// direction just stored in the session.
				ArrayList firedTraps = trapHistory.getUnfilterTrapHistory(1,
						pageDisplayCount, 1, -1);
				
				for(int i = 0; i < firedTraps.size(); i++){
					TrapHistoryData thd = (TrapHistoryData) firedTraps.get(i);
					thd.setActionName(TrapHelper.getActionDisplayName(thd, sessionInfo));
				}
				
				session.setAttribute("firedtraps", firedTraps);
				session.setAttribute("traphistorytrapcount", String.valueOf(trapHistory
						.getUnfilterTrapHistoryCount()));
				session.setAttribute("traphistorypagedisplaycount",String.valueOf(pageDisplayCount));
				// Its own ActionResult is discarded; only its effects on the request and session
				// matter here.
				thisPage.processRequest(request, session);
				
				String noHistory = request
						.getParameter("noHistory");
				
				// Any value of noHistory, even an empty one, marks the result not ok with
				// NOHISTORY_ERROR while the page is still shown.
				if(noHistory != null){
					result.setOk(false);
					result.addMessage("NOHISTORY_ERROR");
				}

				return result;

			} catch (Exception e) {
				
			    if ( UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR) )
			    {
			      UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_START_TRAPHISTORY_ERROR);
			    }
				result.setOk(false);
				result.addMessage("START_TRAPHISTORY_ERROR");
				return result;

			}
		} catch (Throwable e) {
			// result was created before the try, so this path returns the history page result in
			// whatever state it had reached.
			return result;
		}
	}

}
