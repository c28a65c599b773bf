package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Displays the trap history stack trace for a given trap history alarm. <br>
 *
 * Request Parameters:<br>
 *    <UL>
 *    <LI>th_id (java.lang.Integer, REQUIRED), Trap history ID
 *    </UL>
 * 
 * <br>
 * This action uses the <code>TrapHistoryHome</code> factory class to create a
 * <code>TrapHistory</code> object.  
 * It then retrieves the stack trace and the trap history record.
 * Both are then forwarded to the stack trace display page
 * as HTTP session objects.<br>
 */
public class ShowTrapStackTrace implements WebAction, TrapUiConstants {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5724-L62\n\n\n" + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" + "@(#)06   1.3   itcam.ms/octigate.web/java/com/welnomex/ve/trap/ShowTrapStackTrace.java, itcam.ms-octigate.web, itcam_wr_7102, 201102241319 9/29/05 19:54:39\n";

    public static final String JLOG_SHOWS_STACKTRACE_ERROR = "CYNVE0663E";

    /**
    *
    * retrieves the trap history stack trace from table based on given trap history ID 
    * and forwards to a page to view the trap history stack trace. 
    * Errors are logged and not thrown.
      
      @return ActionResult to forward to appropriate JSP
	 */
    public ActionResult processRequest(HttpServletRequest req, HttpSession session) throws ActionException {

        // fr stays null until both lookups succeed, so any failure makes this method return null.
        ActionResult fr = null;
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        int kgaStackTraceId = 0;
        try {
            // The inner catch only logs, so errors never reach the caller as exceptions.
            try {
                // create an trap history manager EJB
                EJBFinder finder = EJBFinder.getInstance();
                TrapHistoryHome tmHome = (TrapHistoryHome) finder.findEJBHome("TrapHistoryHome", TrapHistoryHome.class);
                TrapHistory trapHistory = tmHome.create();
                String tmp = req.getParameter("th_id");
                kgaStackTraceId = Integer.parseInt(tmp);
                ArrayList stackTraceRecords = trapHistory.getTrapHistoryStackTrace(kgaStackTraceId);
                session.setAttribute("traphistorystacktrace", stackTraceRecords);
                // The history record is fetched with the same ID as the stack trace and stored
                // beside it for the display page.
                session.setAttribute("traphistorystacktracetraphistoryobject", trapHistory.getTrapHistory(kgaStackTraceId));
                fr = new ActionResult("TRAP_ACTION_STACKTRACE_PAGE");
            } catch (Exception e) {
                if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_SHOWS_STACKTRACE_ERROR);
                if (fr != null) {
                    fr.setOk(false);
                    fr.addMessage("SHOWS_STACKTRACE_ERROR");
                }
            }
        } finally {
            // Returning from finally discards any exception still in flight, including one thrown
            // inside the catch block.
            return fr;
        }
    }
}
