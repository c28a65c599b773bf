/*
 * Runs the second wizard step on the ReportDef kept in the session under "createReport". Without
 * that definition, or with "back", it redirects to step 1. With "next" it writes the chosen target
 * and the listed parameters into the definition, then moves on to step 3. Any other request shows
 * the form with the logged-in user's server groups.
 */
package com.welnomex.ve.report;

import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Step 2 of the report-definition wizard: what the report shows. The servers are a target
 * "groupId:serverId" among the user's groups (ReportDef.ALL for every group, or every server of
 * the group); the parameters metric, groupBy, decomposition, topCount, requestName, requestType
 * and methodName are kept when given and dropped when empty.
 */
public class CreateReport2Servlet extends OctigateServlet {

  /**
   * On "next", each name here is either set or removed. A field cleared on the form therefore
   * drops a value left from an earlier pass.
   */
  static final String[] PARAMETERS = {"metric", "groupBy", "decomposition", "topCount", "requestName",
      "requestType", "methodName"};

  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    // GET and POST take one path, so a redirect back into this step (a GET) shows the form.
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    HttpSession session = request.getSession();
    ReportDef def = (ReportDef) session.getAttribute("createReport");
    // With no definition in the session the wizard has not been started, so step 1 starts it
    // again.
    if (def == null) {
      ControllerServlet.sendRedirect(request, response, "createReport1");
    }
    else if (request.getParameter("back") != null) {
      ControllerServlet.sendRedirect(request, response, "createReport1");
    }
    else if (request.getParameter("next") != null) {
      // The target value holds the group and the server separated by a colon; e.g. "3:17" gives
      // group 3 and server 17.
      String[] target = request.getParameter("target").split(":");
      def.setGroupId(Integer.parseInt(target[0]));
      def.setServerId(Integer.parseInt(target[1]));
      for (int i = 0; i < PARAMETERS.length; i++) {
        String value = request.getParameter(PARAMETERS[i]);
        // A blank or whitespace-only value counts as absent; e.g. topCount "  " removes topCount
        // instead of storing an empty string.
        if (value == null || value.trim().equals("")) {
          def.removeParameter(PARAMETERS[i]);
        }
        else {
          def.addParameter(PARAMETERS[i], value.trim());
        }
      }
      ControllerServlet.sendRedirect(request, response, "createReport3");
    }
    else {
      LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
      try {
        request.setAttribute("serverGroupList", ServerGroupManagerCommand.getServerGroupManager()
            .findServerGroupListByUserID(loginSession.getAccount().getUserId()));
      }
      catch (Exception e) {
        // A failed group lookup reaches the container as a ServletException, and no page is
        // rendered.
        throw new ServletException(e);
      }
      callPage(request, response, "/report/create_report2.jsp");
    }
  }
}
