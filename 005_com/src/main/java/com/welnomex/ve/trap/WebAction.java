package com.welnomex.ve.trap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** An action of the trap screens, run by TrapServlet (/trap); its result names the page shown. */
public interface WebAction {

	ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException;
}
