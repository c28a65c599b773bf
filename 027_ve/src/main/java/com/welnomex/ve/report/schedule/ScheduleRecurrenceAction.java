/*
 * Shows and saves a report's schedule: processRequest loads the definition, refuses anyone but its
 * owner or an administrator, and only shows the page unless save is present. With save,
 * readSchedule copies the form into the definition and checks it, and only a schedule with no
 * errors is stored. A stored active schedule then has its task updated. ScheduleSaveAsAction uses
 * readSchedule, PAGE and KEY too.
 */
package com.welnomex.ve.report.schedule;

import com.welnomex.common.util.StringUtil;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * /report/schedule/recurrence?reportId=: shows the schedule of a report to its owner or an
 * administrator and, with save, stores the schedule of the form (see readSchedule). A new schedule
 * starts deactivated; an active one runs on its new schedule at once.
 */
public class ScheduleRecurrenceAction implements AuthorizedAction {
    static final String PAGE = "/report/schedule/recurrence.jsp";
    /**
     * Prefix of the message keys of the errors this page shows.
     */
    static final String KEY = "report.schedule.ScheduleRecurrenceAction.";

    public Page processRequest(HttpServletRequest request) throws Exception {
        // A missing or non-numeric reportId throws NumberFormatException.
        ReportDef def = ReportHelper.getReportDefById(Integer.parseInt(request.getParameter("reportId")));
        // Set before the access check, so the page has the report even when access is refused.
        request.setAttribute("schedule", def);
        LoginSession login = (LoginSession) request.getSession().getAttribute("loginSession");
        ArrayList errors = new ArrayList();
        if (!login.hasAdminRole() && login.getAccount().getUserId() != def.getOwnerId()) {
            errors.add(KEY + "accessdenied");
            return new Page(PAGE, errors);
        }
        if (request.getParameter("save") == null) {
            return new Page(PAGE);
        }
        // The form values are already in def when errors come back, but def is returned unstored
        // in that case.
        errors = readSchedule(request, def);
        if (!errors.isEmpty()) {
            return new Page(PAGE, errors);
        }
        // Only a definition with no status yet gets "deactivate"; a stored status is kept.
        if (def.getParameter("reportStatus") == null) {
            def.addParameter("reportStatus", "deactivate");
        }
        boolean stored = ReportHelper.update(def);
        // The task is touched only after the store succeeds; a failed store throws instead.
        if (stored && "activate".equals(def.getParameter("reportStatus"))) {
            new ScheduleTask(def.getReportId()).updateTask();
        }
        if (!stored) {
            throw new Exception("ScheduleRecurrenceAction : Failed to store the schedule of report " + def.getReportId());
        }
        return new Page("/manageReport?scheduledReports=1", true);
    }

    /**
     * Puts the schedule of the form into the definition: scheduleFrequency (daily, weekly or
     * monthly), scheduleHour (0-23) and scheduleMin (0-59); weekly scheduleRecurrWeeks (weeks from
     * one run to the next) and scheduleRecurrDays (day names, one value each); monthly
     * scheduleRecurrDates (dates 1-31, comma-separated) and scheduleRecurrMonths (months from one
     * run to the next); scheduleEmail (comma-separated addresses). Answers the message keys of the
     * values it refuses.
     */
    static ArrayList readSchedule(HttpServletRequest request, ReportDef def) {
        // An absent parameter keeps the stored value; scheduleRecurrDays is read apart because it
        // has several values.
        String[] names = {"scheduleFrequency", "scheduleHour", "scheduleMin", "scheduleRecurrWeeks",
            "scheduleRecurrDates", "scheduleRecurrMonths", "scheduleEmail"};
        for (int i = 0; i < names.length; i++) {
            if (request.getParameter(names[i]) != null) {
                def.addParameter(names[i], request.getParameter(names[i]).trim());
            }
        }
        String[] days = request.getParameterValues("scheduleRecurrDays");
        // No day checked stores "", which clears the stored days.
        def.addParameter("scheduleRecurrDays", days == null ? "" : String.join(",", days));

        ArrayList errors = new ArrayList();
        // String.valueOf turns a missing frequency into "null", which fails the check instead of
        // throwing.
        String frequency = String.valueOf(def.getParameter("scheduleFrequency"));
        if (!frequency.equals("daily") && !frequency.equals("weekly") && !frequency.equals("monthly")) {
            errors.add(KEY + "frequency");
        }
        // E.g. hour "24" or minute "x" adds the one time error; null is refused by inRange.
        if (!inRange(def.getParameter("scheduleHour"), 0, 23) || !inRange(def.getParameter("scheduleMin"), 0, 59)) {
            errors.add(KEY + "time");
        }
        if (frequency.equals("weekly")) {
            if (!inRange(def.getParameter("scheduleRecurrWeeks"), 1, 52)) {
                errors.add(KEY + "weeks");
            }
            ArrayList dayList = ScheduleHelper.getRecurrDays(def.getParameter("scheduleRecurrDays"));
            // An empty list is refused, and any unknown name such as "Funday" clears known.
            boolean known = !dayList.isEmpty();
            for (int i = 0; i < dayList.size(); i++) {
                known &= ScheduleHelper.getCalendarDay((String) dayList.get(i)) != -1;
            }
            if (!known) {
                errors.add(KEY + "days");
            }
        }
        if (frequency.equals("monthly")) {
            // E.g. "1,15" passes, "1,32" fails; empty tokens between commas are skipped, and a
            // missing value reads as "null" and fails.
            StringTokenizer dates = new StringTokenizer(String.valueOf(def.getParameter("scheduleRecurrDates")), ",");
            boolean valid = dates.hasMoreTokens();
            while (dates.hasMoreTokens()) {
                valid &= inRange(dates.nextToken(), 1, 31);
            }
            if (!valid) {
                errors.add(KEY + "dates");
            }
            if (!inRange(def.getParameter("scheduleRecurrMonths"), 1, 12)) {
                errors.add(KEY + "months");
            }
        }
        StringTokenizer addresses = new StringTokenizer(String.valueOf(def.getParameter("scheduleEmail")), ",");
        // The null check is needed because String.valueOf(null) gives the token "null"; an empty
        // text has no tokens and fails.
        boolean valid = def.getParameter("scheduleEmail") != null && addresses.hasMoreTokens();
        while (addresses.hasMoreTokens()) {
            valid &= StringUtil.hasValidEmailForm(addresses.nextToken().trim());
        }
        if (!valid) {
            errors.add(KEY + "email");
        }
        return errors;
    }

    /**
     * Trims before parsing, so " 7" passes for 0-59.
     */
    private static boolean inRange(String text, int min, int max) {
        try {
            int value = Integer.parseInt(text.trim());
            return value >= min && value <= max;
        }
        catch (RuntimeException e) {
            // Null text (NullPointerException) and non-numbers (NumberFormatException) both count
            // as out of range.
            return false;
        }
    }
}
