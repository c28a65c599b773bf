/*
 * Handles a web request that shows the thread dump stored with one trap history record. It looks
 * up the TrapHistory bean home, creates a bean, reads the record id from the th_id request
 * parameter, fetches the dump text and leaves it in the session under traphistorythreaddump for
 * the TRAP_ACTION_THREADDUMP_PAGE view. On failure it logs an error and returns the result flagged
 * as not ok with SHOWS_THREADDUMP_ERROR.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The ShowTrapThreadDump class
 *
 * <h3>Description</h3>
 * The ShowTrapThreadDump class get the threaddump from the TrapHistory Object.
 */
public class ShowTrapThreadDump implements WebAction, TrapUiConstants {
	public static final String COPYRIGHT = 

    "Licensed Materials - Property of IBM\n"
    + "5724-L62\n\n\n"
    + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
    + "@(#)07   1.2   octigate.web/src/java/com/welnomex/ve/trap/ShowTrapThreadDump.java, am_octigate.web, itcam61, 20070407191515 6/16/05 12:22:39\n";
	
	/**
	 * Message key passed to the problem logger when any step of fetching the dump fails.
	 */
	public static final String JLOG_SHOWS_THREADDUMP_ERROR = "CYNVE0664E";
	

	public ShowTrapThreadDump() {
		super();
	}

	/**
	 * Gets the thread dump
	 */
	public ActionResult processRequest(HttpServletRequest request, HttpSession session)
			throws ActionException {
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		
		ActionResult result = null;

		ServerGroupList previousGroupList = null;
		int trapHistoryId = 0;

		try {
			try {
				sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
				TrapHistoryHome tmHome =
					(TrapHistoryHome) EJBFinder.getInstance().findEJBHome(
						"TrapHistoryHome",
						TrapHistoryHome.class);
				TrapHistory trapHistory = tmHome.create();
				// A missing or non-numeric th_id makes parseInt throw NumberFormatException, which
				// goes to the catch below before the page result has been built.
				trapHistoryId = Integer.parseInt(request.getParameter("th_id"));
				String text = null;
				result = new ActionResult("TRAP_ACTION_THREADDUMP_PAGE");
				text = trapHistory.getTrapHistoryThreadDump(trapHistoryId);
				// The dump is put in the session rather than the request, so it stays there until
				// a later call overwrites it.
				session.setAttribute("traphistorythreaddump", text);
				return result;
						
			} catch (Exception e) {
			    if ( UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR) )
			    {
			      UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_SHOWS_THREADDUMP_ERROR);
			    }
		
				result.setOk(false);
				result.addMessage("SHOWS_THREADDUMP_ERROR");
				return result;
			}
		} catch (Throwable e) {
			return result;
		}
		
	}
	
	
}
