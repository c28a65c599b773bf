/*
 * Renders capacity data as an in-memory, landscape Letter-size PDF. The PDF holds locale-font
 * subtitles, an optional legend or chart title with the chart image, and then a three-column table
 * of X value, Y value and timestamp, one table row per data row. generatePDF drives everything: it
 * calls prepareDocument to create the shared document, writer and byte stream, then fills pages
 * and returns the stream's bytes after closing. Fonts are resolved through a properties file that
 * is loaded once and shared by every instance. Header cells are built on the first table and
 * reused for each later page.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.FileUtil;
import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.WelnomexCell;
import com.welnomex.ve.report.WelnomexChunk;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * Builds the capacity report as a PDF document.
 */

public class CapacityPDFReport
{
    
    
    /**
     * Copyright
     */
    private static final String copyright = "(c) 2004 Sample Vendor Ltd.\n"
            + "All Rights Reserved\n";
    
    /**
     * Properties to be used if specified for the font
     * information for the current session locale
     */
    private static Properties properties_=null;
    
    /**
     * Report title
     */
    private String reportTitle_;
    
    /**
     * Report subtitles
     */
    private ArrayList subTitles_;
    
    /**
     * Reference to the Capacity data
     */
    private ASDataSet capacityData_;
    
    /**
     * Reference to page containing data and chart
     */
    private DisplayReportPage reportPage_;
    
    /**
     * The chart contained by this Report
     */
    private byte[] chart_;
    
    /**
     * The Locale of the User
     */
    private Locale locale_;
    
    /**
     * The current SessionInfo bean instance
     */
    private SessionInfo sessionInfo_;
    
    /**
     * Header cells built by the first getHeaderTable call. They are never reset, so every later
     * table, including ones from a later generatePDF call, reuses the same titles.
     */
    private ArrayList tableTitles_;
    
    private String chartTitle_;
    
    /**
     * When non-null, generatePDF puts the legend table above the chart instead of the plain chart
     * title, and it does not force a page break after the chart.
     */
    private String currentColor_;
    
    private String ContrastColor_;

      
    /**
     * Recreated by each prepareDocument call. generatePDF writes into these and reads baos only
     * after the document is closed.
     */
    private Document document;
    private PdfWriter pdf;
    private ByteArrayOutputStream baos;
    
    public void setCurrentColor(String value)
    {
    	currentColor_ = value;
    }
    
    public void setContrastColor(String value)
    {
    	ContrastColor_ = value;
    }
  
    public void setReportTitle(String val)
    {
    	reportTitle_ = val;
    }
    
    public String getReportTitle()
    {
    	return reportTitle_;
    }
    
    /**
	 * @param val The subTitles_ to set.
	 */
	public void setSubTitles(ArrayList val) {
		this.subTitles_ = val;
	}
	/**
	 * @return Returns the subTitles_.
	 */
	public ArrayList getSubTitles() {
		return subTitles_;
	}
	
    /**
	 * @param val The chart_ to set.
	 */
	public void setChart(byte[] val) {
		this.chart_ = val;
	}
	/**
	 * @return Returns the chart_.
	 */ 
	public byte[] getChart() {
		return chart_;
	}
	
 
    
/**
	 * @param value The chartTitle_ to set.
	 */
	public void setChartTitle(String value) {
		this.chartTitle_ = value;
	}
	/**
	 * @return Returns the chartTitle_.
	 */
	public String getChartTitle() {
		return chartTitle_;
	}
	/**
    * @param val The capacityData to set
    */
   public void setCapacityData(ASDataSet val)
   {
       capacityData_ = val;
   }

   /**
    * @return {@link ASDataSet} for current report
    */
   public ASDataSet getCapacityData()
   {
       return capacityData_;
   }
   

   /**
    * @param val The reportPage_ to set.
    */
   public void setDisplayReportPage(DisplayReportPage val) {
       this.reportPage_ = val;
   }
   /**
    * @return Returns the reportPage_.
    */
   public DisplayReportPage getDisplayReportPage() {
       return reportPage_;
   }
   
   

