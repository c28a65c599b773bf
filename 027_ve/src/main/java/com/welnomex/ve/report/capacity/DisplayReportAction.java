/*
 * Runs capacity reports and handles later paging, page-size and sorting requests against the
 * CapacityReport kept in the HTTP session under "capReport". A "runReport" request loads the
 * report definition by id, builds the display page and fetches the data set from the ASManager
 * EJB. It then generates both charts and stores them with the report in the session. The later
 * branches adjust that stored report: they move its page window or sort its rows in place, then
 * store it back. CapacityReportUtilServlet reads the same session attribute to render images, PDF
 * and CSV.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.octigate.report.capacity.ASManager;
import com.welnomex.octigate.report.capacity.ASManagerHome;
import com.welnomex.octigate.report.capacity.CapacityComparator;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportChart;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.sql.RecordFilter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DisplayReportAction implements AuthorizedAction {
    private static final String copyright = "(c) 2004 Acme Widgets Ltd.\n"
                                                + "All Rights Reserved\n";

    private final static String chartPropertyFile = "/kavachart/capacityreportstyle.properties";

    // class literal resolved lazily by name
    static Class asManagerHomeClass;


    /**
     * Handles the capacity report request: running, paging and sorting the report.
     *
     * @param request the HttpServletRequest that was passed in to the Front
     * Controller.
     */
     public Page processRequest(HttpServletRequest request) throws Exception {

        HttpSession session = request.getSession();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        ArrayList errorList = new ArrayList();

        Page capacityPage = null;

        DisplayReportPage reportPage = null;

        CapacityReport capReport = (CapacityReport)session.getAttribute("capReport");


       // A save request returns at once with only the email-link message and leaves the session
       // untouched.
       if (request.getParameter("save") != null){
       	errorList.add(sessionInfo.getMessage("report.EmailReportAction.toemailalink"));
		 return new Page("/report/capacity/capacity_report.jsp", errorList);
       }
        if (request.getParameter("runReport")!=null) {

		  System.out.println("<< IN RUN REPORT ACTION : DisplayReportAction>>");

          ReportDef reportDef = null;
	     int rId = 0;
          try {


			// A missing reportId leaves rId at 0 and returns the zero-id error; a non-numeric id
			// throws NumberFormatException, which the catch below turns into the data-unavailable
			// message.
			if(request.getParameter("reportId")!=null)
				 rId = Integer.parseInt(request.getParameter("reportId"));
			if(rId==0) {
				errorList.add("REPORT ID ID ZERO!!!");

			    return new Page("/report/capacity/capacity_report.jsp", errorList);
			}

			// This definition is kept for the session's "currentReport" attribute;
			// populateCapacityReport fetches it again by the same id to build the report.
			reportDef = com.welnomex.ve.report.ReportHelper.getReportDefById(rId);

			capReport = populateCapacityReport(request,rId,sessionInfo);



		} catch (Exception e) {
			// Any failure while loading or populating removes the previously stored report from
			// the session before the error page is returned.
			e.printStackTrace();
			session.removeAttribute("capReport");
			errorList.add(sessionInfo.getMessage("com.welnomex.ve.report.capacity.DisplayReportAction.DATA_UNAVAILABLE"));
			return new Page("/report/capacity/capacity_report.jsp", errorList);
		}

          if (capReport!=null) {
               ASDataSet result = capReport.getDataSet();

                // On an empty result the stored report is dropped, so the page shows the error
                // without the old rows or charts.
                if(result.isEmpty()) {
                     errorList.add(sessionInfo.getMessage("com.welnomex.ve.report.capacity.DisplayReportAction.DATA_UNAVAILABLE"));
                     // the page shows this report, not the one shown last
                     session.setAttribute("currentReport",reportDef);
                     session.removeAttribute("capReport");
                     return  new Page("/report/capacity/capacity_report.jsp", errorList);
                }

			// The graphics check runs before any chart is drawn; on failure the error list goes
			// into a request attribute and the exception propagates out of processRequest.
			if (!BuildChart.testX11()) {
			ArrayList errors = new ArrayList();
			errors.add(sessionInfo.getMessage("ve.overview.servergroup.GroupChartServlet.errorgraphenv"));
			request.setAttribute("errorList",errors);
			throw new Exception("Graphical environment not set correctly");
			}

			// Both charts are generated before anything is stored, so a failure in either one
			// leaves the session attributes as they were.
			ReportChart image1 = capReport.generateChart();

		    session.setAttribute("image1", image1);

               ReportChart image2 = capReport.generateTrendChart();

               session.setAttribute("trendImage", image2);
               session.setAttribute("currentReport",reportDef);
               session.setAttribute("capReport",capReport);
              capacityPage = new Page("/report/capacity/capacity_report.jsp", errorList);

          }


        }
        else if (request.getParameter("page")!=null) {
            // Paging needs a report already in the session and both the sortField and sortOrder
            // parameters; a missing one makes Integer.parseInt throw. The sort values are only
            // echoed into request attributes for the page and are not applied to the rows.
            reportPage = capReport.getReportPage();

	       int sortOrder = 0;
	       int sortField = 2;

		    sortField = Integer.parseInt(request.getParameter("sortField"));
		    sortOrder = Integer.parseInt(request.getParameter("sortOrder"));

		    request.setAttribute("sortField",Integer.toString(sortField));
              request.setAttribute("sortOrder",Integer.toString(sortOrder));

            int page = reportPage.getCurrentPage();
            int index = reportPage.getFirstRecordOnPage();

            // The first-record index keeps its stored value unless "index" is sent, while "page"
            // is always required; e.g. page=3&index=40 moves the window to page 3, starting at
            // record 40.
            if(request.getParameter("index")!=null)
                index = Integer.parseInt(request.getParameter("index"));

            page = Integer.parseInt(request.getParameter("page"));

            reportPage.setFirstRecordOnPage(index);
            reportPage.setCurrentPage(page);


        }
        else if(request.getParameter("perPage")!=null) {

            // Changing the page size follows the same steps as paging, with perPage required and
            // index optional.
            reportPage = capReport.getReportPage();

            int sortOrder = 0;
		  int sortField = 2;

            sortField = Integer.parseInt(request.getParameter("sortField"));
            sortOrder = Integer.parseInt(request.getParameter("sortOrder"));

		  request.setAttribute("sortField",Integer.toString(sortField));
            request.setAttribute("sortOrder",Integer.toString(sortOrder));

            int perPage = reportPage.getNumPerPage();
		  int index = reportPage.getFirstRecordOnPage();

            if(request.getParameter("index")!=null)
                index = Integer.parseInt(request.getParameter("index"));

            perPage = Integer.parseInt(request.getParameter("perPage"));

            reportPage.setFirstRecordOnPage(index);
            reportPage.setNumPerPage(perPage);

        }
        else if(request.getParameter("sortField")!=null && request.getParameter("sortOrder")!=null) {

            reportPage = capReport.getReportPage();

               ASDataSet result = capReport.getDataSet();

              int sortOrder = 0;
			int sortField = 2;

                sortField = Integer.parseInt(request.getParameter("sortField"));
                sortOrder = Integer.parseInt(request.getParameter("sortOrder"));

                request.setAttribute("sortField",Integer.toString(sortField));
                request.setAttribute("sortOrder",Integer.toString(sortOrder));


                ArrayList dataset = result.getData();
                // Sorts the stored row list in place with CapacityComparator and writes it back to
                // the data set and the report, so later page and export requests see the new
                // order.
                Collections.sort(dataset,new CapacityComparator(sortField,sortOrder));
                result.setData(dataset);
                capReport.setDataSet(result);

        }

        else if(request.getParameter("capacityDest")!=null){

               // This branch may switch the current definition by reportId, but the stored data is
               // not reloaded; it is only re-sorted by the default field 2 with order 0.
               String reportId = request.getParameter("reportId")==null ? null : request.getParameter("reportId").toString();

               ReportDef reportDef = null;
               	if(reportId!=null) {
		               reportDef = com.welnomex.ve.report.ReportHelper.getReportDefById(Integer.parseInt(reportId));
		               session.setAttribute("currentReport",reportDef);
            	}

               ASDataSet result = capReport.getDataSet();

              int sortOrder = 0;
			int sortField = 2;

                request.setAttribute("sortField",Integer.toString(sortField));
                request.setAttribute("sortOrder",Integer.toString(sortOrder));


                ArrayList dataset = result.getData();
                Collections.sort(dataset,new CapacityComparator(sortField,sortOrder));
                result.setData(dataset);
                capReport.setDataSet(result);
   	}

      	// Every branch that did not return early ends here: the report is written back and a fresh
      	// page with the collected errors is returned, replacing the page built in the run branch.
      	session.setAttribute("capReport", capReport);

     	capacityPage = new Page("/report/capacity/capacity_report.jsp", errorList);

        return capacityPage;
    }

    private CapacityReport populateCapacityReport(HttpServletRequest request, int id,SessionInfo sessionInfo) throws Exception {

          // Builds the report in a fixed order: definition, display page, data set, then the
          // report object holding both, with its skin path and the chart properties read from the
          // style file.
          ReportDef reportDef = com.welnomex.ve.report.ReportHelper.getReportDefById(id);

		// Populate Display Report Page
          DisplayReportPage reportPage = populateDisplayReportPage(reportDef,sessionInfo);


		// Populate the resulting dataset

         ASDataSet dataSet = populateASDataSet(reportDef);
		 reportPage.setResultList(dataSet.getData());

		// Populate the Capacity Report
          CapacityReport report = new CapacityReport(reportDef,sessionInfo);

           report.setReportPage(reportPage);
		  report.setDataSet(dataSet);
           report.setSkinPath(request);


          Properties capProps = getProperties(request,chartPropertyFile);
		report.setChartProperties(capProps);

		return report;
    }



    private ASDataSet populateASDataSet(ReportDef reportDef) throws Exception {

         // The axis metrics are integer ids stored as the string parameters "xAxis" and "yAxis"; a
         // missing or non-numeric value throws NumberFormatException before any query runs.
         Timestamp startTime = reportDef.getReportStartTime();
         Timestamp endTime = reportDef.getReportEndTime();

         int metric1 = Integer.parseInt(reportDef.getParameter("xAxis"));
         int metric2 = Integer.parseInt(reportDef.getParameter("yAxis"));

         DateFilter dateFilter = SqlUtil.getDateFilter(reportDef);

         // The record filter carries both the selected servers and the probe ids derived from
         // them.
         RecordFilter recordFilter = new RecordFilter();
         ArrayList serverList = SqlUtil.getServerList(reportDef);
         recordFilter.setServerList(serverList);
         recordFilter.setProbeIdList(SqlUtil.convertServerListToProbeIdList(serverList));

         ASDataSet result = null;
        // The EJB home is found under the name "ASManagerHome"; its interface class is resolved by
        // name once and cached in asManagerHomeClass.
        ASManagerHome asManagerHome = (ASManagerHome)EJBFinder.getInstance().findEJBHome("ASManagerHome",asManagerHomeClass == null ? (asManagerHomeClass = loadClass("com.welnomex.octigate.report.capacity.ASManagerHome")) : asManagerHomeClass);

         ASManager asManager = asManagerHome.create();
         result = asManager.getDataSet(metric1, metric2, startTime, endTime, dateFilter,recordFilter);

         // yAxisMax stays as returned when the parameter is absent, becomes 0 when it is empty,
         // and is otherwise parsed, e.g. "250" gives 250.0; non-numeric text throws
         // NumberFormatException.
         if(reportDef.getParameter("yAxisMax")!=null){
            if(reportDef.getParameter("yAxisMax").equals("")) result.setYAxisMax(0d);
            else result.setYAxisMax(Double.parseDouble(reportDef.getParameter("yAxisMax")));
         }

        return result;

    }

    private DisplayReportPage populateDisplayReportPage(ReportDef reportDef,SessionInfo sessionInfo) {


    	   DisplayReportPage reportPage = new DisplayReportPage();



         Timestamp startTime = reportDef.getReportStartTime();
         Timestamp endTime = reportDef.getReportEndTime();
         int metric1 = Integer.parseInt(reportDef.getParameter("xAxis"));
         int metric2 = Integer.parseInt(reportDef.getParameter("yAxis"));
    	   // A new page starts at page 1 with 20 rows per page.
    	   reportPage.setCurrentPage(1);
         reportPage.setNumPerPage(20);

         reportPage.setSessionInfo(sessionInfo);
    	   reportPage.setXMetric(metric1,sessionInfo);
         reportPage.setYMetric(metric2,sessionInfo);
         reportPage.setGraphTitle(metric1,metric2,sessionInfo);

         // The period reads "start to end", with both ends in the short date and time styles of
         // the JVM's default locale.
         String reportPeriod = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT,
                         java.text.DateFormat.SHORT).format(new java.util.Date(startTime.getTime()));
         reportPeriod = new StringBuffer().append(reportPeriod).append(" to ").toString();
         reportPeriod = new StringBuffer().append(reportPeriod).append(java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT,
                                          java.text.DateFormat.SHORT).format(new java.util.Date(endTime.getTime()))).toString();

         reportPage.setReportPeriod(reportPeriod);

         Hashtable serverNames = new Hashtable();

         String serverName = "";

         // A server id of 0 means every server and gets a fixed English label; otherwise the name
         // comes from the id-to-name table, and an id missing from that table gives a null name.
         if( reportDef.getServerId() == 0 ) {
             serverName = "All Server(s)";
         }
         else {
             serverNames = SqlUtil.getServerNames();
             serverName = (String)serverNames.get( new Integer(reportDef.getServerId()));
          }
          reportPage.setServerName(serverName);
          // A null or empty definition name is shown as "Untitled".
          if( reportDef.getName() == null) reportPage.setReportName("Untitled");
          else if(  reportDef.getName().equals("") ) reportPage.setReportName("Untitled");
          else reportPage.setReportName(reportDef.getName());

          return reportPage;

    }

     private Properties getProperties(HttpServletRequest request,String chartPropertyFile) throws Exception {
        // read and checked as the wizard's run reads them
        return ProcessReportAction.getProperties(request, chartPropertyFile);
     }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so the lookup can be used
     * inline in the EJB home lookup expression.
     */
    static Class loadClass(String className) {
           try {
               return Class.forName(className);
           } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
           }
    }
}
