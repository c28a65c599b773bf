/*
 * Answers availability-monitoring requests by combining three sources: the alive probes and
 * disabled probe IDs from an AvailAgent, the server groups and servers returned by the
 * ServerGroupManager and ServerManager session beans, and request statistics read over JDBC from
 * the volumestat table. ejbCreate must run before any business method, because it builds the agent
 * and the database access object they use. Servers are given a status of 1 (available), 0
 * (unavailable but disabled) or -1 (unavailable and enabled). getAVMHistoricSummary also adds
 * twelve 5-minute buckets of volume, response time and baseline response time for each group.
 * Failures surface as EJBException, except inside the historic summary, which logs them and
 * returns an empty list.
 */
package com.welnomex.octigate.avm;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AVMDataList;
import com.welnomex.kernel.common.AvailAgent;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * EJB class for AVM sub-system.
 */
public class AVMBean implements SessionBean {

	// ------------------------------------------------------------ Constants
	private static final String copyright = "(c) 2002 Acme Widget Ltd.\n"
			+ "All Rights Reserved\n";

	private final int VOLUME_THROUGHPUT_TIME_INTERVAL = 300;

	// ------------------------------------------------------------ Instance
	// Variables
	private SessionContext _context;

	/**
	 * Source of the alive-probe list and the disabled probe IDs; assigned only in ejbCreate.
	 */
	private AvailAgent availAgent;

	private ServerGroupManagerHome serverGroupManagerHome;

	private ServerManagerHome serverManagerHome;

	/**
	 * Shared by all instances; holds the debug traces and the error logged by
	 * getAVMHistoricSummary.
	 */
	private static Log _log = new Log(com.welnomex.octigate.avm.AVMBean.class);

	/**
	 * Created in ejbCreate; getAVMHistoricSummary uses it to choose the SQL dialect, open its
	 * connection and prepare its statements.
	 */
	private DbAccess _dba;

	// ---------------------------------------------------------- Private
	// Classes
	/**
	 * 
	 * Inner class used to store request information from database
	 */
	private class reqResult {
		/**
		 * Holds one row of the volume query, the volume and the request-weighted response time of
		 * one 5-minute bucket; getAVMHistoricSummary sets only these two fields.
		 */
		private double responseTime;

		private long volume;

		private long throughput;

		public double getResponseTime() {
			return this.responseTime;
		}

		public void setResponseTime(double value) {
			this.responseTime = value;
		}

		public long getVolume() {
			return this.volume;
		}

		public void setVolume(long value) {
			this.volume = value;
		}

		public long getThroughput() {
			return throughput;
		}

		public void setThroughput(long value) {
			this.throughput = value;
		}

		public reqResult() {
			this.responseTime = 0.0;
			this.volume = 0;
			this.throughput = 0;
		}

		public reqResult(double val1, long val2, long val3) {
			this.responseTime = val1;
			this.volume = val2;
			this.throughput = val3;
		}

		/**
		 * Prints only response time and volume; throughput is left out.
		 */
		public String toString() {
			return "(responseTime: " + this.responseTime + " volume: "
					+ this.volume + ")";
		}
	}

	// ---------------------------------------------------------- Public
	// Methods
	public void ejbCreate() throws EJBException {
		// Both collaborators are built once per bean instance, not per call. If either
		// construction fails, bean creation is aborted with an EJBException that carries only the
		// text of the cause.
		try {
			this.availAgent = new AvailAgent();
			this._dba = new DbAccessContainer();
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		} catch (NamingException ne) {
			throw new EJBException(ne.toString());
		}
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		this._context = ctx;
	}

	// ---------------------------------------- Business Methods
	public AVMData getAVMDataByProbeComponentID(String probeID)
			throws EJBException {
		// Delegates to the agent and wraps its KernelException, so callers see only EJBException.
		try {
			AVMData result = this.availAgent
					.getAVMDataByProbeComponentID(probeID);
			return result;
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		}
	}

	public AVMDataList getAllAliveProbe() throws EJBException {
		// Each call goes to the agent again. getAVMAvailabilityData and getAVMHistoricSummary call
		// this once per server, so a group with N servers fetches the list N times.
		try {
			AVMDataList result = this.availAgent.getAllAliveProbe();
			return result;
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		}
	}

