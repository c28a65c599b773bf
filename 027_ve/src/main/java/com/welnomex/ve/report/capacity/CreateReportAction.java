package com.welnomex.ve.report.capacity;

import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Starts a capacity report: a new definition (type 6) of the signed-in user in the session as
 * currentReport, in place of the report shown last; then the server step.
 */
public class CreateReportAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    HttpSession session = request.getSession();
    ReportDef def = new ReportDef();
    def.setReportType(6);
    def.setOwnerId(((LoginSession) session.getAttribute("loginSession")).getAccount().getUserId());
    CancelAction.clear(session);
    session.setAttribute("currentReport", def);
    return new Page(request.getServletPath() + "/report/capacity/displayServers", true);
  }
}
