package com.welnomex.ve.sad;

import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The requests a CICS server served lately: recent requests, with the page's links to the cics variants.
 */
public class CicsRecentRequestsAction extends RecentRequestsAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        request.setAttribute("variant", "cics");
        return super.processRequest(request);
    }
}
