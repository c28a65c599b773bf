package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Prepares a trace's methods for the views.
 */
public class TraceUtil {

	/**
	 * Puts the methods in sequence and sets each one's depth (an entry one deeper than the open
	 * method before it, an exit at the depth of its entry) and its delta clock and CPU, the time
	 * since the record before it (elapsed clock and CPU count from the start of the request).
	 */
	public static void massageMethodTrace(MethodTrace mt, HttpServletRequest req) {
		ArrayList list = mt.getMethodList();
		Collections.sort(list);
		int depth = 0;
		long lastClock = 0;
		double lastCpu = 0;
		for (int i = 0; i < list.size(); i++) {
			if (!(list.get(i) instanceof MethodTraceBean))
				continue;
			MethodTraceBean bean = (MethodTraceBean) list.get(i);
			if (bean.getMethodTypeId() == MethodTraceBean.METHOD_EXIT_TYPE)
				bean.setDepth(depth--);
			else
				bean.setDepth(++depth);
			bean.setDeltaClock(bean.getElapsedClock() - lastClock);
			bean.setDeltaCpu(bean.getElapsedCpu() - lastCpu);
			lastClock = bean.getElapsedClock();
			lastCpu = bean.getElapsedCpu();
		}
	}

	/**
	 * The calls of a trace's records (in sequence), in the order they were entered: an exit ends the
	 * innermost open call, any other record opens one. Calls still open at the end last until the
	 * last record.
	 */
	public static ArrayList getCalls(ArrayList methods) {
		ArrayList calls = new ArrayList();
		LinkedList open = new LinkedList();
		MethodTraceBean last = null;
		for (int i = 0; i < methods.size(); i++) {
			if (!(methods.get(i) instanceof MethodTraceBean))
				continue;
			last = (MethodTraceBean) methods.get(i);
			if (last.getMethodTypeId() != MethodTraceBean.METHOD_EXIT_TYPE) {
				MethodCall call = new MethodCall(last);
				open.addLast(call);
				calls.add(call);
			} else if (!open.isEmpty())
				((MethodCall) open.removeLast()).end(last, true);
		}
		while (!open.isEmpty())
			((MethodCall) open.removeLast()).end(last, false);
		return calls;
	}

	/**
	 * The calls summed up by method name, most total clock time first (by name for equal times), or
	 * with byDepth by their depth, from depth 1 down. The time of a method that calls itself counts
	 * in each of its nested calls.
	 */
	public static ArrayList summarize(ArrayList calls, boolean byDepth) {
		TreeMap summaries = new TreeMap();
		for (int i = 0; i < calls.size(); i++) {
			MethodCall call = (MethodCall) calls.get(i);
			Object key = byDepth ? (Object) new Integer(call.getEntry().getDepth()) : call.getEntry().getMethodName();
			if (!summaries.containsKey(key))
				summaries.put(key, new CallSummary(key));
			((CallSummary) summaries.get(key)).add(call);
		}
		ArrayList list = new ArrayList(summaries.values());
		if (!byDepth)
			Collections.sort(list, new Comparator() {
				public int compare(Object a, Object b) {
					return Long.compare(((CallSummary) b).getTotalClock(), ((CallSummary) a).getTotalClock());
				}
			});
		return list;
	}
}
