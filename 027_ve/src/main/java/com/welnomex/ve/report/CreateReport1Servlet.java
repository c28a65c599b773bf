package com.welnomex.ve.report;

import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Step 1 of the report-definition wizard: the report's type (0 trend, 1 decomposition, 2 detail,
 * 5 top). It starts a new definition of the signed-in user, or with modifyStep1 and reportId a
 * copy of a stored one, which only its owner or an administrator may modify. The definition
 * being edited is the session's "createReport" until step 3 stores it.
 */
public class CreateReport1Servlet extends OctigateServlet {

  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    HttpSession session = request.getSession();
    LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
    ReportDef def = (ReportDef) session.getAttribute("createReport");
    if (request.getParameter("cancel") != null) {
      session.removeAttribute("createReport");
      ControllerServlet.sendRedirect(request, response, "manageReport");
    }
    else if (request.getParameter("modifyStep1") != null) {
      def = ReportHelper.getReportDefById(Integer.parseInt(request.getParameter("reportId")));
      if (def == null || !(loginSession.hasAdminRole() || def.getOwnerId() == loginSession.getAccount().getUserId())) {
        ControllerServlet.sendRedirect(request, response, "manageReport?errorKey=MODIFY_DENIED");
        return;
      }
      session.setAttribute("createReport", def.clone());
      callPage(request, response, "/report/create_report1.jsp");
    }
    else if (request.getParameter("next") != null && def != null) {
      def.setReportType(Integer.parseInt(request.getParameter("reportType")));
      ControllerServlet.sendRedirect(request, response, "createReport2");
    }
    else {
      if (def == null || request.getParameter("new") != null) {
        def = new ReportDef();
        def.setOwnerId(loginSession.getAccount().getUserId());
        session.setAttribute("createReport", def);
      }
      callPage(request, response, "/report/create_report1.jsp");
    }
  }
}
