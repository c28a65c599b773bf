/*
 * Takes four counts from a RegionInfoIntf once, at construction: the DB2 JDBC pool size and its
 * maximum, current transactions and container worker threads. Final fields keep them, so this
 * Serializable bean keeps no reference to the region.
 */
package com.welnomex.ve.sra;

import com.welnomex.command.RegionInfoIntf;

import java.io.Serializable;

/** The figures of a z/OS server region, as its data collector reported them (RegionInfoIntf). */
public class RegionInfoBean implements Serializable {

	private final int db2JdbcPoolSize;
	private final int maxDb2JdbcPoolSize;
	private final int currentNumTransaction;
	private final int numContainerWorkerThread;

	/**
	 * Calls each getter of region once; a null region throws NullPointerException.
	 */
	public RegionInfoBean(RegionInfoIntf region) {
		db2JdbcPoolSize = region.getDb2JdbcPoolSize();
		maxDb2JdbcPoolSize = region.getMaxDb2JdbcPoolSize();
		currentNumTransaction = region.getCurrentNumTransaction();
		numContainerWorkerThread = region.getNumContainerWorkerThread();
	}

	public int getDb2JdbcPoolSize() { return db2JdbcPoolSize; }
	public int getMaxDb2JdbcPoolSize() { return maxDb2JdbcPoolSize; }
	public int getCurrentNumTransaction() { return currentNumTransaction; }
	public int getNumContainerWorkerThread() { return numContainerWorkerThread; }
}
