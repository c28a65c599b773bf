/*
 * Wraps a data set as a decomposition report (report type 1) and renders it three ways: as a chart
 * for the web page, as a chart for PDF, and as a full PDF document. The first column of the data
 * becomes a JavaScript drill-down link. The category set through setReportCategory decides which
 * row column supplies the plotted values and whether a bar or pie chart is drawn; isThroughput
 * only changes the PDF's column range. Chart styling comes from two Properties objects the caller
 * supplies, one for the page and one for PDF, and each must be set before its chart method runs.
 * generatePDF calls generateChartPdf itself, so a PDF needs the data set, chartPdfProperties and
 * the session's SessionInfo.
 */
package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.Column;
import com.welnomex.ve.report.data.ColumnLinker;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;
import com.welnomex.ve.report.pdf.DecompPDFReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

import javachart.servlet.Bean;
import javachart.servlet.barApp;
import javachart.servlet.pieApp;

import javax.servlet.http.HttpSession;

public class DecompositionReport extends Report {

    private static final String copyright="(c) 2002 Example Software Inc.\nAll Rights Reserved\n";

    /**
     * Category code: only 3 (availability) and 4 (system resource) change behaviour in this class,
     * and every other value takes the default path.
     */
    private int category;
    /**
     * Read only by generatePDF, where true makes setReportColumn receive 5 instead of 4.
     */
    private boolean isThroughput=false;
    /**
     * Page chart settings read by generateChart; if never set, the first getProperty call there
     * throws a NullPointerException before the try block, so it is not wrapped in
     * AnalysisException.
     */
    Properties chartProperties;
    /**
     * Same role for generateChartPdf, which reads these settings in the same way and has the same
     * null precondition.
     */
    Properties chartPdfProperties;

    public void setReportCategory(int value){
	category = value;
    }

    public boolean getIsThroughput(){
	return isThroughput;
    }

    public void setIsThroughput(boolean value){
	isThroughput = value;
    }

    public boolean getIsAvailReport(){
	return category == 3;
    }

    public boolean getIsSRReport(){
	return category == 4;
    }

    public Properties getChartProperties(){
	return chartProperties;
    }

    public void setChartProperties(Properties value){
	chartProperties = value;
    }

    public Properties getChartPdfProperties(){
	return chartPdfProperties;
    }

    public void setChartPdfProperties(Properties value){
	chartPdfProperties = value;
    }
    /**
     * setData must come before formatData, which reads the column list. The SessionInfo is taken
     * from the session attribute "sessionInfo" and is later needed for localized text in
     * generateChartPdf and generatePDF; a session without that attribute leaves it null.
     */
    public DecompositionReport(DataSet data, HttpSession session) {
	setReportType(1);
	setData(data);
	setJSPFile("/report/viewdecomposition.jsp");
	formatData();
	sessionInfo=(SessionInfo)session.getAttribute("sessionInfo");
    }

    private void formatData() {
	ColumnList cl = getData().getColumnList();
	Column col = cl.get(0);
	col.setLinked(true);
	col.setLinker(new ColumnLinker() {
		public String getLink(Row row) {
		    StringBuffer url = new StringBuffer("javascript:drillDown('");
		    url.append(jsString(row.get(0))).append("|").append(jsString(row.get(1))).append("');");
		    return url.toString();
		}
	    });
    }

