package com.welnomex.ve.sad;

import com.welnomex.command.cai;
import com.welnomex.ve.method.MethodTrace;

import javax.servlet.http.HttpServletRequest;

/**
 * The method trace of a composite request (SAM) from its home server (parameters homeServer,
 * threadId); the trace says isSam.
 */
public class CompositeMethodTraceAction extends MethodTraceAction
{
    protected String serverParameter()
    {
        return "homeServer";
    }

    protected void show(HttpServletRequest request, cai agent, long threadId) throws Exception
    {
        super.show(request, agent, threadId);
        ((MethodTrace) request.getSession().getAttribute("methodTrace")).setSam(true);
    }
}
