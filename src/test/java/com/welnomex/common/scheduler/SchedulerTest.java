/*
 * Tests ScheduleManager's dispatch of due commands on its own thread, and the next-run arithmetic
 * of ScheduledCommand and RecursiveCommand. The manager tests start the manager, add commands due
 * a few hundred milliseconds ahead, poll a synchronized list filled by the listeners until a
 * five-second deadline, then stop it. The calendar tests compute the expected moment on their own
 * with at, compare it with getNextExecutionTime, and call scheduleTimer to step one period
 * forward.
 */
package com.welnomex.common.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SchedulerTest {

    /** A command due at a given moment, as the manager's queue sees it. */
    static class DueCommand extends ScheduledCommand {
        DueCommand(long at, CommandListener listener) {
            super(listener);
            executionTime = at;
        }

        public void scheduleTimer() {
            executionTime = Long.MAX_VALUE;
        }
    }

    @Test
    public void managerRunsEveryCommandDueAtTheSameTimeThroughItsListener() throws Exception {
        // Listeners run on the manager's thread while the test thread reads the list, so the list
        // is synchronized.
        List<ScheduledCommand> fired = Collections.synchronizedList(new ArrayList<>());
        CommandListener listener = fired::add;
        ScheduleManager manager = new ScheduleManager();
        manager.start();
        long at = System.currentTimeMillis() + 300;
        ScheduledCommand first = new DueCommand(at, listener);
        ScheduledCommand second = new DueCommand(at, listener);
        manager.addCommand(first);
        manager.addCommand(second);
        // Both commands are in the queue even though they share the same due time.
        assertEquals(2, manager.getScheduleSize());
        long deadline = System.currentTimeMillis() + 5000;
        while (fired.size() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20);
        manager.stop();
        assertEquals(2, fired.size());
        assertTrue(fired.contains(first) && fired.contains(second));
        // Neither command may fire before its due time.
        assertTrue(System.currentTimeMillis() >= at);
    }

    @Test
    public void aCommandWhoseListenerFailsLeavesTheLaterCommandsToRun() throws Exception {
        List<ScheduledCommand> fired = Collections.synchronizedList(new ArrayList<>());
        ScheduleManager manager = new ScheduleManager();
        manager.start();
        long at = System.currentTimeMillis() + 300;
        // This listener throws. The later command, due 300 ms afterwards, must still run, so the
        // manager's thread has to survive the exception.
        manager.addCommand(new DueCommand(at, c -> { throw new IllegalStateException("report failed"); }));
        ScheduledCommand later = new DueCommand(at + 300, fired::add);
        manager.addCommand(later);
        long deadline = System.currentTimeMillis() + 5000;
        while (fired.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        manager.stop();
        // Only the later command is recorded, because the failing listener never adds anything.
        assertEquals(List.of(later), fired);
    }

    /**
     * Returns today shifted by dayOffset days at hour:minute, with seconds and milliseconds
     * zeroed; for example, at(1, 7, 15) is tomorrow at 07:15:00.000.
     */
    private static Calendar at(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void dailyCommandRunsAtTheNextOccurrenceThenEveryDay() {
        Calendar now = Calendar.getInstance();
        Calendar past = (Calendar) now.clone();
        past.add(Calendar.HOUR_OF_DAY, -1);
        // Uses the time of day one hour ago. That moment has usually passed today, so the next run
        // is tomorrow. Just after midnight, say at 00:30, an hour ago is 23:30, and since 23 is
        // greater than 0 the next run is later today.
        int hour = past.get(Calendar.HOUR_OF_DAY), minute = past.get(Calendar.MINUTE);
        RecursiveCommand daily = new RecursiveCommand("daily", hour, minute, c -> { }, null);
        Calendar expected = at(hour > now.get(Calendar.HOUR_OF_DAY) ? 0 : 1, hour, minute);
        // Dividing by 1000 compares whole seconds and ignores milliseconds.
        assertEquals(expected.getTimeInMillis() / 1000, daily.getNextExecutionTime() / 1000);
        daily.scheduleTimer();
        // One scheduleTimer step must move the daily run 24 hours on.
        expected.add(Calendar.HOUR_OF_DAY, 24);
        assertEquals(expected.getTimeInMillis() / 1000, daily.getNextExecutionTime() / 1000);
    }

    @Test
    public void weeklyCommandStepsByItsWeeks() {
        RecursiveCommand weekly = new RecursiveCommand("weekly", 2, Calendar.MONDAY, 10, 30, c -> { }, null);
        long first = weekly.getNextExecutionTime();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first);
        assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
        // The first Monday run may be almost now, so one second of slack is allowed.
        assertTrue(first >= System.currentTimeMillis() - 1000);
        weekly.scheduleTimer();
        c.add(Calendar.WEEK_OF_YEAR, 2);
        assertEquals(c.getTimeInMillis(), weekly.getNextExecutionTime());
    }

    @Test
    public void monthlyCommandKeepsItsDayClampedToShortMonths() {
        // As the assertions read it, this runs on day 31 at 06:00. The loop's 12 steps cover a
        // full year, so every month shorter than 31 days is met and must clamp to its last day,
        // such as 30 in April or 28 or 29 in February.
        RecursiveCommand monthly = new RecursiveCommand("monthly", "1", 31, 1, 6, 0, c -> { }, null);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monthly.getNextExecutionTime());
        assertEquals(c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        assertTrue(c.getTimeInMillis() > System.currentTimeMillis());
        for (int i = 0; i < 12; i++) {
            monthly.scheduleTimer();
            c.setTimeInMillis(monthly.getNextExecutionTime());
            assertEquals(c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
            assertEquals(6, c.get(Calendar.HOUR_OF_DAY));
        }
    }

    @Test
    public void plainCommandRunsAtTheNextMinuteMatchingItsPattern() {
        Calendar expected = at(1, 7, 15);
        // The month is passed as Calendar's zero-based value, and -1 for the last field leaves the
        // day of week open.
        ScheduledCommand cmd = new ScheduledCommand(15, 7, expected.get(Calendar.DAY_OF_MONTH),
                expected.get(Calendar.MONTH), -1, c -> { });
        assertEquals(expected.getTimeInMillis(), cmd.getNextExecutionTime());
        // Only the minute is fixed, at 0, so the next run is the next full hour; at 14:25 that is
        // 15:00:00.000.
        ScheduledCommand everyHour = new ScheduledCommand(0, -1, -1, -1, -1, c -> { });
        Calendar nextHour = Calendar.getInstance();
        nextHour.add(Calendar.HOUR_OF_DAY, 1);
        nextHour.set(Calendar.MINUTE, 0);
        nextHour.set(Calendar.SECOND, 0);
        nextHour.set(Calendar.MILLISECOND, 0);
        assertEquals(nextHour.getTimeInMillis(), everyHour.getNextExecutionTime());
    }
}
