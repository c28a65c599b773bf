/*
 * Looks up one trap definition by the trapdefid request parameter through the TrapManager bean and
 * forwards to the active trap view page with the definition on the request under "trapdef". Any
 * failure along the way is logged and rethrown as ActionException, so the forward happens only on
 * success.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapManager;
import com.welnomex.octigate.trap.TrapManagerHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * this web action shows an active trap definition.
 */
public class ShowViewActiveTrapAction implements WebAction, TrapUiConstants {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5724-L62\n\n\n" + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" + "@(#)08   1.2   itcam.ms/octigate.web/java/com/welnomex/ve/trap/ShowViewActiveTrapAction.java, itcam.ms-octigate.web, itcam_wr_7102, 201102241319 6/16/05 12:22:40\n";

    /**
     * Message key logged at ERROR level when the lookup fails.
     */
    public static final String JLOG_VIEW_ACTIVE_TRAP_ERROR = "CYNVE0676E";

    private TrapManagerHome trapManagerHome = null;

    /**
     * retrieves the corresponding trap definition from table based on the given trap definition ID 
     * and forwards to a page to view the trap definition
     * 
      @exception ActionException thrown if problem retrieving the trap definition
	 */
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException {
        try {
            EJBFinder finder = EJBFinder.getInstance();
            TrapManagerHome trapManagerHome = (TrapManagerHome) finder.findEJBHome("TrapManagerHome", TrapManagerHome.class);
            TrapManager trapManager = trapManagerHome.create();
            String tmp = request.getParameter("trapdefid");
            // A missing or non-numeric trapdefid throws NumberFormatException here, which the
            // catch wraps as ActionException.
            int trapDefID = Integer.parseInt(tmp);
            TrapDefinition td = trapManager.getTrapDefByID(trapDefID);
            // Stored without a null check, so an unknown ID still reaches the view page with a
            // null attribute; request scope means it lasts only for this forward.
            request.setAttribute("trapdef", td);
        } catch (Exception e) {
            if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_VIEW_ACTIVE_TRAP_ERROR);
            throw new ActionException(e.toString());
        }
        return new ActionResult("VIEW_ACTIVE_TRAP");
    }
}
