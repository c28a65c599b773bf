package com.welnomex.ve.sad;

import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The events an IMS server served lately: recent requests, with the page's links to the imsEvents variants.
 */
public class ImsRecentEventsAction extends RecentRequestsAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        request.setAttribute("variant", "imsEvents");
        return super.processRequest(request);
    }
}