    /**
     * Constructor
     * @param data Data for the report
     * @param page Contains report data and chart
     * @param info current sesssion info
     */
    public CapacityPDFReport(ASDataSet data,
                          DisplayReportPage page, SessionInfo info)
    {
        capacityData_ = data;
        reportPage_ = page;
        sessionInfo_=info;
        locale_=info.getLocale();
    }


    /**
     * Prepares the document for various settings
     */
    public void prepareDocument() throws Exception
    {

        try
        {
            // Rotating LETTER swaps width and height, which gives a landscape page.
            document = new Document(PageSize.LETTER.rotate());
            baos = new ByteArrayOutputStream();
            pdf = PdfWriter.getInstance(document,baos);

            // Uses font variant 0 and encoding variant 0 for the current locale. A missing font
            // mapping makes getFont throw, so preparation fails before anything is written.
            Phrase headerPhrase = new Phrase(getReportTitle(),getFont(22,0,locale_));
            
            HeaderFooter header = new HeaderFooter(headerPhrase, false);
            header.setBorder(Rectangle.BOTTOM);
            document.setHeader(header);
            Phrase footerPhrase = new Phrase("",getFont(8,1,locale_));
            footerPhrase.add(new Chunk("Page ",getFont(8,1,locale_)));
            // A numbered HeaderFooter appends the page number after the phrase text, so the footer
            // reads like "Page 3", right-aligned above a top border.
            HeaderFooter footer = new HeaderFooter(footerPhrase, true);
            footer.setBorder(Rectangle.TOP);
            footer.setAlignment(Element.ALIGN_RIGHT);
            document.setFooter(footer);
        } catch (DocumentException de)
        {
            // The message is logged and the same exception is rethrown, so callers still see the
            // original type.
            System.err.println(de.getMessage());
            throw de;
        }
        catch(Exception e)
        {
        	System.err.println(e.getMessage());
        	throw e;
        }

    }

    /**
     * Generates the Trend/Capacity pdf document for the current report
     * @return Generated report as byte[]
     */
    public byte[] generatePDF() throws Exception
    {

        // Must come first, because it creates the document, writer and stream that every later
        // step writes into.
        prepareDocument();
        document.open();

        Table datatable = null;
        // Each subtitle becomes its own paragraph, taken from the element's toString(); a null
        // list simply skips this section.
        if(subTitles_!=null)
        {
	        for(int ii=0;ii<subTitles_.size();ii++)
	        {
	        	document.add(new Paragraph(new Chunk(subTitles_.get(ii).toString(),
	                    getFont(10,0,locale_))));	        	
	        }
        }

        // appending the chart image if it is present
        
        if(chart_ == null)
        	System.out.println("<< In CapacityPDFReport CHART is null >>>");
        if (chart_ != null)
        {
        	// With a colour set, the legend table carries the title. Otherwise the title is
        	// indented 70 points between two small blank spacer paragraphs. With neither set, the
        	// image is added with no title.
        	if(currentColor_ != null)
        		document.add(getLegend());        	
        	else if(chartTitle_ != null)
        	{
        		document.add(new Paragraph(" ", getFont(6, Font.NORMAL, locale_)));
        		Paragraph p =new Paragraph(new Chunk(chartTitle_,getFont(10,0,locale_)));
        		p.setIndentationLeft(70f);
        		document.add(p);
        		document.add(new Paragraph(" ", getFont(6, Font.NORMAL, locale_)));
        		
        	}
        	Image chartImage = Image.getInstance(chart_);
        	chartImage.setAlignment(Element.ALIGN_CENTER);
            document.add(chartImage);
            // Without a colour, the data table starts on a new page after the chart. With a
            // colour, it follows the chart on the same page when space allows.
            if(currentColor_ == null)
            	document.newPage();
        }
        // Creating report header
        try
        {
            // Any failure is rethrown as a plain Exception carrying only the message, so the
            // original type is lost after the stack trace is printed.
            datatable = getHeaderTable();
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

        ArrayList rows = capacityData_.getData();
        // Serves as a template: clone() with text gives each value cell the same font, so the font
        // is resolved once rather than per cell.
        WelnomexCell cell = new WelnomexCell(new WelnomexChunk("temp", CapacityPDFReport
            .getFont(10,0,locale_)));
        for (int i = 0; i < rows.size(); i++)
        {
            ASData row = (ASData)rows.get(i);
            // Values are printed with Double.toString, e.g. 3 becomes "3.0" and 12.5 stays "12.5".
            datatable.addCell(cell.clone(new Double(row.getXAxisValue())
                .toString()));
            datatable.addCell(cell.clone(new Double(row.getYAxisValue())
                .toString()));
            // The timestamp uses the JVM default locale's SHORT date and time pattern, not
            // locale_.
            datatable.addCell(cell.clone(java.text.DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT).format(
                new Date(row.getCurrentTime().getTime()))));

            // Pagination runs after each row is appended: fitsPage checks whether the table still
            // fits the remaining space on the page.
            if (!pdf.fitsPage(datatable))
            {
                // The first row overflows only when little space is left, for example below the
                // chart. The table is flushed with that row, and the next row starts a fresh
                // header table on a new page.
                if (i == 0)
                {
                    document.add(datatable);
                    document.newPage();
                    datatable = this.getHeaderTable();
                } else
                {
                    // The overflowing row 1 is removed and i drops to 0; the loop's increment
                    // brings it back to 1, so row 1 is re-added at the top of the next page.
                    if (i == 1)
                    {
                        datatable.deleteLastRow();
                        i -= 1;
                        document.add(datatable);
                        document.newPage();
                        datatable = this.getHeaderTable();
                    } else
                    {
                        // Two rows are removed and i goes back by two, so the overflowing row and
                        // the one before it move together. Example: overflow at i=5 drops rows 4
                        // and 5, i becomes 3, and the loop resumes at row 4 on the new page.
                        datatable.deleteLastRow();
                        datatable.deleteLastRow();
                        i -= 2;
                        document.add(datatable);
                        document.newPage();
                        datatable = this.getHeaderTable();
                    }
                }
            }
        }
        // Flushes the last partial table. With an empty data list, this is a table holding only
        // the header row.
        document.add(datatable);
        document.close();
        return baos.toByteArray();
    }
    
