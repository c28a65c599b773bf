package com.welnomex.ve.method;

import com.welnomex.common.util.StringUtil;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * The form of /method/emailFlowReport for a method trace's flow report: the addresses
 * (emailAddress, comma separated), ok or cancel, the report's type (emailReportType, which names the
 * attached PDF), and the live trace's threadId, serverId and groupId, with which the action finds
 * its way back. The action sets the trace's record source, the PDF and the page to return to.
 */
public class EmailFlowReportPage implements Serializable {

	private final String _emailAddress;
	private final boolean _ok;
	private final boolean _cancel;
	private final String _threadId;
	private final String _serverId;
	private final String _groupId;
	private String _emailReportType;
	private int _source;
	private byte[] _pdf;
	private String _dest;
	private String _errorMessage = "";

	/** A missing parameter reads as "" (false for ok and cancel); the action sets the report's PDF. */
	public EmailFlowReportPage(HttpServletRequest request, FlowReport report) {
		_emailAddress = parameter(request, "emailAddress");
		_ok = request.getParameter("ok") != null;
		_cancel = request.getParameter("cancel") != null;
		_threadId = parameter(request, "threadId");
		_serverId = parameter(request, "serverId");
		_groupId = parameter(request, "groupId");
	}

	private static String parameter(HttpServletRequest request, String name) {
		return request.getParameter(name) == null ? "" : request.getParameter(name);
	}

	public String getEmailAddress() {
		return _emailAddress;
	}

	public boolean getOk() {
		return _ok;
	}

	public boolean getCancel() {
		return _cancel;
	}

	public String getThreadId() {
		return _threadId;
	}

	public String getServerId() {
		return _serverId;
	}

	public String getGroupId() {
		return _groupId;
	}

	public String getEmailReportType() {
		return _emailReportType;
	}

	public void setEmailReportType(String value) {
		_emailReportType = value;
	}

	/** The record source of the trace (MethodTrace.getRecordSource). */
	public void setSource(int value) {
		_source = value;
	}

	public byte[] getPdf() {
		return _pdf;
	}

	public void setPdf(byte[] value) {
		_pdf = value;
	}

	public String getDest() {
		return _dest;
	}

	public void setDest(String value) {
		_dest = value;
	}

	/** The message key of the last failed validate, else "". */
	public String getErrorMessage() {
		return _errorMessage;
	}

	/**
	 * True when there is at least one address and each trimmed, comma-separated one has the form
	 * name@domain.tld; an empty token (",,") adds no address.
	 */
	public boolean validate() {
		StringTokenizer st = new StringTokenizer(_emailAddress, ",");
		boolean valid = _emailAddress.trim().length() > 0 && st.hasMoreTokens();
		while (valid && st.hasMoreTokens())
			valid = StringUtil.hasValidEmailForm(st.nextToken().trim());
		_errorMessage = valid ? "" : "method.EmailFlowReportPage.invalidemailaddress";
		return valid;
	}
}
