/*
 * Renders a list of method-trace rows into an in-memory, landscape PDF table with iText.
 * generatePDF calls prepareDocument to create the Document, writer, buffer, header and footer,
 * writes the subtitles, and then fills seven-column tables made by getHeaderTable, starting a new
 * page with a fresh header table whenever the table stops fitting. Column titles are localized
 * through SessionInfo. Fonts come from getFont, which reads locale-keyed entries from
 * ve.properties held in a static cache shared by all instances. The report title and subtitles
 * must be set before generatePDF is called.
 */
package com.welnomex.ve.method;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.method.GpsRecordBean;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.WelnomexCell;
import com.welnomex.ve.report.WelnomexChunk;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

public class FlowReport {
	private static final String copyright = "(c) 2003-2004 Northwind Labs\n" +
			"All Rights Reserved\n"; 	
			
	/**
	 * Contents of ve.properties, loaded lazily by getFont on first use and then kept for the life
	 * of the class.
	 */
	private static Properties properties_ = null;
	private String reportTitle_;
	private ArrayList subTitles_;
	private ArrayList methodTraceList_;
	private Locale locale_;
	private SessionInfo sessionInfo_;

	private boolean compositeReport_ = false;
	
	/**
	 * Created by prepareDocument; generatePDF returns the buffer's bytes after the document is
	 * closed.
	 */
	protected Document document;
	protected PdfWriter pdf;
    protected ByteArrayOutputStream baos;
 
    /**
     * Title cells, built once per instance on the first getHeaderTable call and reused for the
     * header table on each page.
     */
    private ArrayList tableTitles;
    private String currentColor;
    private String contrastColor;

	public void setCurrentColor(String cc) {
		currentColor = cc;
	}

	public void setContrastColor(String cc) {
		contrastColor = cc;
	}
	
	public void setReportTitle(String title){
		this.reportTitle_ = title;
	}

	public void setSubTitles(ArrayList sTitles){
		this.subTitles_ = sTitles;
	}

	public String getReportTitle() {
		return this.reportTitle_;
	}

	public ArrayList getSubTitles() {
		return this.subTitles_;
	}

	public ArrayList getMethodTraceList() {
		return this.methodTraceList_;
	}
	/**
	 * The locale is captured here for choosing fonts, while the numbers in cells are formatted
	 * with the session locale when the rows are written.
	 */
	public FlowReport (ArrayList methodTraceList, SessionInfo sessionInfo, boolean compositeReport) {
		this.methodTraceList_ = methodTraceList;
		this.sessionInfo_ = sessionInfo;
		this.locale_ = sessionInfo.getLocale();
		compositeReport_ = compositeReport;		
	}
	
    /**
     * Sets up landscape Letter output to an in-memory buffer, with the title as page header and a
     * numbered footer that reads "Page n". Errors are printed and then thrown to the caller.
     */
    public void prepareDocument() throws Exception {
    	try {
     		document = new Document(PageSize.LETTER.rotate());
    		baos = new ByteArrayOutputStream();
        	pdf = PdfWriter.getInstance(document, baos);
			Phrase header = new Phrase(getReportTitle(), getFont(22, Font.NORMAL, locale_));
        	// The false leaves the header without a page number; the footer below passes true, so
        	// the number follows "Page ".
        	HeaderFooter headerFooter = new HeaderFooter(header, false);
        	headerFooter.setBorder(Rectangle.BOTTOM);
         	document.setHeader(headerFooter);
        	Phrase footer = new Phrase("", FlowReport.getFont(8, Font.BOLD, locale_));
        	footer.add(new Chunk("Page ", FlowReport.getFont(8, Font.BOLD, locale_)));   
        	headerFooter = new HeaderFooter(footer, true);
        	headerFooter.setBorder(Rectangle.TOP);
        	headerFooter.setAlignment(Element.ALIGN_RIGHT);
            document.setFooter(headerFooter);
    	} catch (DocumentException de) {
            System.err.println(de.getMessage());
            throw de;
        } catch (Exception e) {
        	System.err.println(e.getMessage());
        	throw e;
        }
    }

