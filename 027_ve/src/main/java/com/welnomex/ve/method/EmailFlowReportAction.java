/*
 * Emails a method-trace flow report as a PDF and then sends the user back to the page the trace
 * came from. When the emailPdf parameter is present, it takes the trace fragment named by the key
 * parameter from the session's MethodTrace, has FlowReport render it, and stores the PDF bytes and
 * a return URL on an EmailFlowReportPage. If the page reports OK and validates, the PDF goes to
 * each comma-separated address through the email engine found by service lookup, followed by a
 * redirect to the return URL; a cancel redirects without sending. In every other case the email
 * JSP is shown with the messages collected in messageKeyList_.
 */
package com.welnomex.ve.method;

import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.trapdispatcher.TrapDispatcherIntf;
import com.welnomex.trapdispatcher.emailengine.EmailAttachment;
import com.welnomex.trapdispatcher.emailengine.EmailEngineIntf;
import com.welnomex.trapdispatcher.emailengine.EmailMessage;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class EmailFlowReportAction implements AuthorizedAction {
	private static final String copyright = "(c) 2003 Northwind Labs\n" +
			"All Rights Reserved\n"; 
	private static Log _log = new Log(com.welnomex.ve.method.EmailFlowReportAction.class);
	private static boolean debug_ = false;
	/**
	 * Localized error texts gathered during one processRequest call and handed to the result page.
	 */
	ArrayList messageKeyList_ = new ArrayList();

	public EmailFlowReportAction()
	{
	}

	public Page processRequest(HttpServletRequest req) throws Exception
	{
		// Cleared first so that texts left over from an earlier call on this instance never reach
		// the new page.
		messageKeyList_.clear();
		HttpSession session = req.getSession();
		// The session is expected to hold a SessionInfo under "sessionInfo"; its message lookups
		// are used throughout.
		SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
		sessionInfo.getLocale();
		EmailFlowReportPage emailFlowReportPage = null;
		
		String dest = "";

		// Without emailPdf nothing is built, and the JSP is returned with an empty message list.
		String action = req.getParameter("emailPdf");
		if (action != null) {
			logMesg("In EmailFlowReportAction.....");
			MethodTrace mTrace = (MethodTrace)session.getAttribute("methodTrace");
			String title = sessionInfo.getMessage("method.emailflowreportaction.TITLE");
			boolean isSam = mTrace.isSam();
			ArrayList methodTraceList = mTrace.getTraceFragment(req.getParameter("key"));

			FlowReport fRep = new FlowReport(methodTraceList, sessionInfo, isSam);
			fRep.setReportTitle(title);
			fRep.setSubTitles(mTrace.getHeader());
			emailFlowReportPage = new EmailFlowReportPage(req, fRep); 
			String emailReportType = req.getParameter("emailReportType");
			emailFlowReportPage.setEmailReportType(emailReportType);
			// Absent parameters become empty strings, so the return URL never contains the text
			// "null".
			String fromEmail = (req.getParameter("fromEmail") == null ? "" : req.getParameter("fromEmail"));
			String rId = (req.getParameter("requestId") == null ? "" : req.getParameter("requestId"));
			String rName = (req.getParameter("requestName") == null ? "" : req.getParameter("requestName"));
			String lPageName = (req.getParameter("logicalPageName") == null ? "" : req.getParameter("logicalPageName"));
			String cAction = (req.getParameter("commandAction") == null ? "" : req.getParameter("commandAction"));
			String thId = (req.getParameter("th_id") == null ? "" : req.getParameter("th_id"));
			String homeServer = (req.getParameter("homeServer") == null ? "" : req.getParameter("homeServer"));
			String homeThread = (req.getParameter("threadId") == null ? "" : req.getParameter("threadId"));
			
			// The return URL depends on where the trace was recorded. If the source matches none
			// of the four cases, dest stays "". Report and composite values are URL-encoded as
			// UTF-8 (a requestName of "a b" becomes "a+b"), while the trap values are appended as
			// given.
			if (mTrace.getRecordSource() == MethodTrace.SOURCE_LIVE) {
				emailFlowReportPage.setSource(MethodTrace.SOURCE_LIVE);
				if (mTrace.isSam())
					dest = "/ve/sad/samTrace?" +
					"homeServer" + "=" + homeServer +
					"&" + "threadId" + "=" + homeThread;
				else dest = "/ve/sad/methodTrace?" + 
				"threadId" + "=" + emailFlowReportPage.getThreadId() +
				"&" + "serverId" + "=" + emailFlowReportPage.getServerId() +
				"&" + "groupId" + "=" + emailFlowReportPage.getGroupId(); 
			} else if (mTrace.getRecordSource() == MethodTrace.SOURCE_REPORT) {
				emailFlowReportPage.setSource(MethodTrace.SOURCE_REPORT);
				dest = "/reportTrace?" + 
				"requestId" + "=" + URLEncoder.encode(rId, "UTF-8") + 
				"&" + "requestName" + "=" + URLEncoder.encode(rName, "UTF-8") +
				"&" + "fromEmail" + "=" + URLEncoder.encode(fromEmail, "UTF-8");
			} else if (mTrace.getRecordSource() == MethodTrace.SOURCE_COMPOSITE) {
				emailFlowReportPage.setSource(MethodTrace.SOURCE_COMPOSITE);
				dest = "/reportTrace?" + 
				"requestId" + "=" + URLEncoder.encode(rId, "UTF-8") +
				"&sam=1" + "&" +
				"requestName" + "=" + URLEncoder.encode(rName, "UTF-8") +
				"&" + "fromEmail" + "=" + URLEncoder.encode(fromEmail, "UTF-8");
			} else if (mTrace.getRecordSource() == MethodTrace.SOURCE_TRAP) {
				emailFlowReportPage.setSource(MethodTrace.SOURCE_TRAP);
				dest = "/trap?" +
				"fromEmail" + "=" + fromEmail +
				"&" + "logicalPageName" + "=" + lPageName+
				"&" + "commandAction" + "=" + cAction +
				"&" + "th_id" + "=" + thId;
			}
			// The PDF is rendered before the OK and cancel checks, so every emailPdf request
			// builds the report, even one that only redisplays the form.
			emailFlowReportPage.setPdf(fRep.generatePDF());
			emailFlowReportPage.setDest(dest);
			if (emailFlowReportPage.getOk()) {
				if ( emailFlowReportPage.validate() ) {
					StringTokenizer st = new StringTokenizer(emailFlowReportPage.getEmailAddress(),",");
					// A failure on any address ends the loop. Addresses already handled stay sent,
					// and the form is shown again with a system error message.
					try {
						while (st.hasMoreTokens()) {
							String dstEmailAddress = st.nextToken().trim();
							sendEmailPdf(dstEmailAddress, emailFlowReportPage, sessionInfo);
						}
						// redirect back to the originating page
						return new Page(emailFlowReportPage.getDest(),true);
					} catch (Exception e ) {
						_log.error("ERROR", e);
						messageKeyList_.add(sessionInfo.getMessage("method.emailflowreportaction.SYSTEMERROR"));
					}
				}
				else messageKeyList_.add(sessionInfo.getMessage(emailFlowReportPage.getErrorMessage()));
			}
			else if (emailFlowReportPage.getCancel()) {
				return new Page(emailFlowReportPage.getDest(),true);
			}
			// Stored for the JSP only on the paths that do not redirect.
			req.setAttribute("emailFlowReportPage", emailFlowReportPage);
		}
		return new Page("/method/email_flowreport.jsp", messageKeyList_);
	}


	private void sendEmailPdf(String dstEmailAddress, EmailFlowReportPage emailFlowReportPage, SessionInfo sessionInfo) throws Exception
	{
		logMesg("In sendEmailPdf.....");
		String senderEmailAddress = sessionInfo.getMessage("method.emailflowreportaction.SENDERADDRESS"); 
		EmailEngineIntf emailEngineIntf = getEmailEngineIntf();
		Properties msgDataDict = new Properties();
		msgDataDict.setProperty("@REPORTTYPE@",emailFlowReportPage.getEmailReportType().toUpperCase());
		EmailMessage emailMessage = emailEngineIntf.createEmailMessageFromTemplate(
				senderEmailAddress,
				dstEmailAddress,
				null,
				null,
				"ReportPdf",
				msgDataDict,
				null);
		EmailAttachment attachment = new EmailAttachment();
		String fileName = emailFlowReportPage.getEmailReportType().toUpperCase() + ".pdf";
		attachment.setFileName(fileName);
		attachment.setFileContent(emailFlowReportPage.getPdf());
		emailMessage.addAttachment(attachment);
		emailEngineIntf.send(emailMessage);
	}

	/**
	 * Finds the service registered as MESSAGEDISPATCHER, casts it to TrapDispatcherIntf and
	 * returns its email engine; any lookup or cast failure goes to the caller.
	 */
	private EmailEngineIntf getEmailEngineIntf() throws Exception
	{
		logMesg("In getEmailEngineIntf.....");
		LookupAgent lookupAgent = LookupAgentFactory.getInstance()
			.getLookupAgent();
		
		ServiceAttribute serviceAttribute = new ServiceAttribute(
			"MESSAGEDISPATCHER");
		ServiceProxy serviceProxy = lookupAgent.lookup(serviceAttribute);
		TrapDispatcherIntf tdi = (TrapDispatcherIntf)serviceProxy.getService();
		return tdi.getEmailEngine();
	}
	private void logMesg(String message)
	{
		// debug_ is a constant false, so these console lines appear only when the flag is changed
		// in code.
		if (debug_) {
		
			System.out.println("### EmailFlowReportAction : " + message);
			System.out.flush();
		}
	}
}
