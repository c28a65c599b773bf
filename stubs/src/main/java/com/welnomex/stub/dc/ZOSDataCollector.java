/*
 * Stand-in for a monitored application server on z/OS with its data collector (see DataCollector,
 * which starts it for platform ZOS or OS390). Besides cai it serves ZOScai: the SMF records of the
 * requests it served in the current interval (one per kind of request, with count, failures,
 * elapsed and CPU time) and the summary of its region (this JVM). The region has no DB2 JDBC pool,
 * so its pool figures are none.
 */
package com.welnomex.stub.dc;

import com.welnomex.command.RegionInfoIntf;
import com.welnomex.command.SMFIntf;
import com.welnomex.command.SMFRecord;
import com.welnomex.command.ZOScai;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ZOSDataCollector extends DataCollector implements ZOScai {

  ZOSDataCollector(String platform, String probeId, File root) {
    super(platform, probeId, root);
  }

  public SMFIntf getSMFRecords() throws RemoteException {
    synchronized (requests) {
      ArrayList records = new ArrayList();
      for (Map.Entry<String, long[]> kind : requests.interval.entrySet()) {
        String name = kind.getKey();
        long[] f = kind.getValue();
        int dot = name.indexOf('.');
        records.add(new SMFRecord(name.substring(0, dot), name.substring(dot + 1), f[0], f[1], f[2], f[3]));
      }
      return new SMF(probeId, requests.intervalStart, System.currentTimeMillis(), records);
    }
  }

  public void resetSMFData() throws RemoteException {
    synchronized (requests) {
      requests.interval = new TreeMap<>();
      requests.intervalStart = System.currentTimeMillis();
    }
  }

  public RegionInfoIntf getRegionInfo() throws RemoteException {
    MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
    synchronized (requests) {
      return new Region(probeId, requests.active, connectionThreads(), heap.getUsed(), heap.getMax());
    }
  }

  static class SMF implements SMFIntf {
    private final String serverName;
    private final long intervalStart;
    private final long intervalEnd;
    private final ArrayList records;

    SMF(String serverName, long intervalStart, long intervalEnd, ArrayList records) {
      this.serverName = serverName;
      this.intervalStart = intervalStart;
      this.intervalEnd = intervalEnd;
      this.records = records;
    }

    public String getServerName() {
      return serverName;
    }

    public long getIntervalStart() {
      return intervalStart;
    }

    public long getIntervalEnd() {
      return intervalEnd;
    }

    public ArrayList getRecords() {
      return records;
    }
  }

  static class Region implements RegionInfoIntf {
    private final String regionName;
    private final int currentNumTransaction;
    private final int numContainerWorkerThread;
    private final long heapUsed;
    private final long heapMax;

    Region(String regionName, int currentNumTransaction, int numContainerWorkerThread, long heapUsed, long heapMax) {
      this.regionName = regionName;
      this.currentNumTransaction = currentNumTransaction;
      this.numContainerWorkerThread = numContainerWorkerThread;
      this.heapUsed = heapUsed;
      this.heapMax = heapMax;
    }

    public String getRegionName() {
      return regionName;
    }

    public int getDb2JdbcPoolSize() {
      return 0;
    }

    public int getMaxDb2JdbcPoolSize() {
      return 0;
    }

    public int getCurrentNumTransaction() {
      return currentNumTransaction;
    }

    public int getNumContainerWorkerThread() {
      return numContainerWorkerThread;
    }

    public long getHeapUsed() {
      return heapUsed;
    }

    public long getHeapMax() {
      return heapMax;
    }
  }
}
