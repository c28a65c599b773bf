package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.Column;
import com.welnomex.ve.report.data.ColumnLinker;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;
import com.welnomex.ve.report.pdf.TopPDFReport;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;

import javachart.servlet.Bean;
import javachart.servlet.barLineApp;

/**
 * A trend report: the definition's metric a time bucket (SqlUtil.getTrendDataSet: TIME, the
 * value, SAMPLE COUNT), drawn as bars whose links, like the links of the TIME column, call the
 * page's drillDown('<bucket>'). The chart style is a set of chart properties taken as they are
 * (the skin's kavachart/trendreportstyle.properties on screen, trendreportPDFstyle.properties in
 * the PDF); the PDF has the average of the metric above the chart, then the table.
 */
public class TrendReport extends Report {

    private ReportDef reportDef;
    private boolean isScheduled;
    private String avgMetric = "";
    private Properties chartProperties;
    private Properties chartPdfProperties;

    /** The chart style may be null here and set later (setChartProperties). */
    public TrendReport(DataSet data, Properties chartProperties, SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        this.chartProperties = chartProperties;
        setReportType(TREND);
        setData(data);
        setJSPFile("/report/report_trend.jsp");
        getData().getColumnList().get(0).setLinked(true);
        getData().getColumnList().get(0).setLinker(new ColumnLinker() {
            public String getLink(Row row) {
                return "javascript:drillDown('" + row.get(0) + "');";
            }
        });
    }

    public ReportDef getReportDef() {
        return reportDef;
    }

    public void setReportDef(ReportDef value) {
        reportDef = value;
    }

    /** A scheduled report's PDF has the scheduled report's title. */
    public void setIsScheduled(boolean value) {
        isScheduled = value;
    }

    public void setSessionInfo(SessionInfo value) {
        sessionInfo = value;
    }

    public void setChartProperties(Properties value) {
        chartProperties = value;
    }

    public void setChartPdfProperties(Properties value) {
        chartPdfProperties = value;
    }

    public String getAvgMetric() {
        return avgMetric;
    }

    public void setAvgMetric(String value) {
        avgMetric = value;
    }

    /**
     * The line "Average <value column>: <average>" (report.trendreport.average): the average of
     * the buckets for a throughput, else of the samples (each bucket weighted by its SAMPLE
     * COUNT); "" when no bucket has samples.
     */
    public String populateAvgMetric(SessionInfo sessionInfo) {
        String name = getData().getColumnList().get(1).getName();
        RowList rows = getData().getRowList();
        double sum = 0, count = 0;
        for (int i = 0; i < rows.size(); i++) {
            double weight = name.equals("THROUGHPUT") ? 1 : ((Number) rows.get(i).get(2)).doubleValue();
            sum += ((Number) rows.get(i).get(1)).doubleValue() * weight;
            count += weight;
        }
        return count == 0 ? "" : MessageFormat.format(sessionInfo.getMessage("report.trendreport.average"),
                new Object[] {name, ReportHelper.roundTo(sum / count, 2)});
    }

    protected ReportChart generateChart() throws AnalysisException {
        try {
            Bean chart = chart(chartProperties, true);
            byte[] image = chart.getImageBytes();
            return new ReportChart(image, chart.getLinkMap());
        }
        catch (Exception e) {
            throw new AnalysisException(e);
        }
    }

    public byte[] generatePDF() throws AnalysisException {
        try {
            TopPDFReport pdf = new TopPDFReport(sessionInfo);
            pdf.setReportTitle(sessionInfo.getMessage(isScheduled ? "report.trendreport.scheduledtrendreport"
                    : "report.trendreport.trendreport"));
            pdf.setSubtitle(getSubTitle());
            pdf.setReportType(TREND);
            pdf.setReportColumn(0, getData().getColumnList().size());
            pdf.setChart(chart(chartPdfProperties, false).getImageBytes());
            pdf.setChartTitle(avgMetric);
            pdf.setAvgMetric(avgMetric);
            pdf.setDataSet(getData());
            return pdf.generatePDF();
        }
        catch (Exception e) {
            throw new AnalysisException(e);
        }
    }

    /** The bars of the buckets in the given style, with the drill-down links when asked. */
    private Bean chart(Properties style, boolean links) {
        Column value = getData().getColumnList().get(1);
        StringBuffer labels = new StringBuffer(), values = new StringBuffer(), hrefs = new StringBuffer();
        RowList rows = getData().getRowList();
        for (int i = 0; i < rows.size(); i++) {
            String comma = i == 0 ? "" : ",";
            labels.append(comma).append(rows.get(i).get(0));
            values.append(comma).append(rows.get(i).get(1));
            hrefs.append(comma).append(getData().getColumnList().get(0).getLinker().getLink(rows.get(i)));
        }
        Bean chart = new barLineApp();
        for (Enumeration e = style.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            chart.setProperty(key, style.getProperty(key));
        }
        chart.setProperty("titleString", value.getName());
        chart.setProperty("xAxisLabels", labels.toString());
        chart.setProperty("dataset0yValues", values.toString());
        chart.setProperty("dataset0Name", value.getName());
        chart.setProperty("dwellYString", value.getName() + ": XX");
        if (links) {
            chart.setProperty("dataset0Links", hrefs.toString());
        }
        return chart;
    }
}
