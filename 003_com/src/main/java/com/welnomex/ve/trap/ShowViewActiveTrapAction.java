/*
 * Shows the full details of one trap definition. It obtains a TrapManager bean through its home,
 * looks up the definition whose id comes from the trapdefid parameter, places it on the request as
 * trapdef and forwards to VIEW_ACTIVE_TRAP. Any failure is logged and rethrown as an
 * ActionException.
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
 * The ShowViewActiveTrapAction class</p>
 *
 * <h3>Description</h3>
 * The ShowViewActiveTrapAction class shows full details
 * about an active trap.
 */
public class ShowViewActiveTrapAction implements WebAction, TrapUiConstants {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-L62\n" + "\n\n"
			+ "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
			+ "@(#)08   1.2   octigate.web/src/java/com/welnomex/ve/trap/ShowViewActiveTrapAction.java, am_octigate.web, itcam61, 20070407191515 6/16/05 12:22:40\n";
	public static final String JLOG_VIEW_ACTIVE_TRAP_ERROR = "CYNVE0676E";

	private TrapManagerHome trapManagerHome = null;

	public ShowViewActiveTrapAction() {
		super();
	}

	/**
	 * Retrieves the trap definition with the requested id and
	 * forwards it to the VIEW_ACTIVE_TRAP page.
	 */
	public ActionResult processRequest(HttpServletRequest request,
			HttpSession session) throws ActionException {
		try {
			TrapManagerHome trapManagerHome = (TrapManagerHome) EJBFinder
					.getInstance().findEJBHome("TrapManagerHome",
							TrapManagerHome.class);
			TrapManager trapManager = trapManagerHome.create();
			// parseInt throws NumberFormatException when trapdefid is absent or not a number; the
			// catch handles that the same way as a bean failure.
			int trapDefID = Integer.parseInt(
					request.getParameter("trapdefid"));
			TrapDefinition td = trapManager.getTrapDefByID(trapDefID);
			// Stored on the request, not the session, so the definition is visible only to the
			// page rendered for this request.
			request.setAttribute("trapdef", td);
			return new ActionResult("VIEW_ACTIVE_TRAP");
		} catch (Exception e) {
		    if ( UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR) )
		    {
		      UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_VIEW_ACTIVE_TRAP_ERROR);
		    }
			// Only the exception's toString text is carried into the ActionException, so callers
			// see the message but not the original stack trace.
			throw new ActionException(e.toString());
		}
	}
}
