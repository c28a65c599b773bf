/*
 * Renders a data table to PDF, with optional subtitles and a chart first, and adds a
 * percentage-of-total column unless ISBARCHART is set. generatePDF drives the work: it calls the
 * inherited prepareDocument, writes the lead content, then fills one table per page, starting each
 * from getHeaderTable. getHeaderTable builds the title cells once into tableTitles and reuses them
 * on every later page. ISBARCHART must be set before generatePDF runs, because it decides the
 * table width, the title set and whether counts are summed. ISTHROUGHPUT is derived from endingCol
 * before the first header is built.
 */
package com.welnomex.ve.report.pdf;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.WelnomexCell;
import com.welnomex.ve.report.WelnomexChunk;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;

import java.awt.Color;
import java.util.ArrayList;

public class DecompPDFReport extends PDFReport {
   private static final String copyright = "(c) 2004 Example Corp.\nAll Rights Reserved\n";
   public boolean ISTHROUGHPUT = false;
   public boolean ISBARCHART = false;

   public DecompPDFReport(SessionInfo sessionInfo) {
      super(sessionInfo);
      _sessionInfo = sessionInfo;
      _locale = sessionInfo.getLocale();
   }

   public byte[] generatePDF()throws Exception{
      prepareDocument();

      document.open();

      //add content to document
      for(int ii=0;ii<_subtitle.size();ii++) {
		 // _subtitle must be set before generatePDF, because the loop condition reads its size
		 // without a null check.
		 document.add(new Paragraph(new Chunk(_subtitle.get(ii).toString(),
			PDFReport.getFont(10,Font.NORMAL,_locale))));
      }

      // With a legend (currentColor set), the chart shares a page with the table. Without one, the
      // chart gets an indented title between small spacer paragraphs and a page of its own.
      if(_chart != null) {
	 if(currentColor != null)
	 {
	    document.add(getLegend());
	 }
	 else if(chartTitle != null)
	 {
	    document.add(new Paragraph(" ",PDFReport.getFont(6,Font.NORMAL,_locale)));
	    Paragraph p = new Paragraph(new Chunk(chartTitle,
		PDFReport.getFont(10,Font.NORMAL,_locale)));
	    p.setIndentationLeft(70);
	    document.add(p);
	    document.add(new Paragraph(" ",PDFReport.getFont(6,Font.NORMAL,_locale)));
	 }

	 Image chartImage = Image.getInstance(_chart);
	 chartImage.setAlignment(Image.MIDDLE);
	 document.add(chartImage);
	 if(currentColor == null)
	 {
	    document.newPage();
	 }
      }

	  // A report ending at column 5 keeps the PROJECTED COUNT title at index 4. This must happen
	  // before the first getHeaderTable call, because titles are cached after that call.
	  if(endingCol == 5) ISTHROUGHPUT = true;

	  //add data


      RowList rows = _data.getRowList();

      //default cell formatting
      WelnomexCell cell = new WelnomexCell(new WelnomexChunk(
	 "temp",PDFReport.getFont(9,Font.NORMAL,_locale)));

	  //
	  // Calculate total of BY_COUNT
	  //
	  int totalCount = 0;
	  if(getReportType() == 1)
	  {
		 if(endingCol == 5)
		 {
			ISTHROUGHPUT = true;
		 }

		 if(!ISBARCHART)
		 {
			for(int i=0; i<rows.size(); i++)
			{
			   Row row = (Row)rows.get(i);
			   // Column 3 must hold an Integer, or the cast throws. The sum is the denominator of
			   // every row's percentage.
			   totalCount += ((Integer)row.get(3)).intValue();
			}
		 }
	  }

	  //
	  // Add column headers
	  //
	  Table datatable = getHeaderTable();

      for(int i=0;i<rows.size();i++) {

		 Row row = (Row)rows.get(i);
		 // The range includes endingCol, whose cell is replaced by the percentage, or dropped for
		 // bar charts.
		 for(int j=startingCol;j<=endingCol;j++) {
		    if(j == endingCol)
		    {
			   if(!ISBARCHART)
			   {
				  // Example: counts of 30 and 70 give a totalCount of 100, so the first row shows
				  // roundTo(30.0, 4). A zero total gives 0 instead of a NaN or infinite result.
				  Double percentDbl = new Double(row.get(3).toString());
				  String percentage = ReportHelper.roundTo(
					 totalCount == 0 ? 0 : (percentDbl/totalCount)*100,4);
				  datatable.addCell(cell.clone(percentage));
			   }
		    }
		    else
			   datatable.addCell(cell.clone(row.get(j).toString()));
		 }

		 // When the new row overflows the page, the table is flushed and a fresh header table is
		 // started. Row 0 stays in the flushed table. Otherwise the last one or two rows are
		 // deleted and i is stepped back, so the loop's i++ adds them again on the new page. For
		 // example, at i=5, rows 4 and 5 open the next page.
		 if(!pdf.fitsPage(datatable)) {
		 	if (i == 0) {
				document.add(datatable);
				document.newPage();
				datatable = getHeaderTable();
			} else if (i == 1) {
				datatable.deleteLastRow();
				i -= 1;
				document.add(datatable);
				document.newPage();
				datatable = getHeaderTable();
			} else {
				//reset i to 2 rows above
				datatable.deleteLastRow();
				datatable.deleteLastRow();
				i -= 2;
				document.add(datatable);
				document.newPage();
				datatable = getHeaderTable();
			}
		 }
      }
      // Flushes the rows left after the last page break. close then completes the PDF in baos.
      document.add(datatable);

      document.close();

      return baos.toByteArray();

   }

