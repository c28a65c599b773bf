package com.welnomex.ve.sad;

import com.welnomex.command.cai;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.method.MethodTrace;

import javax.servlet.http.HttpServletRequest;

/**
 * The method trace of a composite request (SAM) from its home server (parameters homeServer,
 * threadId); the trace says isSam, and its records carry the context data of the request.
 */
public class CompositeMethodTraceAction extends MethodTraceAction
{
    protected String variant()
    {
        return "sam";
    }

    protected String serverParameter()
    {
        return "homeServer";
    }

    protected void show(HttpServletRequest request, cai agent, long threadId) throws Exception
    {
        super.show(request, agent, threadId);
        MethodTrace mt = (MethodTrace) request.getSession().getAttribute("methodTrace");
        mt.setSam(true);
        RequestRecord record = (RequestRecord) request.getAttribute("requestRecord");
        for (int i = 0; i < mt.getMethodList().size(); i++)
            ((MethodTraceBean) mt.getMethodList().get(i)).setContextData(record.getContextData());
    }
}
