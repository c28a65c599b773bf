package com.welnomex.ve.report.appsizing;

import com.welnomex.common.log.Log;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.sql.SqlUtil;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Action for the detail summary report. It stores two tables in the session, and the summary JSP
 * renders them.
 */
public class DetailSummaryReportAction implements AuthorizedAction {

    private static final String copyright
    = "(c) 2004 Acme Analytics Inc.\n"
    + "All Rights Reserved\n";

    static Class classCache;
    /**
     * The logger is created once per class. classCache keeps the Class found by name, so the
     * lookup runs only once.
     */
    private static Log _log = new Log ((classCache == null ? 
             (classCache = classForName("com.welnomex.ve.report.appsizing.DetailSummaryReportAction")) : classCache));
    private static boolean debug_ = false;
    private ArrayList errorList_ = new ArrayList();


    public Page processRequest(HttpServletRequest request) throws Exception {

        // errorList_ is an instance field that is passed to every Page, so it is emptied first.
        // Otherwise errors from an earlier request would show again.
        errorList_.clear();

        // get session
        HttpSession session = request.getSession ();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        String path = request.getPathInfo();
        String contextPath = request.getContextPath ();

        // call report method
        if (path != null && path.startsWith ("/report/summary")) {
            // Only paths beginning with "/report/summary" rebuild the tables. Any other path
            // returns the same page, and the JSP sees whatever tables the session already holds.
            logMesg ("Entering handleReportSummary....");
            handleReportSummary (request);
        } 

        Page summaryPage = new Page ("/report/appsizing/report_detail_summary.jsp",errorList_);
        summaryPage.setForceReload(true);
        return summaryPage;
    }

    /**
     *  This method calls the sqlutil method to fetch the
	 *  data from the server and also the total samples
	 *  with the selected filters user chooses.
	 *  Finally cyntable objects for two tables - requests summary
	 *  and nested request summary are constructed to render on the screen.
     */

    private void handleReportSummary (HttpServletRequest request) throws IOException, ServletException, Exception {

        logMesg ("In handleReportSummary....");

        // get session data
        HttpSession session = request.getSession ();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute ("sessionInfo");
        ReportDef reportDef = (ReportDef) session.getAttribute ("reportDef");

        // get the report id
        int reportId = reportDef.getReportType ();                

        // set the table to null
        DataSet reqData = null;
        DataSet nestedReqData = null;
        CynTable reqTable = null;
        CynTable nestedReqTable = null;
        String decompVal = "";
        String decompValStr ="";
        String reportType = "";
        int reqCount = 0;
        int nestedReqCount = 0;

        // Get the drop down decomposition value
        decompVal = request.getParameter ("decompValue");
        decompValStr = request.getParameter ("decompValueString");
        // save this within the session
        session.setAttribute ("decompValue", decompVal);
        // decompValueString is stored only when it is sent, so an earlier value survives.
        // decompValue is always overwritten, even with null.
        if (decompValStr != null) {
        	session.setAttribute ("decompValueString", decompValStr);
        }
        
		// Get the drop down decomposition type. This will help
		// to find if any decomposition is needed or not
        reportType = session.getAttribute ("decompType") + "";
        // Concatenating with "" turns a missing attribute into the text "null", never null itself.
        String param1 = session.getAttribute ("param1") + "";

		// call the method of SqlUtil to get the data from the server based on
		// the selections...
        try {
           // All four fetches share one try block. If one throws, the trace is printed and the
           // exception is passed on to the caller, so no tables are built from partial data.
           reqData = SqlUtil.getDetailSummaryDataSet (reportDef, decompVal, decompValStr, param1, sessionInfo);
           	// get the no of requests
        	reqCount = SqlUtil.getTotalRequests (reportDef, decompVal, decompValStr, param1, sessionInfo);

			nestedReqData = SqlUtil.getNestedDetailSummaryDataSet (reportDef, decompVal, decompValStr, param1, sessionInfo);
            
        	nestedReqCount = SqlUtil.getTotalNestedRequests (reportDef, decompVal, decompValStr, param1, sessionInfo);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // call the method in DetailSummaryTableHandler to fill the values from
		// the server to the actual cyntable columns.
        reqTable = DetailSummaryTableHandler.getDetailSummaryRequestTable (request, reqData, reqCount);
        // A null request table aborts with ServletException before the nested table is built. The
        // session then keeps the previous nested table.
        if (reqTable != null) {

            // initialize a few defaults
            reqTable.setProperty(CynTable.PAGE_SIZE, "20"); //fix page size for now
            // These repeat the page size and first page that initProperites already set in the
            // handler.
            reqTable.setProperty(CynTable.PAGE_SELECT, "1"); //fix first page of table for now
            // save table
            session.setAttribute ("report_summary_request", reqTable);
        }
        else {
            System.out.println ("### Cyn Table : DetailSummaryRequestReport is NULL.");
            throw new ServletException ("DetailSumamryRequestReport table is null");
        }

        // call the method in DetailSummaryTableHandler to fill the values from
		// the server to the actual cyntable columns.
		nestedReqTable = DetailSummaryTableHandler.getDetailSummaryNestedRequestTable (request, nestedReqData, nestedReqCount);
        if (nestedReqTable != null) {

            // initialize a few defaults
            nestedReqTable.setProperty(CynTable.PAGE_SIZE, "20"); //fix page size for now
            nestedReqTable.setProperty(CynTable.PAGE_SELECT, "1"); //fix first page of table for now
            // save table
            session.setAttribute ("report_summary_nested_requests", nestedReqTable);
        }
        else {
            System.out.println ("### Cyn Table : DetailSummaryNestedRequestReport is NULL.");
            throw new ServletException ("DetailSumamryRequestNestedReport table is null");
        }
    }

    /**
     * for debugging purposes
     */

    private void logMesg (String msg) {
        if (debug_) {
            System.out.println ("### DetailSummaryReportAction : "+msg);
            System.out.flush ();
        }
    }

    /**
     * Wraps the checked ClassNotFoundException in an Error, so it can be used inside a static
     * field initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
