/*
 * Part of the stand-in for a monitored application server with its data collector (see
 * DataCollector): the bookkeeping of the requests the server serves, which are the calls of its
 * command agent. Each call passes through invoke, which counts it and times it (elapsed and CPU
 * time), keeping the figures since the start and since the start of the SMF interval.
 */
package com.welnomex.stub.dc;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

class Requests implements InvocationHandler {

  private static final ThreadMXBean threads = ManagementFactory.getThreadMXBean();

  private final Object target;
  long total;
  long failed;
  long totalMillis;
  long maxMillis;
  int active;
  /** Kind of request ("cai.getPerfSummary") -> {count, failures, milliseconds, CPU nanoseconds}. */
  final Map<String, long[]> byKind = new TreeMap<>();
  Map<String, long[]> interval = new TreeMap<>();
  long intervalStart = System.currentTimeMillis();

  Requests(Object target) {
    this.target = target;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getDeclaringClass() == Object.class)
      return method.invoke(target, args);
    synchronized (this) {
      active++;
    }
    long start = System.nanoTime();
    long cpu = threads.getCurrentThreadCpuTime();
    boolean failure = true;
    try {
      Object result = method.invoke(target, args);
      failure = false;
      return result;
    } catch (InvocationTargetException e) {
      throw e.getCause();
    } finally {
      ended(method.getDeclaringClass().getSimpleName() + "." + method.getName(), failure,
          (System.nanoTime() - start) / 1000000, threads.getCurrentThreadCpuTime() - cpu);
    }
  }

  private synchronized void ended(String kind, boolean failure, long millis, long cpu) {
    active--;
    total++;
    if (failure)
      failed++;
    totalMillis += millis;
    maxMillis = Math.max(maxMillis, millis);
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

  synchronized double averageMillis() {
    return total == 0 ? 0 : (double) totalMillis / total;
  }
}
