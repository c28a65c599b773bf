package com.welnomex.ve.method;

import java.io.Serializable;

/**
 * The calls of one method (or at one depth) in a method trace: how many, and their clock and CPU
 * time (ms) in all, on average and at most.
 */
public class CallSummary implements Serializable {

	private final Object _key;
	private int _count;
	private long _totalClock;
	private long _maxClock;
	private double _totalCpu;
	private double _maxCpu;

	CallSummary(Object key) {
		_key = key;
	}

	void add(MethodCall call) {
		_count++;
		_totalClock += call.getClock();
		_maxClock = Math.max(_maxClock, call.getClock());
		_totalCpu += call.getCpu();
		_maxCpu = Math.max(_maxCpu, call.getCpu());
	}

	/** The method's name, or the depth (Integer). */
	public Object getKey() {
		return _key;
	}

	public int getCount() {
		return _count;
	}

	public long getTotalClock() {
		return _totalClock;
	}

	public long getMaxClock() {
		return _maxClock;
	}

	public double getAverageClock() {
		return (double) _totalClock / _count;
	}

	public double getTotalCpu() {
		return _totalCpu;
	}

	public double getMaxCpu() {
		return _maxCpu;
	}

	public double getAverageCpu() {
		return _totalCpu / _count;
	}
}
