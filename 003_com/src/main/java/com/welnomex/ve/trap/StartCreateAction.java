package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The StartCreateAction class</p>
 *
 * <h3>Description</h3>
 * The StartCreateAction class is used as the first step in
 * the flow to create a new trap and it simply creates
 * a TrapDefinition object and puts it in the session.
 */
public class StartCreateAction implements WebAction, TrapUiConstants {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-L62\n"
			+ "\n\n"
			+ "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
			+ "@(#)09   1.2   octigate.web/src/java/com/welnomex/ve/trap/StartCreateAction.java, am_octigate.web, itcam61, 20070407191515 6/16/05 12:22:41\n";
	public static final String JLOG_WEB_ACTION_NOT_FOUND = "CYNVE0673E";

	public StartCreateAction() {
		super();
	}

	public ActionResult processRequest(
		HttpServletRequest request,
		HttpSession session) throws ActionException {
		try {
			/* Construct a new trap definition */
				TrapDefinition td = new TrapDefinition();
				// Every trap begun through this flow gets type 2.
				td.setTrapType(2);
				session.setAttribute("newTrap", td);
			return new ActionResult("CREATE_PAGE_1");
		} catch (Exception e) {
		    if ( UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR) )
		    {
		      // A failure is logged under this id and then thrown as an ActionException that
		      // carries only the message text.
		      UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_WEB_ACTION_NOT_FOUND);
		    }
			throw new ActionException(e.toString());
		}
	}
}
