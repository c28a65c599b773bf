/*
 * Handles the capacity report email dialog. It builds a CapacityEmailReportPage from the request,
 * then either mails a report link or mails the already-rendered PDF as an attachment to each
 * comma-separated address. Each message goes out through the email engine fetched from the lookup
 * service. Success, cancel or a missing report return to capacity_report.jsp. Validation or send
 * failures, and the first display, return to report_email.jsp with the page bean and an error
 * list. The sessionInfo field is set at the start of processRequest and is read by both send
 * helpers for the sender address.
 */
package com.welnomex.ve.report.capacity;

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
import com.welnomex.ve.report.ReportDef;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CapacityEmailReportAction implements AuthorizedAction
{
	private static final String	copyright	=
		"(c) 2004 Sample Vendor Ltd.\n" +
		"All Rights Reserved\n";

	private static Log _log = new Log(CapacityEmailReportAction.class);

	/**
	 * Assigned at the start of every processRequest and read later by sendEmailLink and
	 * sendEmailPdf, so those helpers depend on that assignment having run first.
	 */
	SessionInfo sessionInfo = null;

	public Page processRequest(HttpServletRequest request) throws Exception
	{

		ArrayList<String> errorList = new ArrayList<String>();
		CapacityEmailReportPage capEmailPage = new CapacityEmailReportPage(request);
		String skinPath = (request.getParameter("skinPath") == null) ? "" : request.getParameter("skinPath");

		String link = (request.getParameter("link") == null) ? "" : request.getParameter("link");
		String pdf = (request.getParameter("pdf") == null) ? "" : request.getParameter("pdf");
		HttpSession session = request.getSession();

		sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
		ReportDef reportDef = (ReportDef)session.getAttribute("currentReport");
		String errorMessage = "";

		// The page bean sets the id to "0" when the session has no usable report. A link to that
		// id is refused before the form is processed.
		if (link != null && link.equalsIgnoreCase("1")) {
			if (capEmailPage.getReportDefId().equalsIgnoreCase("0")) {
				errorMessage = sessionInfo.getMessage("report.EmailReportAction.toemailalink");
				errorList.add(errorMessage);
				return new Page("/report/capacity/capacity_report.jsp", errorList);
			}
		}

		// When validate fails, the page holds a message key, and that key is added to the error
		// list as it stands.
		if (capEmailPage.getOk()) {
			if (capEmailPage.validate()) {
				StringTokenizer st = new StringTokenizer(capEmailPage.getEmailAddress(), ",");
				String emailAddress;
				// An empty report type means link mode; any non-empty type means PDF mode.
				if (capEmailPage.getEmailReportType().equals("")) {
					try {
						String fullUrlPrefix = (String)request.getAttribute("fullUrlPrefix");
						// The first failing send leaves the loop. Addresses before it have already
						// been mailed; the error is then logged and listed, and control falls
						// through to the form page.
						while (st.hasMoreTokens()) {
							emailAddress = st.nextToken().trim();
							sendEmailLink(emailAddress, capEmailPage.getReportDefId(), fullUrlPrefix, skinPath);
						}
						return new Page("/report/capacity/capacity_report.jsp", errorList);
					}
					catch (Exception e) {
						_log.error("ERROR", e);
						errorMessage = sessionInfo.getMessage("report.EmailReportAction.systemerror");
						errorList.add(errorMessage);
					}
				}
				else {  //the Email we are sending is a PDF of the Report.

					try {
						// The PDF is null when the page bean could not render it or its request
						// parameters did not select PDF mode. Throwing here routes to the same
						// system-error handling as a failed send.
						if (capEmailPage.getPdf() == null)
							throw new Exception("No PDF of the capacity report to send");
						while (st.hasMoreTokens()) {
							emailAddress = st.nextToken().trim();
							sendEmailPdf(emailAddress, capEmailPage.getPdf(), capEmailPage.getEmailReportType());
						}
						return new Page("/report/capacity/capacity_report.jsp", errorList);
					}
					catch (Exception e) {
						_log.error("ERROR", e);
						errorMessage = sessionInfo.getMessage("report.EmailReportAction.systemerror");
						errorList.add(errorMessage);
					}
				}
			}
			else {
				errorList.add(capEmailPage.getErrorMessage());
			}
		}
		else if (capEmailPage.getCancel()) {
			return new Page("/report/capacity/capacity_report.jsp", errorList);
		}
		// Reached after a validation or send failure, or when neither ok nor cancel was submitted.
		// The bean is stored so the form JSP can redisplay the entered values.
		request.setAttribute("capacityEmailReportPage", capEmailPage);
		return new Page("/report/capacity/report_email.jsp", errorList);
	}

	private void sendEmailLink(
			String destEmailAddress,
			String reportDefId,
			String fullUrlPrefix,
			String skinPath) throws Exception
		{
			String senderAddress = sessionInfo.getMessage("report.EmailReportAction.senderaddress");
			String reportLink = fullUrlPrefix +
			"/ve/report/capacity/displayReport?runReport=1&reportId=" + reportDefId + "&bypass=1" +
			"&skinPath=" + URLEncoder.encode(skinPath, "UTF-8");
			Properties properties = new Properties();
			properties.setProperty("@REPORTLINK@", reportLink);
			EmailEngineIntf emailEngineIntf = getEmailEngineIntf();
			EmailMessage emailMessage = emailEngineIntf.createEmailMessageFromTemplate(
					senderAddress,
					destEmailAddress,
					null,
					null,
					"ReportLink",
					properties,
					null);

			emailEngineIntf.send(emailMessage);
	}


	private void sendEmailPdf(String destEmailAddress, byte[] pdf, String reportType) throws Exception {
		String senderAddress = sessionInfo.getMessage("report.EmailReportAction.senderaddress");
		EmailEngineIntf emailEngineIntf = getEmailEngineIntf();
		Properties properties = new Properties();
		properties.setProperty("@REPORTTYPE@", reportType.toUpperCase());

		EmailMessage emailMessage = emailEngineIntf.createEmailMessageFromTemplate(
					senderAddress,
					destEmailAddress,
					null,
					null,
					"ReportPdf",
					properties,
					null);

			EmailAttachment emailAttachment = new EmailAttachment();
			String filename = (reportType.toUpperCase()) + ".pdf";
			emailAttachment.setFileName(filename);
			emailAttachment.setFileContent(pdf);
			emailMessage.addAttachment(emailAttachment);
			emailEngineIntf.send(emailMessage);
	}


	/**
	 * Resolves the engine again on every call by looking up the "MESSAGEDISPATCHER" service and
	 * casting it to TrapDispatcherIntf. A service of another type would throw ClassCastException.
	 */
	private EmailEngineIntf getEmailEngineIntf() throws Exception {
		LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
		ServiceAttribute serviceAttribute = new ServiceAttribute("MESSAGEDISPATCHER");
		ServiceProxy serviceProxy = lookupAgent.lookup(serviceAttribute);
		return ((TrapDispatcherIntf)serviceProxy.getService()).getEmailEngine();
	 }
}
