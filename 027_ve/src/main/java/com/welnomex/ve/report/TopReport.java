package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.Column;
import com.welnomex.ve.report.data.ColumnLinker;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.pdf.TopPDFReport;

/**
 * <p>TopReport</p>
 *	TopReport holds the data, report definition and column details of a top report.
 */
public class TopReport extends Report {

    private static final String copyright = "(c) 2002 Example Software Inc.\n"
            + "All Rights Reserved\n";

    /** Holds value of property reportDef. */
    ReportDef reportDef;

    boolean interVal;

    /** Whether the report is scheduled; selects the title used in the PDF. **/
    boolean isScheduled;

    private DataSet baseData = null;

    /** Getter for property reportDef.
     * @return Value of property reportDef.
     */
    public ReportDef getReportDef() {
        return this.reportDef;
    }

    /** Setter for property reportDef.
     * @param value New value of property reportDef.
     */
    public void setReportDef(ReportDef value) {
        this.reportDef = value;
    }

    /**Getter For isScheduled property
     * @return Value of property isScheduled.
     */
    public boolean getIsSchduled() {
        return isScheduled;
    }

    /**Setter for isScheduled property
     * @param value new Value of the property isScheduled.
     */
    public void setIsScheduled(boolean value) {
        this.isScheduled = value;
    }

    /** Getter for property sessionInfo.
     * @return Value of property sessionInfo.
     */
    public SessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    /** Setter for property sessionInfo.
	 * @param value New value of property sessionInfo.
     */
    public void setSessionInfo(SessionInfo value) {
        this.sessionInfo = value;
    }

    /** The constructor takes the DataSet and assigns the DataSet to report.
	 *
     **/
    public TopReport(DataSet data, SessionInfo session) {
        this.sessionInfo = session;
        // The data has to be set before formatData runs, because formatData reads the column list
        // from it.
        setData(data);
        formatData();
    }

    /**
     * method to format the data.
     * this will set a drill-down linker on the first column.
     * @precondition: before formatting the data, the data set instance must be initialized correctly
     * @postcondition: the first column is linked and has its linker set
     */
    private void formatData() {

        ColumnList cl = getData().getColumnList();
        // The data set must have at least one column. The first column is the one that gets the
        // drill-down link.
        Column col = cl.get(0);
        col.setLinked(true);
        col.setLinker(new ColumnLinker() {
            /*
             * Overrides the getLink method belonging to ColumnLinker
             **/
            public String getLink(Row row) {
                StringBuffer url = new StringBuffer(
                        "javascript:drillDown(");
                // The link passes the row's third and fourth values, then the column name and the
                // first value joined by " : ". For example: javascript:drillDown('v2', 'v3','Name
                // : v0');
                url.append("'").append(jsString(row.get(2))).append("', '");
                url.append(jsString(row.get(3))).append("','").append(jsString(col.getName())).append(
                        " : ").append(jsString(row.get(0))).append("');");
                return url.toString();
            }
        });

    }

    /**
     * Encodes a value for use inside a single-quoted JavaScript string
     * literal of a javascript: link.
     */
    private static String jsString(Object value) {
        // A null value comes out as the text "null".
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<'
                    || c == '>' || c == '&' || c == '%' || c == 0x2028
                    || c == 0x2029) {
                String hex = Integer.toHexString(c);
                out.append("\\u");
                for (int k = hex.length(); k < 4; k++) {
                    out.append('0');
                }
                out.append(hex);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /*
     * Top reports have no chart; always returns null.
     **/
    public ReportChart generateChart() throws AnalysisException {
        // Callers must handle null here, because TraceReport throws instead.
        return null;
    }

    /* Generates the PDF file
     * @return byte[] array as a stream of bytes.
     * @exception AnalysisException if the PDF cannot be generated
     */
    public byte[] generatePDF() throws AnalysisException {
        try {
            TopPDFReport toppdf = new TopPDFReport(this.sessionInfo);
            /**Title Changes in report For Scheduled Top Report**/
            if (this.isScheduled)
                toppdf.setReportTitle(sessionInfo.getMessage(
                        "report.topreport.scheduledtopreport"));
            else
                toppdf.setReportTitle(sessionInfo.getMessage(
                        "report.topreport.topreport"));
            toppdf.setReportColumn(0, 3);
            toppdf.setReportType(5);
            toppdf.setSubtitle(getSubTitle());
            toppdf.setDataSet(getData());
            return toppdf.generatePDF();
        } catch (Exception e) {
            // Every failure, runtime ones included, reaches callers as AnalysisException.
            throw new AnalysisException(e);
        }
    }

}
