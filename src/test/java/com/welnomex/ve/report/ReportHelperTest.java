/*
 * Exercises ReportHelper and ReportDef rules against the test database. The tests cover preset
 * date ranges chosen by number, date checks with zero-based months, the checked-dates filter and
 * rounding, and name lookups that ignore surrounding blanks. They also cover duplication, which
 * reports a user or an administrator sees, and round-tripping stored parameters. Reports are saved
 * through store with a T11 prefix, so the @After hook can delete them and names() can ignore other
 * rows in the shared database.
 */
package com.welnomex.ve.report;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.framework.TestConsole;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of report definitions: date ranges, names, who sees which reports, stored parameters. */
public class ReportHelperTest {

    @BeforeClass
    public static void container() throws Exception {
        TestConsole.start(); // the DataSource that ReportHelper uses
    }

    /**
     * Runs after every test, so each test starts without the T11 reports and group-1101 mappings
     * of the one before it.
     */
    @After
    public void deleteReports() throws Exception {
        sql("delete from REPORTDEF where NAME like 'T11%'");
        sql("delete from MAP_US_GR where GROUPID = 1101");
    }

    /**
     * Parameters arrive as name/value pairs read two at a time, so the count must be even. The
     * update result is asserted, so a failed save stops the test at this point.
     */
    static ReportDef store(String name, int owner, int group, String... parameters) {
        ReportDef def = new ReportDef();
        def.setName(name);
        def.setOwnerId(owner);
        def.setGroupId(group);
        for (int i = 0; i < parameters.length; i += 2) {
            def.addParameter(parameters[i], parameters[i + 1]);
        }
        assertTrue(ReportHelper.update(def));
        return def;
    }

    /**
     * Keeps only T11 names, each followed by ";", in the order the list returns them. The expected
     * strings therefore also check that order.
     */
    static String names(ArrayList reports) {
        StringBuilder names = new StringBuilder();
        for (Object report : reports) {
            String name = ((ReportDef) report).getName();
            names.append(name.startsWith("T11") ? name + ";" : "");
        }
        return names.toString();
    }

    @Test
    public void presetRangesEndNowOrAtTheStartOfTheDayWeekOrMonth() {
        // Preset 1 gives one hour ending on a whole minute.
        GregorianCalendar[] hour = ReportHelper.getDateRange(1);
        assertEquals(3600000L, hour[1].getTimeInMillis() - hour[0].getTimeInMillis());
        assertEquals(0, hour[1].get(Calendar.SECOND));
        GregorianCalendar[] yesterday = ReportHelper.getDateRange(6);
        // Hour and minute are both non-negative, so their sum is zero only at midnight.
        assertEquals(0, yesterday[1].get(Calendar.HOUR_OF_DAY) + yesterday[1].get(Calendar.MINUTE));
        // Adding one day to the start must give the end, so preset 6 is the whole day from
        // midnight to midnight.
        yesterday[0].add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(yesterday[1], yesterday[0]);
        GregorianCalendar[] lastWeek = ReportHelper.getDateRange(8);
        // Preset 8 starts on the calendar's first day of the week and ends within the last seven
        // days, not later than now.
        assertEquals(lastWeek[1].getFirstDayOfWeek(), lastWeek[0].get(Calendar.DAY_OF_WEEK));
        assertTrue(lastWeek[1].getTimeInMillis() <= System.currentTimeMillis()
                && lastWeek[1].getTimeInMillis() > System.currentTimeMillis() - 7 * 86400000L);
        GregorianCalendar[] lastMonth = ReportHelper.getDateRange(10);
        assertEquals(1, lastMonth[0].get(Calendar.DAY_OF_MONTH));
        // Preset 10 starts on the 1st, and its end falls in the following month. The modulo wraps
        // December (11) to January (0).
        assertEquals((lastMonth[0].get(Calendar.MONTH) + 1) % 12, lastMonth[1].get(Calendar.MONTH));
        // Preset 0 has no start and preset 11 has no end, so callers must handle a null end of the
        // range.
        assertNull(ReportHelper.getDateRange(0)[0]);
        assertNull(ReportHelper.getDateRange(11)[1]);
    }

