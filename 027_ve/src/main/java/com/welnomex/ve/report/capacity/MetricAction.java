package com.welnomex.ve.report.capacity;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The metric step of a capacity report (session currentReport): its x and y metrics (xAxis, yAxis:
 * codes 0-12, named as DisplayReportPage.getMetricName) and the y axis maximum (yAxisMax: empty
 * for none, else a number, drawn as a line). NEXT (action) keeps them, refusing a maximum that is
 * not a number, and goes on to the date range; BACK goes to the servers and CANCEL drops the
 * report. BACK from the date range (page DATERANGE_PAGE), like any other request, shows the step.
 */
public class MetricAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    HttpSession session = request.getSession();
    SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
    ReportDef def = (ReportDef) session.getAttribute("currentReport");
    String action = request.getParameter("action");
    String to = request.getServletPath() + "/report/capacity/";
    ArrayList errorList = new ArrayList();
    if ("CANCEL".equals(action)) {
      return new Page(to + "cancelReport", true);
    }
    if ("BACK".equals(action) && !"DATERANGE_PAGE".equals(request.getParameter("page"))) {
      return new Page(to + "displayServers", true);
    }
    if ("NEXT".equals(action)) {
      String max = request.getParameter("yAxisMax") == null ? "" : request.getParameter("yAxisMax").trim();
      try {
        if (!max.equals("")) {
          Double.parseDouble(max);
        }
        def.addParameter("xAxis", request.getParameter("xAxis"));
        def.addParameter("yAxis", request.getParameter("yAxis"));
        def.addParameter("yAxisMax", max);
        return new Page(to + "dateRange", true);
      }
      catch (NumberFormatException e) {
        errorList.add("report.capacity.MetricAction.BAD_YAXISMAX");
      }
    }
    ArrayList metricNames = new ArrayList();
    for (int i = 0; i <= 12; i++) {
      metricNames.add(new DisplayReportPage().getMetricName(i, sessionInfo));
    }
    request.setAttribute("metricNames", metricNames);
    return new Page("/report/capacity/displayMetrics.jsp", errorList);
  }
}
