/*
 * Exercises DbAccess in direct and pooled mode, DbConnectionPool leasing and reaping, and
 * SequenceGen key blocks, all on the shared in-memory database. Pooled connections are
 * DbConnection objects whose close hands them back to the pool, so the same object can come back
 * on a later lease. Pools are closed at the end of each test so their connections do not carry
 * over.
 */
package com.welnomex.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

public class DbAccessTest {

    @Test
    public void directModeRunsUpdatesAndQueriesIntoARowSet() throws Exception {
        DbAccess dba = TestDatabase.dbAccess();
        dba.executeUpdate("create table T_DIRECT (ID integer, NAME varchar(20))");
        try {
            assertEquals(1, dba.executeUpdate("insert into T_DIRECT values (1, 'one')"));
            DbPreparedStatement ps = dba.prepareStatement("insert into T_DIRECT values (?, ?)");
            ps.setInt(1, 2);
            ps.setString(2, "two");
            assertEquals(1, ps.executeUpdate());
            ps.close();
            DbRowSet rows = dba.getRowSet("select ID, NAME as LABEL from T_DIRECT order by ID");
            assertEquals(2, rows.getRowCount());
            assertTrue(rows.next());
            assertEquals("one", rows.getObject("LABEL"));
            assertTrue(rows.next());
            // getObject with an index counts columns from zero, so 0 is ID, while the name form
            // takes the alias LABEL.
            assertEquals(2, ((Number) rows.getObject(0)).intValue());
            assertFalse(rows.next());
        } finally {
            // The drop sits in finally so that a failed assertion does not leave T_DIRECT for
            // later tests that share the database.
            dba.executeUpdate("drop table T_DIRECT");
        }
    }

    @Test
    public void poolReusesReturnedConnectionsAndRetiresWornOnes() throws Exception {
        // The fourth argument, 2, is the maximum use that the comment at the third lease refers
        // to.
        DbConnectionPool pool = new DbConnectionPool(TestDatabase.url(), "sa", "", 2, 5);
        Connection first = pool.getConnection();
        Connection second = pool.getConnection();
        assertNotSame(first, second);
        first.close();
        assertSame(first, pool.getConnection());          // second lease of first
        first.close();
        assertSame(first, pool.getConnection());          // third lease: past its maximum use of 2
        first.close();
        // Only second still counts as allocated, because first was retired when it came back after
        // its third lease.
        assertEquals("1", pool.getState().getProperty("dbconnectionpool.allocatedconnections"));
        assertFalse(((DbConnection) first).validate());
        second.close();
        pool.closeConnections();
    }

    @Test
    public void reaperDropsStaleLeasesWhoseConnectionDied() throws Exception {
        DbConnectionPool pool = new DbConnectionPool(TestDatabase.url(), "sa", "", 10, 5);
        DbConnection dead = (DbConnection) pool.getConnection();
        DbConnection idle = (DbConnection) pool.getConnection();
        DbConnection busy = (DbConnection) pool.getConnection();
        // dead's connection is released while its lease stays in the pool; both dead and idle are
        // then backdated 61 seconds so the reaper sees them as stale.
        dead.releaseConnection();
        dead.timestamp -= 61000;
        idle.timestamp -= 61000;
        pool.reapConnections();
        // Of the three leases only dead is dropped: idle is stale but its connection is still
        // alive, and busy is recent.
        assertEquals("2", pool.getState().getProperty("dbconnectionpool.allocatedconnections"));
        idle.close();
        // Closing idle after the reap returns it to the pool, so the next lease reuses it rather
        // than opening a new connection.
        assertSame(idle, pool.getConnection());
        busy.close();
        pool.closeConnections();
    }

    @Test
    public void pooledDbAccessHandsOutPoolConnections() throws Exception {
        // With the two extra arguments DbAccess keeps a pool, so getDbConn hands out DbConnection
        // leases and close returns them.
        DbAccess dba = new DbAccess("org.h2.Driver", TestDatabase.url(), "sa", "", 10, 5);
        Connection c = dba.getDbConn();
        assertTrue(c instanceof DbConnection);
        c.close();
        assertSame(c, dba.getDbConn());
        c.close();
        DbRowSet rows = dba.getRowSet("select NEXTKEY from TABLEKEYS where TABLENAME = 'USERS'");
        assertTrue(rows.next());
    }

    @Test
    public void sequenceGeneratorsReserveSeparateBlocks() throws Exception {
        DbAccess dba = TestDatabase.dbAccess();
        TestDatabase.sql("insert into TABLEKEYS (TABLENAME, NEXTKEY) values ('SEQTEST', 41)");
        // The names differ only in case, yet both generators share the TABLEKEYS row SEQTEST and
        // each reserves 10 keys at a time. Trace: a takes 41–50 and stores 51, b takes 51–60 and
        // stores 61, and once a uses 50 it takes 61–70 and stores 71.
        SequenceGen a = new SequenceGen(dba, "seqtest", 10);
        SequenceGen b = new SequenceGen(dba, "SEQTEST", 10);
        assertEquals(41, a.getNextKey());
        assertEquals(51, b.getNextKey());
        for (int i = 42; i <= 50; i++) assertEquals(i, a.getNextKey());
        assertEquals(61, a.getNextKey());
        assertEquals(71, ((Number) TestDatabase.sql("select NEXTKEY from TABLEKEYS where TABLENAME = 'SEQTEST'")).intValue());
    }
}
