package com.welnomex.ve.report.capacity;

import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Changes the date range of a capacity report: of a stored one (reportId), which only its owner or
 * an administrator may modify, else of the one in the session (currentReport), which becomes the
 * session's in place of the report shown last. The form goes to processReport.
 */
public class ModifyAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    HttpSession session = request.getSession();
    ReportDef def = (ReportDef) session.getAttribute("currentReport");
    if (request.getParameter("reportId") != null) {
      LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
      def = ReportHelper.getReportDefById(Integer.parseInt(request.getParameter("reportId")));
      if (def == null || !(loginSession.hasAdminRole() || def.getOwnerId() == loginSession.getAccount().getUserId())) {
        return new Page("/manageReport?errorKey=MODIFY_DENIED", true);
      }
    }
    CancelAction.clear(session);
    session.setAttribute("currentReport", def);
    return new Page("/report/capacity/modifyDateRange.jsp");
  }
}