    /**
     * 
     * @return Table containing header for the report
     * @throws Exception
     */
    private Table getHeaderTable() throws Exception
    {
        Table header = new Table(3);
        header.setWidth(100);
        // cellsFitPage keeps a cell from being split across a page break.
        header.setCellsFitPage(true);
        header.setBorderWidth(1);
        header.setPadding(2);
        header.setSpacing(1);

        // The header cells are built only once. Their font is fixed white bold Helvetica on a blue
        // background, independent of the locale font used elsewhere.
        if (tableTitles_ == null)
        {
            // Column order is X metric, Y metric, then time, which matches the three cells each
            // data row adds in generatePDF.
            ArrayList columns = getColumns(reportPage_, sessionInfo_);
            Font headerFont = new Font(Font.HELVETICA, 10, Font.BOLD);
            headerFont.setColor(new Color(255, 255, 255));
            WelnomexCell headerCell = new WelnomexCell(new WelnomexChunk("temp",
                headerFont));
            headerCell.setBackgroundColor(new Color(0, 0, 255));
            tableTitles_ = new ArrayList();
            for (int i = 0; i < columns.size(); i++)
            {
                tableTitles_.add(headerCell.clone((String)columns.get(i)));
            }
        }
        // The same cached cell objects are added to every new page's table.
        for (int j = 0; j < tableTitles_.size(); j++)
        {
            header.addCell((WelnomexCell)tableTitles_.get(j));
        }
        return header;
    }
    
    private Table getLegend() throws Exception
	{
    	 // Holds only the title cell. The widths are relative proportions, so the first column
    	 // takes 35 of the 51 units.
    	 Table table = new Table(5);
    	 table.setBorderWidth(0);
		 table.addCell(getTitleCell(chartTitle_));
		 // Create an array containing column's width in the table.
		 float[] widths={35f,1f,7f,1f,7f};
		 table.setWidths(widths);
		 table.setAlignment(Table.ALIGN_LEFT);
	
		 return table;
	}
    
