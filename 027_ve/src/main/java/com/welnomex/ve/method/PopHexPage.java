package com.welnomex.ve.method;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * A hex dump of some bytes, kept in the session as "popHexPage": lines of 16 bytes (offset, hex,
 * and the bytes as text in a character set: 0 ASCII, 1 EBCDIC), shown a page at a time.
 */
public class PopHexPage implements Serializable {

	public static final int BYTES_PER_LINE = 16;
	private static final String[] CHARSETS = {"US-ASCII", "Cp1047"};

	private final byte[] _data;
	private transient SessionInfo _sessionInfo;
	private int _charSet;
	/** Paging as DisplayReportPage's: _currentRecord is the zero-based first line of _currentPage. */
	private int _currentPage = 1;
	private int _numPerPage = 20;
	private int _currentRecord;

	public PopHexPage(byte[] data, SessionInfo sessionInfo) {
		_data = data;
		_sessionInfo = sessionInfo;
	}

	public int getCurrentPage() {
		return _currentPage;
	}

	public void setCurrentPage(int val) {
		_currentPage = val;
		_currentRecord = _currentPage * _numPerPage - _numPerPage;
	}

	public int getNumPerPage() {
		return _numPerPage;
	}

	/** Keeps the first line shown on the page; a size below 1 is not taken. */
	public void setNumPerPage(int val) {
		if (val > 0) {
			_numPerPage = val;
			_currentPage = _currentRecord / _numPerPage + 1;
			_currentRecord = _currentPage * _numPerPage - _numPerPage;
		}
	}

	public int getCharSet() {
		return _charSet;
	}

	/** 0 ASCII, 1 EBCDIC; another value is taken as 0. */
	public void setCharSet(int val) {
		_charSet = val == 1 ? 1 : 0;
	}

	public int getLength() {
		return _data.length;
	}

	public int getRecordCount() {
		return (_data.length + BYTES_PER_LINE - 1) / BYTES_PER_LINE;
	}

	public int getNumPages() {
		return (getRecordCount() + _numPerPage - 1) / _numPerPage;
	}

	public boolean hasPrevious() {
		return _currentPage > 1;
	}

	public boolean hasNext() {
		return _currentPage < getNumPages();
	}

	public int getLastRecordOnPage() {
		return Math.min(_currentRecord + _numPerPage, getRecordCount());
	}

	/** "Lines 1 to 20 of 45" in the user's language. */
	public String getPaginationHeader() {
		return MessageFormat.format(_sessionInfo.getMessage("com.welnomex.ve.method.PopHexPage.recsperpage"),
				new Object[] {String.valueOf(_currentRecord + 1), String.valueOf(getLastRecordOnPage()), String.valueOf(getRecordCount())});
	}

	public void setSessionInfo(SessionInfo sessionInfo) {
		_sessionInfo = sessionInfo;
	}

	/**
	 * The lines of the current page, each {offset, hex, text}: e.g. {"00000010", "41 42 ...", "AB..."};
	 * a byte that is no printable character of the character set shows as '.'.
	 */
	public ArrayList getLines() throws UnsupportedEncodingException {
		ArrayList lines = new ArrayList();
		for (int line = Math.max(_currentRecord, 0); line < getLastRecordOnPage(); line++) {
			int from = line * BYTES_PER_LINE;
			int to = Math.min(from + BYTES_PER_LINE, _data.length);
			StringBuffer hex = new StringBuffer();
			StringBuffer text = new StringBuffer();
			for (int i = from; i < to; i++) {
				hex.append(String.format("%02X ", _data[i] & 0xff));
				char c = new String(_data, i, 1, CHARSETS[_charSet]).charAt(0);
				text.append(c >= 0x20 && c < 0x7f ? c : '.');
			}
			lines.add(new String[] {String.format("%08X", from), hex.toString().trim(), text.toString()});
		}
		return lines;
	}
}
