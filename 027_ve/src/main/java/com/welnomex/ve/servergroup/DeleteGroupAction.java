package com.welnomex.ve.servergroup;

import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Deletes a server group (groupId) with its account and server mappings, then lists the groups. A
 * group that reports are defined on is kept: the page lists its reports, to be deleted first
 * through /servergroup/delete/report.
 */
public class DeleteGroupAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    int groupId = Integer.parseInt(req.getParameter("groupId"));
    ArrayList reportList = ReportHelper.getReportsByGroupId(groupId);
    if (reportList.size() > 0) {
      req.setAttribute("groupId", new Integer(groupId));
      req.setAttribute("reportList", reportList);
      return new Page("/servergroup/delete_report.jsp");
    }
    ServerGroupManagerCommand.getServerGroupManager().deleteGroup(groupId);
    return new Page(req.getServletPath() + "/servergroup/management", true);
  }
}
