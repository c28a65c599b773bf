package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;

import java.util.ArrayList;
import java.util.Collections;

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
}
