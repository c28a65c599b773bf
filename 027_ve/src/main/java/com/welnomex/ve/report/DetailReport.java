/*
 * Wraps a data set as a detail report (report type 2) whose column 1 links to a request trace
 * page, and renders it as a PDF through DetailPDFReport; no chart is offered. An optional report
 * type definition is passed to the PDF unchanged.
 */
package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.Column;
import com.welnomex.ve.report.data.ColumnLinker;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.pdf.DetailPDFReport;

import java.net.URLEncoder;

public class DetailReport extends Report {

    private static final String copyright="(c) 2002 Example Software Inc.\nAll Rights Reserved\n";

    /**
     * type def of report
     */
    private int _reportTypeDef;

    public int getReportTypeDef ()
    {
        return _reportTypeDef;
    }

    public void setReportTypeDef (int typeDef)
    {
        _reportTypeDef = typeDef;
    }


    /**
     * The type definition stays at its default of 0 with this constructor.
     */
    public DetailReport(DataSet data,SessionInfo sessionInfo) {
		this.sessionInfo=sessionInfo;
		setReportType(2);
		setData(data);
		setJSPFile("/report/viewdetail.jsp");
		formatData();
    }

    public DetailReport(DataSet data, SessionInfo sessionInfo, int reportTypeDef)
    {
        this.sessionInfo = sessionInfo;
        _reportTypeDef = reportTypeDef;
        setReportType(2);
        setData(data);
        setJSPFile("/report/viewdetail.jsp");
        formatData();
    }

    /**
     * Each link carries column 0 as requestId and column 1 as requestName, URL-encoded with the
     * platform default charset; column 1 must hold a String or the cast fails when a link is
     * built. Example: row (17,"a b") gives ...requestId=17&requestName=a+b.
     */
    private void formatData() {
	ColumnList cl = getData().getColumnList();
	Column col = cl.get(1);
	col.setLinked(true);
	col.setLinker(new ColumnLinker() {
		public String getLink(Row row) {
		    return new StringBuffer().append("/welnomex_one/reportTrace?requestId=").append(row.get(0)).append("&requestName=").append(URLEncoder.encode((String)row.get(1))).toString();
		}
	    });
    }

    /**
     * Detail reports have no chart, so this method always throws.
     */
    public ReportChart generateChart() throws AnalysisException {
	throw new AnalysisException("Operation not Supported");	
    }

    public byte[] generatePDF() throws AnalysisException {
	try {
	DetailPDFReport detailpdf = new DetailPDFReport(sessionInfo);
	detailpdf.setReportTitle(sessionInfo.getMessage("report.DetailReport.detailreport"));
	detailpdf.setSubtitle(getSubTitle());
	// The columns run from 1 to the last column index; e.g. six columns give 1 to 5.
	detailpdf.setReportColumn(1, getData().getColumnList().size()-1);
	detailpdf.setReportType(2);
        detailpdf.setReportTypeDef(this._reportTypeDef);
	detailpdf.setDataSet(getData());
	return detailpdf.generatePDF();
	} catch(Exception e) {
	    throw new AnalysisException(e);
	}
    }

}
