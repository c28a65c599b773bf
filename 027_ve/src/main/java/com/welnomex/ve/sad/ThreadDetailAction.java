package com.welnomex.ve.sad;

import com.welnomex.command.cai;

import javax.servlet.http.HttpServletRequest;

/**
 * The detail of the request a thread of a server serves now.
 */
public class ThreadDetailAction extends ThreadPageAction
{
    protected String jsp()
    {
        return "/sad/thread_detail.jsp";
    }

    protected void show(HttpServletRequest request, cai agent, long threadId) throws Exception
    {
        requestRecord(request, agent, threadId);
    }
}
