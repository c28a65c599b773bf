package com.welnomex.ve.sad;

import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The requests an IMS server served lately: recent requests, with the page's links to the ims variants.
 */
public class ImsRecentRequestsAction extends RecentRequestsAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        request.setAttribute("variant", "ims");
        return super.processRequest(request);
    }
}
