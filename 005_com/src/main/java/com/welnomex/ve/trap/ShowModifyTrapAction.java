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
 * this web action retrieves the trap definition that meets given trap definition ID and forwards to a  page to modify the trap definition.  
 */

public class ShowModifyTrapAction implements WebAction, TrapUiConstants {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		"5724-L62\n\n\n" +
		"(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
 		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
      "@(#)04   1.3   itcam.ms/octigate.web/java/com/welnomex/ve/trap/ShowModifyTrapAction.java, itcam.ms-octigate.web, itcam_wr_7102, 201102241319 9/30/06 02:52:45\n";

	public static final String JLOG_SHOWS_MODIFY_TRAP_ERROR = "CYNVE0678E";	

	/**
	 * retrieves the trap definition from table based on the given trap definition ID 
	 * and forwards to a page to modify the trap definition. 
	 * If that trap definition doesn't exist, it forwards to the management page
	 * 
 @exception ActionException thrown if problem retrieving the trap definition
	 */
	public ActionResult processRequest(HttpServletRequest request, HttpSession session)
		throws ActionException {
			
		// Any failure, including a missing or non-numeric trapdefid, is logged and rethrown as an
		// ActionException that carries only the exception text.
		try {
		
			EJBFinder finder = EJBFinder.getInstance();			
			TrapManagerHome trapManagerHome = (TrapManagerHome) finder.findEJBHome("TrapManagerHome",TrapManagerHome.class);
			TrapManager trapManager = trapManagerHome.create();
			
			String tmp = request.getParameter("trapdefid");
			int trapDefID = Integer.parseInt(tmp);
			TrapDefinition td = trapManager.getTrapDefByID(trapDefID);

			// A null definition means no trap has this ID, so the user goes back to the management
			// page instead of the modify form.
			if(td != null) {
				// The definition is stored in the session, not the request, so it outlives this
				// request.
				session.setAttribute("trapDef",td);
				return new ActionResult("MODIFY_TRAP");
			}
			else {
			    // trap doesn't exist
				return new ActionResult("MANAGEMENT_HACK_PAGE", true, true);
			}
			
		} catch (Exception e) {
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_SHOWS_MODIFY_TRAP_ERROR);	
			throw new ActionException(e.toString());
		}
		
	}
					
}
