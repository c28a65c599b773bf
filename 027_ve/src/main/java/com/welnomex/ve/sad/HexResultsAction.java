/*
 * Shows a hex dump of the request object that a thread is serving. A request carrying threadId
 * builds a fresh PopHexPage in the session through show, and requests without it page through the
 * one already stored. processRequest then applies the paging and character-set parameters to that
 * session page.
 */
package com.welnomex.ve.sad;

import com.welnomex.command.cai;
import com.welnomex.model.RequestRecord;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.method.PopHexPage;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The hex dump of the request object of the request a thread serves now: with threadId it takes
 * the bytes from the data collector into the session's popHexPage; page, perPage and charSet
 * (0 ASCII, 1 EBCDIC) page through that one.
 */
public class HexResultsAction extends ThreadPageAction
{
    protected String jsp()
    {
        return "/sad/hex_results.jsp";
    }

    public Page processRequest(HttpServletRequest request) throws Exception
    {
        HttpSession session = request.getSession();
        ArrayList messageKeyList = new ArrayList();
        Page result = new Page(jsp(), messageKeyList);
        // Removing the old dump before the lookup means that if no new dump is stored, the page
        // reports expiry instead of showing the previous thread's bytes.
        if (request.getParameter("threadId") != null)
        {
            session.removeAttribute("popHexPage");
            result = super.processRequest(request);
        }
        request.setAttribute("variant", variant());
        PopHexPage page = (PopHexPage) session.getAttribute("popHexPage");
        if (page == null)
        {
            messageKeyList.add("sad.thread.REQUEST_EXPIRED");
            return result;
        }
        page.setSessionInfo((SessionInfo) session.getAttribute("sessionInfo"));
        // Each parameter that is absent keeps the stored value; for example, page=3 alone changes
        // only the current page. A non-numeric value makes parseInt throw NumberFormatException.
        page.setCurrentPage(request.getParameter("page") == null ? page.getCurrentPage() : Integer.parseInt(request.getParameter("page")));
        page.setNumPerPage(request.getParameter("perPage") == null ? page.getNumPerPage() : Integer.parseInt(request.getParameter("perPage")));
        page.setCharSet(request.getParameter("charSet") == null ? page.getCharSet() : Integer.parseInt(request.getParameter("charSet")));
        return result;
    }

    protected void show(HttpServletRequest request, cai agent, long threadId) throws Exception
    {
        RequestRecord record = requestRecord(request, agent, threadId);
        HttpSession session = request.getSession();
        // The new page keeps the record's request-object bytes and the session's SessionInfo.
        // processRequest replaces its SessionInfo on every later request.
        session.setAttribute("popHexPage", new PopHexPage(record.getRequestObject(), (SessionInfo) session.getAttribute("sessionInfo")));
    }
}