	/**
	 * Expands the group into its server clones and sets the availability,
	 * disabled flag, status and AVMData of each server.
	 */
	public AdhocServerGroup populateAVMData(AdhocServerGroup group)
			throws EJBException {
		AdhocServer server;
		AVMData avmData;
		// Rewinds the group so that getAllServerClones sees every entry from the first one.
		group.first();
		try {
			// try and get all ServerClones based on generic probe id
			getAllServerClones(group);
		} catch (RemoteException e) {
			throw new EJBException(e.toString());
		}

		// Fetched once, after the expansion, so every clone is checked against the same snapshot
		// of alive probes and disabled IDs.
		AVMDataList avmDataList = getAllAliveProbe();
		ArrayList disabledList = getAllDisabledProbeID();
		while (group.hasNext()) {
			server = group.next();
			String probeComponentID = server.getProbeComponentID();
			// The disabled check uses the generic ID derived from the component ID. The alive
			// lookup below uses the full component ID, which after expansion is the clone's full
			// probe ID.
			String probeGenericID = ServiceAttribute
					.getGenericID(probeComponentID);
			boolean disabled = disabledList.contains(probeGenericID);
			server.setDisabled(disabled);
			avmData = avmDataList
					.findAVMDataByProbeComponentID(probeComponentID);
			if (avmData == null) {
				server.setAvailable(false);
				server.setAVMData(null);
			} else {
				server.setAvailable(true);
				server.setAVMData(avmData);
			}
			// Exactly one branch applies. An available server gets 1 even if its generic ID is
			// also disabled.
			if (server.getAvailable()) {
				// Server is available
				server.setStatus(1);
			} else if (!server.getAvailable() && server.getDisabled()) {
				// Server is unavailable but disabled
				server.setStatus(0);
			} else if ((!server.getAvailable() && !server.getDisabled())) {
				// Server is unavailable and enabled
				server.setStatus(-1);
			}
		}
		// reset iterator indexes
		group.first();
		// The same object is returned, updated in place and rewound to its start.
		return group;
	} // end method populateAVMData

	/**
	 * Replaces every AdhocServer of the group by the server clones found for
	 * its generic probe ID through the ServerManager EJB. A generic probe ID
	 * that occurs more than once within the same server group is only
	 * expanded once.
	 * 
	 * @param group
	 *            AdhocServerGroup containing a list of AdhocServers; it is
	 *            updated in place.
	 */
	private void getAllServerClones(AdhocServerGroup group)
			throws RemoteException {
		// Clones are collected here and appended only after the scan, so the group is not extended
		// while it is being iterated.
		AdhocServerGroup toAddList = new AdhocServerGroup();
		ArrayList idList = new ArrayList();
		while (group.hasNext()) {
			AdhocServer server = group.next();
			String genericID = ServiceAttribute.getGenericID(server
					.getProbeComponentID());
			String groupName = server.getGroupName();
			int groupID = server.getGroupID();
			// The key joins the generic ID and the group ID, for example "abc<3>". The same probe
			// in groups 3 and 4 is expanded in each group, while a second "abc" entry in group 3
			// is simply removed.
			if (idList.contains(genericID + "<" + groupID + ">")) {
				// Don't want duplicate probeIDs
				group.remove();
				continue;
			} else {
				idList.add(genericID + "<" + groupID + ">");
			}
			// A home lookup and a new ServerManager bean are made for every distinct entry, not
			// once per call.
			ServerManager svrManager = getServerManagerEJB();

			// list of server clones
			int j;
			ArrayList cloneList = new ArrayList();
			try {
				// The SQLException is rewrapped as RemoteException so that populateAVMData can
				// handle both failures with its single catch.
				cloneList = svrManager.findServerCloneListByGenericProbeId(genericID);
			} catch (SQLException e) {
				throw new RemoteException(e.toString());
			}
			// building up list of altered AdhocServer parameters
			for (j = 0; j < cloneList.size(); j++) {
				ServerClone clone = (ServerClone) cloneList.get(j);
				AdhocServer addServer = new AdhocServer();
				addServer.setGroupID(groupID);
				addServer.setGroupName(groupName);
				addServer.setServerID(clone.getServerCloneId());
				addServer.setServerName(clone.getDisplayName());
				addServer.setProbeComponentID(clone.getFullProbeId()); // now it's fpid
				addServer.setAdminServerName(clone.getAdminServer());
				addServer.setAppServerName(clone.getAppServer());
				addServer.setPlatform(clone.getPlatform());
				addServer.setIPAddr(clone.getIpAddress());
				addServer.setAppServerPlatform(clone.getAppServerPlatform());
				addServer.setIsPortal(clone.getIsPortal());
				toAddList.add(addServer);
			}
			// The original entry is removed even when no clones were found, so such a server drops
			// out of the group.
			group.remove();
		}
		while (toAddList.hasNext()) {
			group.add(toAddList.next());
		}
		// reset the group iterator
		group.first();
	} // end method getAllServerClones

