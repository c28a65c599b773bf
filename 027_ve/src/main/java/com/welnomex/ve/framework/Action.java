package com.welnomex.ve.framework;

import javax.servlet.http.HttpServletRequest;

/** One route of the console: ControllerServlet hands it the request and shows the page it returns. */
public interface Action {

    Page processRequest(HttpServletRequest request) throws Exception;
}
