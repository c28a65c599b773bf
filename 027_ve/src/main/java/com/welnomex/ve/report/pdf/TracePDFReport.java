/*
 * Builds the trace PDF from state inherited from PDFReport: generatePDF prepares and opens the
 * document, writes each subtitle line as a paragraph, then fills the table from getHeaderTable
 * with ten cells per trace record. It closes the document and returns the bytes of baos, so all
 * cells must be added before the close.
 */
package com.welnomex.ve.report.pdf;

import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.report.WelnomexCell;
import com.welnomex.ve.report.WelnomexChunk;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;

import java.awt.Color;

/**
 * Prints a request's trace (setMethodTraceList, MethodTraceBean records in sequence) as a table
 * whose column titles repeat on every page: sequence, depth, record type, method, data, time,
 * elapsed and delta clock (ms), elapsed and delta CPU (ms).
 */
public class TracePDFReport extends PDFReport {

   /**
    * This order fixes the header titles (message keys report.tracereport.<name>), and it must
    * match the order of the values in generatePDF and of the ten widths in getHeaderTable.
    */
   private static final String[] COLUMNS = {"seq", "depth", "type", "method", "data", "time", "elapsedclock",
      "deltaclock", "elapsedcpu", "deltacpu"};

   public TracePDFReport(SessionInfo sessionInfo) {
      super(sessionInfo);
   }

   public byte[] generatePDF() throws Exception {
      prepareDocument();
      document.open();
      if (_subtitle != null) {
         for (int i = 0; i < _subtitle.size(); i++) {
            document.add(new Paragraph(new Chunk(_subtitle.get(i).toString(), PDFReport.getFont(10, Font.NORMAL, _locale))));
         }
      }
      // Every data cell is a clone of this template given its value, so all cells share the
      // 9-point font.
      WelnomexCell cell = new WelnomexCell(new WelnomexChunk("temp", PDFReport.getFont(9, Font.NORMAL, _locale)));
      Table table = getHeaderTable();
      for (int i = 0; i < _methodTraceList.size(); i++) {
         MethodTraceBean m = (MethodTraceBean) _methodTraceList.get(i);
         // A null method data is printed as empty text, and the CPU values are rounded to 2
         // decimals.
         String[] values = {String.valueOf(m.getSeq()), String.valueOf(m.getDepth()), m.getMethodType(), m.getMethodName(),
            m.getMethodData() == null ? "" : m.getMethodData(), m.getTimestamp(), String.valueOf(m.getElapsedClock()),
            String.valueOf(m.getDeltaClock()), ReportHelper.roundTo(m.getElapsedCpu(), 2), ReportHelper.roundTo(m.getDeltaCpu(), 2)};
         // Cells fill the table left to right, so the ten values of one record make one row.
         for (int j = 0; j < values.length; j++) {
            table.addCell(cell.clone(values[j]));
         }
      }
      document.add(table);
      document.close();
      return baos.toByteArray();
   }

   protected Table getHeaderTable() throws Exception {
      Table header = new Table(COLUMNS.length);
      header.setWidth(100);
      // Relative widths, one per column, adding up to 100, with the method column the widest.
      header.setWidths(new float[] {4, 4, 8, 26, 16, 14, 7, 7, 7, 7});
      header.setBorderWidth(1);
      header.setPadding(2);
      header.setSpacing(1);
      Font headerFont = PDFReport.getFont(8, Font.BOLD, _locale);
      headerFont.setColor(new Color(255, 255, 255));
      WelnomexCell headerCell = new WelnomexCell(new WelnomexChunk("temp", headerFont));
      headerCell.setBackgroundColor(new Color(0, 0, 255));
      for (int i = 0; i < COLUMNS.length; i++) {
         header.addCell(headerCell.clone(_sessionInfo.getMessage("report.tracereport." + COLUMNS[i])));
      }
      // Marks the cells added so far as the header, which the table repeats on each page, so the
      // data cells must come after this call.
      header.endHeaders();
      return header;
   }
}
