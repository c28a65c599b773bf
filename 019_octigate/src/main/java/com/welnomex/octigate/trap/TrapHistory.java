package com.welnomex.octigate.trap;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TrapHistory bean (TrapHistoryBean): the fired traps (TRAP_HISTORY rows),
 * each an action a trap took on a server clone, and what it captured. The lists give TrapHistoryData
 * rows from startRow (1 the first) on, at most rowCount of them, sorted by sortColumn (1 time, 2 trap
 * name, 3 server, 4 action), descending for sortOrder -1, else ascending; the counts count all rows
 * of the same filter.
 */
public interface TrapHistory extends EJBObject {

	/** Deletes the entries of the IDs (Integer). */
	boolean deleteTrapHistory(ArrayList ids) throws RemoteException;

	/** The entry of that ID; null when there is none. */
	TrapHistoryData getTrapHistory(int key) throws RemoteException;

	/** The lines of the entry's stack trace (none when it has none); an unknown ID throws. */
	ArrayList getTrapHistoryStackTrace(int key) throws RemoteException;

	/** The entry's thread dump (null when it has none); an unknown ID throws. */
	String getTrapHistoryThreadDump(int key) throws RemoteException;

	/** The stack trace of the uncaught exception of the entry (null when none); an unknown ID throws. */
	String getUncaughtTrapHistoryStackTrace(int key) throws RemoteException;

	/** The traps that fired (TrapDefinition with ID and name), by name. */
	ArrayList getTrapNames() throws RemoteException;

	ArrayList getUnfilterTrapHistory(int startRow, int rowCount, int sortColumn, int sortOrder) throws RemoteException;

	int getUnfilterTrapHistoryCount() throws RemoteException;

	ArrayList getFilteredByServerId(int serverId, int startRow, int rowCount, int sortColumn, int sortOrder)
			throws RemoteException;

	int getFilteredByServerIdCount(int serverId) throws RemoteException;

	/** The entries of the servers of a server group. */
	ArrayList getFilteredByGroupId(int groupId, int startRow, int rowCount, int sortColumn, int sortOrder)
			throws RemoteException;

	int getFilteredByGroupIdCount(int groupId) throws RemoteException;

	ArrayList getFilteredByTrapId(int trapId, int startRow, int rowCount, int sortColumn, int sortOrder)
			throws RemoteException;

	int getFilteredByTrapIdCount(int trapId) throws RemoteException;

	ArrayList getFilteredByServerIdTrapId(int serverId, int trapId, int startRow, int rowCount, int sortColumn,
			int sortOrder) throws RemoteException;

	int getFilteredByServerIdTrapIdCount(int serverId, int trapId) throws RemoteException;

	ArrayList getFilteredByGroupIdTrapId(int groupId, int trapId, int startRow, int rowCount, int sortColumn,
			int sortOrder) throws RemoteException;

	int getFilteredByGroupIdTrapIdCount(int groupId, int trapId) throws RemoteException;
}
