package com.welnomex.ve.report.schedule;

import com.welnomex.common.log.Log;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

/**
 * The scheduled reports of the database. The console's start (ControllerServlet) makes the one
 * instance, which activates again the schedule of every stored report whose status is "activate",
 * so the schedules run on after a restart without being activated by hand.
 */
public class DBTaskManager {
    private static final Log _log = new Log(DBTaskManager.class);
    private static DBTaskManager instance_ = null;

    public static synchronized DBTaskManager getInstance() {
        if (instance_ == null) {
            instance_ = new DBTaskManager();
        }
        return instance_;
    }

    private DBTaskManager() {
        ArrayList reports = ReportHelper.getUserReports(0, true, true, null);
        for (int i = 0; i < reports.size(); i++) {
            ReportDef def = (ReportDef) reports.get(i);
            if ("activate".equals(def.getParameter("reportStatus"))) {
                try {
                    new ScheduleTask(def.getReportId()).activateTask();
                }
                catch (Exception e) { // the other reports still run
                    _log.error("NOT_ACTIVATED", String.valueOf(def.getReportId()), e);
                }
            }
        }
    }
}