    private Cell getTitleCell(String value) throws Exception
	{
		// The leading spaces push the title to the right inside its borderless cell.
		Cell cell = new Cell(new Chunk("                         "  + value,
				getFont(10, Font.NORMAL, locale_)));
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		cell.setBorder(Cell.NO_BORDER);
		return cell;
	}
	
	private Cell getTextCell(String value) throws Exception
	{
		Cell cell = new Cell(new Chunk("   " + value,
				getFont(8, Font.NORMAL, locale_)));
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		cell.setBorder(Cell.NO_BORDER);
		return cell;
	}
	
	
	private Cell getColorCell(String color) throws Exception
	{
		
		Cell cell = new Cell(new Chunk(" ", getFont(8, Font.NORMAL, locale_)));
		cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		cell.setBorder(Cell.NO_BORDER);
		
		// The colour string is parsed as hexadecimal, e.g. "FF0000" gives red; a string that is
		// not hex makes Color.decode throw NumberFormatException.
		cell.setBackgroundColor(Color.decode("0x" + color));	
	
	return cell;
	}

	public static final Font getFont(int size, int style, Locale locale)throws Exception
    {    	    
	   // A shorthand that always uses font variant 0 and encoding variant 0.
	   return getFont(0, 0, size, style, locale);
    }
	
	/**
	 * First looks up "font.<locale>.<variant>", e.g. locale en_US with variant 1 gives
	 * "font.en_US.1", and falls back to "font.en_US.0". It then looks up
	 * "<fontName>.encoding.<encodingVariant>" with a fallback to ".encoding.0". If both keys of
	 * either step are missing, it throws with the fallback key in the message.
	 */
	public static final Font getFont(int fontVariant, int encodingVariant, int size, int style, Locale locale)
	throws Exception{
	
        try
        {
		BaseFont baseFont = null;
        if (properties_ == null)
        {     
	        
	            // The second null check inside the lock stops two threads that both saw null from
	            // loading the file twice.
	            synchronized (CapacityPDFReport.class)
	            {
	                if (properties_ == null)
	                {
	                    properties_ = FileUtil
	                    .getProperties("ve.properties");
	                }
	            } 
    
        }
   
        String fontKey = (new StringBuffer()).append("font.").append(locale.toString())
                        .append(".").append(String.valueOf(fontVariant)).toString();
        String fontName = properties_.getProperty(fontKey);
        if (fontName == null)
        {
            fontName = properties_.getProperty((new StringBuffer()).append("font.")
                            .append(locale.toString()).append(".").append("0")
                            .toString());
        if (fontName == null)
            throw new Exception((new StringBuffer()).append(
                            "Locale Font not found:")
                            .append("font.").append(locale.toString()).append(".")
                            .append("0").toString());
        }

        String encodingName = properties_.getProperty((new StringBuffer())
                        .append(fontName).append(".encoding.").append(
                        String.valueOf(encodingVariant)).toString());
        if (encodingName == null)
        {
            encodingName = properties_.getProperty((new StringBuffer())
                            .append(fontName).append(".encoding.").append("0")
                            .toString());
        if (encodingName == null)
            throw new Exception((new StringBuffer()).append(
            "Locale Encoding not found:").append(fontName)
            .append(".encoding.").append("0").toString());
        }
        
			// The false argument creates the base font without embedding it in the PDF.
			baseFont = BaseFont.createFont(fontName, encodingName, false);
	   
	    return new Font(baseFont, size, style);
        }
        catch(Exception e)
        {
            // Any failure, including ones from the properties load or font creation, is rewrapped
            // as a plain Exception that keeps only the message.
            throw new Exception(e.getMessage());
        }
				
	}
	
	

	/**
	 * Returns ArrayList containing column titles of the capacity report
	 * @param page {@link DisplayReportPage} containing data
	 * @param info current session info
	 * @return {@link ArrayList} containing column titles
	 */
	public static ArrayList getColumns(DisplayReportPage page,SessionInfo info)
	{
        // Holds the three column titles used as table headers: the page's X and Y metric names
        // plus the localized time label.
        ArrayList result = new ArrayList();
        result.add(page.getXMetric());
        result.add(page.getYMetric());
        result.add(info.getMessage("report.capacity.CapacityPDFReport."+
        		"TIME"));
        return result;
	}
}