	/**
	 * Returns the server groups of the user, each with its servers and their
	 * current availability status.
	 */
	public AVMServerGroupList getAVMAvailabilityData(int userID)
			throws EJBException {
		ServerGroupManager groupMgr = null;
		ServerGroupList groupList = null;

		// Get the list of server groups via the ServerGroupManagerEJB
		try {
			// A lookup or query failure is logged at debug level and rethrown as EJBException.
			groupMgr = getServerGroupManagerEJB();
			groupList = groupMgr.findServerGroupListByUserID(userID);
		} catch (RemoteException e) {
			if (_log.isDebugEnabled()) {
				_log.debugMessage("Received exception finding server group");
			}
			throw new EJBException(e.toString());
		}
		// Get a list of probeIDs that are disabled w/ AVM common library's
		// Method
		ArrayList disabledList = getAllDisabledProbeID();

		ServerGroup serverGroup;
		AVMServerGroup avmServerGroup;
		ArrayList linkedServers;
		Server server;
		AVMServerGroupList result = new AVMServerGroupList();
		while (groupList.hasNext()) {
			serverGroup = groupList.next();
			linkedServers = serverGroup.getLinkedServers();
			// Groups whose linked-server list is null or empty are left out of the result
			// entirely.
			if (linkedServers != null && linkedServers.size() > 0) {
				avmServerGroup = new AVMServerGroup(serverGroup.getID(),
						serverGroup.getName());
				for (int i = 0; i < linkedServers.size(); i++) {
					server = (Server) linkedServers.get(i);
					// Null entries in the linked list are skipped without producing an AVMServer.
					if (server != null) {
						String probeID = server.getProbeId();
						String controllerID = server.getControllerId();
						String adminServerName = server.getAdminServer();
						String appServerName = server.getAppServer();
						String platform = server.getPlatform();
						String ipAddr = server.getIpAddress();
						int serverID = server.getServerId();
						// split portal stuff between 0 and 1
						int portal = server.getIsPortal();
						AVMData avmData = null;
						// The alive list is fetched again for every server rather than once per
						// call.
						AVMDataList avmDataList = getAllAliveProbe();
						AVMDataList tmp = null;
						boolean isEmpty = true;
						// Matches on the generic probe ID. Any exception is swallowed, so a failed
						// lookup is treated as no alive probe.
						try {
							tmp = avmDataList.findAVMDataByProbeGenericID(probeID);
						} catch (Exception ex) {
						}
						// A non-null, non-empty match counts as alive, and its first entry becomes
						// the server's AVMData.
						if (tmp != null && (tmp == null || tmp.size() != 0)) {
							isEmpty = false;
						}
						if (!isEmpty) {
							avmData = tmp.next();
						} else {
							avmData = null;
						}

						AVMServer avmServer = new AVMServer();
						avmServer.setServerID(serverID);
						avmServer.setProbeComponentID(probeID);
						avmServer.setControllerComponentID(controllerID);
						avmServer.setAdminServerName(adminServerName);
						avmServer.setAppServerName(appServerName);
						avmServer.setPlatform(platform);
						avmServer.setIPAddr(ipAddr);
						avmServer.setIsPortal(portal);

						// The three checks exclude one another because avmData is either null or
						// not. The disabled list is consulted only when there is no alive data, so
						// an alive server that is also disabled still gets status 1 with disabled
						// false.
						if (avmData != null) {
							avmServer.setStatus(1);
							avmServer.setAvailable(true);
							avmServer.setDisabled(false);
							avmServer.setAVMData(avmData);
						}
						if (avmData == null && disabledList.contains(probeID)) {
							avmServer.setStatus(0);
							avmServer.setAvailable(false);
							avmServer.setDisabled(true);
							avmServer.setAVMData(null);
						}

						if (avmData == null && !disabledList.contains(probeID)) {
							avmServer.setStatus(-1);
							avmServer.setAvailable(false);
							avmServer.setDisabled(false);
							avmServer.setAVMData(null);
						}
						avmServerGroup.add(avmServer);
					}
				} // end for
				result.add(avmServerGroup);
			} // end of if linkedServers structure
		}
		return result;
	} // end method getAVMAvailabilityData

