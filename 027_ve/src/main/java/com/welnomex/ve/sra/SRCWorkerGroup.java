/*
 * Gathers one resource report per application server in parallel and hands the caller the
 * collected set once every server has answered. The caller sets the expected server count, starts
 * one worker thread per server, then blocks in waitTillFinish. Each worker builds a Properties
 * record for its server and appends it to the shared resources list under that list's lock. The
 * last append wakes the waiting caller.
 */
package com.welnomex.ve.sra;

import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class SRCWorkerGroup {
	private static final String copyright = "(c) 2002-2003 Acme Ltd.\n" +
                     "All Rights Reserved\n";
	
	/**
	 * Holds only the most recently started worker, because each createSRCWorker call replaces it.
	 */
	private SRCWorker srcWorker;

	/**
	 * Expected number of reports. setResources compares the list size against it, so it should be
	 * set before workers can finish.
	 */
	private int totalServers;
	/**
	 * Shared result list and also the monitor that workers and the waiter synchronize on. Entries
	 * appear in the order workers finish, not the order they were started.
	 */
	public ArrayList resources = new ArrayList();

	public SRCWorkerGroup() {
		totalServers = 0;
	}

	public void setTotalServers(int totalServers) {
		this.totalServers = totalServers;
	}

	
	public void createSRCWorker(
		String resource,
		ServerClone server,
		String ocid,
		SessionInfo sessionInfo) {
		// The worker begins at once on its own thread, and this call returns without waiting for
		// its report.
		srcWorker = new SRCWorker(this, resource, server, ocid, sessionInfo);
		srcWorker.start();
	}
	
	/**
	 * Waits until every server has reported; it returns at once if every server has
	 * already reported.
	 */
	public void waitTillFinish() {
		synchronized(resources) {
				// The size is rechecked after every wakeup, so a spurious wakeup simply resumes
				// waiting. An interrupt is swallowed and waiting also resumes.
				while(resources.size() < totalServers) {
					try {
						resources.wait();
					} catch (InterruptedException ie) {

					}
				}
			
		}
	}

	/**
	 * Each worker always adds exactly one record to the group, whether it carries data, an error
	 * key, or neither.
	 */
	static class SRCWorker  extends Thread {
		private String resource;
		private ServerClone server;
		private String ocid;
		private SessionInfo sessionInfo;
		private final SRCWorkerGroup group;
		public SRCWorker(
			SRCWorkerGroup group,
			String resource,
			ServerClone server,
			String ocid,
			SessionInfo sessionInfo) {
			this.group = group;
			this.resource = resource;
			this.server = server;
			this.ocid = ocid;
			this.sessionInfo = sessionInfo;
		}
		
		public void run() {
			// Branches are tried in order and only the first match runs. z/OS or OS390 servers
			// whose version is not "50", and any CICS server, get a not-supported record without
			// any data fetch.
			if ( (isZOS(server) && !server.getAppServerVersion().equals("50")) ||
				server.getPlatform().equals("CICS")) {
				String pid = server.getPid();
				Properties props = new Properties();
				props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
				// A pid beginning with "-" is shown as is. Any other pid goes through hexPid, so
				// "-1" stays "-1" while "4096" becomes "1000". The servername field reads admin
				// server, "<br>", app server, ".", pid.
				if(pid.startsWith("-")) {
					props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(pid).toString());	
				} else {
					props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(hexPid(pid)).toString());							
				}
				props.setProperty("error", "sra.SRCServlet.NOSUPPORT");
				setResources(props);
			} else if ((isWL(server) || isWBI(server)) && resource.equals("threadpool")) {
				//TODO Create NoSupportResources data type
				Properties props = new Properties();
				// This branch uses the raw pid and skips the hex conversion.
				props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
				props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(server.getPid()).toString());							
				props.setProperty("error", "sra.SRCServlet.NOSUPPORT");
				setResources(props);	
			} else if (isWBI(server) && (resource.equals("transaction") || resource.equals("ejbactivity") || resource.equals("servletactivity") || resource.equals("ejbcoverage") || resource.equals("servletcoverage"))) {
				// WBI servers do not report these five resource kinds.
				Properties props = new Properties();
				props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
				props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(hexPid(server.getPid())).toString());
				props.setProperty("error", "sra.SRCServlet.NOSUPPORT");
				setResources(props);
			} else {
				try {
					Hashtable pmidata = null;
					// The handler is picked by app server platform. Only the WS 5.0 handler is
					// told whether the server runs on z/OS. Anything not WL, WBI or WS 5.0 falls
					// through to the WS4 handler.
					if(isWL(server)) {
						pmidata = WLSRHandler.getPortal(ocid,sessionInfo);
					} else if (isWBI(server)) {
						pmidata = WBISRHandler.getPortal(ocid,sessionInfo);
					} else if (isWS5(server)) {
						pmidata = WS5SRHandler.getPortal(ocid,sessionInfo, isZOS(server));
					} else {
						pmidata = WS4SRHandler.getPortal(ocid,sessionInfo);
					}
					String pid = server.getPid();
					Properties props = null;
					if(isWBI(server)) {
					if(resource.equals("cpu")) {
						props = (Properties)pmidata.get("jvmcpu");
						// A missing unit of measure is stored as an empty string.
						String unitOfMeasure = props.getProperty("unitofmeasure");
						if(unitOfMeasure == null) {
							unitOfMeasure = "";
						} else {
							unitOfMeasure = new StringBuffer().append(unitOfMeasure).append("25").toString();
						}
						props.setProperty("unitofmeasure", unitOfMeasure);
					} else if(resource.equals("dbpool")) {
						ArrayList pools = (ArrayList)pmidata.get("pools");
						// Only the first pool in the list is reported, and its subtitle is
						// blanked.
						props = (Properties)pools.get(0);
						props.setProperty("subtitle", "");
					} else {
						props = (Properties)pmidata.get(resource);
					}
				} else {
						props = (Properties)pmidata.get(resource);
				}
						props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
					if(pid.startsWith("-")) {
						props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(pid).toString());	
					} else {
						props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(hexPid(pid)).toString());								
					}
					setResources(props);
				} catch(ServerUnavailableException e) {
					// When the server is unreachable, the servername leaves out the pid entirely
					// and the record carries an error key.
					Properties props = new Properties();
					props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
					props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).toString());
					props.setProperty("error", "sra.SRAServlet.SERVER_UNAVAILABLE");
					setResources(props);
				} catch(Exception e) {
					// Any other failure still produces a record so the waiter's count is reached,
					// but this record has no error key.
					Properties props = new Properties();
					String pid = server.getPid();
					props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
					if(pid.startsWith("-")) {
						props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(pid).toString());	
					} else {
						props.setProperty("servername", new StringBuffer().append(server.getAdminServer()).append("<br>").append(server.getAppServer()).append(".").append(hexPid(pid)).toString());								
					}
					setResources(props);
				}
			}
		}
		
		private boolean isWL(ServerClone server) {
		if(server == null) return false;
		if (server.getAppServerPlatform().equals("WL")) {
			return true;
		} else {
			return false;
		}
	}
		private boolean isWBI(ServerClone server) {
		if(server == null) return false;
		if (server.getAppServerPlatform().equals("WBI")) {
			return true;
		} else {
			return false;
		}
	
	}
		/**
		 * This test needs the version to be exactly "50", and isWS4 is its complement within the
		 * WS platform.
		 */
		private boolean isWS5(ServerClone server) {
		if(server == null) return false;
		if (server.getAppServerPlatform().equals("WS")
			&& server.getAppServerVersion().equals("50")) {
			return true;
		} else {
			return false;
		}
	}
		private boolean isWS4(ServerClone server) {
		if(server == null) return false;
		if (server.getAppServerPlatform().equals("WS")
			&& !server.getAppServerVersion().equals("50")) {
			return true;
		} else {
			return false;
		}
	
	}
		/** A decimal pid shown in hex, so "255" becomes "ff"; any other pid is shown as it is. */
		private static String hexPid(String pid) {
			try {
				return Integer.toHexString(Integer.parseInt(pid));
			} catch (NumberFormatException e) {
				return pid;
			}
		}

		/**
		 * z/OS is recognized under either platform name, "ZOS" or "OS390".
		 */
		private boolean isZOS(ServerClone server) {
		if(server == null) return false;
		if (!server.getPlatform().equals("ZOS")
			&& !server.getPlatform().equals("OS390")) {
			return false;
		} else {
			return true;
		}
	
	}
		
		// Wakes the waiting caller once every server has reported.
		private void setResources(Properties props) {
			synchronized(group.resources) {
				group.resources.add(props);
				int numOfServers = group.resources.size();
				// The waiter is woken only when the count reaches totalServers exactly, and notify
				// wakes a single waiting thread.
				if(numOfServers == group.totalServers) {
					group.resources.notify();				
				}
			}
		}
	}
}
