/*
 * Handles the submission of a capacity report's date and time range form and returns either the
 * report page or the form again with errors. The range fields and the hour, weekday, day-of-month
 * and month filters from the request are copied into the ReportDef kept in the session as
 * currentReport, then validated; on any error the matching date-range JSP is returned. Otherwise a
 * DisplayReportPage and an ASDataSet fetched through the ASManager EJB feed a CapacityReport. The
 * report's chart properties are loaded from a skin path that is checked to stay under the web
 * application root. The two generated charts and the report are left in the session.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.FileUtil;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.octigate.report.capacity.ASManager;
import com.welnomex.octigate.report.capacity.ASManagerHome;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportChart;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.report.sql.RecordFilter;

import java.net.URI;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Handles the processing logic after user enters date/time ranges
  * 
*/
public class ProcessReportAction implements AuthorizedAction {

	/**
	 * Appended after the requested skin directory by getProperties, so it begins with a slash.
	 */
	private static final String chartPropertyFile = "/kavachart/capacityreportstyle.properties";
	
	public Page processRequest(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		// Both objects must already be in the session; the reportDef is read and updated in place
		// below.
		SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
		ReportDef reportDef = (ReportDef)session.getAttribute("currentReport");
		String action = request.getParameter("action");
		String capacityPage = request.getParameter("page");
		request.getParameter("skinPath");

		boolean badDataStartTime = false;
		boolean badDataEndTime = false;
		String sHour = "";
		String sMin = "";

		Timestamp repStartTime;
		Timestamp repEndTime;
		ArrayList errorList = new ArrayList();	
		ASDataSet dataSet = null;
		DisplayReportPage reportPage = new DisplayReportPage();		
		
		// Cancel returns before the report definition is touched.
		if (action.equals("CANCEL")) {
			return new Page(request.getServletPath() + "/report/capacity/cancelReport", true);
		}

		// BACK leaves only from the date-range page; from any other page it falls through and is
		// processed like a submit.
		if (action.equals("BACK") && capacityPage.equals("DATERANGE_PAGE")) {
			return new Page(request.getServletPath() + "/report/capacity/displayMetrics?action=" + "BACK" + "&page=" + "DATERANGE_PAGE", true);
		}		
		
		// Earlier range and filter values are cleared only when a previous submit left start
		// month, end month and hourUnselected all present; the fields are then added again below
		// from this request.
		if (reportDef.getParameter("reportStartMonth") != null &&
			reportDef.getParameter("reportEndMonth") != null &&
			reportDef.getParameter("hourUnselected") != null) {									 
			reportDef.removeParameter("reportStartMonth");
			reportDef.removeParameter("reportStartDay");
			reportDef.removeParameter("reportStartYear");
			reportDef.removeParameter("reportStartHour");
			reportDef.removeParameter("reportStartMin");
			reportDef.removeParameter("reportEndMonth");
			reportDef.removeParameter("reportEndDay");
			reportDef.removeParameter("reportEndYear");
			reportDef.removeParameter("reportEndHour");
			reportDef.removeParameter("reportEndMin");
			
			reportDef.removeParameter("hourUnselected");
			reportDef.removeParameter("dowUnselected");
			reportDef.removeParameter("domUnselected");
			reportDef.removeParameter("moyUnselected");		
		}
	
		
		reportDef.addParameter("reportStartMonth", request.getParameter("reportStartMonth"));
		reportDef.addParameter("reportStartDay", request.getParameter("reportStartDay"));
		reportDef.addParameter("reportStartYear", request.getParameter("reportStartYear"));
		
				
		int hour;
		int min;
		try
		{
			// The time is split at its first colon: 9:30 gives hour 9 and minute 30, while 25:00
			// is stored as typed but flagged. No colon flags it and stores 00:00; a missing
			// parameter or a non-numeric part throws into the catch, which flags it and overwrites
			// the stored hour and minute with 00.
			String startTime = request.getParameter("reportStartTime");
			int index = startTime.indexOf(':');
			if (index != -1)
			{		
				sHour = startTime.substring(0, index);
				sMin = startTime.substring(index + 1);
				
				reportDef.addParameter("reportStartHour", sHour);
				reportDef.addParameter("reportStartMin", sMin);
				
				hour = Integer.parseInt(sHour);
				min = Integer.parseInt(sMin);
					
				if (hour < 0 || hour > 23)
				{
					badDataStartTime = true;
				}
				if (min < 0 || min > 59)
				{
					badDataStartTime = true;
				}				
			}
			else
			{
				badDataStartTime = true;
				reportDef.addParameter("reportStartHour", "00");
				reportDef.addParameter("reportStartMin", "00");
			}
		}
		catch (Exception e)
		{
			badDataStartTime = true;
			reportDef.addParameter("reportStartHour", "00");
			reportDef.addParameter("reportStartMin", "00");	
		}
	
		reportDef.addParameter("reportEndMonth", request.getParameter("reportEndMonth"));
		reportDef.addParameter("reportEndDay", request.getParameter("reportEndDay"));
		reportDef.addParameter("reportEndYear", request.getParameter("reportEndYear"));	
		
		try
		{
			// Same parsing and fallback as the start time, setting badDataEndTime instead.
			String endTime = request.getParameter("reportEndTime");
			int index = endTime.indexOf(':');
			if (index != -1)
			{		
				sHour = endTime.substring(0, index);
				sMin = endTime.substring(index + 1);
				
				reportDef.addParameter("reportEndHour", sHour);
				reportDef.addParameter("reportEndMin", sMin);
				
				hour = Integer.parseInt(sHour);
				min = Integer.parseInt(sMin);
					
				if (hour < 0 || hour > 23)
				{
					badDataEndTime = true;
				}
				if (min < 0 || min > 59)
				{
					badDataEndTime = true;
				}				
			}
			else
			{
				badDataEndTime = true;
				reportDef.addParameter("reportEndHour", "00");
				reportDef.addParameter("reportEndMin", "00");
			}
		}
		catch (Exception e)
		{
			badDataEndTime = true;
			reportDef.addParameter("reportEndHour", "00");
			reportDef.addParameter("reportEndMin", "00");
		}

		// Built from the parameters just added, so they reflect this request; either may be null,
		// which counts as a bad time below.
		repStartTime = reportDef.getReportStartTime();
		repEndTime = reportDef.getReportEndTime();			
		
		// Dates are checked on the raw request fields, separately from the hour and minute checks,
		// so an invalid start day together with a bad start time adds the start-time message
		// twice.
		boolean okDay = ReportHelper.validDate(request.getParameter("reportStartYear"), request.getParameter("reportStartMonth"), request.getParameter("reportStartDay"));
		
		if (!okDay) {
			errorList.add(sessionInfo.getMessage("report.CreateReport3Servlet.baddatastarttime"));
		}
		
		okDay = ReportHelper.validDate(request.getParameter("reportEndYear"), request.getParameter("reportEndMonth"), request.getParameter("reportEndDay"));
		
		if (!okDay) {
			errorList.add(sessionInfo.getMessage("report.CreateReport3Servlet.baddataendtime"));
		}
		
		// The else-if reports at most one of the two time errors: an end-time problem shows only
		// when the start time is fine.
		if (badDataStartTime || repStartTime == null) {
			errorList.add(sessionInfo.getMessage("report.CreateReport3Servlet.baddatastarttime"));
		}
		else if (badDataEndTime || repEndTime == null) {
			errorList.add(sessionInfo.getMessage("report.CreateReport3Servlet.baddataendtime"));
		}		
		

		// The end must be strictly later; equal start and end times are rejected.
		if (repStartTime != null && repEndTime != null && !repEndTime.after(repStartTime)) {
			errorList.add(sessionInfo.getMessage("report.CreateReport3Servlet.baddataenddate"));
		}	

		// Each filter is derived from the add and remove lists posted for it and is stored even
		// when validation failed.
		String hourUnselected = ReportHelper.getCheckedDates(request.getParameter("addHourList"), request.getParameter("removeHourList"));
		String dowUnselected = ReportHelper.getCheckedDates(request.getParameter("addWeekList"), request.getParameter("removeWeekList"));
		String domUnselected = ReportHelper.getCheckedDates(request.getParameter("addDayList"), request.getParameter("removeDayList"));
		String moyUnselected = ReportHelper.getCheckedDates(request.getParameter("addMonthList"), request.getParameter("removeMonthList"));

		reportDef.addParameter("hourUnselected", hourUnselected);
		reportDef.addParameter("dowUnselected", dowUnselected);
		reportDef.addParameter("domUnselected", domUnselected);
		reportDef.addParameter("moyUnselected", moyUnselected);
		
		// The definition is put back before the error check, so the values just entered stay in
		// the session on either outcome.
		session.setAttribute("currentReport", reportDef);

		if (errorList.size() > 0) {
			request.setAttribute("errorList", errorList);
			// The page parameter picks which form gets the errors: DATERANGE_PAGE gets
			// dateRange.jsp, and any other value gets the modify form.
			if (capacityPage.equals("DATERANGE_PAGE") ) {
				return new Page("/report/capacity/dateRange.jsp", errorList);		
			}
			else {
				return new Page("/report/capacity/modifyDateRange.jsp", errorList);					
			}
		}
			
		// Both builders read xAxis, yAxis and the report times from the definition; the result
		// list must be attached before the page's counts are read.
		reportPage = populateDisplayReportPage(reportDef, sessionInfo);
		dataSet = populateASDataSet(reportDef);		
		reportPage.setResultList(dataSet.getData());
		CapacityReport cReport = new CapacityReport(reportDef,sessionInfo);
		cReport.setReportPage(reportPage);
		cReport.setDataSet(dataSet);
		cReport.setSkinPath(request);
		// Loads chart styling from the requested skin; a skin path that fails checkSkinUrl throws
		// here, before the empty-data check.
		Properties capProps = getProperties(request, chartPropertyFile);
		cReport.setChartProperties(capProps);
		
		//If no data fail gracefully
		if (dataSet.isEmpty())
		{	 
			// With no rows, no charts are built, and the errors go to the JSP inside the Page
			// rather than as a request attribute.
			ArrayList errors = new ArrayList();
			errors.add(sessionInfo.getMessage("com.welnomex.ve.report.capacity.DisplayReportAction.DATA_UNAVAILABLE"));			
			session.removeAttribute("capReport"); // the page shows no earlier report
			return new Page("/report/capacity/capacity_report.jsp", errors);
		}
		
		//Does not start gracefully without X Environment
		if (!BuildChart.testX11())
		{
			// Without a usable X display, the error list is placed on the request and an exception
			// is thrown, so no Page is returned and no chart is attempted.
			ArrayList errors = new ArrayList();
			errors.add(sessionInfo.getMessage("ve.overview.servergroup.GroupChartServlet.errorgraphenv"));					
			request.setAttribute("errorList", errors);
			throw new Exception("Graphical environment not set correctly");
		}
				
			
		// The main and trend charts are kept in the session under image1 and trendImage.
		ReportChart image1 = cReport.generateChart();
		session.setAttribute("image1",image1);	
		
		ReportChart image2 = cReport.generateTrendChart();
		session.setAttribute("trendImage",image2);	

		session.setAttribute("currentReport", reportDef);
		session.setAttribute("capReport", cReport);
		
		// errorList is empty here, since any entry would have caused an earlier return.
		return new Page("/report/capacity/capacity_report.jsp", errorList);
	}	
	
