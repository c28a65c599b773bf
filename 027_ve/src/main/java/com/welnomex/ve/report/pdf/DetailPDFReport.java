/*
 * Renders a data table to PDF, with optional subtitles and a chart first, and pages the rows under
 * a repeated header table. While building the cached title cells, getHeaderTable sets the
 * MLEVCOLUMN, NAACOLUMN, COMPREQUEST and URLNAME flags. generatePDF's row loop reads those flags
 * to drop matching cells, so getHeaderTable must run before any row is added, as it does here.
 * Titles are added to the table only for report type 2.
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

public class DetailPDFReport extends PDFReport {
   private static final String copyright = "(c) 2004 Example Corp.\nAll Rights Reserved\n";
   private boolean MLEVCOLUMN = false;
   private boolean NAACOLUMN = false;
   private boolean COMPREQUEST = false;
   private boolean URLNAME = false;

   public DetailPDFReport(SessionInfo sessionInfo) {
      super(sessionInfo);
      _sessionInfo = sessionInfo;
      _locale = sessionInfo.getLocale();
   }

   public byte[] generatePDF()throws Exception{
      prepareDocument();

      document.open();

      //add content to document
      for(int ii=0;_subtitle != null && ii<_subtitle.size();ii++) {
	 document.add(new Paragraph(new Chunk(_subtitle.get(ii).toString(),
	    PDFReport.getFont(10,Font.NORMAL,_locale))));
      }

      // A legend keeps the chart on the same page as the table. A bare chart title instead gets
      // spacing, and the chart gets its own page.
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
		    // Column 9 is dropped from every row. Column 7 is dropped when its header was MLEV or
		    // NAA, and column 10 when it was URLNAME. Example: startingCol 1 and endingCol 10 with
		    // MLEV at 7 add columns 1 to 6 and 8, seven cells, matching the seven-column table
		    // getHeaderTable builds for type definition 0.
		    if(j != 9 && (j != 7 || !MLEVCOLUMN) && (j != 9 || !COMPREQUEST) && (j != 10 || !URLNAME) && (j != 7 || !NAACOLUMN))
		    {
			   datatable.addCell(cell.clone(row.get(j).toString()));
		    }
		 }

		 // On overflow the table is flushed to the page and a new header table begins. For i above
		 // 0, the last one or two rows are removed and i is stepped back, so they are re-added on
		 // the next page.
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
      // Adds whatever rows remain after the last page break.
      document.add(datatable);

      document.close();

      return baos.toByteArray();

   }

   public Table getHeaderTable() throws Exception{
	  Table header = new Table(1);
	  // For type 2, the column count depends on the type definition and endingCol: 0 with 10 gives
	  // 7, 1 with 7 gives 6, and 2 with 9 gives 8. Any other pairing keeps a single column. Other
	  // report types get endingCol columns.
	  if(getReportType() == 2)
	  {
		 int typeDef = getReportTypeDef();
		 if(typeDef == 0 &&
			endingCol == 10)
		 {
			header = new Table(endingCol-3);
		 }
		 else if(typeDef == 1 &&
			    endingCol == 7)
		 {
			header = new Table(endingCol-1);
		 }
		 else if(typeDef == 2 &&
			    endingCol == 9)
		 {
			header = new Table(endingCol-1);
		 }
	  }
	  else
	  {
		 header = new Table(endingCol);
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

			// Built on the first call only. For type 2, column 0 has no title. Each name match
			// sets a flag instead of adding a title, so the row loop later skips that column's
			// cells.
			tableTitles = new ArrayList();
			for(int i=0;i<cols.size();i++) {
				if (i != 0 || getReportType() != 2)
				{
				   if(i == 7 && cols.get(i).getName().equalsIgnoreCase("MLEV"))
				   {
				      MLEVCOLUMN = true;
				   }
				   else if(i == 9 && cols.get(i).getName().equalsIgnoreCase("COMPOSITE REQUEST"))
				   {
				      COMPREQUEST = true;
				   }
				   else if(i == 10 && cols.get(i).getName().equalsIgnoreCase("URLNAME"))
				   {
				      URLNAME = true;
				   }
				   else if(i == 7 && cols.get(i).getName().equalsIgnoreCase("NAA"))
				   {
				      NAACOLUMN = true;
				   }
				   else if(i == 9 && cols.get(i).getName().equalsIgnoreCase("NAA"))
				   {
				      // an NAA column at position 9 gets no header
				   }
				   else
				   {
					  tableTitles.add(headerCell.clone(cols.get(i).getName()));
				   }
				}
			}
		}

		// Other report types get no title cells, only an empty table with endingCol columns.
		if (getReportType() == 2)
		{
			for(int i=0;i<tableTitles.size();i++)
			{
				header.addCell((WelnomexCell)tableTitles.get(i));
			}
		}

      return header;
   }

}
