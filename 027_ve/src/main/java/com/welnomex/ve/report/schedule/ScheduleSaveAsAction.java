package com.welnomex.ve.report.schedule;

import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * /report/schedule/saveAs: stores a copy of the report reportId under a new name (reportName, which
 * no report has) with the schedule of the form (ScheduleRecurrenceAction.readSchedule), owned by
 * the user, and activates it; like the schedule itself, only for the report's owner or an
 * administrator.
 */
public class ScheduleSaveAsAction implements AuthorizedAction {

    public Page processRequest(HttpServletRequest request) throws Exception {
        ReportDef def = ReportHelper.getReportDefById(Integer.parseInt(request.getParameter("reportId")));
        request.setAttribute("schedule", def);
        LoginSession login = (LoginSession) request.getSession().getAttribute("loginSession");
        if (!login.hasAdminRole() && login.getAccount().getUserId() != def.getOwnerId()) {
            ArrayList denied = new ArrayList();
            denied.add(ScheduleRecurrenceAction.KEY + "accessdenied");
            return new Page(ScheduleRecurrenceAction.PAGE, denied);
        }
        ArrayList errors = ScheduleRecurrenceAction.readSchedule(request, def);
        String name = request.getParameter("reportName") == null ? "" : request.getParameter("reportName").trim();
        if (name.equals("")) {
            errors.add("report.ReportManageServlet.entereportname");
        }
        else if (ReportHelper.reportNameUsed(name)) {
            errors.add("report.ReportManageServlet.duplicatereportname");
        }
        if (!errors.isEmpty()) {
            return new Page(ScheduleRecurrenceAction.PAGE, errors);
        }
        ReportDef copy = ReportHelper.duplicate(def.getReportId(), name);
        ScheduleRecurrenceAction.readSchedule(request, copy);
        copy.setOwnerId(login.getAccount().getUserId());
        // the chart styles of the user's skin, as ScheduleTaskReportAction stores them
        String url = request.getRequestURL().toString();
        String skin = url.substring(0, url.indexOf(request.getServletPath())) + "/" + request.getAttribute("skinPath");
        copy.addParameter("chartPropPath", skin + "/kavachart/trendreportstyle.properties");
        copy.addParameter("chartPdfPropPath", skin + "/kavachart/trendreportPDFstyle.properties");
        copy.addParameter("reportStatus", "activate");
        if (!ReportHelper.update(copy)) {
            throw new Exception("ScheduleSaveAsAction : Failed to store report " + name);
        }
        new ScheduleTask(copy.getReportId()).activateTask();
        return new Page("/manageReport?scheduledReports=1", true);
    }
}
