package com.welnomex.ve.report.capacity;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

/**
 * The date range step of a capacity report (session currentReport): its range (the last 24 hours
 * when it has none yet) and the hours and days it leaves out. The form goes to processReport.
 */
public class DateRangeAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    ReportDef def = (ReportDef) request.getSession().getAttribute("currentReport");
    if (def.getReportStartTime() == null) {
      GregorianCalendar[] range = ReportHelper.getDateRange(2);
      String[] ends = {"Start", "End"};
      for (int i = 0; i < 2; i++) {
        String p = "report" + ends[i];
        def.addParameter(p + "Year", String.valueOf(range[i].get(Calendar.YEAR)));
        def.addParameter(p + "Month", String.valueOf(range[i].get(Calendar.MONTH)));
        def.addParameter(p + "Day", String.valueOf(range[i].get(Calendar.DAY_OF_MONTH)));
        def.addParameter(p + "Hour", String.format("%02d", range[i].get(Calendar.HOUR_OF_DAY)));
        def.addParameter(p + "Min", String.format("%02d", range[i].get(Calendar.MINUTE)));
      }
    }
    return new Page("/report/capacity/dateRange.jsp");
  }
}
