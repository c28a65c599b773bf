/*
 * Handles the email-report request: it refuses to email a link when the session report's id is 0,
 * and otherwise, once the form is submitted with ok and passes validation, sends either a link to
 * the report or the session report's PDF to each comma-separated address. EmailReportPage reads
 * the request and, in PDF mode, builds the bytes before this action picks a branch. Each send goes
 * through sendEmailLink or sendEmailPdf, which fetch the email engine from the message dispatcher
 * service and fill a named template. A send failure is logged and the email form is shown again
 * with a system error, while cancel returns to the page's destination.
 */
package com.welnomex.ve.report;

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

/** This is used for Email Report action.
 *  Emails either a link to the report or the report Pdf, using the ReportLink and ReportPdf templates.
 */
public class EmailReportAction implements AuthorizedAction {
	
	private static final String copyright =
	"(c) 2002-2004 Sample Vendor Inc.\nAll Rights Reserved\n";
	static Class classEmailReportAction;
	/**
	 * The logger is bound to this class through classForName, which stores the Class in
	 * classEmailReportAction the first time it runs.
	 */
	private static Log _log = new Log(classEmailReportAction == null ? (classEmailReportAction = classForName("com.welnomex.ve.report.EmailReportAction")) : classEmailReportAction);
	/**
	 * Assigned from the session on each request and read by both send helpers, so processRequest
	 * must set it before any email is sent.
	 */
	SessionInfo sessionInfo = null;
	public Page processRequest(HttpServletRequest request)  throws Exception {
		EmailReportPage emailReportPage = new EmailReportPage(request);
		String skinPath = request.getParameter("skinPath") == null ?  "" : request.getParameter("skinPath");
		String link   = request.getParameter("link") == null ?  "" : request.getParameter("link");
		String pdf    = request.getParameter("pdf") == null ?  "" : request.getParameter("pdf");
		String reportId = request.getParameter("reportId") == null ?  "" : request.getParameter("reportId");
		String dest = request.getParameter("dest") == null ?  "" : request.getParameter("dest");
		System.out.println(" DEST IS : " + dest);
		ArrayList messageKeyList = new ArrayList();
		HttpSession session = request.getSession();
		sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");		
		com.welnomex.ve.report.ReportDef reportDef = (ReportDef)session.getAttribute("reportDef");
		int reportType = 0;
		reportType = reportDef.getReportType();
			
 		// A link needs a stored report id: when the request has a link parameter and the session
 		// report's id is 0, the user goes back to the report page with an error instead of the
 		// email form. Report type 5 picks the top-report page, and any other type picks the trend
 		// page.
 		if ((request.getParameter("link") != null) && (reportDef.getReportId() == 0))
 		{
			String errorMessage = sessionInfo.getMessage("report.EmailReportAction.toemailalink");
			ArrayList errors = new ArrayList();
			errors.add(errorMessage);
			request.setAttribute("errorList", errors);
			if (reportType == 5)
			{
				return new Page("/report/report_top.jsp", errors);
			}else
			{
				return new Page("/report/report_trend.jsp", errors);
			}
 		}
 		
		
		// Ok is tested before cancel, so a request carrying both parameters is treated as a
		// submit.
		if (emailReportPage.getOk()) {
	         if (emailReportPage.validate()) {
			      StringTokenizer st = new StringTokenizer(emailReportPage.getEmailAddress(), ",");
			      String emailAddress = "";
			     
				  // An empty emailReportType means the link is emailed, while any other value
				  // names the session report whose PDF the page has already generated.
				  if (emailReportPage.getEmailReportType().equals("")) //i.e. if we're email the link. 
				  {
				     try {
					      String fullUrlPrefix = (String) request.getAttribute("fullUrlPrefix");
					      String reportLink =  "";
					      // Both values are URL-encoded so the query survives characters such as
					      // '/' or '&'. For example, skinPath "a/b" and id 42 with report type 5
					      // give prefix +
					      // "/reportTop?runReport=1&skinPath=a%2Fb&reportId=42&bypass=1".
					      String encodedSkinPath = URLEncoder.encode(skinPath, "UTF-8");
					      String encodedReportId = URLEncoder.encode(emailReportPage.getReportDefId() == null ? "" : emailReportPage.getReportDefId(), "UTF-8");
					      if (reportType == 5)
					      { 
					      	 reportLink =  fullUrlPrefix +
								   "/reportTop?runReport=1"
									+ "&skinPath=" + encodedSkinPath
									+ "&reportId=" + encodedReportId
									+ "&bypass=1";
					      }else
					      {
					      	 reportLink =  fullUrlPrefix +
								   "/reportTrend?runReport=1"
									+ "&skinPath=" + encodedSkinPath
									+ "&reportId=" + encodedReportId
									+ "&bypass=1";
					      }
					      // One message goes to each trimmed address. If a send throws partway
					      // through, the earlier addresses have already been mailed and the rest
					      // are skipped.
					      while(st.hasMoreTokens()) {
							     emailAddress = st.nextToken().trim();
		
								 sendEmailLink(emailAddress, reportLink);
						  }		
						  String destUrl = emailReportPage.getDest();
			              return new Page(destUrl,true); 						
				     } catch (Exception e) {
					    _log.error("ERROR", e);
					    messageKeyList.add(sessionInfo.getMessage("report.EmailReportAction.systemerror"));
				     }  
				  } else //we're emailing the pdf
				  {
				     try {
					      // The page leaves the PDF null when the type matched no report or
					      // generation threw, and this throw routes that case into the
					      // system-error path.
					      if (emailReportPage.getPdf() == null)
					    	  throw new Exception("No PDF of the " + emailReportPage.getEmailReportType() + " to send");
					      while(st.hasMoreTokens()) {
							     emailAddress = st.nextToken().trim();
	
								 sendEmailPdf(emailAddress, emailReportPage.getPdf(), emailReportPage.getEmailReportType());
						  }		
						  String destUrl = emailReportPage.getDest();
			              return new Page(destUrl,true); 						
				     } catch (Exception e) {
					    _log.error("ERROR", e);
					    messageKeyList.add(sessionInfo.getMessage("report.EmailReportAction.systemerror"));
				     }  
				  }


	         }	else {
	            // use this for jsp
	         	messageKeyList.add(emailReportPage.getErrorMessage());
	         }
		} else if (emailReportPage.getCancel()){
			return new Page(emailReportPage.getDest(), true);
		}

		// Reached after a validation failure, a send failure, or a request with neither ok nor
		// cancel. The page object is exposed so the form can be redrawn with the values the user
		// entered.
		request.setAttribute("emailReportPage", emailReportPage);
		return new Page("/report/report_email.jsp", messageKeyList);
	}
	
