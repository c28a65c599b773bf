/*
 * Turns the email form's request parameters and session state into a page object that the email
 * action reads. The constructor copies the address list, the ok and cancel flags and the report
 * type, limits the return destination to a path that begins with a single slash, and then either
 * records the session report's id (link mode) or generates the matching session report's PDF
 * (attachment mode). validate checks each comma-separated address and, on the first bad one,
 * stores a message key for the form to show.
 */
package com.welnomex.ve.report;

import com.welnomex.common.util.StringUtil;
import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** This is the Page class for Email Reports. 
	* When an email report type is given, the constructor also
	* populates the Pdf of the matching report from the session.
*/
public class EmailReportPage implements Serializable {
	
	private static final String copyright =
	"(c) 2002-2004 Sample Vendor Inc.\nAll Rights Reserved\n";

	private String _errorMessage;
	private String _emailAddress;
	private boolean _cancel;
	private boolean _ok;
	private String _dest;
	private String _emailReportType;
	private String _reportDefId;
	private byte [] _pdf;
	private String _reportName = "";
	
    public String getErrorMessage() {
		return _errorMessage;
	}
	public void setErrorMessage(String value) {
		_errorMessage = value;
	}

    public String getEmailAddress() {
		return _emailAddress;
	}
	public void setEmailAddress(String value) {
		_emailAddress = value;
	}

    public boolean getCancel() {
		return _cancel;
	}
	public void setCancel(boolean value) {
		_cancel = value;
	}

    public boolean getOk() {
		return _ok;
	}
	public void setOk(boolean value) {
		_ok = value;
	}

    public String getDest() {
		return _dest;
	}
	public void setDest(String value) {
		_dest = value;
	}

    public String getEmailReportType() {
		return _emailReportType;
	}
	public void setEmailReportType(String value) {
		_emailReportType = value;
	}	

    public String getReportDefId() {
		return _reportDefId;
	}
	public void setReportDefId(String value) {
		_reportDefId = value;
	}	

    public byte [] getPdf() {
		return _pdf;
	}
	public void setPdf(byte [] value) {
		_pdf = value;
	}	
		
	public EmailReportPage(HttpServletRequest request) {
      	HttpSession session = request.getSession();
      	ReportDef reportDef = (ReportDef) request.getSession().getAttribute("reportDef");
      	String reportDefId = "";
      	String reportType  = "";
      	String avgMetric = "";
		setErrorMessage("");
		setEmailAddress(request.getParameter("emailAddress") == null ?  "" : request.getParameter("emailAddress"));
		setCancel(request.getParameter("cancel") != null ? true : false);
		setOk(request.getParameter("ok") != null ? true : false);
		String dest = request.getParameter("dest");
		// A missing destination, or one that isLocalPath rejects, falls back to /manageReport, so
		// the action only redirects to a path that begins with a single slash.
		setDest(dest == null || !isLocalPath(dest) ?  "/manageReport" : dest);
		setEmailReportType(request.getParameter("emailReportType") == null ?  "" : request.getParameter("emailReportType"));
        if (getEmailReportType().equals(""))
        { 	
        	// If the session holds no report definition, the exception is swallowed and the id
        	// stays empty, which the action then encodes as an empty reportId.
        	try {reportDefId =  String.valueOf(reportDef.getReportId());} catch (Exception e){reportDefId = "";}
			setReportDefId(reportDefId);
			
		}else
		{
	        reportType = request.getParameter("emailReportType");
	        try
	        {
		        // Type names match case-insensitively, and a name matching no branch leaves the
		        // PDF at its initial null. Each branch calls generatePDF directly, bypassing
		        // Report.getPDF's cache, so the bytes reflect the report's current state.
		        if (reportType.equalsIgnoreCase("topReport"))
		        {
		        	TopReport topReport = (TopReport)session.getAttribute("topReport");
		        	setPdf(topReport.generatePDF());
		        }
		        else if (reportType.equalsIgnoreCase("trendReport"))
		        {
		        	TrendReport trendReport = (TrendReport)session.getAttribute("trendReport");
        			// The average metric is computed with the session's SessionInfo and stored
        			// only when it is non-empty, so an empty result keeps whatever value the trend
        			// report already had.
        			avgMetric = trendReport.populateAvgMetric((SessionInfo)session.getAttribute("sessionInfo"));
        			if ((avgMetric != null) && !avgMetric.equals(""))
        				trendReport.setAvgMetric(avgMetric);
		        	setPdf(trendReport.generatePDF());
		        }
		        else if (reportType.equalsIgnoreCase("decompReport"))
		        {	
		        	DecompositionReport decompReport = (DecompositionReport)session.getAttribute("decompReport");
	        		// The metric must parse as an int, and a parse failure lands in the catch
	        		// below. Values 13, 14 and 15 set the throughput flag before rendering, and
	        		// every other value clears it.
	        		int metric = Integer.parseInt(reportDef.getParameter("metric"));
		        	boolean isThroughput = false;
	        		if ((metric == 13) || (metric == 14) || (metric == 15))
	        			isThroughput = true;
		        	decompReport.setIsThroughput(isThroughput);
		        	setPdf(decompReport.generatePDF());
		        }
		        else if (reportType.equalsIgnoreCase("detailReport"))
		        {
		        	DetailReport detailReport = (DetailReport)session.getAttribute("detailReport");
		        	setPdf(detailReport.generatePDF());
		        }  
	        } catch (Exception e)
	        {
	        	// Any failure, such as a missing session report, leaves no PDF instead of an
	        	// exception, and the action refuses to send none.
	        	setPdf(null);
	        }
		}

	}
		
	private static boolean isLocalPath(String value) {
		return value.startsWith("/") && !value.startsWith("//") && !value.startsWith("/\\");
	}

	public boolean validate() {
		String errorMessage = "";

		if (!getEmailAddress().trim().equals("")) {
			StringTokenizer st = new StringTokenizer(getEmailAddress(), ",");
			String emailAddress = "";
			while(st.hasMoreTokens()) {
				emailAddress = st.nextToken().trim();
				if(!StringUtil.hasValidEmailForm(emailAddress))
				{
					errorMessage = "report.EmailReportPage.invalidemailaddress";
					break;
				}
			}
		} else
		{
			errorMessage = "report.EmailReportPage.invalidemailaddress";
		}
		
		// The stored value is a message key rather than display text, and the action adds it to
		// its message list unchanged.
		if (errorMessage.equals("")) {
			return true;
		} else {
			setErrorMessage(errorMessage);
			return false;
		}		
	}	

}
