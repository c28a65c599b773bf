/*
 * Renders a table of a range of data columns to PDF, with optional subtitles and a chart first,
 * and returns the PDF bytes. generatePDF builds the document and pages the rows, starting every
 * page's table from getHeaderTable. getHeaderTable is called once before the rows and again for
 * each new page. It reads the column titles only the first time and caches them in tableTitles.
 */
package com.welnomex.ve.report.pdf;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.WelnomexCell;
import com.welnomex.ve.report.WelnomexChunk;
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

/**
 * Prints columns startingCol to endingCol-1 of every row, under their titles.
 */
public class TopPDFReport extends PDFReport {
   private static final String copyright = "(c) 2004 Example Corp.\nAll Rights Reserved\n";

   public TopPDFReport(SessionInfo sessionInfo) {
      super(sessionInfo);
      _sessionInfo = sessionInfo;
      _locale = sessionInfo.getLocale();
   }

   public byte[] generatePDF()throws Exception{
      prepareDocument();

      document.open();

      //add content to document
	  if(_subtitle != null)
	  {
		 for(int ii=0;ii<_subtitle.size();ii++) {
			document.add(new Paragraph(new Chunk(_subtitle.get(ii).toString(),
				PDFReport.getFont(10,Font.NORMAL,_locale))));
		 }
	  }

      // With a legend, the table follows on the chart's page. Otherwise the chart gets an indented
      // title and a page of its own.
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


      //add data
      RowList rows = _data.getRowList();

      //default cell formatting
      WelnomexCell cell = new WelnomexCell(new WelnomexChunk(
	 "temp",PDFReport.getFont(9,Font.NORMAL,_locale)));

	  //
	  // Add column headers
	  //
	  Table datatable = getHeaderTable();

      for(int i=0;i<rows.size();i++) {

	    Row row = (Row)rows.get(i);
	    for(int j=startingCol;j<endingCol;j++) {
		   // Each data row adds exactly endingCol-startingCol cells, filling one table row. This
		   // is why deleteLastRow below removes whole data rows.
		   datatable.addCell(cell.clone(row.get(j).toString()));
	    }

		// On overflow the table is flushed and a new header table begins. For i of 1 or more, the
		// last one or two rows are deleted and i is stepped back, so the loop's i++ re-adds them
		// on the new page. For example, at i=4, rows 3 and 4 move.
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
      // Flushes the rows after the last page break, or just the titles when there are no rows.
      document.add(datatable);

      document.close();

      return baos.toByteArray();

   }

   public Table getHeaderTable() throws Exception{
	  Table header = new Table(1);
	  // The table has endingCol-startingCol columns, one for each cell a row adds, so rows
	  // line up with the titles.
	  header = new Table(endingCol - startingCol);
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

			tableTitles = new ArrayList();
			// Titles use the same index range as the row cells. For example, startingCol 2 and
			// endingCol 6 give titles for columns 2 to 5.
			for(int i=startingCol;i<endingCol;i++) {
				tableTitles.add(headerCell.clone(cols.get(i).getName()));
			}
		}

      // Cached titles are reused on later pages, so each page's table repeats the same header row.
      for(int i=0;i<tableTitles.size();i++)
	  {
		   header.addCell((WelnomexCell)tableTitles.get(i));
	  }

      return header;
   }

}
