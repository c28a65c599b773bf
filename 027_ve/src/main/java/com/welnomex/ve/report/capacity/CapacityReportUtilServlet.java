/*
 * Serves a capacity report that an earlier request left in the HTTP session under "capReport", in
 * one of three forms chosen by request parameter: a PNG chart for "showTrend", a PDF document for
 * "viewPdf", or a CSV download for "export". GET requests go to the same handler as POST. The PDF
 * and CSV paths both use getSubTitles for their five heading lines. The CSV path chains
 * getColumns, getCapacityColumnHeading, getCapacitySubTitles and getCapacityRows, which each quote
 * every cell with a trailing space and trim the last separator. A request with none of the three
 * parameters writes no body.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.log.Log;
import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CapacityReportUtilServlet extends OctigateServlet {
    private final static String copyright = "(c) 2004 Acme Widgets Ltd.\n"
                                                + "All Rights Reserved\n";

    // class literal resolved lazily by name
    static Class capacityReportUtilServletClass;
    /**
     * The class field starts null, so the first initialization resolves the class by name through
     * loadClass and caches it in that field before the logger is created.
     */
    private static Log _log = new Log(capacityReportUtilServletClass == null
                                         ? (capacityReportUtilServletClass = loadClass(
                                                            "com.welnomex.ve.report.capacity.CapacityReportUtilServlet"))
                                         : capacityReportUtilServletClass);


    public void doGet(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException {

        doPost(request, response);

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException{


        HttpSession session = request.getSession();
        String contextPath = request.getContextPath();
        String pathInfo = request.getPathInfo();
        // Both the session info and the report are read from the session without null checks, so
        // this handler needs a logged-in session with a report already run; otherwise a
        // NullPointerException results.
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        Locale appLocale = sessionInfo.getLocale();

        ArrayList errorList = new ArrayList();
        String reportTitle =  sessionInfo.getMessage("report.capacity.CapacityReportUtilServlet.CAPACITYREPORT");


        CapacityReport capReport = (CapacityReport)session.getAttribute("capReport");
        // The skin path is refreshed from the current request on every call, before any branch
        // renders output.
        capReport.setSkinPath(request);

        if(request.getParameter("showTrend")!=null){
            CapacityReport cReport = (CapacityReport)session.getAttribute("capReport");

            String trendLine = request.getParameter("showTrend")==null ? "1":request.getParameter("showTrend");

            try{
                // Any failure while generating or writing the image is printed and rethrown
                // wrapped in a ServletException, which leaves the error response to the container.
                ServletOutputStream out = response.getOutputStream();
                   response.setContentType("image/png");

                // A value of "1", in any letter case, selects the trend chart; any other value,
                // e.g. "0", selects the plain chart.
                if(trendLine.equalsIgnoreCase("1")){
                    out.write(cReport.generateTrendChart().getImage());
                }
                else{
                    out.write(cReport.generateChart().getImage());
                }
                out.flush();
                }catch(Exception e){
                    e.printStackTrace();
                throw new ServletException(e);
            }

        }//end showTrend
        else if(request.getParameter("viewPdf")!=null){

            // In the PDF branch the chart is picked by a separate "trendline" parameter, which
            // defaults to "1" (the trend chart) when absent.
            String tLine = request.getParameter("trendline")==null ? "1":request.getParameter("trendline");

            // The three caching headers are set to empty values before the PDF is written.
            response.setHeader("Cache-Control", "");
            response.setHeader("Pragma", "");
            response.setHeader("Expires", "");

            try {
                // The PDF is built from the report's data set and page, then given a title, the
                // five subtitle lines, a chart title and the chart image before generatePDF
                // renders it.
                CapacityPDFReport capPDF = new CapacityPDFReport(capReport.getDataSet(),capReport.getReportPage(),sessionInfo); //Pass this DataSet from the session

                capPDF.setReportTitle(reportTitle);

                ArrayList sTitles = getSubTitles(capReport.getReportPage(),sessionInfo);
                capPDF.setSubTitles(sTitles);

                Object[] params = {capReport.getReportPage().getXMetric(),capReport.getReportPage().getYMetric()};
                // The localized pattern gets the x metric as argument {0} and the y metric as {1};
                // a pattern such as "{0} vs {1}" with metrics CPU and Memory would give "CPU vs
                // Memory".
                String chartTitle =  MessageFormat.format(sessionInfo.getMessage("report.trendreport.vs"), params);

                capPDF.setChartTitle(chartTitle);


                if(tLine.equalsIgnoreCase("1")){
                    capPDF.setChart(capReport.generateTrendChartPdf().getImage());
                }
                else{
                    capPDF.setChart(capReport.generateChartPdf().getImage());

                }
                response.setStatus(HttpServletResponse.SC_OK);

                // The whole PDF is built in memory first, so its exact byte count can be sent as
                // the content length.
                byte[] pdf = capPDF.generatePDF();
                ServletOutputStream out = response.getOutputStream();
                response.setContentType("application/pdf");
                response.setContentLength(pdf.length);
                out.write(pdf);
                out.flush();
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new ServletException(e);
            }

        }
        else if (request.getParameter("export")!=null) {


            String name = sessionInfo.getMessage("report.capacity.CapacityReportUtilServlet.FILENAME");

                // The file name comes from a localized message and falls back to "Untitled",
                // giving for example "Untitled_Results.csv" in the Content-Disposition header.
                if( name == null || name.equals("")) name = "Untitled";

                response.setContentType("application/vnd.ms-excel");
                response.setHeader("Content-Disposition", new StringBuffer().append("inline;filename=").append(name).append("_Results.csv").toString());

                StringBuffer rTitle = new StringBuffer();
                // The title line is one quoted cell ending in a space, e.g. "Capacity Report ",
                // and println adds a second line break after the one appended here.
                rTitle.append('\"').append(reportTitle).append(" \"\n");


                ArrayList sTitles = getSubTitles(capReport.getReportPage(),sessionInfo);

                // The three indexes select x metric, y metric and time from getColumns;
                // getCapacityRows writes the same three fields by position.
                int[] colNums = {0,1,2};
                ArrayList columns = getColumns(capReport.getReportPage(),sessionInfo);

                ArrayList rows = capReport.getDataSet().getData();

                PrintWriter out = response.getWriter();
                out.println(rTitle.toString());
                out.println(getCapacitySubTitles(sTitles));
                out.println(getCapacityColumnHeading(columns,colNums));
                out.println(getCapacityRows(rows,colNums));
                out.flush();

        }



    }
    /**
     * Returns the CSV column labels in the fixed order x metric, y metric, then the localized time
     * label, which matches the field order getCapacityRows writes.
     */
    public static ArrayList getColumns(DisplayReportPage page,SessionInfo info) {
        ArrayList result = new ArrayList();
        result.add(page.getXMetric());
        result.add(page.getYMetric());

        result.add(info.getMessage("report.capacity.CapacityReportUtilServlet.TIME"));

        return result;
    }

    /**
        *This is a utility method called by doPost method to allow the column headings
        *to  be formatted  for the csv print
        *
        * @param columns ArrayList
        * @param colNums integer[]
        * @return String
        */
    public static String getCapacityColumnHeading(ArrayList columns, int[] colNums) {
        // Each selected label becomes a quoted cell with a trailing space and comma, and the last
        // comma is then cut, so labels CPU, Mem and Time give "CPU ","Mem ","Time " plus a line
        // break. With an empty colNums array there is no comma to cut and setLength(-1) throws.
        StringBuffer result = new StringBuffer();
        for (int i=0;i<colNums.length;i++) {

        result.append('\"').append(columns.get(colNums[i]).toString()).append(" \",");
        }
        result.setLength(result.length()-1);
        result.append('\n');
        return result.toString();
    }

        /**
        *This is a utility method called by doPost method to allow the row data
        *to  be formatted  for the csv print
        *
     * @param rows ArrayList
     * @param colNums int[]
     * @return String
     */
    public static String getCapacityRows(ArrayList rows, int[] colNums) {
        StringBuffer result = new StringBuffer();

        for (int i=0;i<rows.size();i++) {

        // Each element must be an ASData, or the cast throws ClassCastException.
        ASData row = (ASData)rows.get(i);

            for (int j=0;j<colNums.length;j++) {
                // The field is chosen by the loop position j, not by the value colNums[j], so only
                // the array's length matters; positions beyond 2 write nothing.
                if(j==0) {
                    // Values are written through Double.toString, so 12.5 appears as "12.5 " and 3
                    // appears as "3.0 ".
                    result.append('\"').append(new Double(row.getXAxisValue()).toString()).append(" \",");
                }
                else if(j==1) {
                    result.append('\"').append(new Double(row.getYAxisValue()).toString()).append(" \",");
                }
                else if(j==2) {
                    // The timestamp uses the short date and time styles of the JVM's default
                    // locale, not the session locale.
                    result.append('\"').append(java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT,
                                     java.text.DateFormat.SHORT).format(new java.util.Date(row.getCurrentTime().getTime()))).append(" \",");
                }
            }
                // Cuts each row's trailing comma before its line break; an empty row list yields
                // an empty string.
                result.setLength(result.length()-1);
                result.append('\n');
        }

         return result.toString();
    }
    /**
     * Writes each subtitle as a quoted cell on its own line ending with a comma, and doubles any
     * embedded quotes, so Name : A"B becomes "Name : A""B ",. The last line break is cut and then
     * put back, which leaves the text unchanged. An empty list makes setLength(-1) throw.
     */
    public static String getCapacitySubTitles(ArrayList list) {
        StringBuffer result = new StringBuffer();
            for (int i=0;i<list.size();i++) {
                result.append('\"').append(String.valueOf(list.get(i)).replace("\"", "\"\"")).append(" \",");
                result.append('\n');
            }
                result.setLength(result.length()-1);
                result.append('\n');

            return result.toString();
    }

    /**
     * Builds five "label : value" lines in fixed order (report name, x metric, y metric, report
     * period, servers), taking the labels from the session's messages; both the PDF and the CSV
     * output use them.
     */
    private ArrayList getSubTitles(DisplayReportPage page,SessionInfo info) {
        ArrayList result = new ArrayList();
        result.add( new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.REPORTNAME")).append(" : ").append(page.getReportName()).toString());
        result.add( new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.XAXISMETRIC")).append(" : ").append(page.getXMetric()).toString());
        result.add( new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.YAXISMETRIC")).append(" : ").append(page.getYMetric()).toString());
        result.add( new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.REPORTPERIOD")).append(" : ").append(page.getReportPeriod()).toString());
        result.add( new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.SERVERS")).append(" : ").append(page.getServerName()).toString());
        return result;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can run
     * inside a static field initializer, which cannot throw checked exceptions.
     */
    static Class loadClass(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
    }
}