	/**
	 * Fetches the rows for the two chosen metrics over the report times, narrowed by the date
	 * filter, the selected servers and their probe ids; xAxis and yAxis must hold integers or
	 * parseInt throws.
	 */
	private ASDataSet populateASDataSet(ReportDef reportDef) throws Exception {
	
		Timestamp startTime;
		Timestamp endTime;	
		startTime = reportDef.getReportStartTime();
		endTime = reportDef.getReportEndTime();			
			
		int metric1 = Integer.parseInt(reportDef.getParameter("xAxis"));
		int metric2 = Integer.parseInt(reportDef.getParameter("yAxis"));
			
		DateFilter dateFilter = SqlUtil.getDateFilter(reportDef);			
		RecordFilter recordFilter = new RecordFilter();
		ArrayList serverList = SqlUtil.getServerList(reportDef);
		recordFilter.setServerList(serverList);
		recordFilter.setProbeIdList(SqlUtil.convertServerListToProbeIdList(serverList));
		
		ASDataSet result = new ASDataSet();
	
		// The home interface class is loaded once and cached in the static asManagerHomeClass;
		// each call still looks up the home and creates a new ASManager.
		Object obj = EJBFinder.getInstance().findEJBHome("ASManagerHome", asManagerHomeClass == null ? asManagerHomeClass = loadClass("com.welnomex.octigate.report.capacity.ASManagerHome") : asManagerHomeClass);
		ASManagerHome asManagerHome = (ASManagerHome) obj;
		ASManager asManager = asManagerHome.create();
		
		result = asManager.getDataSet(metric1, metric2, startTime,
													endTime, dateFilter, 
													recordFilter);		

		// yAxisMax is optional: when absent the data set keeps its own value, when empty it is set
		// to 0.0, and any other value must parse as a double or NumberFormatException propagates.
		if (reportDef.getParameter("yAxisMax") != null) {
			if (reportDef.getParameter("yAxisMax").equals("")) {
				result.setYAxisMax(0.0);
			}
			else {
				result.setYAxisMax(Double.parseDouble(reportDef.getParameter("yAxisMax")));
			}
		}
		
		return result;
	}	

