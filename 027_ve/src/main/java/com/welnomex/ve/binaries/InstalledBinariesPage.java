/*
 * Turns one HTTP request for the installed-binaries pages into a page model. The request
 * constructor copies the request parameters into fields, picks an ACTION_* code from the "action"
 * parameter or else the path info, and fetches or creates a RemoteFileSystemBean held in the
 * session under a per-server key. Each validate method checks the fields one of those actions
 * needs, in a fixed order. On the first failure it stores a localized message from SessionInfo in
 * errorMessage and returns false. The caller is expected to build the page from the request first,
 * then call the validate method matching getAction().
 */
package com.welnomex.ve.binaries;

import com.welnomex.octigate.runtime.RemoteFileSystemBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class InstalledBinariesPage implements Serializable {

    private static final String copyright =
        "(c) 2002-2003 Example Software Inc.\n"
        + "All Rights Reserved\n";
	
	/**
	 * Codes 1000 to 1005 are single pages, 1010 to 1014 are parts of the comparison frameset, and
	 * 2014 to 2018 are the comparison result lists; the constructor assigns exactly one of them to
	 * action.
	 */
	public final static int ACTION_NONE = 1000;
	public final static int ACTION_SHOW_DETAILS = 1001;
	public final static int ACTION_SELECT_MASTER = 1002;
	public final static int ACTION_SHOW_COMPARISON = 1003;
    public final static int ACTION_GET_FILE = 1004;
	public final static int ACTION_SELECT_FILES = 1005;
    public final static int ACTION_COMPARE_FRAMESET = 1010;
    public final static int ACTION_COMPARE_TOPNAV = 1011;
    public final static int ACTION_COMPARE_LEFTNAV = 1012;
    public final static int ACTION_COMPARE_RUNNING = 1013;
    public final static int ACTION_COMPARE_OVERVIEW = 1014;
	public final static int ACTION_COMPARE_MATCHED = 2014;
	public final static int ACTION_COMPARE_LIKE = 2015;
	public final static int ACTION_COMPARE_UNLIKE = 2016;
    public final static int ACTION_COMPARE_MISSING = 2017;
    public final static int ACTION_COMPARE_EXTRA = 2018;
	
	/**
	 * Set to null by the request constructor and filled only by a failing validate method, so a
	 * null value after validation means either success or the ACTION_NONE case.
	 */
	private String errorMessage;
	private String targetGroupId;
	private String[] targetServers;
	private String[] fileTypes;
	private String[] comparisonRoots;
	private String groupId;
	private String serverId;
	private String currentServer;
	private String currentPath;
	private String currentFile;
    private String currentRoot;


	/**
	 * Holds one of the ACTION_* codes chosen by the request constructor.
	 */
	private int action;
	
	/**
	 * Comes from the session rather than the request, so the same instance is shared by every
	 * request in a session that names the same server.
	 */
	private RemoteFileSystemBean remoteFS;
	
	/**
	 * Returns the errorMessage.
	 * @return String
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the errorMessage.
	 * @param errorMessage The errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns the groupId.
	 * @return String
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * Sets the groupId.
	 * @param groupId The groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Returns the serverId.
	 * @return String
	 */
	public String getServerId() {
		return serverId;
	}

	/**
	 * Sets the serverId.
	 * @param serverId The serverId to set
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * Returns the action.
	 * @return int
	 */
	public int getAction() {
		return action;
	}

	/**
	 * Sets the action.
	 * @param action The action to set
	 */
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * Returns the targetGroupId.
	 * @return String
	 */
	public String getTargetGroupId() {
		return targetGroupId;
	}

	/**
	 * Sets the targetGroupId.
	 * @param targetGroupId The targetGroupId to set
	 */
	public void setTargetGroupId(String targetGroupId) {
		this.targetGroupId = targetGroupId;
	}

	/**
	 * Returns the targetServers.
	 * @return String[]
	 */
	public String[] getTargetServers() {
		return targetServers;
	}

	/**
	 * Sets the targetServers.
	 * @param targetServers The targetServers to set
	 */
	public void setTargetServers(String[] targetServers) {
		this.targetServers = targetServers;
	}

	/**
	 * Returns the fileTypes.
	 * @return String[]
	 */
	public String[] getFileTypes() {
		return fileTypes;
	}


	/**
	 * Sets the fileTypes
	 * @param value The fileTypes to set
	 */
	public void setFileTypes(String[] value) {
		this.fileTypes = value;
	}


	/**
	 * Returns the comparisonRoots.
	 * @return String[]
	 */
	public String[] getComparisonRoots() {
		return comparisonRoots;
	}


	/**
	 * Sets the comparisonRoots
	 * @param value The comparisonRoots to set
	 */
	public void setComparisonRoots(String[] value) {
		this.comparisonRoots = value;
	}


	/**
	 * Returns the currentPath.
	 * @return String
	 */
	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Sets the currentPath.
	 * @param currentPath The currentPath to set
	 */
	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	/**
	 * Returns the currentServer.
	 * @return String
	 */
	public String getCurrentServer() {
		return currentServer;
	}

	/**
	 * Sets the currentServer.
	 * @param value The currentServer to set
	 */
	public void setCurrentServer(String value) {
		this.currentServer = value;
	}
	
	
	/**
	 * Return the remote FS reference
	 */
	public RemoteFileSystemBean getRemoteFSBean() {
		return remoteFS;
	}


	/**
	 * Return our depth of search
	 */
	public int getSearchDepth() {

		// Fixed value; no field or request parameter changes it.
		return 10;
	}

	
	/**
	 * Returns the currentFile.
	 * @return String
	 */
	public String getCurrentFile() {
		return currentFile;
	}

	/**
	 * Sets the currentFile.
	 * @param currentFile The currentFile to set
	 */
	public void setCurrentFile(String currentFile) {
		this.currentFile = currentFile;
	}
	

	/**
	 * Return the parent of the current file
	 */
	public String getParent() {

		// Requires currentFile and remoteFS to be non-null. With separator "/" and currentFile
		// "/opt/app/lib/x.jar" the index is 12 and the result is "/opt/app/lib". "/x.jar" gives
		// "", and a name with no separator also gives "".
		int index = currentFile.lastIndexOf(remoteFS.getSeparator());
		if (index == -1) {
			return "";
		}
		else {
			return currentFile.substring(0, index);
		}
	}

    /**
     * Returns the currentRoot.
     * @return String
     */
    public String getCurrentRoot() {
        return currentRoot;
    }

    /**
     * Sets the currentRoot.
     * @param value The currentRoot to set
     */
    public void setCurrentRoot(String value) {
        currentRoot = value;
    }
	
	
	public InstalledBinariesPage() {
		super();
	}
	
	public InstalledBinariesPage(HttpServletRequest request) {

		this();
		
		setErrorMessage(null);
		// Missing group, server and targetgroup parameters become "", so the validate methods can
		// call equals on them. The file, root and targetserver values stay null when absent.
		setGroupId(request.getParameter("group") == null
		  ? "" : request.getParameter("group"));
		setServerId(request.getParameter("server") == null
		  ? "" : request.getParameter("server"));
		setCurrentFile(request.getParameter("file"));
		// currentPath starts out equal to currentFile and changes only through setCurrentPath.
		setCurrentPath(getCurrentFile());
        // getParameter gives only the first "root" value, while a compare path stores every value
        // in comparisonRoots.
        setCurrentRoot(request.getParameter("root"));
		setTargetServers(request.getParameterValues("targetserver"));
		setTargetGroupId(request.getParameter("targetgroup") == null
		  ? "" : request.getParameter("targetgroup"));

		// The key joins a fixed prefix and the server id. For example, server "7" uses
		// "binaryAnalysis7", and a request with no server uses the bare prefix, shared by all such
		// requests.
		remoteFS = (RemoteFileSystemBean)
		  request.getSession().getAttribute(
		    "binaryAnalysis" + getServerId());
		if (remoteFS == null) {
			remoteFS = new RemoteFileSystemBean();

			request.getSession().setAttribute(
			  "binaryAnalysis" + getServerId(), remoteFS);
		}
		
		String path = request.getPathInfo();
		// The action parameter is tested before the path info, so "?action=compare" yields
		// ACTION_SHOW_COMPARISON whatever the path is.
		String actionStr = request.getParameter("action");
		
		if ("details".equals(actionStr)) {
			setAction(ACTION_SHOW_DETAILS);
		}
		else if ("select".equals(actionStr)) {
			setAction(ACTION_SELECT_MASTER);
		}
		else if ("selectfiles".equals(actionStr)) {
			setAction(ACTION_SELECT_FILES);
		}
		else if ("compare".equals(actionStr)) {
			setAction(ACTION_SHOW_COMPARISON);
		}
		else if ("getfile".equals(actionStr)) {
			setAction(ACTION_GET_FILE);
		}
		else if (path == null) {
			setAction(ACTION_NONE);
		} 
		else if (path.startsWith("/details")) {
			setAction(ACTION_SHOW_DETAILS);
		}
		else if (path.equals("/select")) {
			setAction(ACTION_SELECT_MASTER);
		}
		else if (path.equals("/select/files")) {
			setAction(ACTION_SELECT_FILES);	
		}
		else if (path.startsWith("/compare")) {
			// Only compare paths fill fileTypes and comparisonRoots. For any other request they
			// stay null, and validateComparisonFrameset would then fail with ROOTS_NOT_SELECTED.
			setFileTypes(request.getParameterValues("filetype"));
			setComparisonRoots(request.getParameterValues("root"));	
			
			if (path.equals("/compare")) {
				setAction(ACTION_COMPARE_FRAMESET);
			}
			else if (path.equals("/compare/top")) {
				setAction(ACTION_COMPARE_TOPNAV);
			}
			else if (path.equals("/compare/left")) {
				setAction(ACTION_COMPARE_LEFTNAV);
			}
			else if (path.equals("/compare/overview")) {
				setAction(ACTION_COMPARE_OVERVIEW);
			}
			else if (path.equals("/compare/running")) {
				setAction(ACTION_COMPARE_RUNNING);
			}
			else if (path.equals("/compare/showmatched")) {
				setAction(ACTION_COMPARE_MATCHED);
			}
			else if (path.equals("/compare/showlike")) {
				setAction(ACTION_COMPARE_LIKE);
			}
			else if (path.equals("/compare/showunlike")) {
				setAction(ACTION_COMPARE_UNLIKE);
			}
			else if (path.equals("/compare/showmissing")) {
				setAction(ACTION_COMPARE_MISSING);
			}
			else if (path.equals("/compare/showextra")) {
				setAction(ACTION_COMPARE_EXTRA);
			}	
			else {
				setAction(ACTION_NONE);
			}			
		}
		else {
			setAction(ACTION_NONE);
		}
	}


	/**
	 * Validation - must return true if no errors
	 */
	public boolean validateDefault(
		SessionInfo sessionInfo, HttpServletRequest request) {
			
		// Message keys are this class's name plus a suffix, e.g.
		// "com.welnomex.ve.binaries.InstalledBinariesPage.GROUP_NOT_SELECTED".
		String key = this.getClass().getName();

		// ACTION_NONE fails without setting errorMessage, so the caller gets false with no message
		// to show.
		if (getAction() == ACTION_NONE) {
			return false;
		}
		else if (getGroupId().equals("-1")) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".GROUP_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getServerId().equals("-1")) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".SERVER_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (SupportedFeatureHelper.isNotSupportedByServerCloneID (
			getServerId(), request) == true) {
			String errorMessage =
				sessionInfo.getMessage(key + ".FEATURE_NOT_SUPPORTED");
			setErrorMessage(errorMessage);
			return false;
		}
		 
		return true;
	}

	/**
	 * Validate for a select_files operation; this is different from the 
	 * default validation because we also need to know that a target group
	 * has been specified
	 */
	public boolean validateSelectFiles(
		SessionInfo sessionInfo, HttpServletRequest request) {
		
		String key = this.getClass().getName();
		
		// This form of the check also tolerates a null group id, unlike the getServerId().equals
		// call that follows.
		if ("-1".equals(getGroupId())) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".GROUP_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getServerId().equals("-1")) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".AUTHORITATIVE_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if ("-1".equals(getTargetGroupId())) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".TARGET_GROUP_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getTargetServers() == null) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".TARGET_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getTargetServers().length > 10) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".TOO_MANY_SERVERS");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (SupportedFeatureHelper.isNotSupportedByServerCloneID (
			getServerId(), request) == true) {
			String errorMessage =
				sessionInfo.getMessage(
				  key + ".FEATURE_NOT_SUPPORTED_BY_AUTH");
			setErrorMessage(errorMessage);
			return false;
		}
		else {
			String[] serverIDList = getTargetServers();
			// Targets are checked in request order, and the first unsupported one ends validation;
			// later targets are not checked.
			for (int i=0; i<serverIDList.length; i++){
				if (SupportedFeatureHelper.isNotSupportedByServerCloneID (
					serverIDList[i], request) == true) {
					String errorMessage =
						sessionInfo.getMessage(
						  key + ".FEATURE_NOT_SUPPORTED_BY_TARGET");
					setErrorMessage(errorMessage);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Validation for a compare operation
	 */
	public boolean validateComparison(SessionInfo sessionInfo) {
		
		String key = this.getClass().getName();
		
		// Unlike the default and select-files checks, this one ignores the group ids and feature
		// support.
		if (getServerId().equals("-1")) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".SERVER_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getTargetServers() == null) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".TARGET_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getTargetServers().length > 10) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".TOO_MANY_SERVERS");
			setErrorMessage(errorMessage);
			return false;
		}
		else {
			return true;	
		}	
	}
	
	/**
	 * Validation for a comparison frameset
	 */
	public boolean validateComparisonFrameset(SessionInfo sessionInfo) {
		
		String key = this.getClass().getName();
		
		if (getServerId().equals("-1")) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".SERVER_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getTargetServers() == null) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".TARGET_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getTargetServers().length > 10) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".TOO_MANY_SERVERS");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getComparisonRoots() == null) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".ROOTS_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else if (getFileTypes() == null) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".FILETYPE_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else {
			return true;	
		}	
	}	
	
	/**
	 * Validate a details request
	 */
	public boolean validateDetails(SessionInfo sessionInfo) {

		String key = this.getClass().getName();

		// A details request needs a "file" parameter. An empty value still passes, because only
		// null is rejected.
		if (getCurrentFile() == null) {
			String errorMessage = sessionInfo.getMessage(
			  key + ".FILE_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		else {
			return true;
		}
	}	
	
	/**
	 * Validate an overview request
	 */
	public boolean validateOverview(SessionInfo sessionInfo) {

		String key = this.getClass().getName();
		
		// Overview requests always pass, and errorMessage is left unchanged.
		return true;
	}


}
