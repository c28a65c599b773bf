/*
 * Part of the stand-in for a monitored application server with its data collector (see
 * DataCollector): the bookkeeping of the requests the server serves, which are the calls of its
 * command agent. Each call passes through invoke, which counts it and times it (elapsed and CPU
 * time), keeping the figures since the start and since the start of the SMF interval, and keeps
 * its record (RequestRecord, with its arguments serialized as its request object) while it is in
 * flight and among the last RECENT ended; its context data is the calling host, the method and its
 * arguments as text.
 */
package com.welnomex.stub.dc;

import com.welnomex.model.RequestRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

class Requests implements InvocationHandler {

  private static final ThreadMXBean threads = ManagementFactory.getThreadMXBean();

  static final int RECENT = 100;

  private final DataCollector target;
  long total;
  long totalMillis;
  int active;
  /** Kind of request ("cai.getPerfSummary") -> {count, failures, milliseconds, CPU nanoseconds}. */
  final Map<String, long[]> byKind = new TreeMap<>();
  Map<String, long[]> interval = new TreeMap<>();
  long intervalStart = System.currentTimeMillis();
  /** Thread ID -> the request the thread serves now. */
  final Map<Long, RequestRecord> inFlight = new HashMap<>();
  /** The last RECENT requests that ended, the last first. */
  final LinkedList<RequestRecord> recent = new LinkedList<>();
  private long lastId;
  /** Request ID -> the CPU time of its thread when it started. */
  private final Map<Long, Long> startCpu = new HashMap<>();

  Requests(DataCollector target) {
    this.target = target;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getDeclaringClass() == Object.class)
      return method.invoke(target, args);
    String type = method.getDeclaringClass().getSimpleName();
    Thread thread = Thread.currentThread();
    long start = System.nanoTime();
    long cpu = threads.getCurrentThreadCpuTime();
    RequestRecord record;
    synchronized (this) {
      active++;
      record = new RequestRecord(target.probeId, ++lastId, type, type + "." + method.getName(),
          thread.getId(), thread.getName(), System.currentTimeMillis(), serialize(args));
      record.setContextData(caller() + " " + method.getName() + Arrays.deepToString(args == null ? new Object[0] : args));
      inFlight.put(thread.getId(), record);
      startCpu.put(record.getRequestId(), cpu);
    }
    boolean failure = true;
    try {
      Object result = method.invoke(target, args);
      failure = false;
      return result;
    } catch (InvocationTargetException e) {
      throw e.getCause();
    } finally {
      ended(record, failure, (System.nanoTime() - start) / 1000000, threads.getCurrentThreadCpuTime() - cpu);
    }
  }

  /** The host of the RMI client whose call this thread serves; "local" for a call in this JVM. */
  private static String caller() {
    try {
      return RemoteServer.getClientHost();
    } catch (ServerNotActiveException e) {
      return "local";
    }
  }

  private static byte[] serialize(Object[] args) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(args == null ? new Object[0] : args);
    } catch (IOException e) {
      throw new IllegalStateException(e); // the arguments came over RMI, so they serialize
    }
    return bytes.toByteArray();
  }

  private synchronized void ended(RequestRecord record, boolean failure, long millis, long cpu) {
    String kind = record.getRequestName();
    record.setFigures(millis, cpu);
    record.setEnded(System.currentTimeMillis());
    inFlight.remove(record.getThreadId());
    startCpu.remove(record.getRequestId());
    recent.addFirst(record);
    if (recent.size() > RECENT)
      recent.removeLast();
    active--;
    total++;
    totalMillis += millis;
    add(byKind, kind, failure, millis, cpu);
    add(interval, kind, failure, millis, cpu);
  }

  private static void add(Map<String, long[]> figures, String kind, boolean failure, long millis, long cpu) {
    long[] f = figures.computeIfAbsent(kind, k -> new long[4]);
    f[0]++;
    if (failure)
      f[1]++;
    f[2] += millis;
    f[3] += cpu;
  }

  /** Copies of the requests in flight with their figures so far (of those of type when it is not null). */
  synchronized ArrayList<RequestRecord> inFlight(String type) {
    ArrayList<RequestRecord> records = new ArrayList<>();
    long time = System.currentTimeMillis();
    for (RequestRecord record : inFlight.values()) {
      if (type != null && !type.equals(record.getRequestType()))
        continue;
      RequestRecord now = new RequestRecord(record.getProbeId(), record.getRequestId(), record.getRequestType(),
          record.getRequestName(), record.getThreadId(), record.getThreadName(), record.getStartTime(), record.getRequestObject());
      now.setContextData(record.getContextData());
      now.setFigures(time - record.getStartTime(), threads.getThreadCpuTime(record.getThreadId()) - startCpu.get(record.getRequestId()));
      records.add(now);
    }
    return records;
  }

  synchronized double averageMillis() {
    return total == 0 ? 0 : (double) totalMillis / total;
  }
}
