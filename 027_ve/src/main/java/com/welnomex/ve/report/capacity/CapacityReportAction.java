package com.welnomex.ve.report.capacity;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * The buttons of the capacity report page: save (under reportName), modify (its date range), link
 * or pdf (e-mail the report as a link, with skinPath, or as its PDF), else done with the report.
 */
public class CapacityReportAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    String to = request.getServletPath() + "/report/capacity/";
    if (request.getParameter("save") != null) {
      return new SaveReportAction().processRequest(request);
    }
    if (request.getParameter("modify") != null) {
      return new Page(to + "modifyReport", true);
    }
    if (request.getParameter("link") != null) {
      String skinPath = request.getParameter("skinPath") == null ? "" : request.getParameter("skinPath");
      return new Page(to + "emailReport?link=1&skinPath=" + URLEncoder.encode(skinPath, "UTF-8"), true);
    }
    if (request.getParameter("pdf") != null) {
      return new Page(to + "emailReport?pdf=2&emailReportType=capacityReport", true);
    }
    return new Page(to + "cancelReport", true);
  }
}
