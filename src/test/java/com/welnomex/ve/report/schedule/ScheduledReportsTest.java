/*
 * Runs scheduled trend reports end to end. Class setup stores one server, its group and three JVM
 * CPU samples from last week, then creates six definitions. It schedules four through the console
 * forms, activates them and deactivates one, copies another with Save as, and stores the last as
 * already active before restarting the schedule classes. Every schedule targets the one minute
 * held in due, so awaitRun waits once for six mails, and the static ran flag lets the tests share
 * that wait in any order. Tests then read each PDF from GreenMail and reload the stored
 * definitions; the last reads next run times from the scheduler's command table.
 */
package com.welnomex.ve.report.schedule;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.welnomex.common.scheduler.RecursiveCommand;
import com.welnomex.octigate.server.ServerManagerTest;
import com.welnomex.trapdispatcher.TrapDispatcher;
import com.welnomex.ve.framework.TestConsole;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Scheduled reports through the console, as the administrator, on the JVM CPU of one server
 * (group S13) last week. The schedules are given and activated as a user does, all due at the
 * next minute, which the class waits for once; their PDFs go through the trap dispatcher to
 * GreenMail.
 */
public class ScheduledReportsTest {
    /**
     * The console's message bundle; pages and mails are matched against its texts rather than
     * against copied wording.
     */
    static final ResourceBundle MSG = ResourceBundle.getBundle("msg");
    /**
     * One signed-in administrator session, used by setup and by every test.
     */
    static final TestConsole admin = new TestConsole();
    static GreenMail smtp;
    static TrapDispatcher dispatcher;
    /**
     * The shared due minute, set once in setup; it bounds the mail wait in awaitRun and the
     * creation time checked by assertRan.
     */
    static Calendar due;
    static ReportDef daily, weekly, monthly, off, source, restarted;
    /**
     * Read and written only under awaitRun's lock; it becomes true as soon as any test starts the
     * wait.
     */
    static boolean ran;

    /** Leaves the kernel that later tests share, so their mail is not sent through this dispatcher. */
    @AfterClass
    public static void stop() throws Exception {
        dispatcher.shutdown();
        smtp.stop();
    }

    @BeforeClass
    public static void scheduleForTheNextMinute() throws Exception {
        // The console and kernel come up first, then the dispatcher is bound to the GreenMail
        // server, so the scheduled mails below arrive where pdfTo reads them.
        TestConsole.start();
        ServerManagerTest.useKernel();
        smtp = TestConsole.mailServer();
        dispatcher = TestConsole.dispatcher(smtp);
        // Id 1351 and probe S13 link the SERVERS, PROBES, GROUPS and MAP_GR_SE rows, which puts
        // server 1351 in group 1351, the group def gives every report.
        sql("insert into SERVERS (SERVERID, ISCONFIGURED, ADMIN_SERVER, APP_SERVER, PROBEID, CONTROLLERID) values"
                + " (1351, 1, 'cells', 'shop', 'S13', 'SK13')");
        sql("insert into PROBES (ID, PROBEID, PROCESSID) values (1351, 'S13', '1')");
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (1351, 'S13 shop')");
        sql("insert into MAP_GR_SE values (1351, 1351)");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar day = ReportHelper.getDateRange(8)[0]; // last week
        // Each pass adds 30 hours before inserting, so the values 20, 40 and 60 fall 30, 60 and 90
        // hours after the start of last week's range, all inside it; their mean is the 40.00 the
        // PDFs must show.
        for (int cpu = 20; cpu <= 60; cpu += 20) {
            day.add(Calendar.HOUR_OF_DAY, 30);
            sql("insert into PMISTATS (PROBE_ID, CURRENT_TIME, JVM_CPU) values (1351, '" + format.format(day.getTime()) + "', " + cpu + ")");
        }
        // All six definitions are stored first so each has a report id for the forms; setup never
        // schedules source, which serves as the original for the Save as copy and for the refused
        // forms.
        daily = def("S13 daily");
        weekly = def("S13 weekly");
        monthly = def("S13 monthly");
        off = def("S13 off");
        source = def("S13 source");
        restarted = def("S13 restarted");
        admin.signIn("admin", TestConsole.ADMIN_PASSWORD);
        // Opens source's recurrence page and the scheduled reports list before any form is posted,
        // as a user would.
        admin.get("/ve/report/schedule/recurrence?reportId=" + source.getReportId());
        admin.get("/manageReport?scheduledReports=1");

        due = Calendar.getInstance(); // the first whole minute at least 8 s ahead
        // Example: at 10:14:55, adding 8 s gives 10:15:03, clearing the seconds gives 10:15:00 and
        // the extra minute gives 10:16:00, which is 65 s ahead; due always lies between 8 and 68 s
        // ahead.
        due.add(Calendar.SECOND, 8);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        due.add(Calendar.MINUTE, 1);
        // The form takes the hour and minute as plain numbers, the weekday as its English name in
        // the US locale, and the day of month for the monthly dates, all taken from due.
        String hour = String.valueOf(due.get(Calendar.HOUR_OF_DAY)), min = String.valueOf(due.get(Calendar.MINUTE));
        String weekday = due.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US);
        String date = String.valueOf(due.get(Calendar.DAY_OF_MONTH));

