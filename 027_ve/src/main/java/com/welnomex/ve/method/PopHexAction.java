package com.welnomex.ve.method;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Logical control to handle the hex mode display.
 */
public class PopHexAction implements AuthorizedAction {
	public Page processRequest (HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
		PopHexPage page = (PopHexPage)session.getAttribute("popHexPage");
		// A missing popHexPage in the session means the hex view was never set up, so only an
		// error page is returned.
		if (page == null) { // Join in the middle
			ArrayList errors = new ArrayList();
			errors.add(sessionInfo.getMessage("com.welnomex.ve.method.PopHexAction"));
			return new Page("/method/popHex.jsp",errors);
		}
		// Things that we can be sure about, we know that page is non-null
		page.setCurrentPage(request.getParameter("page")==null?page.getCurrentPage():
			Integer.parseInt(request.getParameter("page")));
		page.setNumPerPage(request.getParameter("perPage")==null?page.getNumPerPage():
			Integer.parseInt(request.getParameter("perPage")));
		// Unlike page and perPage, an absent charSet resets to 0 instead of keeping the previous
		// value.
		page.setCharSet(request.getParameter("charSet")==null?0:
			Integer.parseInt(request.getParameter("charSet")));
			
		return new Page("/method/popHex.jsp");
	}
}
