/*
 * Form bean for the capacity email dialog, filled from request parameters and session attributes
 * when it is constructed. In link mode it resolves the current report's id. In PDF mode it renders
 * the session's capacity report, including a chart and titles, into PDF bytes at once, so the
 * action only has to send them. validate checks the comma-separated address list and records a
 * message key on failure. The action reads the flags, addresses, report type, id and PDF through
 * the getters.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.StringUtil;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.ReportDef;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CapacityEmailReportPage implements Serializable
{
	private static final String	copyright	=
		"(c) 2004 Sample Vendor Ltd.\n" +
		"All Rights Reserved\n";

	/**
	 * EMAIL_LINK is compared with the "link" request parameter and EMAIL_PDF with the "pdf"
	 * parameter in the request constructor.
	 */
	public static final String	EMAIL_LINK	= "1";
	public static final String	EMAIL_PDF	= "2";

	// attributes for CapacityEmailReport
	private String _errorMessage;
	private String _emailAddress;
	private boolean _cancel;
	private boolean _ok;
	private String _emailReportType;
	private String _reportDefId;
	/**
	 * Rendered report bytes; null unless the PDF branch of the request constructor completed.
	 */
	private byte[] _pdf;
	private String _skinPath;
	private boolean _trendLine;

	public String getErrorMessage()
	{
		return _errorMessage;
	}
	public void setErrorMessage(String value)
	{
	 _errorMessage = value;
	}

	public String getEmailAddress()
	{
		return _emailAddress;
	}
	public void setEmailAddress(String value)
	{
	 _emailAddress = value;
	}

	public boolean getCancel()
	{
		return _cancel;
	}
	public void setCancel(boolean value)
	{
		_cancel = value;
	}

	public boolean getOk()
	{
		return _ok;
	}
	public void setOk(boolean value)
	{
		_ok = value;
	}

	public String getEmailReportType()
	{
		return _emailReportType;
	}
	public void setEmailReportType(String value)
	{
		_emailReportType = value;
	}

	public String getReportDefId()
	{
		return _reportDefId;
	}
	public void setReportDefId(String value)
	{
		_reportDefId = value;
	}

	public byte[] getPdf()
	{
		return _pdf;
	}
	public void setPdf(byte[] value)
	{
		_pdf = value;
	}

	public String getSkinPath()
	{
		return _skinPath;
	}
	public void setSkinPath(String value)
	{
		_skinPath = value;
	}

	public boolean getTrendLine() {return _trendLine;}
	public void setTrendLine(boolean value){_trendLine = value;}

	/**
	 * Constructs a new CapacityEmailReportPage with all attributes set
	 * to their intial values
	 */
	public CapacityEmailReportPage()
	{
	}


	/**
	 * _reportDefId is assigned only in the link branch and _pdf only in the PDF branch. In every
	 * other case both keep their default null.
	 */
	public CapacityEmailReportPage(HttpServletRequest request)
	{


		HttpSession session = request.getSession();
		SessionInfo  sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
 		String reportDefId = "0";
 		String link = (request.getParameter("link") == null) ? "" : request.getParameter("link");
 		String pdf = (request.getParameter("pdf") == null) ? "" : request.getParameter("pdf");
 		// A missing trendline parameter defaults to "1", which turns the trend on; any value other
 		// than "1" (ignoring case) turns it off.
 		String trend = (request.getParameter("trendline") == null) ? "1" : request.getParameter("trendline");
 		if (trend.equalsIgnoreCase("1"))
 			setTrendLine(true);
 		else
 			setTrendLine(false);

		ReportDef reportDef = (ReportDef)session.getAttribute("currentReport");
		CapacityReport capacityReport = (CapacityReport)session.getAttribute("capReport");
		String emailReportType = (request.getParameter("emailReportType") == null) ? "" : request.getParameter("emailReportType");
		setEmailReportType(emailReportType);

		String skinPath = (request.getParameter("skinPath") == null) ? "" : request.getParameter("skinPath");
		setSkinPath(skinPath);

		setErrorMessage("");
		setEmailAddress(request.getParameter("emailAddress") == null ? "" : request.getParameter("emailAddress"));
		// Both flags depend only on whether the parameter is present, not on its value.
		setCancel(request.getParameter("cancel") != null);
		setOk(request.getParameter("ok") != null);

		// Link mode needs link equal to "1" and an empty report type. A null reportDef or a
		// failing getReportId falls back to "0", which the action rejects.
		if (link.equalsIgnoreCase(CapacityEmailReportPage.EMAIL_LINK) && emailReportType.equals("")) {
			try {
				reportDefId = String.valueOf(reportDef.getReportId());
			}
			catch (Exception e) {
				System.out.println("Error : ReportId is null in ReportDef ");
				reportDefId = "0";
			}
			setReportDefId(reportDefId);
		}
		else if (pdf.equalsIgnoreCase(CapacityEmailReportPage.EMAIL_PDF) && emailReportType.equalsIgnoreCase("capacityReport")) {

			try {
				CapacityPDFReport capacitypdf = new CapacityPDFReport(capacityReport.getDataSet(), capacityReport.getReportPage(), sessionInfo);
				String reportTitle = sessionInfo.getMessage("report.capacity.CapacityEmailReportPage.CAPACITYREPORT");
				capacitypdf.setReportTitle(reportTitle);
				// The x and y metrics are the two arguments substituted into the
				// "report.trendreport.vs" message pattern for the chart title.
				Object args[] =	{capacityReport.getReportPage().getXMetric(), capacityReport.getReportPage().getYMetric()};
				String chartTitle = MessageFormat.format(sessionInfo.getMessage("report.trendreport.vs"), args);
				capacitypdf.setChartTitle(chartTitle);

				capacitypdf.setSubTitles(capacityReport.getSubTitles(
									capacityReport.getReportPage(), capacityReport.getSessionInfo()));

				// _trendLine was set from the trendline parameter at the top of the constructor,
				// so that assignment must come before this choice of chart.
				if (_trendLine)
					capacitypdf.setChart(capacityReport.generateTrendChartPdf().getImage());
				else
					capacitypdf.setChart(capacityReport.generateChartPdf().getImage());
				setPdf(capacitypdf.generatePDF());
			}
			catch (Exception e) {
				e.printStackTrace();
				// A failed render leaves no PDF, which the action refuses to send.
				System.out.println("<< CAPACITY EMAIL REPORT PAGE : NO PDF >>");
				setPdf(null);
			}
		}
	}

	public boolean validate()
	{
	 	String errorMessage = "";
		do
		{
			if(!getEmailAddress().trim().equals(""))
			{
			StringTokenizer st = new StringTokenizer(getEmailAddress(),",");
			String emailAddress;
			while(st.hasMoreTokens())
			{
				emailAddress = st.nextToken().trim();
				if (!StringUtil.hasValidEmailForm(emailAddress))
				{
					errorMessage = "report.EmailReportPage.invalidemailaddress";
					// This break leaves only the token loop; the enclosing do block ends right
					// after, so no later address is checked.
					break;
				}
			}
			}
			else
			{
				errorMessage = "report.EmailReportPage.invalidemailaddress";
				break;
			}
		} while (false);

		if (errorMessage.equals(""))
			return true;
		setErrorMessage(errorMessage);
		return false;
	}
}
