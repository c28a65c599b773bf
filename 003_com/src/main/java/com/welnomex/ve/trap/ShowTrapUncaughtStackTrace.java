/*
 * Handles a web request that shows the uncaught-exception stack trace recorded for one trap
 * history entry. It obtains a TrapHistory bean through its home, parses the entry id from th_id,
 * fetches the trace and stores it in the session as traphistoryuncaughtstacktrace for the
 * TRAP_ACTION_UNCAUGHT_STACKTRACE_PAGE view. Errors are logged and reported through the returned
 * result.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The ShowTrapUncaughtStackTrace class
 *
 * <h3>Description</h3>
 * The ShowTrapUncaughtStackTrace class get the uncaughtstacktrace from the TrapHistory Object.
 */
public class ShowTrapUncaughtStackTrace implements WebAction, TrapUiConstants {
	public static final String COPYRIGHT = "Licensed Materials - "
			+ "Property of IBM\n" + "\n\n"
			+ "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
			+ "@(#)60   1.1   octigate.web/src/java/com/welnomex/ve/trap/ShowTrapUncaughtStackTrace.java, am_octigate.web, itcam61, 20070407191515 6/5/06 20:35:47\n";

	/**
	 * Message key logged at error level when the stack trace cannot be fetched.
	 */
	public static final String JLOG_SHOWS_UNCAUGHT_STACKTRACE_ERROR = "CYNVE0663E";

	public ShowTrapUncaughtStackTrace() {
		super();
	}

	/**
	 * This method is called when request is made to this class
	 */
	public ActionResult processRequest(HttpServletRequest request,
			HttpSession session) throws ActionException {
		SessionInfo sessionInfo = (SessionInfo) session
				.getAttribute("sessionInfo");
		ActionResult result = null;

		int trapHistoryId = 0;

		try {
			try {

				TrapHistoryHome tmHome = (TrapHistoryHome) EJBFinder.getInstance()
						.findEJBHome("TrapHistoryHome", TrapHistoryHome.class);
				TrapHistory trapHistory = tmHome.create();
				trapHistoryId = Integer.parseInt(request.getParameter("th_id"));
				String ucstrace = null;
				// The result is created only after the bean lookup and the id parse succeed, so a
				// failure in those steps reaches the catch with result still null.
				result = new ActionResult(
						"TRAP_ACTION_UNCAUGHT_STACKTRACE_PAGE");
				ucstrace = trapHistory.getUncaughtTrapHistoryStackTrace(trapHistoryId);
				session.setAttribute("traphistoryuncaughtstacktrace", ucstrace);
				return result;

			} catch (Exception e) {
				if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
					UIConstants.PROB_LOGGER.message(LogLevel.ERROR,
							this, getClass().getName(),
							JLOG_SHOWS_UNCAUGHT_STACKTRACE_ERROR);
				}
				// With result still null the method returns null; once the page result exists it
				// is marked not ok and carries SHOWS_STACKTRACE_ERROR so the page can show the
				// message.
				if (result != null) {
					result.setOk(false);
					result.addMessage("SHOWS_STACKTRACE_ERROR");
				}
				return result;
			}
		} catch (Throwable e) {
			return result;
		}

	}

}
