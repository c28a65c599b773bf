package com.welnomex.ve.framework;

import javax.servlet.http.HttpServletRequest;

/** The page shown when the signed-in user's role lacks the function of the requested route. */
public class AccessDeniedPage extends Page {

    public static final String PATH = "/common/access_denied.jsp";

    public AccessDeniedPage(HttpServletRequest request) {
        super(PATH);
    }
}
