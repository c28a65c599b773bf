/*
 * Handles every trap-screen request through one path, for GET and POST alike. The two request
 * parameters are joined into a key, the key finds a WebAction class in ACTIONS, and that class is
 * built and run. The ActionResult's page name is then turned into a JSP path through PAGES. Both
 * static maps are filled once when the class loads and are only read afterwards. Errors from every
 * outcome gather in one list.
 */
package com.welnomex.ve.trap;

import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.ControllerServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The trap screens at /trap?logicalPageName=&commandAction=: runs the WebAction of the pair (a new one
 * each request) for a signed-in user and shows the JSP of its result's page name, with the result
 * (actionResult) and its messages (errorList). A failed action shows the error page, but one about a
 * fired trap (th_id) the trap history, which says the entry was not found (noHistory).
 */
public class TrapServlet extends OctigateServlet {

	/**
	 * Maps the key "logicalPageName.commandAction" to a WebAction class; it keeps a class rather
	 * than an instance, so each request runs on an object of its own.
	 */
	private static final HashMap ACTIONS = new HashMap();
	private static final HashMap PAGES = new HashMap();

	static {
		ACTIONS.put("trapHistory.start", StartTrapHistoryAction.class);
		ACTIONS.put("trapHistory.show", TrapHistoryAction.class);
		ACTIONS.put("trapHistory.stackTrace", ShowTrapStackTrace.class);
		ACTIONS.put("trapHistory.uncaughtStackTrace", ShowTrapUncaughtStackTrace.class);
		ACTIONS.put("trapHistory.threadDump", ShowTrapThreadDump.class);
		ACTIONS.put("trapHistory.methodTrace", ShowTrapMethodTrace.class);
		ACTIONS.put("trapDefinition.view", ShowViewActiveTrapAction.class);
		ACTIONS.put("trapDefinition.modify", ShowModifyTrapAction.class);
		ACTIONS.put("trapDefinition.create", StartCreateAction.class);
		PAGES.put("CREATE_PAGE_1", "/trap/create_trap1.jsp");
		PAGES.put("VIEW_ACTIVE_TRAP", "/trap/view_active_trap.jsp");
		PAGES.put("MODIFY_TRAP", "/trap/modify_trap.jsp");
		PAGES.put("MANAGEMENT_HACK_PAGE", "/trap/trap_management.jsp");
		PAGES.put("TRAP_ACTION_HISTORY_PAGE", "/trap/trap_history.jsp");
		PAGES.put("TRAP_ACTION_STACKTRACE_PAGE", "/trap/stack_trace.jsp");
		PAGES.put("TRAP_ACTION_UNCAUGHT_STACKTRACE_PAGE", "/trap/uncaught_stack_trace.jsp");
		PAGES.put("TRAP_ACTION_THREADDUMP_PAGE", "/trap/thread_dump.jsp");
		PAGES.put("TRAP_ACTION_METHODTRACE_PAGE", "/trap/method_trace.jsp");
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpSession session = request.getSession();
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		// A missing parameter is joined as the text "null", e.g. "trapHistory.null", which no key
		// matches, so action stays null.
		Class action = (Class) ACTIONS.get(request.getParameter("logicalPageName") + "." + request.getParameter("commandAction"));
		ArrayList errorList = new ArrayList();
		ActionResult result = null;
		try {
			if (action == null)
				errorList.add(sessionInfo.getMessage("com.welnomex.ve.common.ShowErrorAction.ERROR_MESSAGE"));
			else
				result = ((WebAction) action.getDeclaredConstructor().newInstance()).processRequest(request, session);
		} catch (ActionException e) {
			errorList.add(e.getMessage());
		} catch (ReflectiveOperationException e) {
			// If the action cannot be built, the container gets a ServletException instead of the
			// error page being shown.
			throw new ServletException(e);
		}
		// Set before the branches so the error page sees it too; messages added further down still
		// appear, because the request holds this same list object.
		request.setAttribute("errorList", errorList);
		if (result == null) {
			if (action != null && request.getParameter("th_id") != null)
				ControllerServlet.sendRedirect(request, response, "trap?logicalPageName=trapHistory&commandAction=start&noHistory=1");
			else
				callPage(request, response, "/common/error_500.jsp");
			return;
		}
		String page = (String) PAGES.get(result.getPageName());
		if (result.isRedirect()) {
			// A redirect starts a new request, so actionResult, errorList and the result's
			// messages do not reach that page.
			ControllerServlet.sendRedirect(request, response, _rootPath + page);
			return;
		}
		// Each message key is turned into its text for the user's session and added after any
		// error already listed.
		for (int i = 0; i < result.getMessages().size(); i++)
			errorList.add(sessionInfo.getMessage((String) result.getMessages().get(i)));
		request.setAttribute("actionResult", result);
		callPage(request, response, page);
	}
}
