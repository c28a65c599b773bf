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
 * Displays the trap history threaddump for a given trap history alarm. <br>
 *
 * Request Parameters:<br>
 *    <UL>
 *    <LI>th_id (java.lang.Integer, REQUIRED), Trap history ID
 *    </UL>
 * 
 * <br>
 * This action uses the <code>TrapHistoryHome</code> factory class to create a
 * <code>TrapHistory</code> object.  
 * It then retrieves the threaddump as a String.
 * The threaddump is then forwarded to the trap history threaddump display page
 * as a HTTP session object.<br>
 */
public class ShowTrapThreadDump implements WebAction, TrapUiConstants {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5724-L62\n\n\n" + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" + "@(#)07   1.2   itcam.ms/octigate.web/java/com/welnomex/ve/trap/ShowTrapThreadDump.java, itcam.ms-octigate.web, itcam_wr_7102, 201102241319 6/16/05 12:22:39\n";

    public static final String JLOG_SHOWS_THREADDUMP_ERROR = "CYNVE0664E";

    /**
    *
    * retrieves the trap history thread dump from table based on given trap history ID 
    * and forwards to a page to view the trap history thread dump. 
    * Errors are logged and reported in the page instead of being thrown.
      
      @return ActionResult to forward to appropriate JSP
	 */
    public ActionResult processRequest(HttpServletRequest req, HttpSession session) throws ActionException {

        // Stays null if the failure happens before the result is created further down.
        ActionResult fr = null;
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        ServerGroupList prevGroupList = null;
        int kgaThreadDumpId = 0;
        try {
            try {
                sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
                // create an trap history manager EJB
                EJBFinder finder = EJBFinder.getInstance();
                TrapHistoryHome tmHome = (TrapHistoryHome) finder.findEJBHome("TrapHistoryHome", TrapHistoryHome.class);
                TrapHistory trapHistory = tmHome.create();
                String tmp = req.getParameter("th_id");
                kgaThreadDumpId = Integer.parseInt(tmp);
                String pageStr = null;
                // The result is created before the dump is fetched, so a failed fetch can still be
                // reported on the thread dump page.
                fr = new ActionResult("TRAP_ACTION_THREADDUMP_PAGE");
                pageStr = trapHistory.getTrapHistoryThreadDump(kgaThreadDumpId);
                session.setAttribute("traphistorythreaddump", pageStr);
            } catch (Exception e) {
                if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_SHOWS_THREADDUMP_ERROR);
                // send back error message in page.
                fr.setOk(false);
                fr.addMessage("SHOWS_THREADDUMP_ERROR");
            }
        } finally {
            // Returning from finally means no exception leaves this method. The caller gets fr, or
            // null if it was never created.
            return fr;
        }
    }
}