   /**
    * Report type 1 gets endingCol columns, or one fewer for bar charts since they have no
    * percentage column. Any other type gets a one-column table.
    */
   public Table getHeaderTable() throws Exception{
	  Table header = new Table(1);
	  if(getReportType() == 1)
	  {
		 if(ISBARCHART)
		 {
			header = new Table(endingCol-1);
		 }
		 else
		 {
			header = new Table(endingCol);
		 }
	  }
      header.setWidth(100);
      header.setCellsFitPage(true);
      header.setBorderWidth(1);
      header.setPadding(2);
      header.setSpacing(1);

      //default header cell formatting
      if(tableTitles == null) {
		 //create headers
		 ColumnList cols = _data.getColumnList();
		 Font headerFont = PDFReport.getFont(8,Font.BOLD,_locale);
		 headerFont.setColor(new Color(255,255,255));
		 WelnomexCell headerCell = new WelnomexCell(
			new WelnomexChunk("temp",headerFont));
		 headerCell.setBackgroundColor(new Color(0,0,255));

		 // Column 0 never gets a title, bar charts stop after index 4, and index 4 named PROJECTED
		 // COUNT is omitted unless ISTHROUGHPUT is set.
		 tableTitles = new ArrayList();
		 for(int i=0;i<cols.size();i++){
			if(i != 0)
			{
			   if(ISBARCHART && i > 4)
			   {
				  continue;
			   }
			   else
			   {
				  if(ISTHROUGHPUT || i != 4 ||
					 !cols.get(i).getName().equalsIgnoreCase(
					 "PROJECTED COUNT"))
				  {
					 tableTitles.add(headerCell.clone(
						cols.get(i).getName()));
				  }
			   }
			}
		 }

		 if(!ISBARCHART)
		 {
			WelnomexCell newCell = new WelnomexCell(new WelnomexChunk(
			   "temp",headerFont));
			newCell.setBackgroundColor(new Color(0,0,255));
			// The last title labels the percentage cell computed for each row, with its text taken
			// from the session messages.
			tableTitles.add(newCell.clone(_sessionInfo.getMessage("report." +
			   "pdfreport.percentage")));
		 }
	  }

	  for(int i=0;i<tableTitles.size();i++)
		 header.addCell((WelnomexCell)tableTitles.get(i));

      return header;
   }

}