    @Test
    public void datesAreCheckedWithMonthsFromZero() {
        // Month "1" is February, so the 29th is valid in 2024 and invalid in 2023. Month "12" is
        // out of range, and a non-numeric month is refused.
        assertTrue(ReportHelper.validDate("2024", "1", "29"));
        assertFalse(ReportHelper.validDate("2023", "1", "29"));
        assertFalse(ReportHelper.validDate("2024", "12", "1"));
        assertFalse(ReportHelper.validDate("2024", "x", "1"));
        ReportDef def = new ReportDef();
        // Month 11 is December, so these parameters give 2024-12-31 23:59.
        for (String[] p : new String[][] {{"Year", "2024"}, {"Month", "11"}, {"Day", "31"}, {"Hour", "23"}, {"Min", "59"}}) {
            def.addParameter("reportStart" + p[0], p[1]);
        }
        assertEquals(Timestamp.valueOf("2024-12-31 23:59:00"), def.getReportStartTime());
        // An hour of 24 makes the start null. The end is null because no reportEnd parameters were
        // ever set.
        def.addParameter("reportStartHour", "24");
        assertNull(def.getReportStartTime());
        assertNull(def.getReportEndTime());
    }

    @Test
    public void theFilterLeavesOutWhatWasRemovedAndNotAddedBack() {
        // Blanks are trimmed, "3" is left out and the repeated 1 appears once, giving "1,5". Null
        // input gives an empty string.
        assertEquals("1,5", ReportHelper.getCheckedDates("3", " 1,3, 5,1"));
        assertEquals("", ReportHelper.getCheckedDates(null, null));
        // 12.345 rounded to two places comes back as the string "12.35".
        assertEquals("12.35", ReportHelper.roundTo(12.345, 2));
    }

    @Test
    public void aNameIsUsedWhateverItsBlanksAndTheCopyGetsItsOwn() {
        ReportDef def = store("T11 cpu", 1, ReportDef.ALL, "reportStatus", "activate");
        // Blanks around a name do not matter, but case does.
        assertTrue(ReportHelper.reportNameUsed("  T11 cpu "));
        assertFalse(ReportHelper.reportNameUsed("T11 CPU"));
        // The copy is stored under the trimmed name, and the original keeps its own parameters.
        ReportDef copy = ReportHelper.duplicate(def.getReportId(), " T11 copy ");
        assertEquals("T11 copy", ReportHelper.getReportDefById(copy.getReportId()).getName());
        assertEquals("activate", ReportHelper.getReportDefById(def.getReportId()).getParameter("reportStatus"));
    }

    @Test
    public void aUserSeesHisOwnReportsAndThoseOfHisGroupsAnAdministratorAll() throws Exception {
        // User 1 joins group 1101 first. This does not give user 1102 the group's report until
        // 1102 is mapped as well.
        sql("insert into MAP_US_GR values (1, 1101)");
        store("T11 admins", 1, ReportDef.ALL);
        store("T11 group", 1, 1101, "scheduleFrequency", "daily");
        store("T11 own", 1102, 1102);
        store("T11 other", 1103, 1103);
        // Before joining the group, user 1102 sees only his own report, and not the admin's report
        // on ReportDef.ALL.
        assertEquals("T11 own;", names(ReportHelper.getUserReports(1102, false, false, null)));
        sql("insert into MAP_US_GR values (1102, 1101)");
        assertEquals("T11 group;T11 own;", names(ReportHelper.getUserReports(1102, false, false, null)));
        // The administrator sees all four in name order. With the third flag true, only "T11
        // group" remains, the one stored with a scheduleFrequency parameter.
        assertEquals("T11 admins;T11 group;T11 other;T11 own;", names(ReportHelper.getUserReports(1, true, false, null)));
        assertEquals("T11 group;", names(ReportHelper.getUserReports(1, true, true, null)));
    }

    @Test
    public void parametersAreStoredAsGivenAndCopiesAreApart() {
        // Ampersand, equals sign, percent escape, a non-ASCII letter and an empty value must come
        // back exactly as stored.
        ReportDef def = store("T11 params", 1, 5, "requestName", "a&b=c%20 ü", "empty", "");
        ReportDef read = ReportHelper.getReportDefById(def.getReportId());
        assertEquals("a&b=c%20 ü", read.getParameter("requestName"));
        assertEquals("", read.getParameter("empty"));
        // Changing the clone's parameter leaves the read definition unchanged, so clones must not
        // share the parameter storage.
        ReportDef clone = (ReportDef) read.clone();
        clone.addParameter("requestName", "x");
        assertEquals("a&b=c%20 ü", read.getParameter("requestName"));
        assertNull(ReportHelper.getReportDefById(-1));
    }
}
