package com.welnomex.ve.sad;

import com.welnomex.command.cai;

import javax.servlet.http.HttpServletRequest;

/**
 * The live stack of a thread of a server serving a request, innermost frame first (attribute
 * stackTrace, with the request as requestRecord).
 */
public class StackTraceAction extends ThreadPageAction
{
    protected String jsp()
    {
        return "/sad/stack_trace.jsp";
    }

    protected void show(HttpServletRequest request, cai agent, long threadId) throws Exception
    {
        requestRecord(request, agent, threadId);
        StackTraceElement[] stack = agent.getStackTrace(threadId);
        if (stack == null)
        {
            throw new RequestExpiredException("thread " + threadId + " has ended");
        }
        request.setAttribute("stackTrace", stack);
    }
}
