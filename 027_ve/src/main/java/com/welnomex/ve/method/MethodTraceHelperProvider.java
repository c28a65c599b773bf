package com.welnomex.ve.method;

import com.welnomex.command.cai;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.sad.RequestExpiredException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.naming.NamingException;

/**
 * Gives the methods of a trace by record source and ID. Live traces (source 7000) come from the
 * data collector of the command agent it is made with: the trace of the request a thread (ID)
 * serves now, as the data collector records it. The trace's record is fetched once and kept, so
 * getTraceSize and isTraceComplete answer about the trace getMethodTrace gave. Stored traces (the
 * report's 7001 and composite 7003, from a provider made without agent) are the REQUEST row and the
 * METHOD rows of a request (ID = REQUEST_ID) in the database; a fired trap's (7002, ID = its
 * TRAP_HISTORY.TH_ID) are those of the request it kept (TRAP_HISTORY.REQUEST_ID).
 */
public class MethodTraceHelperProvider {

	private final cai _agent;
	private RequestRecord _record;
	private int _storedId;
	private ArrayList _stored;
	private boolean _storedComplete;
	private int _trapId = -1;

	public MethodTraceHelperProvider(cai agent) {
		_agent = agent;
	}

	/** A provider of stored traces. */
	public MethodTraceHelperProvider() {
		this(null);
	}

	/**
	 * The trace's methods (MethodTraceBean) in sequence, with elapsed clock and CPU (ms) from the
	 * start of the request: the data collector records a request's entry, and its exit when it
	 * ends, which ends its live trace.
	 * @throws RequestExpiredException when the thread serves no request (any more)
	 */
	public ArrayList getMethodTrace(int recordSource, int id)
			throws RemoteException, RequestExpiredException, SQLException, NamingException {
		if (recordSource == MethodTrace.SOURCE_TRAP) {
			ArrayList methods = stored(trapRequest(id));
			_trapId = id;
			return methods;
		}
		if (recordSource == MethodTrace.SOURCE_REPORT || recordSource == MethodTrace.SOURCE_COMPOSITE) {
			_trapId = -1;
			return stored(id);
		}
		RequestRecord record = record(recordSource, id);
		ArrayList methods = new ArrayList();
		methods.add(bean(1, MethodTraceBean.METHOD_ENTRY_TYPE, record.getRequestType() + " entry", record.getRequestName(),
				record.getStartTime(), 0, 0, (int) record.getRequestId()));
		if (!record.isInFlight())
			methods.add(bean(2, MethodTraceBean.METHOD_EXIT_TYPE, record.getRequestType() + " exit", record.getRequestName(),
					record.getEndTime(), record.getElapsedTime(), record.getCpuTime() / 1000000.0, (int) record.getRequestId()));
		return methods;
	}

	/** The number of methods the trace entered (its records other than exits). */
	public int getTraceSize(int recordSource, int id)
			throws RemoteException, RequestExpiredException, SQLException, NamingException {
		int size = 0;
		ArrayList methods = getMethodTrace(recordSource, id);
		for (int i = 0; i < methods.size(); i++)
			if (((MethodTraceBean) methods.get(i)).getMethodTypeId() != MethodTraceBean.METHOD_EXIT_TYPE)
				size++;
		return size;
	}

	/**
	 * True once the request of the trace has ended (a live trace is of a request in flight); a
	 * stored trace is complete when its request's row is stored with its methods. The ID of a trap's
	 * trace is that of the fired trap whose trace getMethodTrace gave last.
	 */
	public boolean isTraceComplete(int id) throws RemoteException, RequestExpiredException, SQLException, NamingException {
		if (_agent == null) {
			if (id != _trapId)
				stored(id);
			return _storedComplete;
		}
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

	/** The request whose trace the fired trap kept; 0 (none) when it kept none or is unknown. */
	private static int trapRequest(int thId) throws SQLException, NamingException {
		try (Connection conn = new DbAccessContainer().getDbConn();
				PreparedStatement ps = conn.prepareStatement("select REQUEST_ID from TRAP_HISTORY where TH_ID = ?")) {
			ps.setInt(1, thId);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	/**
	 * A request's stored records in sequence: its REQUEST row and each of its METHOD rows give an
	 * entry and an exit, with elapsed clock (stored in microseconds) and CPU (nanoseconds) in ms from
	 * the start of the request, and the exit's time START_TIME + RESPONSE_TIME; the request's entry
	 * holds its URL as event data.
	 */
	private ArrayList stored(int requestId) throws SQLException, NamingException {
		if (_stored != null && _storedId == requestId)
			return _stored;
		String sql = "select 1, r.ENTRY_SEQ, r.EXIT_SEQ, n.TEXTSTRING, r.ENTRY_CLOCK, r.EXIT_CLOCK, r.ENTRY_CPU, r.EXIT_CPU,"
				+ " r.START_TIME, r.RESPONSE_TIME, u.TEXTSTRING from REQUEST r join TEXTSTRING n on r.REQUESTNAME_ID = n.ID"
				+ " left join TEXTSTRING u on r.URL_ID = u.ID where r.REQUEST_ID = ?"
				+ " union all select 0, m.ENTRY_SEQ, m.EXIT_SEQ, rtrim(c.TEXTSTRING) || '.' || rtrim(n.TEXTSTRING), m.ENTRY_CLOCK,"
				+ " m.EXIT_CLOCK, m.ENTRY_CPU, m.EXIT_CPU, m.START_TIME, m.RESPONSE_TIME, '' from METHOD m, TEXTSTRING c,"
				+ " TEXTSTRING n where m.CLASSNAME_ID = c.ID and m.METHODNAME_ID = n.ID and m.REQUEST_ID = ?";
		ArrayList methods = new ArrayList();
		boolean complete = false;
		try (Connection conn = new DbAccessContainer().getDbConn(); PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setInt(1, requestId);
			ps.setInt(2, requestId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String kind = rs.getInt(1) == 1 ? "Request" : "Method";
				complete |= rs.getInt(1) == 1;
				long start = rs.getTimestamp(9).getTime();
				MethodTraceBean entry = bean(rs.getInt(2), MethodTraceBean.METHOD_ENTRY_TYPE, kind + " entry", rs.getString(4),
						start, rs.getLong(5) / 1000, rs.getDouble(7) / 1000000, requestId);
				entry.setMethodData(rs.getString(11) == null ? "" : rs.getString(11));
				methods.add(entry);
				methods.add(bean(rs.getInt(3), MethodTraceBean.METHOD_EXIT_TYPE, kind + " exit", rs.getString(4),
						start + rs.getLong(10) / 1000, rs.getLong(6) / 1000, rs.getDouble(8) / 1000000, requestId));
			}
		}
		Collections.sort(methods);
		_storedId = requestId;
		_stored = methods;
		_storedComplete = complete;
		return methods;
	}

	private static MethodTraceBean bean(int seq, int typeId, String type, String name, long time, long elapsedClock,
			double elapsedCpu, int requestId) {
		MethodTraceBean bean = new MethodTraceBean();
		bean.setSeq(new Integer(seq));
		bean.setMethodTypeId(typeId);
		bean.setMethodType(type);
		bean.setMethodName(name);
		bean.setTimestamp(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(time)));
		bean.setElapsedClock(elapsedClock);
		bean.setElapsedCpu(elapsedCpu);
		bean.setRequestId(requestId);
		return bean;
	}
}
