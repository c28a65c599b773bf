/*
 * Builds a live method trace for the request that a thread of a server is serving, and stores it
 * in the session as methodTrace. show asks MethodTraceHelperProvider for the method list,
 * completion flag and trace size, all under SOURCE_LIVE and the thread ID cast to int. It fills in
 * the request record, then header formats a localized title and "label : value" lines from that
 * record and the server that the request attribute names.
 */
package com.welnomex.ve.sad;

import com.welnomex.command.cai;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.method.MethodTrace;
import com.welnomex.ve.method.MethodTraceHelperProvider;
import com.welnomex.ve.method.TraceUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * The live method trace of the request a thread of a server serves now: it goes into the session
 * as methodTrace (record source 7000), where the method trace views (/method/search ...) find it.
 */
public class MethodTraceAction extends ThreadPageAction
{
    protected String jsp()
    {
        return "/sad/method_trace.jsp";
    }

    protected void show(HttpServletRequest request, cai agent, long threadId) throws Exception
    {
        SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");
        MethodTraceHelperProvider helper = new MethodTraceHelperProvider(agent);
        MethodTrace mt = new MethodTrace();
        mt.setRecordSource(MethodTrace.SOURCE_LIVE);
        mt.setRequestId((int) threadId);
        mt.setMethodList(helper.getMethodTrace(MethodTrace.SOURCE_LIVE, (int) threadId));
        // TraceUtil.massageMethodTrace runs on the raw method list before the completion flag and
        // header are set.
        TraceUtil.massageMethodTrace(mt, request);
        mt.setComplete(helper.isTraceComplete((int) threadId));
        RequestRecord record = requestRecord(request, agent, threadId);
        // The method count in the header comes from getTraceSize, not from the size of the list
        // fetched above.
        mt.setHeader(header(request, sessionInfo, record, helper.getTraceSize(MethodTrace.SOURCE_LIVE, (int) threadId)));
        mt.setSessionInfo(sessionInfo);
        // The stored trace opens on page 1 with up to 1000 methods per page.
        mt.setCurrentPage(1);
        mt.setNumPerPage(1000);
        request.getSession().setAttribute("methodTrace", mt);
    }

    /** A title, then "label : value" lines of the request, its figures so far and its methods. */
    private ArrayList header(HttpServletRequest request, SessionInfo sessionInfo, RequestRecord record, int methods)
    {
        NumberFormat number = NumberFormat.getInstance(request.getLocale());
        ArrayList header = new ArrayList();
        header.add(sessionInfo.getMessage("sad.methodtrace.PROPERTIES"));
        header.add(sessionInfo.getMessage("sad.methodtrace.SERVER") + " : " + ((ServerClone) request.getAttribute("server")).getDisplayName());
        header.add(sessionInfo.getMessage("sad.methodtrace.REQUEST") + " : " + record.getRequestName());
        header.add(sessionInfo.getMessage("sad.methodtrace.THREAD") + " : " + record.getThreadName());
        header.add(sessionInfo.getMessage("sad.methodtrace.STARTTIME") + " : "
                + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, request.getLocale()).format(new Date(record.getStartTime())));
        header.add(sessionInfo.getMessage("sad.methodtrace.ELAPSEDTIME") + " : " + number.format(record.getElapsedTime()));
        // The CPU time is divided by 1,000,000 before formatting; for example, 2500000 shows as
        // "2.5" in an English locale.
        header.add(sessionInfo.getMessage("sad.methodtrace.CPUTIME") + " : " + number.format(record.getCpuTime() / 1000000.0));
        header.add(sessionInfo.getMessage("sad.methodtrace.METHODCOUNT") + " : " + number.format(methods));
        return header;
    }
}
