package com.welnomex.ve.common;

import com.welnomex.ve.framework.Action;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/** /error: where the controller sends the browser when an action fails. */
public class ShowErrorAction implements Action {

	public Page processRequest(HttpServletRequest request) throws Exception {
		ArrayList keys = new ArrayList();
		keys.add(getClass().getName() + ".ERROR_MESSAGE");
		return new Page("/common/error_500.jsp", keys);
	}
}
