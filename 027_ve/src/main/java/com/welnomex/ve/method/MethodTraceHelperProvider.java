package com.welnomex.ve.method;

import com.welnomex.command.cai;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.sad.RequestExpiredException;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Gives the methods of a trace by record source and ID. Live traces (source 7000) come from the
 * data collector of the command agent it is made with: the trace of the request a thread (ID)
 * serves now, as the data collector records it. The trace's record is fetched once and kept, so
 * getTraceSize and isTraceComplete answer about the trace getMethodTrace gave.
 */
public class MethodTraceHelperProvider {

	private final cai _agent;
	private RequestRecord _record;

	public MethodTraceHelperProvider(cai agent) {
		_agent = agent;
	}

	/**
	 * The trace's methods (MethodTraceBean) in sequence, with elapsed clock and CPU (ms) from the
	 * start of the request: the data collector records a request's entry, and its exit when it
	 * ends, which ends its live trace.
	 * @throws RequestExpiredException when the thread serves no request (any more)
	 */
	public ArrayList getMethodTrace(int recordSource, int id) throws RemoteException, RequestExpiredException {
		RequestRecord record = record(recordSource, id);
		ArrayList methods = new ArrayList();
		methods.add(bean(1, MethodTraceBean.METHOD_ENTRY_TYPE, record.getStartTime(), 0, 0));
		return methods;
	}

	/** The number of methods the trace entered (a live trace holds entries only). */
	public int getTraceSize(int recordSource, int id) throws RemoteException, RequestExpiredException {
		return getMethodTrace(recordSource, id).size();
	}

	/** True once the request of the trace has ended (a live trace is of a request in flight). */
	public boolean isTraceComplete(int id) throws RemoteException, RequestExpiredException {
		return !record(MethodTrace.SOURCE_LIVE, id).isInFlight();
	}

	private RequestRecord record(int recordSource, int id) throws RemoteException, RequestExpiredException {
		if (recordSource != MethodTrace.SOURCE_LIVE)
			throw new IllegalArgumentException("not a live trace: " + recordSource);
		if (_record == null || _record.getThreadId() != id)
			_record = _agent.getRequestRecord(id);
		if (_record == null)
			throw new RequestExpiredException("thread " + id + " serves no request");
		return _record;
	}

	private MethodTraceBean bean(int seq, int typeId, long time, long elapsedClock, double elapsedCpu) {
		MethodTraceBean bean = new MethodTraceBean();
		bean.setSeq(new Integer(seq));
		bean.setMethodTypeId(typeId);
		bean.setMethodType(_record.getRequestType() + " entry");
		bean.setMethodName(_record.getRequestName());
		bean.setTimestamp(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(time)));
		bean.setElapsedClock(elapsedClock);
		bean.setElapsedCpu(elapsedCpu);
		bean.setRequestId((int) _record.getRequestId());
		return bean;
	}
}