	/**
	 * Fills paging and labels for the display: page 1 at 20 records per page, localized axis
	 * names, graph title, period, server and report name.
	 */
	private DisplayReportPage populateDisplayReportPage(ReportDef reportDef, SessionInfo sessionInfo) {

		DisplayReportPage reportPage = new DisplayReportPage();
		Timestamp startTime;
		Timestamp endTime;	
		startTime = reportDef.getReportStartTime();
		endTime = reportDef.getReportEndTime();			
			
		int metric1 = Integer.parseInt(reportDef.getParameter("xAxis"));
		int metric2 = Integer.parseInt(reportDef.getParameter("yAxis"));		
			
		// Page is set before size: with the size still 0 the first call gives record 0, then size
		// 20 gives page 0 / 20 + 1 = 1 and record 0.
		reportPage.setCurrentPage(1);
		reportPage.setNumPerPage(20);	//set to 20 records per page
		reportPage.setSessionInfo(sessionInfo);
		reportPage.setXMetric(metric1, sessionInfo);
		reportPage.setYMetric(metric2, sessionInfo);
		reportPage.setGraphTitle(metric1, metric2, sessionInfo);
		
		// Both ends use the default locale's short date-time format and are joined with the word
		// "to".
		String reportPeriod = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT).format(new Date(startTime.getTime()));
		reportPeriod =  reportPeriod + " to " ;
		reportPeriod = reportPeriod + DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT).format(new Date(endTime.getTime()));
		reportPage.setReportPeriod(reportPeriod);	
				
		Hashtable serverNames = new Hashtable();
		String serverName = "";
		// Server id 0 stands for all servers; otherwise the name is looked up by Integer key in
		// the map from SqlUtil.getServerNames and is null if the id is not in it.
		if (reportDef.getServerId() == 0) {
			serverName = "All Server(s)";
		}
		else {		
			serverNames = SqlUtil.getServerNames();
			serverName = (String)serverNames.get(new Integer(reportDef.getServerId()));
		}

		reportPage.setServerName(serverName);
		
		// A null name and an empty name both show as Untitled.
		if (reportDef.getName() == null) {
			reportPage.setReportName("Untitled");
		}
		else if (reportDef.getName().equals("")) {
			reportPage.setReportName("Untitled");
		}
		else {
			reportPage.setReportName(reportDef.getName());
		}
		
		return reportPage;
	}
	
	/**
	*	Loads the chart configuration properties from the property file
	*	under the requested skin path.
	*/	
	static Properties getProperties(HttpServletRequest request, String chartPropertyFile) throws Exception
	{
		//Find and set property file
		// The base is the web application's own root (not the host the request names), and
		// skinPath is inserted between that base and the property file.
		String urlStr = request.getServletContext().getResource("/").toString();
		// Parsed before the skin path is appended, so it serves as the base that the final URL is
		// checked against.
		URI baseUri = new URI(urlStr);
		// A missing skinPath parameter is concatenated as the text "null".
		urlStr = urlStr + request.getParameter("skinPath") + chartPropertyFile;
		// The check runs before the file is read; new URI throws URISyntaxException for characters
		// not allowed in a URI, such as a raw space.
		checkSkinUrl(baseUri, new URI(urlStr));
		Properties properties = FileUtil.getPropertiesByURL(urlStr);
		return properties;	
	}

	/**
	 * Rejects a target whose authority differs from the base (both null counts as equal), or that
	 * has a query or fragment, or whose path does not start with the base path, contains a
	 * backslash, or has a . or .. segment. getPath returns the decoded path, so percent-encoded
	 * segments are checked after decoding. With a base of file:/app/, skinPath blue passes, while
	 * ../x starts with /app/ but fails the segment loop.
	 */
	private static void checkSkinUrl(URI baseUri, URI target) throws Exception
	{
		String path = target.getPath();
		boolean sameAuthority = baseUri.getRawAuthority() == null
			? target.getRawAuthority() == null
			: baseUri.getRawAuthority().equals(target.getRawAuthority());
		if (!sameAuthority || target.getRawQuery() != null || target.getRawFragment() != null
			|| path == null || !path.startsWith(baseUri.getPath()) || path.indexOf('\\') != -1)
		{
			throw new Exception("Invalid skin path");
		}
		// Leading or doubled slashes produce empty segments, which are allowed; only exact . and
		// .. segments fail.
		String[] segments = path.split("/");
		for (int i = 0; i < segments.length; i++)
		{
			if (segments[i].equals("..") || segments[i].equals("."))
			{
				throw new Exception("Invalid skin path");
			}
		}
	}
    /**
     * Turns a missing class into NoClassDefFoundError, an Error rather than a checked exception,
     * so callers need no throws clause for it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Null until populateASDataSet's first lookup fills it, then reused.
     */
    static Class asManagerHomeClass;
}
