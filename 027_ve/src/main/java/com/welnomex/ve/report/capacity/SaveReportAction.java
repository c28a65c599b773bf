package com.welnomex.ve.report.capacity;

import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stores the capacity report of the session (currentReport) under the name given (reportName),
 * refused when the name is empty or another report's, or when the report is a stored one of
 * another user (only its owner or an administrator may change it); then shows it as stored.
 */
public class SaveReportAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    HttpSession session = request.getSession();
    LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
    ReportDef def = (ReportDef) session.getAttribute("currentReport");
    CapacityReport capReport = (CapacityReport) session.getAttribute("capReport");
    String name = request.getParameter("reportName") == null ? "" : request.getParameter("reportName").trim();
    ReportDef stored = def.getReportId() == 0 ? null : ReportHelper.getReportDefById(def.getReportId());
    ArrayList errorList = new ArrayList();
    if (stored != null && !(loginSession.hasAdminRole() || stored.getOwnerId() == loginSession.getAccount().getUserId())) {
      errorList.add("report.ReportManageServlet.MODIFY_DENIED");
    }
    else if (name.equals("")) {
      errorList.add("report.CreateReport3Servlet.entereportname");
    }
    else if (ReportHelper.reportNameUsed(name) && (stored == null || !stored.getName().equals(name))) {
      errorList.add("report.CreateReport3Servlet.duplicatereportname");
    }
    else {
      def.setName(name);
      if (!ReportHelper.update(def)) {
        errorList.add("report.CreateReport3Servlet.notsaved");
      }
      else if (capReport != null) {
        capReport.getReportPage().setReportName(name);
        return new Page(request.getServletPath() + "/report/capacity/displayReport?capacityDest=1&reportId="
            + def.getReportId(), true);
      }
    }
    return new Page("/report/capacity/capacity_report.jsp", errorList);
  }
}
