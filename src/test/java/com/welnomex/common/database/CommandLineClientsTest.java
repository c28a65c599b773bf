/*
 * Runs the two DB2 command-line test clients against the shared test database and checks both what
 * they print and the state they leave behind. DBTestTest.run captures the output. Each test first
 * calls TestDatabase.url() so that the schema is built and the db.* system properties name the
 * test database before a client reads its settings.
 */
package com.welnomex.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.common.database.client.DbTestClient;
import com.welnomex.common.database.client.SequenceTestClient;
import com.welnomex.common.dbtest.DBTestTest;

import org.junit.Test;

/** The DB2 test clients, run as a user runs them, reach the settings' database. */
public class CommandLineClientsTest {

    @Test
    public void dbTestClientCreatesFillsReadsAndDropsItsTable() throws Exception {
        TestDatabase.url();
        String out = DBTestTest.run(() -> DbTestClient.main(new String[0]));
        assertTrue(out, out.contains("table table1 created\n1 row(s) affected\n"
                + "column 1: 2\ncolumn 1: 2\ncolumn 1: 2\ntable table1 dropped"));
        // The client's last step drops its table. H2 stores unquoted names in upper case, so
        // table1 appears as TABLE1 in INFORMATION_SCHEMA, and a count of zero means it is gone.
        assertEquals(0L, TestDatabase.sql("select count(*) from INFORMATION_SCHEMA.TABLES where TABLE_NAME = 'TABLE1'"));
    }

    @Test
    public void sequenceTestClientPrintsTwentyConsecutiveKeysInBlocksOfFive() throws Exception {
        TestDatabase.url();
        int first = ((Number) TestDatabase.sql("select NEXTKEY from TABLEKEYS where TABLENAME = 'FUNCTIONS'")).intValue();
        String out = DBTestTest.run(() -> SequenceTestClient.main(new String[0]));
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 20; i++) expected.append(first + i).append('\n');
        assertEquals(expected.toString(), out);
        assertEquals(first + 20, ((Number) TestDatabase.sql("select NEXTKEY from TABLEKEYS where TABLENAME = 'FUNCTIONS'")).intValue());
    }
}