	public byte[] generatePDF() throws Exception {
		prepareDocument();
		document.open();
		Table datatable = null;
		// subTitles_ must have been set through setSubTitles before this point.
		for (int ii = 0; ii < subTitles_.size(); ii++)
			document.add(new Paragraph(new Chunk (subTitles_.get(ii).toString(), FlowReport.getFont(10, Font.NORMAL, locale_))));
		
		try {
			datatable = getHeaderTable();
		} catch (Exception e){
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		ArrayList traceHeader = this.getMethodTraceList();
		new WelnomexCell(new WelnomexChunk("temp", FlowReport.getFont(10, Font.NORMAL, locale_)));
		// Each MethodTraceBean adds seven cells in column order. Times are formatted with the
		// locale's grouping, so 12345 is shown as "12,345" in a US locale.
		for (int i = 0; i < traceHeader.size(); i++){
			Object obj = traceHeader.get(i);
			if ( obj instanceof MethodTraceBean ) {
				MethodTraceBean reportRow = (MethodTraceBean) obj;
				datatable.addCell(new Integer (reportRow.getDepth()).toString()); 
				datatable.addCell(reportRow.getMethodType());
				// Replaces <br>, <b> and </b> with spaces, so "foo<br>bar" is written as "foo
				// bar".
				datatable.addCell(StringUtil.replace(StringUtil.replace(StringUtil.replace(reportRow.getMethodName(),"<br>"," "), "<b>"," "), "</b>", " "));
				datatable.addCell(NumberFormat.getInstance(this.sessionInfo_.getLocale()).format(reportRow.getElapsedClock()));
				datatable.addCell(NumberFormat.getInstance(this.sessionInfo_.getLocale()).format(reportRow.getElapsedCpu()));
				datatable.addCell(NumberFormat.getInstance(this.sessionInfo_.getLocale()).format(reportRow.getDeltaClock()));
				datatable.addCell(NumberFormat.getInstance(this.sessionInfo_.getLocale()).format(reportRow.getDeltaCpu()));
			} else if ( obj instanceof GpsRecordBean ) {
				GpsRecordBean reportRow = (GpsRecordBean) obj; 
				reportRow.getDestinations();
			}
			
			// When the table overflows, it is written without its last one or two rows and i is
			// moved back so those rows go on the next page's table. For example, an overflow at
			// i=5 removes rows 4 and 5 and sets i to 3, and the loop's increment then re-adds row
			// 4 first. At i=0 the one-row table is written as it is.
			if (!pdf.fitsPage(datatable)) {
				if (i == 0) {
					document.add(datatable);
					document.newPage();
					datatable = getHeaderTable();
				}
				else if (i == 1) {
					datatable.deleteLastRow();
					i--;
					document.add(datatable);
					document.newPage();
					datatable = getHeaderTable();
				} else {
					datatable.deleteLastRow();
					datatable.deleteLastRow();
					i -= 2;
					document.add(datatable);
					document.newPage();
					datatable = getHeaderTable();
				}
			}
		}		
		// Writes the final partial table. Closing the document completes the PDF before the buffer
		// is read.
		document.add(datatable);
		document.close();
		
		return baos.toByteArray();
	}

	/**
	 * Each call returns a new full-width table with one column per label, headed by the shared
	 * title cells (white bold Helvetica on blue).
	 */
	private Table getHeaderTable() throws Exception {
		ArrayList columns = populateFlowReportColumns(sessionInfo_);
		Table header = new Table(columns.size());
		header.setWidth(100);
		header.setCellsFitPage(true);
		header.setBorderWidth(1);
		header.setPadding(2);
		header.setSpacing(1);
		Font f;
		WelnomexCell cell;
		if (tableTitles == null) {
			f = new Font(Font.HELVETICA, 10, Font.BOLD);
			f.setColor(new Color(255, 255, 255));
			cell = new WelnomexCell( new WelnomexChunk("temp",f));
			cell.setBackgroundColor(new Color(0, 0, 255));
			tableTitles = new ArrayList();
			String delta = sessionInfo_.getMessage("method.flowreport.DELTA");
			for (int i = 0; i < columns.size(); i++) {
				// The last two titles get the delta prefix, which matches the row order of elapsed
				// clock, elapsed CPU, delta clock and delta CPU.
				if (i == columns.size()-1 || i == columns.size()-2)
					tableTitles.add(cell.clone(delta +" "+ (String) columns.get(i)));
				else tableTitles.add(cell.clone((String) columns.get(i)));
			}
		} 
		
		for (int j=0; j < tableTitles.size(); j++) {
			header.addCell((WelnomexCell) tableTitles.get(j));
		}
		
		return header;
	}
	
	/**
	 * Returns seven localized labels; the elapsed and CPU labels appear twice, once for the totals
	 * and once for the deltas.
	 */
	public ArrayList populateFlowReportColumns(SessionInfo sessionInfo) {
		ArrayList result = new ArrayList(7);
		String key = "method.methodtraceflow";
		result.add(sessionInfo.getMessage(key + ".DEPTH"));
		result.add(sessionInfo.getMessage(key + ".EVENTTYPE"));
		result.add(sessionInfo.getMessage(key + ".EVENTDATA"));
		result.add(sessionInfo.getMessage(key + ".ELAPSEDTIME"));
		result.add(sessionInfo.getMessage(key + ".CPUTIME"));
		result.add(sessionInfo.getMessage(key + ".ELAPSEDTIME"));
		result.add(sessionInfo.getMessage(key + ".CPUTIME"));
		return result;
	}

    public static final Font getFont(int size, int style, Locale locale) throws Exception {
    	return getFont(0, 0, size, style, locale);
    }
    
    /**
     * Looks for a font name under "font.<locale>.<fontVariant>" and then under variant 0. It then
     * looks for an encoding under "<fontName>.encoding.<encodingVariant>" and then under variant
     * 0. For locale en_US and variant 2 it tries font.en_US.2 and then font.en_US.0. A missing
     * entry raises an Exception naming the last key tried, and every failure reaches the caller as
     * a plain Exception carrying only the message.
     */
    public static final Font getFont(int fontVariant,int encodingVariant, int size, int style, Locale locale) throws Exception {
    	try {
	    	BaseFont baseFont = null;
	    	// The inner check under the class lock stops two threads on the first call from both
	    	// loading the file.
	    	if (properties_ == null) {
	    		synchronized (FlowReport.class) {	
	    			if (properties_ == null) {
	    				properties_ = FileUtil.getProperties("ve.properties");
					}
	    		}
			}
	    	String fontKey = "font." + locale.toString() + "." + String.valueOf(fontVariant);
	    	String fontStr = properties_.getProperty(fontKey);
	    	if (fontStr == null) {
	    		fontKey = "font." + locale.toString() + "." + "0";
	    		fontStr = properties_.getProperty(fontKey);
			    	if (fontStr == null) {
		    			throw new Exception("Locale Font not found:" + fontKey);
					}
			}
	    	String encodingKey = fontStr + ".encoding." + String.valueOf(encodingVariant);
	    	String encoding = properties_.getProperty(encodingKey);
	    	if (encoding == null) {
	    		encodingKey = fontStr + ".encoding." + "0";
	    		encoding = properties_.getProperty(encodingKey);
		    	if (encoding == null) { 
		    		throw new Exception("Locale Encoding not found:" + encodingKey);
		    	}
	    	}
	    	// The false passed to createFont means the font is not embedded in the PDF.
	    	baseFont = BaseFont.createFont(fontStr, encoding , false);
	    	return new Font(baseFont, size, style);
    	} catch (Exception e) {
    		throw new Exception(e.getMessage());
    	}
    }
	
 }
