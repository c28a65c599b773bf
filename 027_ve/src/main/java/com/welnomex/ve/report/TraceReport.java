package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.pdf.TracePDFReport;

import java.util.ArrayList;

/**
 * <p>TraceReport</p>
 *	TraceReport holds the method trace list and column details of a trace report.
 */
public class TraceReport extends Report {

    private static final String copyright = "(c) 2002 Example Software Inc.\n"
            + "All Rights Reserved\n";

    /** The constructor takes the method trace list and assigns an empty DataSet to report.
	 *
     **/
    public TraceReport(ArrayList methodTraceList, SessionInfo session) {
        this.sessionInfo = session;
        setReportType(3);
        // The data set starts empty. The report content comes from the method trace list set
        // below.
        setData(new DataSet());
        setJSPFile("/report/viewtrace.jsp");
        formatData();
        setMethodTraceList(methodTraceList);
    }

    /**
     * Trace reports need no data formatting.
     */
    private void formatData() {
    }

    /*
     * Charts are not supported for trace reports.
     **/
    public ReportChart generateChart() throws AnalysisException {
        // Callers get an exception here, not the null that TopReport returns.
        throw new AnalysisException("Operation not Supported");
    }

    /* Generates the PDF file
     * @return byte[] array as a stream of bytes.
     * @exception AnalysisException if the PDF cannot be generated
     */
    public byte[] generatePDF() throws AnalysisException {
        try {
            TracePDFReport pdf = new TracePDFReport(sessionInfo);
            pdf.setReportTitle(sessionInfo.getMessage(
                    "report.tracereport.tracereport"));
            pdf.setSubtitle(getSubTitle());
            pdf.setReportType(3);
            // The span follows the data set's actual column count, unlike the fixed span in
            // TopReport.
            pdf.setReportColumn(0,
                    getData().getColumnList().size());
            pdf.setDataSet(getData());
            pdf.setMethodTraceList(getMethodTraceList());
            return pdf.generatePDF();
        } catch (Exception e) {
            // Every failure, runtime ones included, reaches callers as AnalysisException.
            throw new AnalysisException(e);
        }
    }
}