	private void sendEmailLink(String destEmailAddress, String reportLink) throws Exception {
	    String senderAddress = sessionInfo.getMessage("report.EmailReportAction.senderaddress");
	    Properties properties = new Properties();    
	    properties.setProperty("@REPORTLINK@", 		reportLink);
		EmailEngineIntf ee = getEmailEngineIntf();
		EmailMessage message = ee.createEmailMessageFromTemplate(senderAddress, destEmailAddress, null, null, "ReportLink", properties, null);
		ee.send(message);
	}	
	private void sendEmailPdf(String destEmailAddress, byte[] pdf, String reportType) throws Exception {
	    String senderAddress = sessionInfo.getMessage("report.EmailReportAction.senderaddress");
		EmailEngineIntf ee = getEmailEngineIntf();
	    Properties properties = new Properties();    
   		properties.setProperty("@REPORTTYPE@", reportType.toUpperCase());
	   	EmailMessage message = ee.createEmailMessageFromTemplate(senderAddress, destEmailAddress, null, null, "ReportPdf", properties, null);
	   	EmailAttachment attachment = new EmailAttachment();
	   	String filename = reportType.toUpperCase() + ".pdf";
		attachment.setFileName(filename);
		attachment.setFileContent(pdf);
		message.addAttachment(attachment);
		ee.send(message);
	}
	
    /**
     * Looks up the MESSAGEDISPATCHER service on every call, so each address costs one lookup, and
     * returns that dispatcher's email engine.
     */
    private EmailEngineIntf getEmailEngineIntf() throws Exception {
        LookupAgent lookupAgent =  LookupAgentFactory.getInstance().getLookupAgent(); 
        ServiceAttribute serviceAttribute = new ServiceAttribute("MESSAGEDISPATCHER");
		ServiceProxy serviceProxy = lookupAgent.lookup(serviceAttribute);	
		TrapDispatcherIntf messageDispatcherIntf = (TrapDispatcherIntf)serviceProxy.getService();
		return messageDispatcherIntf.getEmailEngine();        
    }	
	
	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error, so the failure surfaces
	 * during class initialization rather than as a checked exception.
	 */
	static Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException cnfe) {
	        throw new NoClassDefFoundError(cnfe.getMessage());
	    }
	}	
}
