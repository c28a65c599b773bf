/*
 * Stand-in for a monitored application server on z/OS with its data collector (see DataCollector,
 * which starts it for platform ZOS or OS390). Besides cai it serves ZOScai: the SMF records of the
 * requests it served in the current interval (one per kind of request, with count and CPU time)
 * and the summary of its region (this JVM). The region has no DB2 JDBC pool,
 * so its pool figures are none. Its WLM service classes are the types of its requests (cai,
 * ZOScai), each request an enclave of its type's class while it is in flight.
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
import java.util.HashMap;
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
        records.add(new SMFRecord(name.substring(0, dot), name.substring(dot + 1), f[0], f[3]));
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

  public ArrayList getServiceClasses() throws RemoteException {
    synchronized (requests) {
      Map<String, long[]> totals = new TreeMap<>();
      Map<String, ArrayList> kinds = new HashMap<>();
      for (Map.Entry<String, long[]> kind : requests.byKind.entrySet()) {
        String name = kind.getKey().substring(0, kind.getKey().indexOf('.'));
        long[] total = totals.computeIfAbsent(name, n -> new long[4]);
        for (int i = 0; i < total.length; i++)
          total[i] += kind.getValue()[i];
        kinds.computeIfAbsent(name, n -> new ArrayList()).add(figures(kind.getKey(), kind.getValue()));
      }
      ArrayList classes = new ArrayList();
      for (Map.Entry<String, long[]> total : totals.entrySet()) {
        HashMap serviceClass = figures(total.getKey(), total.getValue());
        serviceClass.put("Enclaves", requests.inFlight(total.getKey()).size());
        serviceClass.put("Kinds", kinds.get(total.getKey()));
        classes.add(serviceClass);
      }
      return classes;
    }
  }

  /** Name, Requests, Failed, ResponseTime (ms), CPUTime (ms) of {count, failures, ms, CPU ns}. */
  private static HashMap figures(String name, long[] f) {
    HashMap figures = new HashMap();
    figures.put("Name", name);
    figures.put("Requests", f[0]);
    figures.put("Failed", f[1]);
    figures.put("ResponseTime", f[0] == 0 ? 0 : f[2] / f[0]);
    figures.put("CPUTime", f[3] / 1000000);
    return figures;
  }

  public ArrayList getEnclaves(String serviceClass) throws RemoteException {
    return requests.inFlight(serviceClass);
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
