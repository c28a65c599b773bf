/*
 * Answers the TrapHistory calls by querying TRAP_HISTORY over JDBC. Each public list or count
 * method picks a condition from the SERVER, GROUP and TRAP fragments, joined with " and " when two
 * apply, and hands it with its values to list (one sorted page joined to SERVERS) or count; detail
 * reads one text column of one entry. All reads go through query, which binds the values in order
 * to the placeholders and passes each row to a Row callback, so the order of the values must match
 * the order of the fragments.
 */
package com.welnomex.octigate.trap;

import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.ejb.EJBException;

/**
 * TrapHistory session bean: the TRAP_HISTORY rows, with the name of their server (SERVERS.APP_SERVER).
 * A row's STACK_TRACE holds the lines of its stack trace, one per line of text.
 */
public class TrapHistoryBean extends StatelessSessionBean {

	/**
	 * Each fragment has exactly one placeholder, so a combined condition takes its values in the
	 * order the fragments are concatenated, e.g. SERVER then TRAP takes {serverId, trapId}.
	 */
	private static final String SERVER = "h.SERVERID = ?";
	private static final String GROUP = "h.SERVERID in (select SERVERID from MAP_GR_SE where GROUPID = ?)";
	private static final String TRAP = "h.TRAP_ID = ?";
	/**
	 * Indexed by sortColumn - 1, so only 1 to 4 are valid; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] SORT = {"h.ACTION_TIME", "h.TRAP_NAME", "s.APP_SERVER", "h.ACTION_NAME"};

	/**
	 * Runs one delete per ID and returns true whatever the row counts; an empty list deletes
	 * nothing.
	 */
	public boolean deleteTrapHistory(ArrayList ids) throws EJBException {
		for (int i = 0; i < ids.size(); i++)
			executeUpdate("delete from TRAP_HISTORY where TH_ID = ?", new Object[] {ids.get(i)});
		return true;
	}

	public TrapHistoryData getTrapHistory(int key) throws EJBException {
		// Asks for a page of one row from the start (offset 0, fetch 1), so only the first match
		// is read.
		ArrayList rows = list("h.TH_ID = ?", new Object[] {key}, 1, 1, 1, 1);
		return rows.isEmpty() ? null : (TrapHistoryData) rows.get(0);
	}

	public ArrayList getTrapHistoryStackTrace(int key) throws EJBException {
		String trace = detail("STACK_TRACE", key);
		// The pattern splits on both CRLF and LF: "a\r\nb\nc" gives [a, b, c]. Trailing empty
		// lines are dropped, and an empty text gives one empty line.
		return trace == null ? new ArrayList() : new ArrayList(Arrays.asList(trace.split("\r?\n")));
	}

	public String getTrapHistoryThreadDump(int key) throws EJBException {
		return detail("THREAD_DUMP", key);
	}

	public String getUncaughtTrapHistoryStackTrace(int key) throws EJBException {
		return detail("UNCAUGHT_STACK_TRACE", key);
	}

	public ArrayList getTrapNames() throws EJBException {
		ArrayList traps = new ArrayList();
		// The pair is distinct, so a trap ID recorded under two names appears once per name;
		// TRAP_ID orders equal names.
		query("select distinct TRAP_ID, TRAP_NAME from TRAP_HISTORY order by TRAP_NAME, TRAP_ID", new Object[0], rs -> {
			TrapDefinition trap = new TrapDefinition();
			trap.setTrapID(rs.getInt(1));
			trap.setTrapName(rs.getString(2));
			traps.add(trap);
		});
		return traps;
	}

	public ArrayList getUnfilterTrapHistory(int startRow, int rowCount, int sortColumn, int sortOrder) throws EJBException {
		// A condition that always holds lets list and count always append a where clause.
		return list("1 = 1", new Object[0], startRow, rowCount, sortColumn, sortOrder);
	}

	public int getUnfilterTrapHistoryCount() throws EJBException {
		return count("1 = 1", new Object[0]);
	}

	public ArrayList getFilteredByServerId(int serverId, int startRow, int rowCount, int sortColumn, int sortOrder)
			throws EJBException {
		return list(SERVER, new Object[] {serverId}, startRow, rowCount, sortColumn, sortOrder);
	}

	public int getFilteredByServerIdCount(int serverId) throws EJBException {
		return count(SERVER, new Object[] {serverId});
	}

	public ArrayList getFilteredByGroupId(int groupId, int startRow, int rowCount, int sortColumn, int sortOrder)
			throws EJBException {
		return list(GROUP, new Object[] {groupId}, startRow, rowCount, sortColumn, sortOrder);
	}

