/*
 * Holds the state of a thread-display page, built from one HTTP request. The constructor reads the
 * group and server ids, accepting both lowercase and camelCase parameter names. It also sets the
 * cancel and save flags and defaults the last row to "0". buildQueryString reuses the stored ids
 * to form link parameters. validate rejects an id of "-1" and records a message key for the page
 * to show.
 */
package com.welnomex.ve.jtd;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class JtdPage implements Serializable {

	private static final String copyright = "(c) 2003 Acme Widgets Inc.\nAll Rights Reserved\n";

	private String _errorMessage;
	private boolean _refresh;

	/**
	 * Group, server and _stbeanList lists start empty, while _threadGroupBeanList stays null until
	 * a setter assigns it.
	 */
	private ArrayList _groupBeanList = new ArrayList();
	private ArrayList _serverBeanList = new ArrayList();
	private ArrayList _stbeanList = new ArrayList();
	private SnapshotBean _snapshotBean;
	private ThreadGroupBean _threadGroupBean;
	private ArrayList _threadGroupBeanList;
	private String _groupId;
	private String _serverId;
	private String _newThreadPriority;
	private boolean _saveChanges;
	private boolean _cancel;
	private String _lastRow;

	private SessionInfo _sessionInfo;

	public String getErrorMessage() {
		return _errorMessage;
	}

	public void setErrorMessage(String value) {
		_errorMessage = value;
	}

	public boolean saveChanges() {
		return _saveChanges;
	}

	public void setSaveChanges(boolean value) {
		_saveChanges = value;
	}

	public boolean cancel() {
		return _cancel;
	}

	public void setCancel(boolean value) {
		_cancel = value;
	}

	public boolean getRefresh() {
		return _refresh;
	}

	public void setRefresh(boolean value) {
		_refresh = value;
	}

	public ArrayList getGroupBeanList() {
		return _groupBeanList;
	}

	public void setGroupBeanList(ArrayList value) {
		_groupBeanList = value;
	}

	public ArrayList getServerBeanList() {
		return _serverBeanList;
	}

	public void setServerBeanList(ArrayList value) {
		_serverBeanList = value;
	}

	public SnapshotBean getSnapshotBean() {
		return _snapshotBean;
	}

	public void setSnapshotBean(SnapshotBean value) {
		_snapshotBean = value;
	}

	public ThreadGroupBean getThreadGroupBean() {
		return _threadGroupBean;
	}

	public void setThreadGroupBean(ThreadGroupBean value) {
		_threadGroupBean = value;
	}

	public ArrayList getThreadGroupBeanList() {
		return _threadGroupBeanList;
	}

	public void setThreadGroupBeanList(ArrayList value) {
		_threadGroupBeanList = value;
	}

	public String getGroupId() {
		return _groupId;
	}

	public void setGroupId(String value) {
		_groupId = value;
	}

	public String getServerId() {
		return _serverId;
	}

	public void setServerId(String value) {
		_serverId = value;
	}

	public String getNewThreadPriority() {
		return _newThreadPriority;
	}

	public void setNewThreadPriority(String value) {
		_newThreadPriority = value;
	}

	public void setSessionInfo(SessionInfo sessionInfo) {
		_sessionInfo = sessionInfo;
	}
	
	public String getLastRow() {
		return _lastRow;
	}

	public void setLastRow(String value) {
		_lastRow = value;
	}

	public JtdPage(HttpServletRequest request, SessionInfo sessionInfo) {
		// Starting with "" means getErrorMessage returns an empty string, not null, unless
		// validate later records a key.
		setErrorMessage("");

		// groupId
		String groupId = request.getParameter("groupid");
		// The lowercase "groupid" wins when present and non-empty; otherwise "groupId" is used,
		// and a missing value becomes "". For example, groupid="" with groupId="5" gives "5".
		if (groupId == null || groupId.length() == 0) {
			groupId = request.getParameter("groupId");
			if (groupId == null)
				groupId = "";
		}

		// serverId
		String serverId = request.getParameter("serverid");
		// Same lookup order as for the group: "serverid" first, then "serverId", then "".
		if (serverId == null || serverId.length() == 0) {
			serverId = request.getParameter("serverId");
			if (serverId == null)
				serverId = "";
		}

		setGroupId(groupId);
		setServerId(serverId);

		// cancel
		setCancel(request.getParameter("cancelAction") != null && request.getParameter("cancelAction").length() != 0);

		// is user trying to save override changes?
		String threadName = request.getParameter("threadName");
		// Save and priority are read only when threadName is non-empty. Otherwise _saveChanges
		// stays false and _newThreadPriority stays null. saveChanges becomes true whenever its
		// parameter exists, even if empty.
		if (threadName != null && threadName.length() != 0) {
			setSaveChanges(request.getParameter("saveChanges") != null);
			setNewThreadPriority(request.getParameter("newThreadPriority") == null ? "" : request.getParameter("newThreadPriority"));
		}
		
		// A missing or empty lastRow is stored as "0".
		setLastRow((request.getParameter("lastRow") != null && request.getParameter("lastRow").length() != 0)? request.getParameter("lastRow") : "0");

		// set the session info
		setSessionInfo(sessionInfo);
	}

	public String buildQueryString(String threadGroupName, String threadName) {
		// The result starts with "&", so callers append it to a URL that already has a parameter.
		// For example, ids 3 and 7 with threadGroupName "main" and an empty thread name give
		// "&groupid=3&serverid=7&threadGroupName=main".
		String queryStr = "&groupid=" + getGroupId() + "&serverid=" + getServerId();
		if (threadGroupName != null && threadGroupName.length() != 0)
			queryStr += "&threadGroupName=" + encodeParam(threadGroupName);
		if (threadName != null && threadName.length() != 0)
			queryStr += "&threadName=" + encodeParam(threadName);
		return queryStr;
	}

	private static String encodeParam(String value) {
		try {
			// If the UnsupportedEncodingException catch is entered, the value goes out unencoded.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Stores a message key, not message text, as the error. Because the server check requires val
	 * to still be true, only GROUP_NOT_SELECTED is recorded when both ids are "-1".
	 */
	public boolean validate() {
		String key = "jtd.jtdpage";
		boolean val = true;
		String errorMessage;

		// validate groupId
		if (getGroupId().equals("-1")) {
			errorMessage = key + ".GROUP_NOT_SELECTED";
			setErrorMessage(errorMessage);
			val = false;
		}

		// validate serverId
		if (val && getServerId().equals("-1")) {
			errorMessage = key + ".SERVER_NOT_SELECTED";
			setErrorMessage(errorMessage);
			val = false;
		}

		return val;
	}

}
