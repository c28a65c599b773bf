package com.welnomex.ve.report.schedule;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.resource.CyOneResources;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads the schedule parameters of a report definition: scheduleRecurrDays is a comma list of
 * day names ("Monday,Thursday"), scheduleRecurrDates a comma list of dates of the month ("1,15").
 */
public class ScheduleHelper {
    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    /**
     * The Calendar day of week (SUNDAY 1 to SATURDAY 7) of a day name, by its first three letters
     * in any case; -1, which RecursiveCommand takes as no day, for any other text.
     */
    public static int getCalendarDay(String day) {
        for (int i = 0; day != null && day.trim().length() >= 3 && i < DAYS.length; i++) {
            if (day.trim().substring(0, 3).equalsIgnoreCase(DAYS[i])) {
                return Calendar.SUNDAY + i;
            }
        }
        return -1;
    }

    /** The dates of a comma list, e.g. "1, 15" gives {1, 15}. */
    public static int[] getRecurrDates(String dates) {
        ArrayList list = ReportHelper.list(dates);
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.parseInt((String) list.get(i));
        }
        return result;
    }

    /** The day names of a comma list (none for null). */
    public static ArrayList getRecurrDays(String days) {
        return ReportHelper.list(days);
    }

    /**
     * The session a scheduled run has, with no user signed in: the console's default resources
     * (English, locale en_US), whose messages and PDF fonts (ve.properties) the report uses.
     */
    public static SessionInfo createSessionInfo(int reportId) {
        try {
            return new SessionInfo(new CyOneResources(CyOneResources.DEFAULT_RESOURCES));
        }
        catch (Exception e) {
            throw new IllegalStateException("No resources for report " + reportId, e);
        }
    }
}
