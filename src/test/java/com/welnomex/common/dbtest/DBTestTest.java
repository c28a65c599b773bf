/*
 * Runs DBTest's main with the kernel and archiveagent property files and with a missing file,
 * checking the printed report. Each test chooses its property file through a system property.
 * reset clears the driver name DBTest holds in a static field and empties PROBES and SERVERS, so
 * every run starts from the same state. run captures standard output and is also used by the other
 * command-line tests.
 */
package com.welnomex.common.dbtest;

import static org.junit.Assert.assertTrue;

import com.welnomex.common.database.TestDatabase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

/** DBTest kernel|archiveagent with their property files (test copies that name the test database). */
public class DBTestTest {
    public interface Program {
        void run() throws Exception;
    }

    /** Runs a command-line program and returns what it printed. */
    public static String run(Program program) throws Exception {
        // The original stream is kept so finally can restore it even when the program throws;
        // otherwise later output would go into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            program.run();
        } finally {
            System.setOut(out);
        }
        // Removing carriage returns lets expected texts written with "\n" match where the line
        // separator is "\r\n".
        return buffer.toString("UTF-8").replace("\r", "");
    }

    @Before
    public void reset() throws Exception {
        TestDatabase.url();
        // The static driver name would otherwise survive from an earlier test, and the
        // missing-file run could not reach its "Couldn't get JDBC DRIVER NAME" message.
        DBTest.JDBC_DRIVER_NAME = null;
        TestDatabase.sql("delete from PROBES");
        TestDatabase.sql("delete from SERVERS");
    }

    @Test
    public void kernelSettingsReachTheDatabase() throws Exception {
        System.setProperty("properties.filename", "dbtest-kernel.properties");
        String out = run(() -> DBTest.main(new String[] {"kernel"}));
        // The URL comes from the test copy of the property file, so it starts with the test
        // database's prefix.
        assertTrue(out, out.contains(" DB URL =" + TestDatabase.URL_PREFIX));
        assertTrue(out, out.contains("Successfully executed prepared statement on connection"));
        assertTrue(out, out.endsWith("Test complete\n"));
    }

    @Test
    public void archiveAgentSettingsReachTheDatabase() throws Exception {
        System.setProperty("archiveagent.propResource", "dbtest-archiveagent.properties");
        String out = run(() -> DBTest.main(new String[] {"archiveagent"}));
        assertTrue(out, out.endsWith("Test complete\n"));
    }

    @Test
    public void missingPropertyFileIsReported() throws Exception {
        System.setProperty("properties.filename", "no-such.properties");
        String out = run(() -> DBTest.main(new String[] {"kernel"}));
        assertTrue(out, out.startsWith("Unable to load properties file no-such.properties\n"));
        assertTrue(out, out.endsWith("Couldn't get JDBC DRIVER NAME from properties\n"));
    }
}
