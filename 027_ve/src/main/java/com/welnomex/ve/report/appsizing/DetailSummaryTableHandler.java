package com.welnomex.ve.report.appsizing;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *  This class fills up the cyntable columns with the data fetched from
 *  the server and display in the UI.
 *  This updates both records - requests table and nested requests table.
 */
public class DetailSummaryTableHandler {

    /**
     * This is to update the request table with the results for detail summary report.
     * 
     */
	public static CynTable getDetailSummaryRequestTable (HttpServletRequest request, DataSet data, int total) {

        // get session
        HttpSession session = request.getSession ();
        // The session must hold "sessionInfo" and "reportDef". If reportDef is missing,
        // getReportType throws a NullPointerException.
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute ("sessionInfo");
        ReportDef reportDef = (ReportDef) session.getAttribute ("reportDef");

        // get report type
        int reportType = reportDef.getReportType ();

        // get row list of data set
        RowList rList = null;
        if (data != null) {
            // A null DataSet gives a table with column headers and no rows.
            rList = (RowList)data.getRowList ();
        }	
        // construct table
        CynTable summaryTable = new CynTable ("DETAIL_REPORT_REQUEST_SUMMARY_TABLE");

        //populate table with column header strings first
        populateDetailSummaryRequestColumns (summaryTable, sessionInfo);

        // populate row data cells...
        if (rList != null) {
            for (int i=0; i<rList.size (); i++) {
                Row row = (Row)rList.get (i);
                // Each data row becomes one table row. total is the sample total that every row's
                // percentage is divided by.
                populateDetailSummaryRequestRows (summaryTable, row, total);
            }
        }

        // set default table properties
        summaryTable.initProperites( "20", //max 20 rows per page for now...
                                     "1",  //fix first page of table for now
                                     "0",  //fix sort by first column for now
                                     CynTable.ASCENDING, //fix default ascending order for now
                                     "", 
                                     "", 
                                     new Integer(0));
        return summaryTable;
    }

    /*
     * This method is to construct the columns of the CynTable. The columns for
	 * the Requests summary in detailed report is filled up here.
     */