        // what the console stored before it stopped: an active schedule, which its start runs again
        String[] stored = {"scheduleFrequency", "daily", "scheduleHour", hour, "scheduleMin", min,
            "scheduleEmail", "fay@welnomex.test", "reportStatus", "activate", "chartPropPath",
            chartStyle("trendreportstyle"), "chartPdfPropPath", chartStyle("trendreportPDFstyle")};
        // The pairs are put straight on the definition and saved, so no form activates this
        // schedule; it can run at due only if the DBTaskManager start in restartConsole picks it
        // up.
        for (int i = 0; i < stored.length; i += 2) {
            restarted.addParameter(stored[i], stored[i + 1]);
        }
        // update returns false if storing fails; restartConsole must come after it, since the
        // start looks at the stored schedules.
        assertTrue(ReportHelper.update(restarted));
        restartConsole();

        // Each schedule call posts the recurrence form with save; setup ignores the returned page,
        // where any validation message would appear.
        schedule(daily, "scheduleFrequency", "daily", "scheduleHour", hour, "scheduleMin", min,
                "scheduleEmail", "ann@welnomex.test");
        // The weekly form sends scheduleRecurrDays twice: due's weekday, so the report runs at
        // due, and Monday as a second day.
        schedule(weekly, "scheduleFrequency", "weekly", "scheduleHour", hour, "scheduleMin", min, "scheduleRecurrWeeks", "1",
                "scheduleRecurrDays", weekday, "scheduleRecurrDays", "Monday", "scheduleEmail", "bob@welnomex.test");
        // Dates 1 and today's date make the monthly schedule run at due; the two comma-separated
        // addresses make one run mail two recipients, which count as two of the six awaited mails.
        schedule(monthly, "scheduleFrequency", "monthly", "scheduleHour", hour, "scheduleMin", min, "scheduleRecurrDates",
                "1," + date, "scheduleRecurrMonths", "1", "scheduleEmail", "carl@welnomex.test, dora@welnomex.test");
        // off gets a valid daily schedule at due, so the only reason it stays silent is the
        // deactivation below.
        schedule(off, "scheduleFrequency", "daily", "scheduleHour", hour, "scheduleMin", min,
                "scheduleEmail", "dave@welnomex.test");
        // Each schedule is activated through the task form; off is activated too and then
        // deactivated, so the test covers a schedule that was once running.
        for (ReportDef def : new ReportDef[] {daily, weekly, monthly, off}) {
            admin.post("/ve/report/schedule/task", "reportId", id(def), "skinPath", "skin", "activate1", "Activate");
        }
        admin.post("/ve/report/schedule/task", "reportId", id(off), "skinPath", "skin", "deactivate1", "Deactivate");
        // Save as copies source under a new name with a weekly schedule on due's weekday; the
        // copy, not source, must run at due.
        admin.post("/ve/report/schedule/saveAs", "reportId", id(source), "reportName", "S13 copy", "scheduleFrequency",
                "weekly", "scheduleHour", hour, "scheduleMin", min, "scheduleRecurrWeeks", "1", "scheduleRecurrDays", weekday,
                "scheduleEmail", "erin@welnomex.test", "saveAs", "Save as");
        // If setup ran past due, this minute's schedules could be missed and awaitRun would fail
        // for an unrelated reason, so the delay is reported here.
        assertTrue("the schedules were given too late", System.currentTimeMillis() < due.getTimeInMillis());
    }

    /** A trend of the JVM CPU of group S13 by day, of the administrator, without a date range of its own. */
    static ReportDef def(String name) {
        ReportDef def = new ReportDef();
        def.setName(name);
        def.setOwnerId(1);
        def.setGroupId(1351);
        def.addParameter("metric", "12");
        def.addParameter("groupBy", "day");
        // Stores the definition; from here on it carries the report id by which the forms and
        // lookups find it.
        assertTrue(ReportHelper.update(def));
        return def;
    }

    static String chartStyle(String name) throws Exception {
        // The base is the URI the login page ends at, cut just before /ve/login, with the skin
        // path and the style name appended.
        String login = admin.get("/ve/login").uri().toString();
        return login.substring(0, login.indexOf("/ve/login")) + "/skin/kavachart/" + name + ".properties";
    }

    /**
     * The console's start after a restart: DBTaskManager.getInstance(), on the classes of the
     * schedules loaded anew, as a new JVM has them (no schedule running, none activated by hand).
     */
    static void restartConsole() throws Exception {
        // This loader defines the schedule package's classes itself from the parent's class files,
        // so their static fields start empty as in a new JVM; every other class, ReportHelper and
        // the database included, is shared through the parent.
        ClassLoader fresh = new ClassLoader(ScheduledReportsTest.class.getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Test classes of the package stay with the parent, so this class and its statics
                // are not defined a second time.
                if (!name.startsWith("com.welnomex.ve.report.schedule.") || name.contains("Test")) {
                    return super.loadClass(name, resolve);
                }
                // Holding the name's lock and returning a class already defined keeps defineClass
                // from being called twice for one name, which it rejects.
                synchronized (getClassLoadingLock(name)) {
                    if (findLoadedClass(name) != null) {
                        return findLoadedClass(name);
                    }
                    try {
                        byte[] code = getParent().getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
                        return defineClass(name, code, 0, code.length);
                    }
                    catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        // Loading DBTaskManager through the fresh loader and calling its static getInstance runs
        // the start, which is expected to pick up the active schedule stored above.
        Class.forName(DBTaskManager.class.getName(), true, fresh).getMethod("getInstance").invoke(null);
    }

    static String id(ReportDef def) {
        return String.valueOf(def.getReportId());
    }

    /**
     * Puts reportId, the definition's id, save and Save ahead of the form pairs, so schedule(d,
     * "scheduleMin", "5") posts six values; the page body is returned for validation checks.
     */
    static String schedule(ReportDef def, String... form) throws Exception {
        String[] params = new String[form.length + 4];
        System.arraycopy(new String[] {"reportId", id(def), "save", "Save"}, 0, params, 0, 4);
        System.arraycopy(form, 0, params, 4, form.length);
        return admin.post("/ve/report/schedule/recurrence", params).body();
    }

    /** Waits, once, for the six mails of the schedules due at the next minute. */
    static synchronized void awaitRun() throws Exception {
        if (!ran) {
            // ran is set before the wait, so if the wait fails the other tests carry on at once
            // instead of waiting again.
            ran = true;
            // The limit is the time left until due plus 20 s: with due 40 s away, it waits up to
            // 60000 ms for six mails.
            assertTrue(smtp.waitForIncomingEmail(due.getTimeInMillis() - System.currentTimeMillis() + 20000, 6));
            Thread.sleep(1000); // a mail of the deactivated schedule would come with them
        }
    }

    static String text(String key) {
        return MSG.getString(key);
    }

    /** The text of the PDF that the one mail to the address carries, after its file name. */
    static String pdfTo(String address) throws Exception {
        MimeMessage mail = TestConsole.mailTo(smtp, address);
        // Every scheduled mail must come from the sender address in the message bundle.
        assertEquals(text("report.schedule.ScheduleTask.senderaddress"), mail.getFrom()[0].toString());
        // Body part 1 holds the PDF; its file name, such as S13_daily.pdf, starts the returned
        // text, so a test can check name and content with one startsWith.
        String name = ((MimeMultipart) mail.getContent()).getBodyPart(1).getFileName();
        return name + "\n" + String.join("\n", TestConsole.pdfPages(TestConsole.attachment(mail, name)));
    }

    /** The stored definition ran: active, last week's range, created at its run. */
    static void assertRan(ReportDef def) {
        ReportDef stored = ReportHelper.getReportDefById(def.getReportId());
        // This is the same call setup used to place the samples, so a run that set last week's
        // range stores exactly this start and end.
        GregorianCalendar[] lastWeek = ReportHelper.getDateRange(8);
        assertEquals("activate", stored.getParameter("reportStatus"));
        assertEquals(new Timestamp(lastWeek[0].getTimeInMillis()), stored.getReportStartTime());
        assertEquals(new Timestamp(lastWeek[1].getTimeInMillis()), stored.getReportEndTime());
        // A creation time at or after due shows the stored definition was written by the run and
        // not by setup.
        assertTrue(stored.getDateCreated().getTime() >= due.getTimeInMillis());
    }

    @Test
    public void dailyWeeklyAndMonthlySchedulesMailTheirPdfAtTheirTimeAndUpdateTheReport() throws Exception {
        // Hour 24, a weekly schedule with no days and an address list holding bad@ must each
        // produce their own message.
        String page = schedule(source, "scheduleFrequency", "weekly", "scheduleHour", "24", "scheduleMin", "0",
                "scheduleRecurrWeeks", "1", "scheduleEmail", "ann@welnomex.test, bad@");
        assertTrue(page, page.contains(text("report.schedule.ScheduleRecurrenceAction.time"))
                && page.contains(text("report.schedule.ScheduleRecurrenceAction.days"))
                && page.contains(text("report.schedule.ScheduleRecurrenceAction.email")));
        // The refused form stores nothing, so source still has no frequency.
        assertEquals(null, ReportHelper.getReportDefById(source.getReportId()).getParameter("scheduleFrequency"));
        awaitRun();
        // Each row holds the recipient, the attachment name and the report name; the monthly
        // report appears twice because one run mails two recipients.
        for (String[] run : new String[][] {{"ann", "S13_daily.pdf", "S13 daily"}, {"bob", "S13_weekly.pdf", "S13 weekly"},
            {"carl", "S13_monthly.pdf", "S13 monthly"}, {"dora", "S13_monthly.pdf", "S13 monthly"}}) {
            String pdf = pdfTo(run[0] + "@welnomex.test");
            assertTrue(pdf, pdf.startsWith(run[1] + "\nPage 1\n" + text("report.trendreport.scheduledtrendreport") + "\nReport: " + run[2])
                    && pdf.contains("Average JVM CPU: 40.00"));
        }
        assertRan(daily);
        assertRan(weekly);
        assertRan(monthly);
        // Saving a new time on a schedule that is already active keeps its status active.
        schedule(daily, "scheduleFrequency", "daily", "scheduleHour", "6", "scheduleMin", "0", "scheduleEmail", "ann@welnomex.test");
        assertEquals("activate", ReportHelper.getReportDefById(daily.getReportId()).getParameter("reportStatus"));
    }

    @Test
    public void aDeactivatedScheduleSendsNothing() throws Exception {
        awaitRun();
        // awaitRun returns one second after the six mails, so any mail from off would have arrived
        // by now.
        assertEquals(0, TestConsole.mailsTo(smtp, "dave@welnomex.test").size());
        assertEquals("deactivate", ReportHelper.getReportDefById(off.getReportId()).getParameter("reportStatus"));
    }

    @Test
    public void saveAsMakesAnActiveScheduledCopyUnderANewNameAndRefusesATakenName() throws Exception {
        // The trailing space does not make the name new: it is refused as a duplicate of S13
        // daily.
        String page = admin.post("/ve/report/schedule/saveAs", "reportId", id(source), "reportName", "S13 daily ",
                "scheduleFrequency", "daily", "scheduleHour", "6", "scheduleMin", "0", "scheduleEmail", "gil@welnomex.test",
                "saveAs", "Save as").body();
        assertTrue(page, page.contains(text("report.ReportManageServlet.duplicatereportname")));
        // A second user, signed in on their own session, is refused Save as on source, and no
        // report named S13 taken is created.
        TestConsole.addDirectoryUser("s13user", "s13user-pw");
        sql("insert into USERS (USERID, USERNAME, STATUS, EXT_USER, ROLEID) values (1352, 's13user', 'active', 's13user', 3)");
        TestConsole user = new TestConsole();
        user.signIn("s13user", "s13user-pw");
        page = user.post("/ve/report/schedule/saveAs", "reportId", id(source), "reportName", "S13 taken", "scheduleFrequency",
                "daily", "scheduleHour", "6", "scheduleMin", "0", "scheduleEmail", "gil@welnomex.test", "saveAs", "Save as").body();
        assertTrue(page, page.contains(text("report.schedule.ScheduleRecurrenceAction.accessdenied")));
        assertEquals(false, ReportHelper.reportNameUsed("S13 taken"));
        awaitRun();
        ReportDef copy = null;
        // Scans the administrator's reports and keeps the last one whose name starts with S13
        // copy.
        for (Object def : ReportHelper.getUserReports(1, true, true, null)) {
            copy = ((ReportDef) def).getName().startsWith("S13 copy") ? (ReportDef) def : copy;
        }
        // Name, frequency, address and the metric taken over from source are joined with slashes,
        // so one assertion checks all four.
        assertEquals("S13 copy/weekly/erin@welnomex.test/12", copy.getName() + "/" + copy.getParameter("scheduleFrequency")
                + "/" + copy.getParameter("scheduleEmail") + "/" + copy.getParameter("metric"));
        assertRan(copy);
        assertTrue(pdfTo("erin@welnomex.test").startsWith("S13_copy.pdf\n"));
        // Save as leaves source itself unscheduled.
        assertEquals(null, ReportHelper.getReportDefById(source.getReportId()).getParameter("scheduleFrequency"));
        // No mail went to the address sent with the refused forms.
        assertEquals(0, TestConsole.mailsTo(smtp, "gil@welnomex.test").size());
    }

    @Test
    public void activeSchedulesRunAgainAfterTheConsoleRestarts() throws Exception {
        awaitRun();
        // Only the restarted start can have sent this mail, because the stored schedule was never
        // activated through a form.
        assertTrue(pdfTo("fay@welnomex.test").startsWith("S13_restarted.pdf\n"));
        assertRan(restarted);
    }

    /** The minute of the first time after now at hour:minute on a day whose field has the value (-1: any day). */
    static long next(int field, int value, int hour, int minute) {
        // Starts today at hour:minute and keeps the current seconds, which the division by 60000
        // drops.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        // Moves ahead one day at a time until the time is after now and, unless value is -1, the
        // field matches. A value past the month's last day matches that last day, so 31 in a
        // 30-day month matches the 30th.
        while (day.getTimeInMillis() <= System.currentTimeMillis()
                || value != -1 && day.get(field) != Math.min(value, day.getActualMaximum(field))) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Whole minutes since the epoch, the unit in which the scheduler's times are compared.
        return day.getTimeInMillis() / 60000;
    }

    @Test
    public void aStoredScheduleRunsNextOnEachOfItsDaysOrDatesAtItsTime() throws Exception {
        // One minute ago has already passed today, so the daily rule must next run tomorrow at
        // that minute.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        int hour = past.get(Calendar.HOUR_OF_DAY), min = past.get(Calendar.MINUTE);
        // Day names mix case and short forms, and the dates carry a space; each day or date must
        // become its own command.
        String[][] schedules = {
            {"scheduleFrequency", "daily", "scheduleHour", String.valueOf(hour), "scheduleMin", String.valueOf(min)},
            {"scheduleFrequency", "weekly", "scheduleHour", "10", "scheduleMin", "30", "scheduleRecurrWeeks", "1",
                "scheduleRecurrDays", "monday,Thu"},
            {"scheduleFrequency", "monthly", "scheduleHour", "6", "scheduleMin", "0", "scheduleRecurrDates", "1, 31",
                "scheduleRecurrMonths", "1"}};
        // Expected runs are listed per command in order: Monday then Thursday, and the 1st then
        // the 31st.
        long[][] expected = {{next(Calendar.DAY_OF_MONTH, -1, hour, min)},
            {next(Calendar.DAY_OF_WEEK, Calendar.MONDAY, 10, 30), next(Calendar.DAY_OF_WEEK, Calendar.THURSDAY, 10, 30)},
            {next(Calendar.DAY_OF_MONTH, 1, 6, 0), next(Calendar.DAY_OF_MONTH, 31, 6, 0)}};
        // commandTable_ is static: a Hashtable keyed by report id string, holding the list of
        // RecursiveCommand objects for each active schedule.
        Field table = ScheduleTask.class.getDeclaredField("commandTable_");
        table.setAccessible(true);
        for (int i = 0; i < schedules.length; i++) {
            ReportDef def = def("S13 rule " + i);
            for (int j = 0; j < schedules[i].length; j += 2) {
                def.addParameter(schedules[i][j], schedules[i][j + 1]);
            }
            assertTrue(ReportHelper.update(def));
            ScheduleTask task = new ScheduleTask(def.getReportId());
            // activateTask fills the table entry that is read next.
            task.activateTask();
            ArrayList commands = (ArrayList) ((Hashtable) table.get(null)).get(id(def));
            long[] runs = new long[commands.size()];
            for (int j = 0; j < runs.length; j++) {
                runs[j] = ((RecursiveCommand) commands.get(j)).getNextExecutionTime() / 60000;
            }
            // Deactivating before the check removes the commands even if the check below fails.
            task.deactivateTask();
            assertTrue(schedules[i][1], java.util.Arrays.equals(expected[i], runs));
        }
    }
}
