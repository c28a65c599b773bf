package com.welnomex.ve.report.data;

import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;
import com.welnomex.ve.report.DetailReport;

import java.util.ArrayList;

/**
 * The table of a detail report's page: a cell for each column of its data set, in order, but the
 * empty NAA placeholder (so a column's number is its sort column), a linked column's cells with
 * their links (the request's trace), and column titles that sort by their column.
 */
public class DetailReportTableHandler {

  public static CynTable getDetailReportTable(DetailReport report, String contextPath) {
    CynTable table = new CynTable("DETAILTABLE");
    ColumnList columns = report.getData().getColumnList();
    populateDetailReportColumnList(table, columns, contextPath, CynTable.DESCENDING);
    RowList rows = report.getData().getRowList();
    for (int r = 0; r < rows.size(); r++) {
      ArrayList cells = new ArrayList();
      for (int i = 0; i < columns.size() && !columns.get(i).getName().equals("NAA"); i++) {
        Object value = rows.get(r).get(i) == null ? "" : rows.get(r).get(i);
        cells.add(columns.get(i).getLinked() ? new CellData(value, columns.get(i).getLinker().getLink(rows.get(r)))
            : new CellData(value));
      }
      table.getRows().add(new RowData(cells));
    }
    return table;
  }

  /** Column titles whose links sort the table by their column in the order given. */
  public static void populateDetailReportColumnList(CynTable table, ColumnList columns, String contextPath,
      String sortOrder) {
    table.getColumns().clear();
    for (int i = 0; i < columns.size() && !columns.get(i).getName().equals("NAA"); i++) {
      table.getColumns().add(new CellData(columns.get(i).getName(),
          contextPath + "/reportDetail?sortBy=" + i + "&sortOrder=" + sortOrder));
    }
  }
}