    public static void populateDetailSummaryRequestColumns (CynTable table, SessionInfo info) {

        // Headers are rebuilt from an empty list. Their order must match the row cells. The last
        // header, percentage, has no data column; the row method appends that cell.
        ArrayList colList = table.getColumns ();
        colList.clear ();

        colList.add (new CellData(info.getMessage ("report.DetailSummaryTableHandler.request.appid")));
        colList.add (new CellData(info.getMessage ("report.DetailSummaryTableHandler.request.avgrt")));
        colList.add (new CellData(info.getMessage ("report.DetailSummaryTableHandler.request.avgcpu")));
        colList.add (new CellData(info.getMessage ("report.DetailSummaryTableHandler.request.throughput")));
		colList.add (new CellData(info.getMessage ("report.DetailSummaryTableHandler.request.avgmc")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.request.samplecount")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.request.projectedcount")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.request.percentage")));
    }


    /*
     * This method is to populate the rows from the DataSet. The data comes from the 
	 * server DB tables and also populates percentage. 
     */
    private static ArrayList populateDetailSummaryRequestRows (CynTable table, Row row, int total) {

        ArrayList rows = table.getRows ();

        // A data row is expected to carry seven columns in header order, with the sample count at
        // index 5.
        ArrayList cellList = new ArrayList (row.size ());
        int samplecount = 0;
        String percentage ="";
        for (int j=0; j<row.size (); j++) {

            //if a blank cell, punt it...
            if (row.get (j) == null) {
                // A null value becomes an empty-string cell, so later cells keep their column
                // positions.
                System.out.println (" The row " + j + " is NULL ");
                String emptyStr = "";
                cellList.add (new CellData (emptyStr));
            }
            //add long to cell
            else if (row.get (j) instanceof Long) {
				// going into the column of sample count
				if(j == 5) 
					samplecount = ((Long) row.get (j)).intValue ();
                cellList.add (new CellData ((Long)row.get (j)));
            }
            else if (row.get (j) instanceof BigDecimal) {
                cellList.add (new CellData ((BigDecimal)row.get (j)));
            }
            //add anything else as string
            else {
                // Integer values are not matched above, so in this table they end up here as text.
                cellList.add (new CellData (row.get (j).toString ()));
            }
        } // end for j...	

		// Populating percentage field
		if(total != 0)
			percentage = ReportHelper.roundTo ((double)(samplecount)/total*100, 2);
		// With total 0, the percentage stays an empty string and no division happens. The cell is
		// always appended, so each row has as many cells as there are headers. Example: sample
		// count 30 and total 120 pass 25.0 to roundTo with 2 digits.
		cellList.add (new CellData (percentage));

        rows.add (new RowData (cellList));
        // Returns the table's own row list, which already includes the new row.
        return rows;
    }


    /**
     * This is to update the nested request table with the results for detail summary report.
     *
     */

	public static CynTable getDetailSummaryNestedRequestTable (HttpServletRequest request, DataSet data, int total) {

        // get session
        HttpSession session = request.getSession ();
        // Same session preconditions as the request table: a missing reportDef throws a
        // NullPointerException.
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute ("sessionInfo");
        ReportDef reportDef = (ReportDef) session.getAttribute ("reportDef");

        // get report type
        int reportType = reportDef.getReportType ();

        // get row list of data set
        RowList rList = null;
        if (data != null) {
            rList = (RowList)data.getRowList ();
        }

        // construct table
        CynTable nestedTable = new CynTable ("DETAIL_REPORT_NESTED_REQUESTS_SUMMARY_TABLE");

        //populate table with column header strings first
        populateNestedRequestsSummaryColumns (nestedTable, sessionInfo);

        // populate row data cells...
        if (rList != null) {
            for (int i=0; i < rList.size(); i++) {
                Row row = (Row)rList.get (i);
				populateNestedRequestsSummaryRows (nestedTable, row, total);
            }
        }

        // set default table properties
        nestedTable.initProperites ("20", //max 20 rows per page for now...
                                   "1",  //fix first page of table for now
                                   "0",  //fix sort by first column for now
                                   CynTable.ASCENDING, //fix default ascending order for now
                                   "", 
                                   "", 
                                   new Integer (0));
        return nestedTable;
    }

   /*
     * This method is to construct the columns of the CynTable. The columns for
	 * the nested Requests summary in detailed report is filled up here.
     */

    public static void populateNestedRequestsSummaryColumns (CynTable table, SessionInfo info) {

        // Ten headers: nine data columns plus percentage, which the row method appends. The data
        // must arrive in this order.
        ArrayList colList = table.getColumns ();
        colList.clear ();

        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.requesttype")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.avgrt")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.totalrt")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.avgcpu")));
		colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.totalcpu")));
		colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.avgmc")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.avgnumoftimes")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.samplecount")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.projectedcount")));
        colList.add (new CellData (info.getMessage ("report.DetailSummaryTableHandler.nested.percentage")));
    }

    /*
     * This method is to populate the rows from the DataSet. The data comes from the 
	 * server DB tables. Percentage calculation is also done in this method.
     */

	private static ArrayList populateNestedRequestsSummaryRows (CynTable table, Row row, int total) {

        ArrayList rows = table.getRows ();        
        // A nested data row is expected to carry nine columns, with the sample count at index 7.
        ArrayList cellList = new ArrayList (row.size ());
        int samplecount = 0;
        String percentage = "";
        for (int j=0; j<row.size (); j++) {

            //if a blank cell, punt it...
            if (row.get (j) == null) {
                System.out.println (" The row " + j + " is NULL ");
                String emptyStr = "";
                cellList.add (new CellData (emptyStr));
            }
            //add integer to cell
            else if (row.get (j) instanceof Integer) {
                // Unlike the request table, Integer values keep their numeric type here.
                cellList.add (new CellData ((Integer)row.get (j)));
            }
            else if (row.get (j) instanceof Long) {
				// going into the column of sample count
				if(j == 7) 
					samplecount = ((Long) row.get (j)).intValue ();
                cellList.add (new CellData ((Long)row.get (j)));
            }
            else if (row.get (j) instanceof BigDecimal) {
                cellList.add (new CellData ((BigDecimal)row.get (j)));
            }
            //add anything else as string
            else {
                cellList.add (new CellData (row.get (j).toString ()));
            }
        } // end for j...	

		// Populating percentage field
		if(total != 0)
			percentage = ReportHelper.roundTo ((double)(samplecount)/total*100, 2);
		// With total 0, the cell stays empty. Example: 8 samples of 40 pass 20.0 to roundTo with 2
		// digits.
		cellList.add (new CellData (percentage));

        rows.add (new RowData (cellList));
        return rows;
    }
}
