/*
 * Serves the drill-down detail view of a report. A request with none of the recognised action
 * parameters builds a DetailReport from the session's report definition and decomposition choice,
 * stores it and its paging table in the session, and forwards to the detail page. Later requests
 * act on that stored state: viewPdf streams the report as PDF, sortBy, pageSize and pageSelect
 * change the table's properties and show it again, export writes the rows as CSV, and back returns
 * to the trend or decomposition page. The actions are tested in the order viewPdf, sortBy, back,
 * pageSize, pageSelect, export, so a request carrying several runs only the first.
 */
package com.welnomex.ve.report;

import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.DetailReportTableHandler;
import com.welnomex.ve.report.data.RowList;
import com.welnomex.ve.report.sql.SqlUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ReportDetailServlet extends OctigateServlet {

	private static final String copyright = "(c) 2003 Acme Software Inc.\nAll Rights Reserved\n";


	/**
	 * GET is handled exactly as POST, so every action can also be triggered by a plain link.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		HttpSession session = request.getSession();
		String export = request.getParameter("export");
		String contextPath = request.getContextPath();

		// Setting the three caching headers to empty values replaces any value given to them
		// earlier on this response before the PDF is sent.
		if (request.getParameter("viewPdf") != null) {
			response.setHeader("Cache-Control", "");
			response.setHeader("Pragma", "");
			response.setHeader("Expires", "");
			// The report must have been stored by an earlier default request. The whole PDF is
			// built in memory so its byte count can be sent as the Content-Length before the body.
			DetailReport report = (DetailReport) session.getAttribute("detailReport");
			try {
				response.setStatus(HttpServletResponse.SC_OK);
				byte[] pdf = report.getPDF();
				ServletOutputStream out = response.getOutputStream();
				response.setContentType("application/pdf");
				response.setContentLength(pdf.length);
				out.write(pdf);
				out.flush();
			} catch (AnalysisException e) {
				throw new ServletException(e);
			}
		} else if (request.getParameter("sortBy") != null) {
			
				DetailReport report = (DetailReport) session.getAttribute("detailReport");
				ColumnList cList = report.getData().getColumnList();
				String sortBy =  request.getParameter("sortBy");
				String sortOrder = request.getParameter("sortOrder");
				String tempOrder = "";
				// The column headers are first rebuilt with the requested order. Inside the check
				// below they are rebuilt a second time with the reverse order: sortOrder=ASC leads
				// to a second call with CynTable.DESCENDING, and DSC to one with
				// CynTable.ASCENDING.
				CynTable detailtable = (CynTable) session.getAttribute("DETAILTABLE");
				DetailReportTableHandler.populateDetailReportColumnList(detailtable, cList, contextPath, sortOrder);
				
			
				if ((detailtable != null) && (sortOrder != null) && (sortBy != null) )	 {
				detailtable.setProperty(CynTable.SORT_BY, sortBy);
				detailtable.setProperty(CynTable.SORT_ORDER, sortOrder);
				if (sortOrder.equalsIgnoreCase("ASC")) {
					tempOrder = CynTable.DESCENDING;
					DetailReportTableHandler.populateDetailReportColumnList(detailtable, cList, contextPath, tempOrder);
				}
				if (sortOrder.equalsIgnoreCase("DSC")) {
					tempOrder = CynTable.ASCENDING;
					DetailReportTableHandler.populateDetailReportColumnList(detailtable, cList, contextPath, tempOrder);
				}
				
				// Any sort change sends the view back to page 1.
				detailtable.setProperty(CynTable.PAGE_SELECT, "1");
 				session.setAttribute("DETAILTABLE", detailtable);
				callPage(request, response, "/report/report_detail.jsp");
		} else {
			System.out.println("### Cyn Table : DetailReport Table is NULL in sortBy loop..."); 
			throw  new ServletException("Table or sortBy is null");
		 }
		} else if (request.getParameter("back") != null) { 
			// String concatenation turns a missing attribute into the text "null". So only an
			// attribute holding the empty string leads back to the trend page, and a missing one
			// goes to the decomposition page.
			String decompType = "" + session.getAttribute("decompType");
			if (decompType.equals(""))
				callPage(request, response, "/report/report_trend.jsp");
			else
				callPage(request, response, "/report/report_decomp.jsp");
		} else if (request.getParameter("pageSize") != null) { 
			CynTable detailtable = (CynTable) session.getAttribute("DETAILTABLE");
			String pageSize =  request.getParameter(CynTable.PAGE_SIZE);
			if ((detailtable != null) && (pageSize != null)) {
				detailtable.setProperty(CynTable.PAGE_SIZE, pageSize);
				// A new page size resets the selection to page 1, since the old page number may
				// lie past the last page.
				detailtable.setProperty(CynTable.PAGE_SELECT, "1");
				session.setAttribute("DETAILTABLE", detailtable);
				callPage(request, response, "/report/report_detail.jsp");
		}else {
			System.out.println("### Cyn Table : Detail Report Table is NULL in pageSize loop..."); 
			throw  new ServletException("DetaiReport table or pageSize is null");
		 }
		} else if (request.getParameter("pageSelect") != null) { 
			CynTable detailtable = (CynTable) session.getAttribute("DETAILTABLE");
			String pageSelect =  request.getParameter("pageSelect");
			if ((detailtable != null) && (pageSelect != null)) {
				detailtable.setProperty(CynTable.PAGE_SELECT, pageSelect);
				session.setAttribute("DETAILTABLE", detailtable);
  				callPage(request, response, "/report/report_detail.jsp");
		} else {
			System.out.println("### Cyn Table : DetailReport Table is NULL in pageSelect loop..."); 
			throw  new ServletException("DetailReport table or pageSelect is null");
		 }
		   }  else if (export != null) {

			DetailReport report = (DetailReport) session.getAttribute("detailReport");
			ReportDef reportDef = (ReportDef) session.getAttribute("reportDef");
			// The rows are MethodDetailProc's (REQUEST ID, ..., NAA) whatever the report's type, so
			// they are exported as a decomposition's.
			int rType = Report.DECOMPOSITION;
			// The file name comes from a localized message and falls back to the untitled message
			// when it is missing or empty. The download is named <name>_Results.csv.
			String name = _sessionInfo.getMessage(
					"report.ReportDetailServlet.filename");

			if (name==null || name.equals("")) {
				name = _sessionInfo.getMessage("report.ReportDetailServlet.untitled");
			}
			
			response.setContentType("text/x-csv");
			response.setHeader("Content-Disposition", "file;filename=" + name + "_Results.csv");						
			PrintWriter out = response.getWriter();			
			out.println(ReportHelper.getReportTitle(report, reportDef, _sessionInfo));
			ColumnList cl = report.getData().getColumnList();
			int size = cl.size();
			int newSize = 0;
					
			// colNums lists the column indexes to export. With rType 0 the filter drops columns 0,
			// 7, 9 and 10: for 12 columns it keeps 1 to 6, 8 and 11, eight entries, matching size
			// - 4. With rType 1 it drops 0, 7 and 9, and with any other value only 0 and 9.
			if (rType == 0)
				newSize = cl.size() - 4;
			else
				newSize = cl.size() - 2;
			int[] colNums = new int[newSize];
			int j = 0;
			for (int i=0; i < size; i++) {
				if ( (i != 0) && (i != 9)&& ( (i != 7)  && (i != 9)  && (i != 10) || (rType != 0))  && ((i!= 7) || (rType != 1))) {
						colNums[j] = i;						
						j++;
				}
			}
			// Heading and rows are written with the same colNums, so each value lines up under its
			// heading.
			out.println(ReportHelper.getDetailColumnHeading(cl, colNums));				
			RowList rl = report.getData().getRowList();
			out.println(ReportHelper.getDetailRows(rl, colNums, _sessionInfo));
			out.flush();
			// The response ends with the CSV and no page is forwarded.
			return;
		} else {
			
			ReportDef reportDef = (ReportDef) session.getAttribute("reportDef");
			// The rows are MethodDetailProc's whatever the report's type: their PDF is a decomposition's.
			int typeDef = Report.DECOMPOSITION;
			DataSet dataSet = null;
			// The chosen decomposition value is kept in the session for later requests.
			// decompValueString is stored only when sent, so otherwise an earlier one stays.
			String decompValue = request.getParameter("decompValue");
			String decompValueString = request.getParameter("decompValueString");
			session.setAttribute("decompValue", decompValue);

			if (decompValueString != null)
				session.setAttribute("decompValueString", decompValueString);
			
			// As in the back branch, a missing decompType or param1 attribute reaches the query as
			// the text "null".
			String decompType = "" + session.getAttribute("decompType");
			String param1 = "" + session.getAttribute("param1");
			
			try {
				dataSet = SqlUtil.getDetailDataSet(reportDef, decompType,
						decompValue, param1, _sessionInfo);
			} catch(Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}

			// The report takes its session info from the "sessionInfo" session attribute, while
			// messages below use the servlet's _sessionInfo.
			DetailReport detailReport = new DetailReport(dataSet,
					(SessionInfo) session.getAttribute("sessionInfo"), typeDef);
			detailReport.setSubTitle(ReportHelper.getScheduledTrendSubTitles(detailReport, reportDef, _sessionInfo), _sessionInfo);
			// The initial view is sorted ascending on column 1. The table properties below record
			// the same state: 20 rows per page, page 1, ASC on column 1.
			int[] sortParams = { 1, 1 };
			session.setAttribute("sortParams", sortParams);
			detailReport.getData().sort(1);
			session.setAttribute("detailReport", detailReport);
			
			CynTable detailtable = DetailReportTableHandler.getDetailReportTable(detailReport, contextPath);
			if (detailtable != null)	 {
				detailtable.setProperty(CynTable.PAGE_SIZE, "20");
				detailtable.setProperty(CynTable.PAGE_SELECT, "1");
				detailtable.setProperty(CynTable.SORT_ORDER, "ASC");
				detailtable.setProperty(CynTable.SORT_BY, "1");
				session.setAttribute("DETAILTABLE", detailtable);
				callPage(request, response, "/report/report_detail.jsp");
			}else {
				System.out.println("### Cyn Table : DetailReport Table is NULL."); 
				throw  new ServletException("DetailReport table is null");
			  }
			}
	}

}
