package com.welnomex.ve.sad;

import com.welnomex.command.cai;

import javax.servlet.http.HttpServletRequest;

/**
 * The request object of the request a thread of a server serves now (the record's bytes, whose
 * hex dump /sad/hexResults shows).
 */
public class RequestObjectAction extends ThreadPageAction
{
    protected String jsp()
    {
        return "/sad/request_object.jsp";
    }

    protected void show(HttpServletRequest request, cai agent, long threadId) throws Exception
    {
        requestRecord(request, agent, threadId);
    }
}
