/*
 * Stores a fresh table of all leak reports in the session and shows the management page.
 */
package com.welnomex.ve.memory;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** The leak reports, newest first, as the session's "mgmtTable" (LeakMgmtReport sorts it). */
public class LeakMgmtList implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    HttpSession session = request.getSession();
    SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
    // Rebuilt on every request, so any sort applied earlier is replaced by the table's default of
    // newest first.
    session.setAttribute("mgmtTable", LeakHandler.getMgmtTable(LeakDBAgent.getMemoryLeakManager().getAllReports(),
        request.getContextPath(), sessionInfo));
    Page page = new Page("/memory/leakMgmtReport.jsp");
    // Force-reload keeps the page from being shown from cache.
    page.setForceReload(true);
    return page;
  }
}
