/*
 * Base for the PDF reports. It holds settings filled by setters, sets up a landscape letter
 * document written into an in-memory buffer, and supplies the chart legend and locale-specific
 * fonts. A subclass's generatePDF calls prepareDocument, then opens, fills and closes document,
 * and returns the bytes of baos. getHeaderTable is called once per page and reads startingCol,
 * endingCol and tableTitles. getFont reads its font table from a properties file loaded once per
 * class, and every text element is drawn with a font from it.
 */
package com.welnomex.ve.report.pdf;

import com.welnomex.common.util.FileUtil;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

public abstract class PDFReport {
   private static final String copyright = "(c) 2002 Example Corp.\nAll Rights Reserved\n";

   // Font properties

   private static Properties _properties = null;


   protected String _reportTitle;
   protected DataSet _data;
   protected ArrayList _methodTraceList;
   protected ArrayList _subtitle = null;
   protected String _avgMetric;
   protected Document document;
   protected PdfWriter pdf;
   protected ByteArrayOutputStream baos;
   protected byte[] _chart;
   protected int startingCol;
   protected int endingCol;
   /**
    * Holds the title cells cached by the first getHeaderTable call and reused for each page's
    * table. It is null until that call.
    */
   protected ArrayList tableTitles;
   protected int columnNum;
   protected String chartTitle;
   /**
    * Holds hex digits without a 0x prefix, such as FF0000, which getColorCell decodes. A non-null
    * value also makes the subclasses use the legend layout.
    */
   protected String currentColor;
   /**
    * Holds the same hex format as currentColor, used for the second legend swatch.
    */
   protected String contrastColor;
   protected Locale _locale = null;
   protected SessionInfo _sessionInfo;
   protected int _reportType;
   protected int _reportTypeDef;

   public PDFReport(SessionInfo sessionInfo) {
      _sessionInfo = sessionInfo;
      _locale = sessionInfo.getLocale();
   }

   public void setChartTitle(String value)
   {
	  chartTitle = value;
   }

   public void setCurrentColor(String value)
   {
	  currentColor = value;
   }

   public void setContrastColor(String value)
   {
	  contrastColor = value;
   }

   public void setReportTitle(String title) {
      _reportTitle = title;
   }

   public void setChart(byte[] chart) {
      _chart = chart;
   }

   public void setDataSet(DataSet data) {
      _data = data;
   }

   public void setMethodTraceList(ArrayList methodTraceList)
   {
      _methodTraceList = methodTraceList;
   }

   public void setSubtitle(ArrayList value)
   {
	  _subtitle = value;
   }

   public void setAvgMetric(String value)
   {
      _avgMetric = value;
   }

   /**
    * columnNum excludes the end column. For example, start 1 and end 5 give 4.
    */
   public void setReportColumn(int start, int end) {
      startingCol = start;
      endingCol = end;
      columnNum = endingCol-startingCol;
   }

   public void setReportType(int val) {
	  _reportType = val;
   }

   public int getReportType() {
	  return _reportType;
   }

   public void setReportTypeDef(int val) {
	  _reportTypeDef = val;
   }

   public int getReportTypeDef() {
	  return _reportTypeDef;
   }

   protected abstract byte[] generatePDF()throws Exception;

   protected abstract Table getHeaderTable() throws Exception;

   /**
    * Must run before document.open(). It replaces the document, buffer and writer, and sets the
    * header and footer so they repeat on every page. The footer is numbered, so each page shows
    * Page followed by its number, right-aligned.
    */
   public void prepareDocument() throws Exception{
      document = new Document(PageSize.LETTER.rotate());
      baos = new ByteArrayOutputStream();
      pdf = PdfWriter.getInstance(document,baos);

      //create header
      Phrase headerPhrase = new Phrase(_reportTitle,
	 getFont(20,Font.NORMAL,_locale));
      HeaderFooter header = new HeaderFooter(headerPhrase,false);
      header.setBorder(Rectangle.BOTTOM);
      document.setHeader(header);

      //create footer
      Phrase footerPhrase = new Phrase("",getFont(8,Font.NORMAL,_locale));
      footerPhrase.add(new Chunk("Page ",getFont(8,Font.NORMAL,_locale)));
      HeaderFooter footer = new HeaderFooter(footerPhrase,true);
      footer.setBorder(Rectangle.TOP);
      footer.setAlignment(Rectangle.ALIGN_RIGHT);
      document.setFooter(footer);

   }

