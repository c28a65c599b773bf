package com.welnomex.ve.report.appsizing;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *  This class is where the actual CynTable object is populated.
 *  The row data is filled up with the DataSet objects.
 *  The table is nothing but the core table for Worst Performers
 *  Report's display in UI.
 *  It also deals with ability to filter the report.
 */
public class WorstPerformersTableHandler {

    /**
     * This method builds the worst performers table from the data set.
     *
     */
	public static CynTable getWorstPerformersTable (HttpServletRequest request, DataSet data) {
        //get session
        HttpSession session = request.getSession ();
        // Builds one table row per data row. contextPath prefixes the trace links in the name
        // column.
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute ("sessionInfo");
        String contextPath = request.getContextPath ();
        //get row list of data set
        RowList rList = null;
        if (data != null)
            rList = (RowList)data.getRowList ();

        //construct table
        CynTable worstTable = new CynTable ("WORST_PERFORMERS_SUMMARY_TABLE");
        //populate table with column header strings first
        populateWorstPerformersReportColumns (worstTable, sessionInfo);
        //populate row data cells...
        if (rList != null) {
			for (int i=0; i<rList.size (); i++) {
				Row row = (Row)rList.get (i);
				populateWorstPerformersReportRows (worstTable, row, contextPath);
            }
        }
        //set default table properties
        worstTable.initProperites( "20", //max 20 rows per page for now...
                                 "1",  //fix first page of table for now
                                 "0",  //fix sort by first column for now
                                 CynTable.ASCENDING, //fix default ascending order for now
                                 "",
                                 "",
                                 new Integer (0));
        return worstTable;

    }

    /**
     * This method is to referesh the column header data for worst performing requests
     * 
     */
    public static void populateWorstPerformersReportColumns (CynTable table, SessionInfo info) {
        ArrayList colList = table.getColumns ();
        colList.clear ();
        // Column order matters elsewhere: the type at index 2 is read by filterRowsByRequestType,
        // and the times at 3 and 4 by the max methods.
        colList.add (new CellData(info.getMessage ("report.WorstPerformersTableHandler.requestid")));
        colList.add (new CellData(info.getMessage ("report.WorstPerformersTableHandler.requestname")));
        colList.add (new CellData(info.getMessage ("report.WorstPerformersTableHandler.requesttype")));
        colList.add (new CellData(info.getMessage ("report.WorstPerformersTableHandler.avgrt")));
        colList.add (new CellData(info.getMessage ("report.WorstPerformersTableHandler.avgcpu")));

    }

    /**
     * This method is to fill the row data in the worst performers report.
     *
     */
    public static ArrayList populateWorstPerformersReportRows (CynTable table, Row row, String contextPath) {
        ArrayList rows = table.getRows ();
        ArrayList cellList = new ArrayList (row.size ());
		// to store request id and name - to build the trace url from them
        int rId = 0; String rName = ""; String url = "";
        // A cell is added only for a null, an Integer at index 0, a String, a Long or a
        // BigDecimal. Any other value, or an Integer after index 0, adds nothing and shifts later
        // cells left.
        for (int j=0; j<row.size (); j++) {
            //if a blank cell, punt it...
            if (row.get (j) == null) {
                String emptyStr = "";
                cellList.add (new CellData (emptyStr));
            }
            else {
                // first cell in the row will be an int
                if (row.get (j) instanceof Integer && j == 0) {
                    cellList.add (new CellData ((Integer)row.get (j)));
                    rId = ((Integer)row.get (j)).intValue();
                }
				
				// This is for the request id and name
				url = contextPath + "/reportTrace?requestId=" + rId + "&requestName=";

                if (row.get (j) instanceof String) {
                    if (j==1) {
                        rName = (String)row.get (j);
                        try {
                            url = url + URLEncoder.encode (rName, "UTF-8");
                        } catch (java.io.UnsupportedEncodingException e) {
                            url = url + rName;
                        }
                        cellList.add (new CellData ((String)row.get (j), url));
                    }
                    else {
                        cellList.add (new CellData ((String)row.get (j)));
                    }
                }
                if (row.get (j) instanceof Long) {
                    cellList.add (new CellData ((Long)row.get (j)));
                }
                if (row.get (j) instanceof BigDecimal) {
                    cellList.add (new CellData ((java.math.BigDecimal)row.get (j)));
                }
            }
        } // end for j...
        // add row data to table structure
        rows.add (new RowData (cellList));
        return rows;
    }

    /**
     * This method is to filter the rows based on the selected filter type
     *
     */
    public static ArrayList filterRowsByRequestType (ArrayList rows, String type) {
        // type must not be null. A blank filter returns the same list object, not a copy.
        String filter = type.trim ();
        if(filter.equals (""))
            return rows;
        else {
            ArrayList result = new ArrayList ();
            String requestType = "";

            for(int i=0; i< rows.size (); i++) {

                RowData row = (RowData)rows.get (i);
                ArrayList cells = row.getCells ();

                // Every pass reads cell 2, whatever j is. A row is kept when that text contains
                // the filter as a substring, and break adds it at most once. Rows with no cells
                // are never kept.
                for(int j=0; j<cells.size (); j++) {

                    requestType = ((CellData)cells.get (2)).getHTMLName ();
                    if(requestType.indexOf (filter) != -1) {
                        result.add (row);
                        break;
                    }
                }

            }
            return result;
        } // end else...
    }

    /**
     * This method is to get the max response time within a referesh of the include list
     *
     */
    public static double getResultantMaxRT (ArrayList rows) {
        // Cell 3 of every row is read and the largest value is kept. An empty list gives 0.0,
        // and non-numeric text throws NumberFormatException.
        double maxRT = 0.0;

        for(int j=0; j<rows.size(); j++) {
            RowData row = (RowData)rows.get (j);
            ArrayList cells = row.getCells ();

            for(int k=0; k<cells.size (); k++) {
                if (k == 3) {
                    maxRT = Math.max (maxRT, Double.parseDouble (((CellData)cells.get (k)).getHTMLName ()));
                }
            }
        }
        return maxRT;
    }

    /**
     * This method is to get the max cpu time within a referesh of the include list
     *
     */

    public static double getResultantMaxCPU (ArrayList rows) {
        // Cell 4 of every row is read and the largest value is kept. An empty list gives 0.0.
        double maxCPU = 0.0;

        for(int j=0; j<rows.size(); j++) {
            RowData row = (RowData)rows.get (j);
            ArrayList cells = row.getCells ();

            for(int k=0; k<cells.size (); k++) {
                if (k == 4) {
                    maxCPU = Math.max (maxCPU, Double.parseDouble (((CellData)cells.get (k)).getHTMLName ()));
                }
            }
        }
        return maxCPU;
    }
}