    /**
     * Escapes a value for a single-quoted JavaScript string: ASCII letters and digits pass
     * through, and every other char becomes backslash-u followed by its code as four lowercase hex
     * digits. String.valueOf turns a null value into the text "null", which then passes through
     * unchanged.
     */
    private static String jsString(Object value) {
	String s = String.valueOf(value);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
		sb.append(c);
	    } else {
		String hex = Integer.toHexString(c);
		sb.append("\\u");
		for (int j = hex.length(); j < 4; j++)
		    sb.append('0');
		sb.append(hex);
	    }
	}
	return sb.toString();
    }

    /**
     * Builds comma-separated label, value, link and x-axis strings from the rows, chooses a bar or
     * pie chart, fills it from chartProperties and returns the rendered image with the chart's
     * link map; rendering failures surface as AnalysisException.
     */
    public ReportChart generateChart() throws AnalysisException {
	ColumnList cl = getData().getColumnList();

	StringBuffer labels     = new StringBuffer();
	StringBuffer dataset    = new StringBuffer();
	StringBuffer datasetLinks    = new StringBuffer();
	StringBuffer xLabels    = new StringBuffer();

	RowList rl = getData().getRowList();
	// Rewinds the row cursor so every row is read even if the list was iterated before; the first
	// row is handled apart so no leading comma is written. Example: column 1 values "A" and "B"
	// under a column named "Server" give labels "Server: A,Server: B" and xLabels "A,B".
	rl.first();
	if (rl.hasNext()) {
	    Row row = rl.next();
	    labels.append(cl.get(1).getName()).append(": ").append(row.get(1).toString());
	    // Categories 3 and 4 plot column 2, all others plot column 3; the same choice is repeated
	    // for the title, the dwell text and in generateChartPdf, so these must change together.
	    dataset.append(row.get((getIsAvailReport() || getIsSRReport())?2:3).toString());
	    datasetLinks.append("javascript:drillDown('").append(jsString(row.get(0).toString())).append("|").append(jsString(row.get(1).toString())).append("');" );
	    xLabels.append(row.get(1).toString());

	}
	while (rl.hasNext()) {
	    Row row = rl.next();
	    labels.append(",").append(cl.get(1).getName()).append(": ").append(row.get(1).toString());
	    dataset.append(",").append(row.get((getIsAvailReport() || getIsSRReport())?2:3).toString());
	    datasetLinks.append(",javascript:drillDown('").append(jsString(row.get(0).toString())).append("|").append(jsString(row.get(1).toString())).append("');" );
	    xLabels.append(",").append(row.get(1).toString());
	}

	final int maxPieCount = 20;

	Bean chart=null;
	Properties properties=getChartProperties();

	// use bar chart if there are more than maxPieCount rows
	// OR if it's an Availability or System Resource Report (x axis labels)
	boolean shouldBeBar=rl.size() > maxPieCount || getIsAvailReport() || getIsSRReport();

	// Example: 21 rows in category 1 give a bar chart, 20 rows give a pie, and category 3 or 4
	// gives a bar at any row count.
	if (shouldBeBar) {
	    chart = new barApp();
	    // Availability reports get a fixed title; others get the column 1 name and the value
	    // column name separated by "  vs.  ".
	    chart.setProperty("titleString",getIsAvailReport()?"Availability By Server":cl.get(1).getName()+"  vs.  "+cl.get((getIsAvailReport() || getIsSRReport())?2:3).getName());
	    chart.setProperty("titleFont", properties.getProperty("titleFont"));
	    chart.setProperty("titleColor", properties.getProperty("titleColor"));
	    // Availability reports read Avail.height, other bar charts read NotAvail.height, and the
	    // pie branch reads the plain height key.
	    chart.setProperty("height", getIsAvailReport()?properties.getProperty("Avail.height"):properties.getProperty("NotAvail.height"));
	    chart.setProperty("outlinePlotarea",properties.getProperty("outlinePlotarea"));
	    chart.setProperty("outlineDataRepresentation",properties.getProperty("outlineDataRepresentation"));
	    chart.setProperty("outlineBackground",properties.getProperty("outlineBackground"));
       	    chart.setProperty("useCache",properties.getProperty("useCache"));
	    chart.setProperty("byteStream",properties.getProperty("byteStream"));
	    // Only category 3 and 4 bar charts get column 1 values as x-axis labels; for other bar
	    // charts the row names reach the chart only through dataset0Labels.
	    if(getIsAvailReport() || getIsSRReport())
		chart.setProperty("xAxisLabels",xLabels.toString());
	    chart.setProperty("yAxisLabelColor",properties.getProperty("yAxisLabelColor"));
	    chart.setProperty("xAxisTickLength",properties.getProperty("xAxisTickLength"));
	    chart.setProperty("xAxisGridCount",properties.getProperty("xAxisGridCount"));
	    chart.setProperty("antialiasOn",properties.getProperty("antialiasOn"));
	    chart.setProperty("yAxisTickColor",properties.getProperty("yAxisTickColor"));
	    chart.setProperty("yAxisGridColor",properties.getProperty("yAxisGridColor"));
	    chart.setProperty("yAxisLineColor",properties.getProperty("yAxisLineColor"));
	    chart.setProperty("yAxisOptions",properties.getProperty("yAxisOptions"));
	    chart.setProperty("xAxisLabelColor",properties.getProperty("xAxisLabelColor"));
	    chart.setProperty("xAxisTickColor",properties.getProperty("xAxisTickColor"));
	    chart.setProperty("xAxisLineColor",properties.getProperty("xAxisLineColor"));
	    chart.setProperty("xAxisGridColor",properties.getProperty("xAxisGridColor"));
	    // Avail.xAxisOptions applies to both category 3 and 4, and SR.xAxisOptions applies to
	    // every other category.
	    chart.setProperty("xAxisOptions",(getIsAvailReport() || getIsSRReport())?properties.getProperty("Avail.xAxisOptions"):properties.getProperty("SR.xAxisOptions"));
	    chart.setProperty("barClusterWidth",properties.getProperty("barClusterWidth"));
	    chart.setProperty("dataset0Color",properties.getProperty("dataset0Color"));

	}
	else{
	    chart = new pieApp();
	    chart.setProperty("height", properties.getProperty("height"));
	    chart.setProperty("3D", properties.getProperty("3D"));
	    chart.setProperty("outlineColor",properties.getProperty("outlineColor"));
	}

	chart.setProperty("width", properties.getProperty("width"));
	chart.setProperty("plotAreaTop", properties.getProperty("plotAreaTop"));
	chart.setProperty("plotAreaBottom",  properties.getProperty("plotAreaBottom"));
	chart.setProperty("plotAreaRight", properties.getProperty("plotAreaRight"));
	// The same category split as the x-axis options picks the left plot margin key here.
	chart.setProperty("plotAreaLeft", (getIsAvailReport() || getIsSRReport())?properties.getProperty("Avail.plotAreaLeft"):properties.getProperty("SR.plotAreaLeft"));
	chart.setProperty("imageType", properties.getProperty("imageType"));
	chart.setProperty("defaultFont", properties.getProperty("defaultFont"));
	chart.setProperty("plotAreaColor", properties.getProperty("plotAreaColor"));
	chart.setProperty("backgroundColor",properties.getProperty("backgroundColor"));
	chart.setProperty("dataset0Colors",properties.getProperty("dataset0Colors"));
	chart.setProperty("dataset0yValues", dataset.toString());
	// Drill-down links are handed over only for pie charts; a bar chart is rendered without
	// dataset0Links.
	if (!shouldBeBar)
	    chart.setProperty("dataset0Links",datasetLinks.toString());
	chart.setProperty("dataset0Labels", labels.toString());
	chart.setProperty("lineColor",properties.getProperty("lineColor"));
	chart.setProperty("labelColor",properties.getProperty("labelColor"));
	chart.setProperty("outlinePlotarea",properties.getProperty("outlinePlotarea"));
	chart.setProperty("outlineBackground",properties.getProperty("outlineBackground"));
       	chart.setProperty("useCache",properties.getProperty("useCache"));
	chart.setProperty("byteStream",properties.getProperty("byteStream"));
	chart.setProperty("dwellUseLabelString",properties.getProperty("dwellUseLabelString"));
	chart.setProperty("dwellUseXValue",properties.getProperty("dwellUseXValue"));
	chart.setProperty("dwellUseYValue",properties.getProperty("dwellUseYValue"));
	// Hover text is the value column's name followed by ": XX".
	chart.setProperty("dwellYString",cl.get((getIsAvailReport() || getIsSRReport())?2:3).getName()+": XX");

	try {
	    // The image bytes are copied through a ByteArrayOutputStream into the ReportChart; any
	    // exception from rendering or from building the link map, checked or not, is rethrown as
	    // AnalysisException.
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    out.write(chart.getImageBytes());
	    byte[] image = out.toByteArray();
	    // image map for the chart links
	    String map = chart.getLinkMap();
	    return new ReportChart(image, map);
	}
	catch (IOException ie) {
	    throw new AnalysisException(ie);
	}
	catch (Exception e) {
	    throw new AnalysisException(e);
	}
    }

    /**
     * Follows the same row walk and bar-or-pie rule as generateChart, but uses chartPdfProperties,
     * adds no drill-down links, takes a localized title from sessionInfo and reads a single height
     * key. The returned ReportChart carries only the image, and sessionInfo must be non-null
     * whenever a bar chart is drawn.
     */
    public ReportChart generateChartPdf() throws AnalysisException {
	ColumnList cl = getData().getColumnList();

	StringBuffer labels     = new StringBuffer();
	StringBuffer dataset    = new StringBuffer();
	StringBuffer xLabels    = new StringBuffer();

	RowList rl = getData().getRowList();
	rl.first();
	if (rl.hasNext()) {
	    Row row = rl.next();
	    labels.append(cl.get(1).getName()).append(": ").append(row.get(1).toString());
	    dataset.append(row.get((getIsAvailReport() || getIsSRReport())?2:3).toString());
	    xLabels.append(row.get(1).toString());
	}
	while (rl.hasNext()) {
	    Row row = rl.next();
	    labels.append(",").append(cl.get(1).getName()).append(": ").append(row.get(1).toString());
	    dataset.append(",").append(row.get((getIsAvailReport() || getIsSRReport())?2:3).toString());
	    xLabels.append(",").append(row.get(1).toString());
	}

	final int maxPieCount = 20;

	Bean chart=null;
	Properties properties=getChartPdfProperties();

	// use bar chart if there are more than maxPieCount rows
	// OR if it's an Availability or System Resource Report (x axis labels)
	boolean shouldBeBar=rl.size() > maxPieCount || getIsAvailReport() || getIsSRReport();

	if (shouldBeBar) {
	    chart = new barApp();
	    // The report.DecompositionReport.vs message receives the column 1 name as argument 0 and
	    // the value column name as argument 1.
	    Object[] params={cl.get(1).getName(),cl.get((getIsAvailReport() || getIsSRReport())?2:3).getName()};
	    chart.setProperty("titleString", getIsAvailReport() ? sessionInfo.getMessage("report.DecompositionReport.availbyserver"): MessageFormat.format(sessionInfo.getMessage("report.DecompositionReport.vs"), params));
	    chart.setProperty("titleFont", properties.getProperty("titleFont"));
	    chart.setProperty("titleColor", properties.getProperty("titleColor"));
	    chart.setProperty("height", properties.getProperty("height"));
	    chart.setProperty("outlinePlotarea",properties.getProperty("outlinePlotarea"));
	    chart.setProperty("outlineDataRepresentation",properties.getProperty("outlineDataRepresentation"));
	    chart.setProperty("outlineBackground",properties.getProperty("outlineBackground"));
       	    chart.setProperty("useCache",properties.getProperty("useCache"));
	    chart.setProperty("byteStream",properties.getProperty("byteStream"));
	    if(getIsAvailReport() || getIsSRReport())
		chart.setProperty("xAxisLabels",xLabels.toString());
	    chart.setProperty("yAxisLabelColor",properties.getProperty("yAxisLabelColor"));
	    chart.setProperty("xAxisTickLength",properties.getProperty("xAxisTickLength"));
	    chart.setProperty("xAxisGridCount",properties.getProperty("xAxisGridCount"));
	    chart.setProperty("antialiasOn",properties.getProperty("antialiasOn"));
	    chart.setProperty("yAxisTickColor",properties.getProperty("yAxisTickColor"));
	    chart.setProperty("yAxisGridColor",properties.getProperty("yAxisGridColor"));
	    chart.setProperty("yAxisLineColor",properties.getProperty("yAxisLineColor"));
	    chart.setProperty("yAxisOptions",properties.getProperty("yAxisOptions"));
	    chart.setProperty("xAxisLabelColor",properties.getProperty("xAxisLabelColor"));
	    chart.setProperty("xAxisGridColor",properties.getProperty("xAxisGridColor"));
	    chart.setProperty("xAxisTickColor",properties.getProperty("xAxisTickColor"));
	    chart.setProperty("xAxisLineColor",properties.getProperty("xAxisLineColor"));
	    chart.setProperty("xAxisOptions",(getIsAvailReport() || getIsSRReport())?properties.getProperty("Avail.xAxisOptions"):properties.getProperty("SR.xAxisOptions"));
	    chart.setProperty("barClusterWidth",properties.getProperty("barClusterWidth"));
	    chart.setProperty("dataset0Color",properties.getProperty("dataset0Color"));
	}
	else{
	    chart = new pieApp();
	    chart.setProperty("height", properties.getProperty("height"));
	    chart.setProperty("3D", properties.getProperty("3D"));
	    chart.setProperty("outlineColor",properties.getProperty("outlineColor"));
	}

	chart.setProperty("width", properties.getProperty("width"));
	chart.setProperty("plotAreaTop", properties.getProperty("plotAreaTop"));
	chart.setProperty("plotAreaBottom",  properties.getProperty("plotAreaBottom"));
	chart.setProperty("plotAreaRight", properties.getProperty("plotAreaRight"));
	chart.setProperty("plotAreaLeft", (getIsAvailReport() || getIsSRReport())?properties.getProperty("Avail.plotAreaLeft"):properties.getProperty("SR.plotAreaLeft"));
	chart.setProperty("imageType", properties.getProperty("imageType"));
	chart.setProperty("defaultFont", properties.getProperty("defaultFont"));
	chart.setProperty("plotAreaColor", properties.getProperty("plotAreaColor"));
	chart.setProperty("backgroundColor",properties.getProperty("backgroundColor"));
	chart.setProperty("dataset0Colors",properties.getProperty("dataset0Colors"));
	chart.setProperty("dataset0yValues", dataset.toString());
	chart.setProperty("dataset0Labels", labels.toString());
	chart.setProperty("lineColor",properties.getProperty("lineColor"));
	chart.setProperty("labelColor",properties.getProperty("labelColor"));
	chart.setProperty("outlinePlotarea",properties.getProperty("outlinePlotarea"));
	chart.setProperty("outlineBackground",properties.getProperty("outlineBackground"));
       	chart.setProperty("useCache",properties.getProperty("useCache"));
	chart.setProperty("byteStream",properties.getProperty("byteStream"));
	chart.setProperty("dwellUseLabelString",properties.getProperty("dwellUseLabelString"));
	chart.setProperty("dwellUseXValue",properties.getProperty("dwellUseXValue"));
	chart.setProperty("dwellUseYValue",properties.getProperty("dwellUseYValue"));
	chart.setProperty("dwellYString",cl.get((getIsAvailReport() || getIsSRReport())?2:3).getName()+": XX");

	try {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    out.write(chart.getImageBytes());
	    byte[] image = out.toByteArray();
	    return new ReportChart(image);
	}
	catch (IOException ie) {
	    throw new AnalysisException(ie);
	}
	catch (Exception e) {
	    throw new AnalysisException(e);
	}
    }

    /**
     * Assembles the PDF through DecompPDFReport with a localized title, the subtitle, report type
     * 1, the PDF chart image and the data set, then returns its bytes. Any exception, including an
     * AnalysisException from generateChartPdf, is wrapped in a new AnalysisException.
     */
    public byte[] generatePDF() throws AnalysisException {
	try
	{
	DecompPDFReport decomppdf = new DecompPDFReport(sessionInfo);
	decomppdf.setReportTitle(sessionInfo.getMessage("report.DecompositionReport.decompreport"));
	decomppdf.setSubtitle(getSubTitle());
	decomppdf.setReportType(1);
	// setReportColumn receives 1 and then 5 for throughput reports or 4 otherwise.
	decomppdf.setReportColumn(1,(isThroughput) ? 5:4);
	decomppdf.setChart(generateChartPdf().getImage());
	decomppdf.setDataSet(getData());
	// The flag follows the category alone, not the row count that generateChartPdf also uses when
	// it picks a bar chart.
	if (getIsAvailReport() || getIsSRReport())
	    decomppdf.ISBARCHART=true;
	return decomppdf.generatePDF();
	}catch(Exception e){
	    throw new AnalysisException(e);
	}
    }
}
