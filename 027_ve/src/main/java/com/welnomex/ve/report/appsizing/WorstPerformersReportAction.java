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
 *  This class deals with the reading the request from the worst performers report
 *  and acting on the same to get fetch the data and write it CynTable CynTable obejcts
 *  Finally the rendering is done by JSP.
 */

public class WorstPerformersReportAction implements AuthorizedAction {

    private static final String copyright
    = "(c) 2004 Acme Analytics Inc.\n"
    + "All Rights Reserved\n";

    static Class classCache;
    private static Log _log = new Log ((classCache == null ? 
             (classCache = classForName("com.welnomex.ve.report.appsizing.WorstPerformersReportAction")) : classCache));
    private static boolean debug_ = false;
    private ArrayList errorList_ = new ArrayList();


    public Page processRequest(HttpServletRequest request) throws Exception {

        // The error list lives in the instance and is passed to every Page, so it is cleared per
        // request.
        errorList_.clear();

        String path = request.getPathInfo();
        String filter = "";

		filter = request.getParameter("filterApply");
        if (path != null && path.startsWith ("/report/worst")) {
			// On a "/report/worst" path, a filterApply of "Filter" (any case) only re-filters the
			// table already in the session. Any other value, including none, fetches the data
			// again and resets the filters.
			if(filter != null && filter.equalsIgnoreCase ("Filter")) {
				logMesg ("Entering handleFilterBy....");
                handleFilterBy (request);
			}
			else {
				logMesg ("Entering handleWorstPerformers....");
                handleWorstPerformersSummary (request);
			}
        } 

        Page resultsPage = new Page ("/report/appsizing/report_worst_performers.jsp", errorList_);
        resultsPage.setForceReload(true);
        return resultsPage;
    }


    /*This method fetches the worst performers data and builds
      the report table with its default filter settings.*/

    private void handleWorstPerformersSummary (HttpServletRequest request) throws Exception {

		logMesg("In handleWorstPerformersSummary.......");
        HttpSession session = request.getSession ();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute ("sessionInfo");
        ReportDef reportDef = (ReportDef) session.getAttribute ("reportDef");

        // set the table to null
		DataSet worstData = null;
        CynTable table = null;
		String decompVal = "";
		String decompValStr = "";
        String reportType = "";

		// some initializations here...
		Integer filterBy = new Integer (2);
		String includeList = "";
		String drop1 = "0";
		String drop2 = "1";
		String sortBy = "4";

		// Get the drop down decomposition value
        decompVal = request.getParameter ("decompValue");
        decompValStr = request.getParameter ("decompValueString");

        // save this within the session
        session.setAttribute ("decompValue", decompVal);
        if (decompValStr != null) {
        	session.setAttribute ("decompValueString", decompValStr);
        }

		// Get the drop down decomposition type. This will help
		// to find if any decomposition is needed or not
        reportType = session.getAttribute ("decompType") + "";
		String param1 = session.getAttribute ("param1") + "";

        //call the method to fill the values from the server to the actual cyntable columns.
		//Call the method in sqlutil
		worstData = SqlUtil.getWorstPerformersSummaryDataSet (reportDef, decompVal, decompValStr, param1, sessionInfo);
		//fill up the CynTable Rows
		table = WorstPerformersTableHandler.getWorstPerformersTable (request, worstData);

		logMesg(" INCLUDE STR in SUMMARY is :" + includeList);

		// Sort and filter properties are set after the handler's initProperites, so they replace
		// its ascending sort by column 0.
		if (table != null) {
			
			// initialize table properties
			table.setProperty( CynTable.SORT_ORDER, CynTable.DESCENDING);
			// sort by column 4 for now...CPU time
			table.setProperty(CynTable.SORT_BY, sortBy);
			table.setProperty( CynTable.FILTER_BY, filterBy);
			table.setProperty( CynTable.INCLUDE_LIST, includeList );
			// set the filter lists
			table.setProperty ("drop1", drop1);
			table.setProperty ("drop2", drop2);
			// save table 
			session.setAttribute ("worst_performers_table", table);
		}
		else {
			System.out.println ("### Cyn Table : Worst Performers Report Table is NULL.");
			throw new ServletException ("Worst Performers Report table is null");
		}
    }


   /*This method is for filtering the report with various filters specified
	 by the user.*/

    private void handleFilterBy (HttpServletRequest request)  throws IOException, ServletException, Exception {

       logMesg ("In handleFilterBy....");
	   // get session data
       HttpSession session = request.getSession ();        
       SessionInfo sessionInfo = (SessionInfo) session.getAttribute ("sessionInfo");

	   Integer filterBy = new Integer(2);
	   String drop1 = "0";
	   String drop2 = "1";
	   String sortBy = "4";
	   String includeList = "";

	   // drop2 must be present, or equalsIgnoreCase throws a NullPointerException. drop1 must
	   // parse as an int, or getIncludeListString throws.
	   drop1 = request.getParameter ("drop1");
	   drop2 = request.getParameter ("drop2");

	   // "1" sorts by column 4 and "2" by column 3, the average CPU and response time headers. Any
	   // other value keeps "4".
	   if(drop2.equalsIgnoreCase("1"))
		 sortBy = "4";
	   else if(drop2.equalsIgnoreCase("2"))
		 sortBy = "3";

	   includeList = getIncludeListString(drop1);
	   if (includeList != null)
	       includeList = includeList.trim ();

	   // Filtering fetches no data. It only changes properties on the table stored by the summary
	   // step, so a session without that table fails here.
	   CynTable table = (CynTable)session.getAttribute ("worst_performers_table");
       if (table != null) {
			table.setProperty(CynTable.INCLUDE_LIST, includeList);
			table.setProperty(CynTable.FILTER_BY, filterBy);
            table.setProperty(CynTable.SORT_ORDER, CynTable.DESCENDING);
            table.setProperty(CynTable.SORT_BY, sortBy);
			table.setProperty ("drop1", drop1);
			table.setProperty ("drop2", drop2); 				
			session.setAttribute ("worst_performers_table", table);
	   }
	   else
           throw new ServletException ("WorstPerformersReportAction.handleFilterBy: table is null");
    }


	/**
	 * Maps the request-type code chosen in drop1 to the type text used as the include list. For
	 * example, "5" gives "JDBC,SQL". Case 0 falls through to default, and both give "", as does
	 * any unlisted code.
	 */
	public String getIncludeListString (String drop) {
		logMesg ("In getIncludeListString....");
		String result = "";
		// A null or non-numeric code throws NumberFormatException.
		int reqType = Integer.parseInt(drop);
		switch(reqType) {

			case 0:
				result = "";
			default:
				result = "";
				break;

			case 1:
				result = "Servlet";
				break;

			case 2:
				result = "JSP";
				break;

			case 3:
				result = "EJB";
				break;

			case 5:
				result = "JDBC,SQL";
				break;

			case 12:
				result = "MQI";
				break;

			case 15:
				result = "JMS";
				break;

			case 18:
				result = "JNDI";
				break;

			case 19:
				result = "JAVAMail";
				break;

			case 20:
				result = "JCA";
				break;

			case 22:
				result = "PORTALPAGE";
				break;

			case 23:
				result = "PORTLET";
				break;

		} // end switch..
		return result;
	}



    /**
     * for debugging purposes
     */
    private void logMesg (String mesg) {
        if (debug_) {
            System.out.println ("### WorstPerformersReportAction : "+mesg );
            System.out.flush ();
        }
    }


    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }   
}
