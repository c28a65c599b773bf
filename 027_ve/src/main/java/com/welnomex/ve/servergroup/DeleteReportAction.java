package com.welnomex.ve.servergroup;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;

import javax.servlet.http.HttpServletRequest;

/**
 * Deletes the reports (reportId, one or more) that keep a server group (groupId) from being
 * deleted or a data collector from being unconfigured, then goes back to the list where that was
 * asked: the server groups, or the data collectors.
 */
public class DeleteReportAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    String[] reportIds = req.getParameterValues("reportId");
    for (int i = 0; reportIds != null && i < reportIds.length; i++) {
      ReportHelper.delete(Integer.parseInt(reportIds[i]));
    }
    return new Page(req.getServletPath()
        + (req.getParameter("groupId") != null ? "/servergroup/management" : "/config/manageDataCollector"), true);
  }
}