   /**
    * Builds one row of five borderless cells: title, current-color swatch and its label, then
    * contrast swatch and its label. Relative widths 35,1,7,1,7 give the title 35 of 51 parts. Both
    * colors must be set, since getColorCell decodes them.
    */
   protected Table getLegend() throws Exception
   {
	  Table table = new Table(5);
	  table.setBorderWidth(0);

	  //chart title
	  table.addCell(getTitleCell(chartTitle == null ? "" : chartTitle));

	  //color
	  table.addCell(getColorCell(currentColor));

	  //title
	  table.addCell(getTextCell("Current Data Set"));

	  //color
	  table.addCell(getColorCell(contrastColor));

	  //title
	  table.addCell(getTextCell("Contrast Data Set"));

	  //set cell widths
	  float[] widths = new float[] {35,1,7,1,7};
	  table.setWidths(widths);
	  table.setAlignment(Table.ALIGN_LEFT);

	  return table;
   }

   private Cell getTitleCell(String value) throws Exception
   {
     // The leading spaces shift the title right within its wide cell.
     Cell cell = new Cell(new Chunk("                         " + value,
	   getFont(10,Font.NORMAL,_locale)));

     cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
     cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
     cell.setBorder(0);
	 return cell;
   }

   private Cell getTextCell(String value) throws Exception
   {
     Cell cell = new Cell(new Chunk("   " + value,
	   getFont(8,Font.NORMAL,_locale)));

     cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
     cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	 cell.setBorder(0);

	 return cell;
   }

   private Cell getColorCell(String color) throws Exception
   {
	  Cell cell = new Cell(new Chunk(" ",
		 getFont(8,Font.NORMAL,_locale)));
	  cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  cell.setBorder(0);
	  // For example, FF0000 decodes to red. A null or non-hex value makes Color.decode throw
	  // NumberFormatException.
	  cell.setBackgroundColor(Color.decode("0x" + color));

	  return cell;
   }

   public static final Font getFont(int size, int style, Locale locale) throws Exception {
   return getFont(0, 0, size, style, locale);
   }
   public static final Font getFont(int fontVariant, int encodingVariant, int size, int style, Locale locale) throws Exception {
   try {
      BaseFont baseFont = null;

      // Loads ve.properties on the first call only. The second check inside the lock stops two
      // threads that both saw null from loading it twice.
      if (_properties == null) {
      synchronized (PDFReport.class) {
         if(_properties == null) {
		    _properties = FileUtil.getProperties("ve.properties");

		 }
      }
      }
      // Example: locale en_US with variant 2 reads font.en_US.2 and falls back to font.en_US.0. If
      // neither key exists, the method throws.
      String fontKey = "font." + locale.toString() + "." + String.valueOf(fontVariant);
      String fontName = _properties.getProperty(fontKey);
      if (fontName == null) {
		 fontKey = "font." + locale.toString() + "." + "0";
		 fontName = _properties.getProperty(fontKey);
		 if(fontName == null)
		 {
			throw new Exception("Locale Font not found:" + fontKey);
		 }
      }

      // The encoding key depends on the font name found. For example, Helvetica with variant 1
      // tries Helvetica.encoding.1, then Helvetica.encoding.0.
      String encodingKey = fontName + ".encoding." +
	 String.valueOf(encodingVariant);
      String encodingName = _properties.getProperty(encodingKey);
      if (encodingName == null) {
		  encodingKey = fontName + ".encoding.0";
		  encodingName = _properties.getProperty(encodingKey);
	      if (encodingName == null) {
			throw new Exception("Locale Encoding not found:" + encodingKey);
		  }
      }

      // A new BaseFont is created on every call and is not embedded in the PDF.
      baseFont = BaseFont.createFont(fontName, encodingName,false);
      return (new Font(baseFont, size, style));
   } catch (Exception e) {
      // Any failure, including the missing-key cases above, is rethrown as a plain Exception
      // carrying only the message, so the original type and stack trace are lost.
      throw new Exception(e.getMessage());
   }
   }


}