	public int getFilteredByGroupIdCount(int groupId) throws EJBException {
		return count(GROUP, new Object[] {groupId});
	}

	public ArrayList getFilteredByTrapId(int trapId, int startRow, int rowCount, int sortColumn, int sortOrder)
			throws EJBException {
		return list(TRAP, new Object[] {trapId}, startRow, rowCount, sortColumn, sortOrder);
	}

	public int getFilteredByTrapIdCount(int trapId) throws EJBException {
		return count(TRAP, new Object[] {trapId});
	}

	public ArrayList getFilteredByServerIdTrapId(int serverId, int trapId, int startRow, int rowCount, int sortColumn,
			int sortOrder) throws EJBException {
		return list(SERVER + " and " + TRAP, new Object[] {serverId, trapId}, startRow, rowCount, sortColumn, sortOrder);
	}

	public int getFilteredByServerIdTrapIdCount(int serverId, int trapId) throws EJBException {
		return count(SERVER + " and " + TRAP, new Object[] {serverId, trapId});
	}

	public ArrayList getFilteredByGroupIdTrapId(int groupId, int trapId, int startRow, int rowCount, int sortColumn,
			int sortOrder) throws EJBException {
		return list(GROUP + " and " + TRAP, new Object[] {groupId, trapId}, startRow, rowCount, sortColumn, sortOrder);
	}

	public int getFilteredByGroupIdTrapIdCount(int groupId, int trapId) throws EJBException {
		return count(GROUP + " and " + TRAP, new Object[] {groupId, trapId});
	}

	/** A page of the rows the condition takes (see TrapHistory), the row ID breaking ties. */
	private ArrayList list(String where, Object[] values, int startRow, int rowCount, int sortColumn, int sortOrder)
			throws EJBException {
		// Every value other than -1, 0 included, sorts ascending.
		String order = sortOrder == -1 ? " desc" : " asc";
		// The offset and fetch values come after the condition's values because their placeholders
		// end the SQL. For example, startRow 21 with rowCount 20 gives offset 20, i.e. rows 21 to
		// 40.
		Object[] all = Arrays.copyOf(values, values.length + 2);
		all[values.length] = startRow - 1;
		all[values.length + 1] = rowCount;
		ArrayList rows = new ArrayList();
		// The left join keeps entries whose server has no SERVERS row (their server name is null).
		// The tie on TH_ID in the same direction keeps the pages from overlapping when sort values
		// are equal.
		query("select h.TH_ID, h.TRAP_ID, h.TRAP_NAME, h.SERVERID, s.APP_SERVER, h.PROBE_ID, h.ACTION_TIME, h.ACTION_NAME,"
				+ " h.RES_TIME, h.CPU_TIME from TRAP_HISTORY h left join SERVERS s on h.SERVERID = s.SERVERID where " + where
				+ " order by " + SORT[sortColumn - 1] + order + ", h.TH_ID" + order + " offset ? rows fetch next ? rows only",
				all, rs -> rows.add(new TrapHistoryData(rs)));
		return rows;
	}

	private int count(String where, Object[] values) throws EJBException {
		int[] count = new int[1];
		// The conditions use only h columns, so this needs no join to SERVERS.
		query("select count(*) from TRAP_HISTORY h where " + where, values, rs -> count[0] = rs.getInt(1));
		return count[0];
	}

	/** A text column of the entry; an unknown entry throws. */
	private String detail(String column, int key) throws EJBException {
		// One-element arrays, because the lambda can only write through effectively final locals.
		// found is kept apart from text because a null column is a valid answer, while a missing
		// row throws.
		String[] text = new String[1];
		boolean[] found = new boolean[1];
		query("select " + column + " from TRAP_HISTORY where TH_ID = ?", new Object[] {key}, rs -> {
			found[0] = true;
			text[0] = rs.getString(1);
		});
		if (!found[0])
			throw new EJBException("No trap history entry " + key);
		return text[0];
	}

	/**
	 * A callback of its own type lets the lambdas throw SQLException, which query catches in one
	 * place.
	 */
	private interface Row {
		void read(ResultSet rs) throws SQLException;
	}

	/** Runs the query with the values; each row goes to row. */
	private void query(String sql, Object[] values, Row row) throws EJBException {
		// The try-with-resources closes the statement and connection even when reading a row
		// throws.
		try (Connection conn = getDbAccess().getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				stmt.setObject(i + 1, values[i]);
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next())
					row.read(rs);
			}
		} catch (SQLException e) {
			throwException(e);
		}
	}
}
