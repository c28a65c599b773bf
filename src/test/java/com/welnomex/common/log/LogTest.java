/*
 * Checks that Log and Audit turn message keys and arguments into their bundles' texts through
 * log4j, and that a level set through LogControllerImpl survives a later read of the configuration
 * file. Recorder is an in-memory appender attached to the loggers under test. It keeps each event
 * as its level and rendered message, so a whole run can be compared as one list string.
 */
package com.welnomex.common.log;

import static org.junit.Assert.assertEquals;

import com.welnomex.common.audit.Audit;
import com.welnomex.common.database.DbAccess;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LogTest {

    /**
     * Stores each event as "LEVEL message". requiresLayout returns false so log4j accepts it
     * without a layout, and close has nothing to free.
     */
    static class Recorder extends AppenderSkeleton {
        final List<String> lines = new ArrayList<>();

        protected void append(LoggingEvent event) {
            lines.add(event.getLevel() + " " + event.getRenderedMessage());
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    }

    @Test
    public void logAndAuditWriteTheirBundlesTexts() throws Exception {
        Class.forName(Audit.class.getName()); // reads the log configuration first
        Recorder log = new Recorder();
        Recorder audit = new Recorder();
        Logger.getLogger(DbAccess.class.getName()).addAppender(log);
        Logger.getLogger("audit").addAppender(audit);
        // The key ERROR is looked up in the bundle and "disk full" is filled in, giving the text
        // "Error: disk full" at level ERROR.
        new Log(DbAccess.class).error("ERROR", "disk full");
        // Audit writes to the logger named audit at INFO, with the two arguments placed into the
        // ADD_ACCOUNT text.
        Audit.add("ADD_ACCOUNT", new Object[] {"admin", "jdoe"});
        assertEquals("[ERROR Error: disk full]", log.lines.toString());
        assertEquals("[INFO User admin added account jdoe.]", audit.lines.toString());
    }

    @Test
    public void remoteControllerChangesALevelThatLaterLogsKeep() throws Exception {
        LogControllerImpl controller = new LogControllerImpl();
        try {
            controller.setLogLevel("com.welnomex.common.scheduler", "DEBUG");
            // the first message of another Log reads the configuration file; the level set stays
            new Log(com.welnomex.common.scheduler.ScheduleManager.class).info("INFO", "x");
            assertEquals("DEBUG", controller.getLogLevel("com.welnomex.common.scheduler"));
            // The pattern is a prefix of the scheduler package's name, so that logger's level
            // changes to ERROR as well.
            controller.setLogLevelForPattern("com.welnomex.common.sched", "ERROR");
            assertEquals("ERROR", controller.getLogLevel("com.welnomex.common.scheduler"));
        } finally {
            // The controller is an exported RMI object; unexporting it with force true frees the
            // export even if calls are still in progress.
            java.rmi.server.UnicastRemoteObject.unexportObject(controller, true);
        }
    }
}
