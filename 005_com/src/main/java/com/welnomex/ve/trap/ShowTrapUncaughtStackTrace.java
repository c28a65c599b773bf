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
 * Displays the trap history stack trace for a given trap history alarm. <br>
 * In this case it retrieves the uncaught stack trace
 *
 * Request Parameters:<br>
 *    <UL>
 *    <LI>th_id (java.lang.Integer, REQUIRED), Trap history ID
 *    </UL>
 * 
 * <br>
 * This action uses the <code>TrapHistoryHome</code> factory class to create a
 * <code>TrapHistory</code> object.  
 * It then retrieves the uncaught stack trace as a String.
 * The stack trace is then forwarded to the stack trace display page
 * as a HTTP session object.<br>
 */
public class ShowTrapUncaughtStackTrace implements WebAction, TrapUiConstants {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "\n\n" + "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" + "@(#)60   1.1   itcam.ms/octigate.web/java/com/welnomex/ve/trap/ShowTrapUncaughtStackTrace.java, itcam.ms-octigate.web, itcam_wr_7102, 201102241319 6/5/06 20:35:47\n";

    /**
     * This is the same message ID as in ShowTrapStackTrace, so both failures log the same message.
     */
    public static final String JLOG_SHOWS_UNCAUGHT_STACKTRACE_ERROR = "CYNVE0663E";

    /**
    *
    * retrieves the uncaught trap history stack trace from table based on given trap history ID 
    * and forwards to a page to view the trap history stack trace. 
    * Errors are logged and reported in the page instead of being thrown.
      
      @return ActionResult to forward to appropriate JSP
	 */
    public ActionResult processRequest(HttpServletRequest req, HttpSession session) throws ActionException {

        ActionResult fr = null;
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        int kgaUncaughtTraceId = 0;
        try {
            try {
                // create an trap history manager EJB
                EJBFinder finder = EJBFinder.getInstance();
                TrapHistoryHome tmHome = (TrapHistoryHome) finder.findEJBHome("TrapHistoryHome", TrapHistoryHome.class);
                TrapHistory trapHistory = tmHome.create();
                String tmp = req.getParameter("th_id");
                kgaUncaughtTraceId = Integer.parseInt(tmp);
                String ucstrace = null;
                // The result is created before the fetch, so a failed lookup can still be flagged
                // with an error message on the uncaught stack trace page.
                fr = new ActionResult("TRAP_ACTION_UNCAUGHT_STACKTRACE_PAGE");
                ucstrace = trapHistory.getUncaughtTrapHistoryStackTrace(kgaUncaughtTraceId);
                session.setAttribute("traphistoryuncaughtstacktrace", ucstrace);
            } catch (Exception e) {
                if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_SHOWS_UNCAUGHT_STACKTRACE_ERROR);
                // fr is null only when the failure came before it was created, such as a bad th_id
                // or a failed EJB lookup; in that case null is returned.
                if (fr != null) {
                    fr.setOk(false);
                    fr.addMessage("SHOWS_STACKTRACE_ERROR");
                }
            }
        } finally {
            // The return in finally stops any exception from leaving this method.
            return fr;
        }
    }
}
