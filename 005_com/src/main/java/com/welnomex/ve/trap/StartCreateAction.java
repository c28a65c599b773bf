/*
 * Begins trap creation by placing a new trap definition in the session under "newTrap" and
 * forwarding to the first creation page.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * this web action starts the creation of a new trap definition.
 */
public class StartCreateAction implements WebAction, TrapUiConstants {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5724-L62\n\n\n" + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" + "@(#)09   1.2   itcam.ms/octigate.web/java/com/welnomex/ve/trap/StartCreateAction.java, itcam.ms-octigate.web, itcam_wr_7102, 201102241319 6/16/05 12:22:41\n";

    public static final String JLOG_WEB_ACTION_NOT_FOUND = "CYNVE0673E";

    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException {
        try {
            TrapDefinition td = new TrapDefinition();
            // The draft starts with trap type 2 before it is stored.
            td.setTrapType(2);
            // Session scope lets later creation steps read and fill the same draft; setAttribute
            // replaces any draft left from an earlier start in this session.
            session.setAttribute("newTrap", td);
        } catch (Exception e) {
            // Errors in building the draft are logged under JLOG_WEB_ACTION_NOT_FOUND and rethrown
            // as ActionException.
            if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_WEB_ACTION_NOT_FOUND);
            throw new ActionException(e.toString());
        }
        return new ActionResult("CREATE_PAGE_1");
    }
}
