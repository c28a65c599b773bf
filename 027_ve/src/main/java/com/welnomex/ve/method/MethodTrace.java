package com.welnomex.ve.method;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A method trace as the console shows it, kept in the session as "methodTrace": its methods
 * (MethodTraceBean, in sequence), where it comes from (record source 7000 live, 7001 report, 7002
 * trap, 7003 composite) and the request ID there, its header lines, the page shown, and the search
 * the user made in it (criteria, field, sort, and the matching records with their own paging).
 */
public class MethodTrace implements Serializable {

	public static final int SOURCE_LIVE = 7000;
	public static final int SOURCE_REPORT = 7001;
	public static final int SOURCE_TRAP = 7002;
	public static final int SOURCE_COMPOSITE = 7003;

	private int _recordSource;
	private int _requestId;
	private ArrayList _methodList = new ArrayList();
	private boolean _complete;
	private ArrayList _header = new ArrayList();
	private transient SessionInfo _sessionInfo;
	private int _currentPage = 1;
	private int _numPerPage = 1000;
	private boolean _sam;
	private String _searchCriteria;
	private int _sortField;
	private int _sortOrder;
	private int _searchField;
	private ArrayList _matchingRecords = new ArrayList();
	private int _altPage = 1;
	private int _altPerPage = 1000;

	public int getRecordSource() {
		return _recordSource;
	}

	public void setRecordSource(int value) {
		_recordSource = value;
	}

	public int getRequestId() {
		return _requestId;
	}

	public void setRequestId(int value) {
		_requestId = value;
	}

	public ArrayList getMethodList() {
		return _methodList;
	}

	public void setMethodList(ArrayList value) {
		_methodList = value;
	}

	/**
	 * The methods of a fragment of the trace; key names a server's fragment of a composite trace.
	 * A trace of one fragment (every live trace) gives all its methods for any key.
	 */
	public ArrayList getTraceFragment(String key) {
		return _methodList;
	}

	/** False while the request is still running (a live trace) or its trace was cut short. */
	public boolean isComplete() {
		return _complete;
	}

	public void setComplete(boolean value) {
		_complete = value;
	}

	/** The header lines: a title, then "label : value" lines. */
	public ArrayList getHeader() {
		return _header;
	}

	public void setHeader(ArrayList value) {
		_header = value;
	}

	public SessionInfo getSessionInfo() {
		return _sessionInfo;
	}

	public void setSessionInfo(SessionInfo value) {
		_sessionInfo = value;
	}

	public int getCurrentPage() {
		return _currentPage;
	}

	public void setCurrentPage(int value) {
		_currentPage = value;
	}

	public int getNumPerPage() {
		return _numPerPage;
	}

	public void setNumPerPage(int value) {
		_numPerPage = value;
	}

	/** True for a composite request's trace (SAM), which spans servers. */
	public boolean isSam() {
		return _sam;
	}

	public void setSam(boolean value) {
		_sam = value;
	}

	/** Null until a search was made. */
	public String getSearchCriteria() {
		return _searchCriteria;
	}

	public void setSearchCriteria(String value) {
		_searchCriteria = value;
	}

	public int getSortField() {
		return _sortField;
	}

	public void setSortField(int value) {
		_sortField = value;
	}

	public int getSortOrder() {
		return _sortOrder;
	}

	public void setSortOrder(int value) {
		_sortOrder = value;
	}

	public int getSearchField() {
		return _searchField;
	}

	public void setSearchField(int value) {
		_searchField = value;
	}

	public ArrayList getMatchingRecords() {
		return _matchingRecords;
	}

	public void setMatchingRecords(ArrayList value) {
		_matchingRecords = value;
	}

	public int getAltPage() {
		return _altPage;
	}

	public void setAltPage(int value) {
		_altPage = value;
	}

	public int getAltPerPage() {
		return _altPerPage;
	}

	public void setAltPerPage(int value) {
		_altPerPage = value;
	}
}
