package com.welnomex.command;

import com.welnomex.command.monitoring.ClusterRuntime;
import com.welnomex.command.monitoring.JMSRuntime;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.ORBData;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.kernel.common.WelnomexServiceIntf;
import com.welnomex.model.RequestRecord;
import com.welnomex.model.heap.HeapSnapShot;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Set;

/**
 * The command agent of a data collector: what the console and the project's services ask a
 * monitored application server for while it runs. The data collector exports it and joins the
 * kernel as PPEPROBE under its probe ID (e.g. "P7.1"); clients find it with
 * com.welnomex.pmi.CommandAgentProxyFactory. A z/OS data collector serves ZOScai.
 */
public interface cai extends Remote, WelnomexServiceIntf {

  /**
   * The classes on the server's heap with their sizes and instance counts; with forceGC only the
   * objects still live after a full garbage collection, else every object on the heap.
   */
  public HeapSnapShot getHeapSnapShot(boolean forceGC) throws RemoteException;

  /**
   * Starts the heap dump of a leak report: the heap now and again after duration milliseconds.
   */
  public void performHeapDump(String reportID, boolean forceGC, long duration) throws RemoteException;

  /**
   * The two heaps of a leak report's heap dump: at its start and at its end (null until then);
   * null for a report this server has not dumped.
   */
  public HeapSnapShot[] getHeapDump(String reportID) throws RemoteException;

  /**
   * The entries of the server's installation root as RemoteFile, with depth levels read (1: the
   * entries alone). Applications have file type RemoteFile.APPLICATION.
   */
  public ArrayList getRootBinaries(int depth) throws RemoteException;

  /** The content of a file of the server's installation, by its path in it or its absolute path. */
  public byte[] getFile(String path) throws RemoteException;

  /** Monitors from now on at the given level (PlatConstants.SERVICE_MODLEVEL0..3). */
  public void setMonitoringLevel(int level) throws RemoteException;

  /**
   * The server's figures now and its requests since it started; with getActivityData also the
   * number of requests of each kind.
   */
  public PerfSummary getPerfSummary(boolean getActivityData) throws RemoteException;

  public PerfSnapshot getPerfSnapshot() throws RemoteException;

  /** The cluster of the server: the clones of its generic ID registered in the kernel. */
  public ClusterRuntime getClusterRuntime() throws RemoteException;

  public ServerRuntime getServerRuntime() throws RemoteException;

  /*
   * The runtime objects of the server, one java.util.Map of attribute name to value each (the
   * data collector says which attributes), except getJTARuntimes, which holds JTARuntime beans.
   */
  public Set getEJBComponents() throws RemoteException;

  public Set getServletSessions() throws RemoteException;

  public Set getWebAppComponents() throws RemoteException;

  public Set getApplications() throws RemoteException;

  public Set getConnectorConnectionPools() throws RemoteException;

  public Set getConnectorConnections() throws RemoteException;

  public Set getExecuteQueues() throws RemoteException;

  public Set getJDBCConnectionPools() throws RemoteException;

  public Set getJTARuntimes() throws RemoteException;

  public JMSRuntime getJMSRuntime() throws RemoteException;

  public JTARuntime getJTARuntime() throws RemoteException;

  public ORBData getORBData() throws RemoteException;

  /** The server's JDBC data sources, one Map of attribute name to value each. */
  public Object[] getDataSource() throws RemoteException;

  /** The requests the server is serving now (RequestRecord), with their figures so far. */
  public ArrayList getRequestRecords() throws RemoteException;

  /** The requests the server served lately (RequestRecord), the last ended first. */
  public ArrayList getRecentRequests() throws RemoteException;

  /** The request the thread is serving now; null when it serves none (any more). */
  public RequestRecord getRequestRecord(long threadId) throws RemoteException;

  /** The stack of a live thread of the server, innermost frame first; null when it has ended. */
  public StackTraceElement[] getStackTrace(long threadId) throws RemoteException;

  /**
   * The server's thread groups, one Map each: Name, Parent (name, "" for the top), MaxPriority,
   * Threads (a list of Maps: Id, Name, Priority, State, Daemon).
   */
  public ArrayList getThreadGroups() throws RemoteException;

  /** Gives the server's live threads of that name the priority (1-10); false when it has none. */
  public boolean setThreadPriority(String threadName, int priority) throws RemoteException;
}
