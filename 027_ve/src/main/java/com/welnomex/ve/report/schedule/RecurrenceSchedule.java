package com.welnomex.ve.report.schedule;

import java.util.ArrayList;

/**
 * When a scheduled report runs and where it goes (ReportDef's schedule parameters): daily at an
 * hour and minute; weekly every so many weeks on the listed days (names, see
 * ScheduleHelper.getCalendarDay); monthly on the listed dates ("1,15") every so many months.
 * The e-mail addresses are taken, but a run reads them from the definition (TaskHandler).
 */
public class RecurrenceSchedule {
    private String frequency_;
    private int hour_;
    private int mins_;
    private int recurrWeeks_;
    private ArrayList recurrDays_ = new ArrayList();
    private String recurrDates_;
    private int recurrMonths_;

    public RecurrenceSchedule(String frequency, int hour, int mins, String email) {
        frequency_ = frequency;
        hour_ = hour;
        mins_ = mins;
    }

    public RecurrenceSchedule(String frequency, int hour, int mins, int weeks, ArrayList days, String email) {
        this(frequency, hour, mins, email);
        recurrWeeks_ = weeks;
        recurrDays_ = days;
    }

    public RecurrenceSchedule(String frequency, int hour, int mins, String dates, int months, String email) {
        this(frequency, hour, mins, email);
        recurrDates_ = dates;
        recurrMonths_ = months;
    }

    public String getFrequency() { return frequency_; }
    public int getHour() { return hour_; }
    public int getMins() { return mins_; }
    public int getRecurrWeeks() { return recurrWeeks_; }
    public ArrayList getRecurrDays() { return recurrDays_; }
    public String getRecurrDates() { return recurrDates_; }
    public int getRecurrMonths() { return recurrMonths_; }
}
