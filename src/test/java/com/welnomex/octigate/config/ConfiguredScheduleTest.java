/*
 * Checks how ConfiguredSchedule names and stores events: event names are EVENT followed by a
 * number, lookups take all six fields in the order addEvent receives them, and audit output
 * reorders those fields.
 */
package com.welnomex.octigate.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;

import org.junit.Test;

/** The rules of a schedule's events. */
public class ConfiguredScheduleTest {

    /**
     * Collects the names in the order the iterator gives them, as for example "[EVENT1, EVENT2]".
     */
    static String names(ConfiguredSchedule schedule) {
        ArrayList<Object> names = new ArrayList<>();
        for (Iterator i = schedule.getEventNames(); i.hasNext();)
            names.add(i.next());
        return names.toString();
    }

    @Test
    public void eventsAreNamedAndListedInTheOrderTheyWereAdded() {
        ConfiguredSchedule schedule = new ConfiguredSchedule();
        // Adds eleven events with hours 0 to 10, so EVENT10 holds hour 9.
        for (int hour = 0; hour < 11; hour++)
            schedule.addEvent("0", String.valueOf(hour), "-1", "-1", "-1", "1001");
        assertEquals("[EVENT1, EVENT2, EVENT3, EVENT4, EVENT5, EVENT6, EVENT7, EVENT8, EVENT9, EVENT10, EVENT11]", names(schedule));
        // getEvent returns the six fields comma-joined in the order addEvent received them.
        assertEquals("0,9,-1,-1,-1,1001", schedule.getEvent("EVENT10"));

        // a removed event's name is given again only when it was the last one
        schedule.removeEvent("EVENT11");
        schedule.removeEvent("EVENT2");
        // With EVENT11 and EVENT2 removed, the new event takes the name EVENT11 and does not fill
        // the gap left by EVENT2.
        schedule.addEvent("30", "23", "1", "12", "-1", "1003");
        assertTrue(names(schedule).endsWith("EVENT10, EVENT11]"));
        assertFalse(names(schedule).contains("EVENT2,"));
    }

    @Test
    public void anEventIsContainedOnlyWithAllSixFieldsAndAuditedAsMinuteHourMonthDayDayOfWeekLevel() {
        ConfiguredSchedule schedule = new ConfiguredSchedule();
        schedule.addEvent("30", "8", "15", "6", "1", "1002");
        assertTrue(schedule.contains("30", "8", "15", "6", "1", "1002"));
        assertFalse(schedule.contains("30", "8", "15", "6", "1", "1003"));
        // The same values with month and day swapped are not the same event.
        assertFalse(schedule.contains("30", "8", "6", "15", "1", "1002"));
        // CreateScheduleAction audits offsets 0 minute, 1 hour, 4 day of week, 2 month, 5 level
        assertEquals("[30, 8, 6, 15, 1, 1002]", schedule.displayAuditInfo().toString());
    }
}
