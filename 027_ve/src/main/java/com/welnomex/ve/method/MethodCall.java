package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;

import java.io.Serializable;

/**
 * One call in a method trace: what a record entered (a method, or the request), from that entry until
 * its exit: its clock and CPU time in ms. A call that has no exit in the trace (a request still
 * running, a trace cut short) is not complete and lasts until the trace's last record.
 */
public class MethodCall implements Serializable {

	private final MethodTraceBean _entry;
	private long _clock;
	private double _cpu;
	private boolean _complete;

	MethodCall(MethodTraceBean entry) {
		_entry = entry;
	}

	/** Ends the call at record end (its exit, when complete). */
	void end(MethodTraceBean end, boolean complete) {
		_clock = end.getElapsedClock() - _entry.getElapsedClock();
		_cpu = end.getElapsedCpu() - _entry.getElapsedCpu();
		_complete = complete;
	}

	public MethodTraceBean getEntry() {
		return _entry;
	}

	public long getClock() {
		return _clock;
	}

	public double getCpu() {
		return _cpu;
	}

	public boolean isComplete() {
		return _complete;
	}
}
