/*
 * Base class for a rendered report: subclasses supply the chart and the PDF through generateChart
 * and generatePDF, while this class caches both. It also holds the data set, axis titles, subtitle
 * lines and JSP name, and it tags the report with a type constant. getChart builds the chart once,
 * whereas getPDF renders the PDF again on every call for TRACE reports and caches it for other
 * types. Two probes render a throwaway chart to check that charting works in the running
 * environment.
 */
package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

public abstract class Report {
	private static final String copyright =
	"(c) 2002 Sample Vendor Inc.\nAll Rights Reserved\n";
	
	
	public static final int TREND = 0;
	public static final int DECOMPOSITION = 1;
	public static final int DETAIL = 2;
	public static final int TRACE = 3;

	private DataSet _data;
	private ArrayList _methodTraceList;
	private ReportChart _chart;
	private byte[] _pdf;
	private String _jspFile;
	private int _reportType;
	private String xAxisTitle = "";
	private String yAxisTitle = "";
	private ArrayList subTitle;
    public ResourceBundle _resourceBundle = null;
	public SessionInfo sessionInfo;

	/**
	 * Stores the caller's list and appends to it a localized "executed at" line stamped with the
	 * current time in the session locale, so calling twice with the same list adds two such lines.
	 * The sessionInfo is also kept for subclasses.
	 */
	public void setSubTitle(ArrayList value, SessionInfo iSessionInfo)
    {
    	subTitle = value;
    	sessionInfo = iSessionInfo;
    	DateFormat sd = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,  sessionInfo.getLocale());
    	subTitle.add(sessionInfo.getMessage("report.report.reportexecutedat") + sd.format(new Timestamp(System.currentTimeMillis())));
    	
    }
    public ArrayList getSubTitle()
    {
    	return subTitle;
    }
	public void setXaxisTitle( String value)
    {
    	xAxisTitle = value;
    }

	public void setYaxisTitle(String value)
    {
    	yAxisTitle = value;
    }

	public String getXaxisTitle()
    {
    	return xAxisTitle;
    }
	
	public String getYaxisTitle()
    {
    	return yAxisTitle;
    }

	public DataSet getData() {
		return _data;
	}
	protected void setData(DataSet data) {
		_data = data;
	}
	
	public ArrayList getMethodTraceList() {
		return _methodTraceList;
	}
	
	protected void setMethodTraceList(ArrayList value) {
		_methodTraceList = value;
	}	

	public int getReportType() {
		return _reportType;
	}
	
	protected void setReportType(int reportType) {
		 _reportType = reportType;
	}

	public ReportChart getChart() throws AnalysisException {
		// cache the chart
		if (_chart != null) return _chart;

		// A null result is not cached, so generateChart would run again on the next call.
		_chart = generateChart();
		return _chart;
	}
	protected abstract ReportChart generateChart() throws AnalysisException;

	public byte[] getPDF() throws  AnalysisException {
		// cache the PDF unless it's a trace report
		if (getReportType() != Report.TRACE) {
			if (_pdf != null) return _pdf;
		}

		// For TRACE reports the field is overwritten on each call, so the returned bytes always
		// come from a fresh render.
		_pdf = generatePDF();
		return _pdf;
	}
	protected abstract byte[] generatePDF() throws  AnalysisException;

	public String getJSPFile() {
		return _jspFile;
	}
	
	protected void setJSPFile(String jspFile) {
		_jspFile = jspFile;
	}
	// Returns false only if rendering a test chart throws an Error
	public boolean testEnv() {
		boolean result = true;
		try {
			javachart.servlet.Bean chart = new javachart.servlet.barLineApp();
			chart.setProperty("imageType", "j_png");
			chart.setProperty("height", "300");
			chart.setProperty("width", "600");
			chart.setProperty("chartType", "barLine");
			chart.setProperty("useCache", "false");
			chart.setProperty("byteStream", "true");
			chart.getImageBytes();
		}
		catch (Exception e) {
		} catch (Throwable t) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Runs the same probe as testEnv but is static and omits the useCache and byteStream
	 * properties. As there, an Exception still returns true, and only another kind of Throwable
	 * returns false.
	 */
	public static boolean testX11() {
		boolean result = true;
		try {
			javachart.servlet.Bean chart = new javachart.servlet.barLineApp();
			chart.setProperty("imageType", "j_png");
			chart.setProperty("height", "300");
			chart.setProperty("width", "600");
			chart.setProperty("chartType", "barLine");
			chart.getImageBytes();
		}
		catch (Exception e) {
		} catch (Throwable t) {
			result = false;
		}
		return result;
	}
		
}