	/**
	 * Returns the server groups of the user with the server availability and
	 * the request volume, response time and baseline response time of the
	 * last hour in 12 intervals of 5 minutes. On any error an empty list is
	 * returned.
	 */
	public AVMServerGroupList getAVMHistoricSummary(int userID) throws EJBException {		
		// Declared outside the try blocks so that the finally clause can close whatever is still
		// open, including statements left over from the last group.
		Connection conn = null;
		ResultSet rs1 = null, rs2 = null;
		DbPreparedStatement pstmt1 = null, pstmt2 = null;
		try {
			ServerGroupManager groupMgr = null;
			ServerGroupList groupList = null;
			// The dialect decides the isolation level and whether the queries use CASE/TIME or
			// DECODE/to_char.
			boolean usingOracle = _dba.usingOracle();

			if (_log.isDebugEnabled()) {
				_log.debugMessage("Entering getAVmHistoricSummary");
			}
			// Get the list of server groups via the ServerGroupManagerEJB
			try {
				groupMgr = getServerGroupManagerEJB();
				groupList = groupMgr.findServerGroupListByUserID(userID);
			} catch (RemoteException e) {
				if (_log.isDebugEnabled()) {
					_log.debugMessage("Received exception finding server group");
				}
				throw new EJBException(e.toString());
			}
			// Get a list of probeIDs that are disabled w/ AVM common library's
			// Method
			ArrayList disabledList = getAllDisabledProbeID();

			ServerGroup serverGroup;
			AVMServerGroup avmServerGroup;
			ArrayList linkedServers, srvList;
			Server server;
			AVMServerGroupList result = new AVMServerGroupList();
			try {
				// One connection serves the queries of every group in this call.
				conn = _dba.getDbConn();
				// WARNING: access the database with dirty reads
				if(!usingOracle)
					conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			} catch (SQLException e) {
				throw new EJBException(e.getMessage());
			}

			// HashTable being used
			Hashtable rsHash;
			Hashtable baseHash;

			// iterate group
			while (groupList.hasNext()) {
				serverGroup = groupList.next();
				linkedServers = serverGroup.getLinkedServers();
				// Groups with no linked servers are skipped, so they appear neither in the result
				// nor in the statistics.
				if (linkedServers.size() > 0) {
					avmServerGroup = new AVMServerGroup(serverGroup.getID(),
							serverGroup.getName());

					// Server IDs are kept in linked order; their position decides the JDBC
					// parameter index they are bound to below.
					srvList = new ArrayList();
					// compose the server ID list and add server
					// instances to the output list
					for (int i = 0; i < linkedServers.size(); i++) {
						server = (Server) linkedServers.get(i);
						String probeID = server.getProbeId();
						String controllerID = server.getControllerId();
						String adminServerName = server.getAdminServer();
						String appServerName = server.getAppServer();
						String platform = server.getPlatform();
						String ipAddr = server.getIpAddress();
						// split stuff between 0 and 1
						int portal = server.getIsPortal();
						int serverID = server.getServerId();

						srvList.add(new Integer(serverID));

						AVMData avmData = null;
						// The alive list is refetched per server, as in getAVMAvailabilityData,
						// and the same status rules apply.
						AVMDataList avmDataList = getAllAliveProbe();
						AVMDataList tmp = null;
						boolean isEmpty = true;
						try {
							tmp = avmDataList.findAVMDataByProbeGenericID(probeID);
						} catch (Exception ex) {
						}
						if (tmp != null && (tmp == null || tmp.size() != 0)) {
							isEmpty = false;
						}
						if (!isEmpty) {
							avmData = tmp.next();
						} else {
							avmData = null;
						}

						AVMServer avmServer = new AVMServer();
						avmServer.setServerID(serverID);
						avmServer.setProbeComponentID(probeID);
						avmServer.setControllerComponentID(controllerID);
						avmServer.setAdminServerName(adminServerName);
						avmServer.setAppServerName(appServerName);
						avmServer.setPlatform(platform);
						avmServer.setIPAddr(ipAddr);
						avmServer.setIsPortal(portal);

						if (avmData != null) {
							avmServer.setStatus(1);
							avmServer.setAvailable(true);
							avmServer.setDisabled(false);
							avmServer.setAVMData(avmData);
						}
						if (avmData == null && disabledList.contains(probeID)) {
							avmServer.setStatus(0);
							avmServer.setAvailable(false);
							avmServer.setDisabled(true);
							avmServer.setAVMData(null);
						}
						if (avmData == null && !disabledList.contains(probeID)) {
							avmServer.setStatus(-1);
							avmServer.setAvailable(false);
							avmServer.setDisabled(false);
							avmServer.setAVMData(null);
						}
						avmServerGroup.add(avmServer);
					}
					// one placeholder per server ID
					StringBuffer srvPlaceholders = new StringBuffer();
					// Builds one placeholder per server, for example three servers give "?, ?, ?".
					for (int srvIdx = 0; srvIdx < srvList.size(); srvIdx++) {
						srvPlaceholders
								.append(srvIdx == srvList.size() - 1 ? "?"
										: "?, ");
					}
					// set the intervals+measurements
					long requestHistory[] = new long[12];
					// Index 11 of each array receives the most recent complete 5-minute bucket and
					// index 0 the bucket eleven steps earlier.
					double responseTimeHistory[] = new double[12];
					double baselineHistory[] = new double[12];

					// Both tables are keyed by the bucket number MINUTEVALUE / 5. The walk below
					// reads only keys 0 to 11.
					rsHash = new Hashtable();
					baseHash = new Hashtable();

					// The window end is taken once per group, so each group's window is based on
					// its own moment of execution.
					Calendar windowEnd = Calendar.getInstance();
					// a window ending in hour 0 starts before midnight, so either clock-time bound matches
					String clockTimeJoin = windowEnd.get(Calendar.HOUR_OF_DAY) == 0 ? " OR " : " AND ";
					// sql2 returns only the weighted response time. After its date range at
					// parameters 1 and 2, it takes clock-time bounds at 3 and 4 so that only rows
					// at the same time of day are averaged. For a window from 23:05 to 00:05 the
					// OR keeps times at or after 23:05 or before 00:05.
					String sql1 = null, sql2 = null;
					if(!usingOracle)
					{					
						// Volume is SUM(REQ_COUNT). Response time is averaged per request: rows
						// with (10 requests, 2.0) and (30, 4.0) give 140 / 40 = 3.5, and the CASE
						// divides by 1 when a bucket has no requests. Parameters 1 and 2 are the
						// window bounds, and server IDs follow from 3.
						sql1 = new StringBuffer()
						.append(
								"SELECT MINUTEVALUE / ")
						.append(5) 
						.append(
								" \"TIMEINTERVAL\", SUM(REQ_COUNT) \"VOLUME\", SUM(REQ_COUNT * AVG_RES_TIME)/(CASE SUM(REQ_COUNT) WHEN 0 THEN 1 ELSE SUM(REQ_COUNT) END) \"RESPONSETIME\" FROM volumestat t, probes p, servers s WHERE t.PROBEID = p.ID AND p.PROBEID = s.PROBEID AND t.CURRENT_TIME >= ? AND t.CURRENT_TIME < ? AND s.SERVERID IN (")
						.append(srvPlaceholders.toString()).append(
								") GROUP BY MINUTEVALUE / ").append(5)
						.toString();
						
						// baseline query
						sql2 = new StringBuffer()
						.append(
								"SELECT MINUTEVALUE / ")
						.append(5)
						.append(
								" \"TIMEINTERVAL\", SUM(REQ_COUNT * AVG_RES_TIME)/(CASE SUM(REQ_COUNT) WHEN 0 THEN 1 ELSE SUM(REQ_COUNT) END) \"RESPONSETIME\" FROM volumestat t, probes p, servers s WHERE t.PROBEID = p.ID AND p.PROBEID = s.PROBEID AND t.CURRENT_TIME >= ? AND t.CURRENT_TIME < ? AND (TIME(t.CURRENT_TIME) >= ?" + clockTimeJoin + "TIME(t.CURRENT_TIME) < ?) AND s.SERVERID IN (")
								.append(srvPlaceholders.toString()).append(
								") GROUP BY MINUTEVALUE / ").append(5)
						.toString();
					}
					else { // is oracle
						// Same queries for Oracle. DECODE replaces the CASE, and the clock times
						// are compared as zero-padded 'hh24:mi:ss' strings, which sort in time
						// order.
						sql1 = new StringBuffer()
						.append("SELECT MINUTEVALUE / ")
						.append(5) 
						.append(" \"TIMEINTERVAL\", SUM(REQ_COUNT) \"VOLUME\", SUM(REQ_COUNT * AVG_RES_TIME)/DECODE(SUM(REQ_COUNT),0,1,SUM(REQ_COUNT)) \"RESPONSETIME\" FROM volumestat t, probes p, servers s WHERE t.PROBEID = p.ID AND p.PROBEID = s.PROBEID AND t.CURRENT_TIME >= ? AND t.CURRENT_TIME < ? AND s.SERVERID IN (")
						.append(srvPlaceholders.toString()).append(
								") GROUP BY MINUTEVALUE / ").append(5)
						.toString();
						
						// baseline query
						sql2 = new StringBuffer()
						.append("SELECT MINUTEVALUE / ")
						.append(5)
						.append(" \"TIMEINTERVAL\", SUM(REQ_COUNT * AVG_RES_TIME)/DECODE(SUM(REQ_COUNT),0,1,SUM(REQ_COUNT)) \"RESPONSETIME\" FROM volumestat t, probes p, servers s WHERE t.PROBEID = p.ID AND p.PROBEID = s.PROBEID AND t.CURRENT_TIME >= ? AND t.CURRENT_TIME < ? AND (to_char(t.CURRENT_TIME, 'hh24:mi:ss') >= to_char(?, 'hh24:mi:ss')" + clockTimeJoin + "to_char(t.CURRENT_TIME, 'hh24:mi:ss') < to_char(?, 'hh24:mi:ss')) AND s.SERVERID IN (")
						.append(srvPlaceholders.toString()).append(
								") GROUP BY MINUTEVALUE / ").append(5)
						.toString();	
					} //end oracle
					

					// the server IDs follow the time parameters
					int sql1ServerParamStart = 2;
					// Server j is bound at j + 1 + offset. The first server therefore goes to
					// parameter 3 in sql1 and parameter 5 in sql2, after their two and four time
					// parameters.
					int sql2ServerParamStart = 4;
					// Set below to the bucket number of the last complete 5-minute interval.
					int currentHour = 0;
					try {
						// The same variables are reused for every group, so the previous group's
						// result sets and statements are closed before new ones are prepared.
						if (rs1 != null) { rs1.close(); rs1 = null; }
						if (rs2 != null) { rs2.close(); rs2 = null; }
						if (pstmt1 != null) { pstmt1.close(); pstmt1 = null; }
						if (pstmt2 != null) { pstmt2.close(); pstmt2 = null; }
						pstmt1 = _dba.prepareStatement(conn, sql1);
						pstmt2 = _dba.prepareStatement(conn, sql2);
						for (int j = 0; j < srvList.size(); j++) {
							Integer boxedServerID = (Integer) srvList.get(j);
							pstmt1.setInt(j + 1 + sql1ServerParamStart,
									boxedServerID.intValue());
							pstmt2.setInt(j + 1 + sql2ServerParamStart,
									boxedServerID.intValue());
						}
						Calendar cal = (Calendar) windowEnd.clone();
						// round down to the start of the current 5 minute
						// interval
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						// Rounds down to the bucket start, for example 14:37:42 becomes 14:35:00.
						cal.set(Calendar.MINUTE, (cal.get(Calendar.MINUTE) / 5)
								* 5);
						// The exclusive upper bound is the start of the current, unfinished
						// bucket, so a partly filled bucket is never reported. sql2 gets the same
						// moment as its clock-time end.
						pstmt1.setTimestamp(2, new Timestamp(cal.getTime()
								.getTime()));
						pstmt2.setTime(4, new Time(
								cal.get(Calendar.HOUR_OF_DAY), cal
										.get(Calendar.MINUTE), cal
										.get(Calendar.SECOND)));
						// At minute 35, 35 / 5 = 7, so the last complete bucket is 6 (14:30 to
						// 14:35). At minute 2 the result is 0, so bucket 11 is used (the 55-minute
						// bucket of the previous hour).
						currentHour = (cal.get(Calendar.MINUTE) / 5) == 0 ? 11 : (cal.get(Calendar.MINUTE) / 5 - 1);
						// One hour back gives the start, 13:35:00 in the example, so the window
						// spans twelve buckets. The same clock time is the lower clock bound of
						// sql2.
						cal.add(Calendar.HOUR, -1);
						pstmt1.setTimestamp(1, new Timestamp(cal.getTime().getTime()));
						pstmt2.setTime(3, new Time(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)));
						
						// initiate executions and data retrivial loops
						try {
							rs1 = pstmt1.executeQuery();
							// move the timestamp by one day	
							cal.add(Calendar.DAY_OF_YEAR, -1);
							pstmt2.setTimestamp(2, new Timestamp(cal.getTime().getTime()));
							cal.add(Calendar.DAY_OF_YEAR,
									-serverGroup.getBaselineDuration());
							pstmt2.setTimestamp(1, new Timestamp(cal.getTime().getTime()));
							while (rs1.next()) {
								reqResult res = new reqResult();
								// Column 1 is the bucket number, column 2 the volume and column 3
								// the weighted response time.
								res.setVolume(rs1.getInt(2));
								res.setResponseTime(rs1.getDouble(3));
								rsHash.put(new Integer(rs1.getInt(1)), res);
							}

							// Type 1 uses the parameters already bound. Type 2 replaces only the
							// date range with the group's own dates and keeps the clock bounds.
							// Type 3 uses a constant. Any other type leaves every baseline at 0.
							if (serverGroup.getBaselineType() == 1) {

								// Baseline over the same hour of the
								// preceding days
								rs2 = pstmt2.executeQuery();

								while (rs2.next()) {
									baseHash.put(new Integer(rs2.getInt(1)), 
											new Double(rs2.getDouble(2)));
								}
							} else if (serverGroup.getBaselineType() == 2) {
								// Baseline over a user selected period
								pstmt2.setTimestamp(1, new Timestamp(serverGroup
										.getBaselineStartDate()));
								pstmt2.setTimestamp(2, new Timestamp(serverGroup
										.getBaselineEndDate()));
								rs2 = pstmt2.executeQuery();

								while (rs2.next()) {
									baseHash.put(new Integer(rs2.getInt(1)), 
											new Double(rs2.getDouble(2)));
								}
								rs2.close();
							} else if (serverGroup.getBaselineType() == 3) {
								// Baseline based on user entered value
								for (int i = 0; i <= 11; i++) {
									// The user-entered value is placed in all twelve buckets, so
									// the baseline is flat.
									baseHash.put(new Integer(i), new Double(
											serverGroup.getBaselineResponseTime()));
								}
							}
							// walk the intervals backwards, starting at the
							// last complete one
							int tmpIdx = currentHour;
							// With a bucket number of 6, positions 11 down to 5 receive buckets 6
							// to 0, and positions 4 down to 0 wrap to buckets 11 to 7.
							for (int cnt = 11; cnt >= 0; cnt--) {
								Integer index = new Integer(tmpIdx);
								reqResult myRow = (reqResult) rsHash.get(index);
								Double baseMyRow = (Double) baseHash.get(index);
								// A bucket with no rows has volume and response time 0, but its
								// baseline is still taken from baseHash when one exists.
								if (myRow == null) {
									requestHistory[cnt] = 0;
									responseTimeHistory[cnt] = 0d;
									if (baseMyRow == null) {
										baselineHistory[cnt] = 0d;
									} else
										baselineHistory[cnt] = baseMyRow.doubleValue();
								} else {
									requestHistory[cnt] = myRow
											.getVolume();
									responseTimeHistory[cnt] = myRow
											.getResponseTime();
									if (baseMyRow == null) {
										baselineHistory[cnt] = 0d;
									} else {
										baselineHistory[cnt] = baseMyRow
												.doubleValue();
									}
								}
								tmpIdx = tmpIdx == 0 ? 11 : tmpIdx - 1;
							}

						} catch (SQLException se) {
							// This EJBException, like every other exception raised inside the
							// outer try, is caught by the final catch and turned into an empty
							// result.
							throw new EJBException(se.toString());
						}
					} catch (SQLException e) {
						throw new EJBException(e.toString());
					}
					// statistics
					avmServerGroup.setIncRequestHistory(requestHistory);
					avmServerGroup.setAvgResponseTime(responseTimeHistory);
					avmServerGroup.setBaseResponseTime(baselineHistory);
					// Get Threshold 1 and Threshold 2
					avmServerGroup.setThreshold1(serverGroup.getThreshold1());
					avmServerGroup.setThreshold2(serverGroup.getThreshold2());

					// Compute totals and averages
					avmServerGroup.countTotalRequests();
					// Totals and averages are computed by the group after its histories and
					// thresholds have been set.
					avmServerGroup.countAvgThroughput();
					avmServerGroup.countAvgResponse();

					result.add(avmServerGroup);
				} // end of if linkedServers structure
			} // end of iterator while structure
			return result;
		} catch (Exception e) {
			// Any failure discards results already built for earlier groups and returns an empty
			// list instead.
			_log.error("ERROR", e);
			return new AVMServerGroupList();
		} finally {
			try {
				if (rs1 != null)
					rs1.close();
				if (rs2 != null)
					rs2.close();
				if (pstmt1 != null)
					pstmt1.close();
				if (pstmt2 != null)
					pstmt2.close();
				// A failure while closing escapes as EJBException, even after a result or the
				// empty list has been prepared.
				if(conn!=null && !conn.isClosed())
					conn.close();
			} catch (SQLException se) {
				throw new EJBException(se);
			}
		}
	}

	/**
	 * Returns the agent's disabled probe IDs. populateAVMData matches them against generic IDs,
	 * the other methods against the servers' own probe IDs.
	 */
	public ArrayList getAllDisabledProbeID() throws EJBException {
		try {
			ArrayList result = this.availAgent.getAllDisabledProbeID();
			return result;
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		}
	}

	/**
	 * Returns the server groups of the user with the availability status of
	 * each server, and marks per group and overall whether all servers are
	 * available or all are unavailable.
	 */
	public AVMServerGroupList getAVMSummary(int userID) throws EJBException {
		// Get the list of server groups via the ServerGroupManagerEJB
		ServerGroupManager groupMgr = null;
		ServerGroupList groupList = null;
		try {
			groupMgr = getServerGroupManagerEJB();
			groupList = groupMgr.findServerGroupListByUserID(userID);
		} catch (RemoteException e) {
			throw new EJBException(e.toString());
		}

		AVMServerGroupList result = new AVMServerGroupList();
		// Unlike the other methods, the alive list and the disabled list are fetched only once for
		// the whole call.
		AVMDataList avmDataList = getAllAliveProbe();
		ArrayList disabledList = getAllDisabledProbeID();

		ServerGroup serverGroup = null;
		AVMServerGroup avmServerGroup = null;
		ArrayList linkedServers = null;
		while (groupList.hasNext()) {
			serverGroup = groupList.next();
			avmServerGroup = new AVMServerGroup();
			avmServerGroup.setGroupID(serverGroup.getID());
			avmServerGroup.setGroupName(serverGroup.getName());
			linkedServers = serverGroup.getLinkedServers();
			// An empty group clears the all-unavailable flag on both the group and the result, so
			// it never counts as entirely down. The all-available flags are left as they are.
			if (linkedServers.size() == 0) {
				result.setAllUnavail(false);
				avmServerGroup.setAllUnavail(false);
			}
			for (int i = 0; i < linkedServers.size(); i++) {
				Server server = (Server) linkedServers.get(i);
				int serverID = server.getServerId();
				String probeID = server.getProbeId();
				String controllerID = server.getControllerId();
				String adminServerName = server.getAdminServer();
				String appServerName = server.getAppServer();
				String platform = server.getPlatform();
				String ipAddr = server.getIpAddress();
				// Here the disabled check comes first, so a disabled server is marked unavailable
				// with status 0 even when its probe is alive.
				boolean disabled = disabledList.contains(probeID);
				// split portal stuff between 0 and 1
				int portal = server.getIsPortal();

				AVMServer avmServer = new AVMServer();
				avmServer.setServerID(serverID);
				avmServer.setProbeComponentID(probeID);
				avmServer.setControllerComponentID(controllerID);
				avmServer.setAdminServerName(adminServerName);
				avmServer.setAppServerName(appServerName);
				avmServer.setPlatform(platform);
				avmServer.setIPAddr(ipAddr);
				avmServer.setDisabled(disabled);
				avmServer.setIsPortal(portal);
				avmServer.setAVMData(null);
				if (!disabled) {
					// A null alive list makes every enabled server unavailable.
					if (avmDataList != null) {
						AVMDataList dataList = null;
						boolean isEmpty = true;
						try {
							dataList = avmDataList
									.findAVMDataByProbeGenericID(probeID);
						} catch (Exception ex) {
						}
						if (dataList != null
								&& (dataList == null || dataList.size() != 0)) {
							isEmpty = false;
						}
						if (!isEmpty) {
							avmServer.setAvailable(true);
						} else {
							avmServer.setAvailable(false);
						}
					} else {
						avmServer.setAvailable(false);
					}
				} else {
					avmServer.setAvailable(false);
				}
				// The three checks exclude one another, which yields 1, 0 or -1 exactly as in
				// populateAVMData.
				if (avmServer.getAvailable()) {
					// Server is available
					avmServer
							.setStatus(1);
				}
				if (!avmServer.getAvailable() && avmServer.getDisabled()) {
					// Server is unavailable but disabled
					avmServer
							.setStatus(0);
				}
				if ((!avmServer.getAvailable() && !avmServer.getDisabled())) {
					// Server is unavailable and enabled
					avmServer
							.setStatus(-1);
				}
				avmServerGroup.add(avmServer);
				// Status -1 clears the all-available flags, while 0 and 1 clear the
				// all-unavailable flags. The all-unavailable flags survive only when every server
				// is -1, and a disabled server does not clear all-available.
				switch (avmServer.getStatus()) {
				case -1:
					result.setAllAvail(false);
					avmServerGroup.setAllAvail(false);
					break;
				case 0:
					result.setAllUnavail(false);
					avmServerGroup.setAllUnavail(false);
					break;
				case 1:
					result.setAllUnavail(false);
					avmServerGroup.setAllUnavail(false);
					break;
				}
			}
			result.add(avmServerGroup);
		}
		return result;
	}

	// ---------------------------------------------------------- Private
	// Methods
	/**
	 * getServerManagerEJB
	 * 
	 * @throws RemoteException
	 */
	private ServerManager getServerManagerEJB() throws RemoteException {
		// Looks up the home through EJBFinder by its JNDI name on every call and creates a new
		// bean. Any lookup or create failure is reported as RemoteException.
		try {
			ServerManagerHome home = (ServerManagerHome) EJBFinder.getInstance()
					.findEJBHome("ServerManagerHome", com.welnomex.octigate.server.ServerManagerHome.class);
			return home.create();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	/**
	 * getServerGroupManagerEJB
	 * 
	 * @throws RemoteException
	 */
	private ServerGroupManager getServerGroupManagerEJB() throws RemoteException {
		// Same pattern as getServerManagerEJB: a fresh lookup and create on each call, with
		// failures wrapped in RemoteException.
		try {
            ServerGroupManagerHome home = (ServerGroupManagerHome) EJBFinder
                    .getInstance().findEJBHome("ServerGroupManagerHome",
							com.welnomex.octigate.servergroup.ServerGroupManagerHome.class);
			return home.create();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}
}
