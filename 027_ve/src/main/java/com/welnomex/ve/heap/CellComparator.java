package com.welnomex.ve.heap;

import java.util.Comparator;

/**
 * Orders RowData rows by the cell of one column, ascending or (CynTable.DESCENDING) descending.
 * The first row decides how the column compares: by number when its cell holds a number or text
 * that reads as one, else by the cells' text.
 */
public class CellComparator implements Comparator {
  private int column_;
  private boolean descending_;
  private boolean numeric_;

  public CellComparator(int column, String sortOrder, RowData firstRow) {
    column_ = column;
    descending_ = CynTable.DESCENDING.equalsIgnoreCase(sortOrder);
    numeric_ = firstRow != null && number(cell(firstRow)) != null;
  }

  public int compare(Object a, Object b) {
    CellData x = cell((RowData) a);
    CellData y = cell((RowData) b);
    int result;
    if (numeric_) {
      Double m = number(x), n = number(y);
      // a cell that is not a number sorts before every number
      result = m == null || n == null ? (m == null ? 0 : 1) - (n == null ? 0 : 1) : m.compareTo(n);
    }
    else {
      result = x.getHTMLName().compareToIgnoreCase(y.getHTMLName());
    }
    return descending_ ? -result : result;
  }

  private CellData cell(RowData row) {
    return (CellData) row.getCells().get(column_);
  }

  private static Double number(CellData cell) {
    if (cell.getDataObject() instanceof Number) {
      return new Double(((Number) cell.getDataObject()).doubleValue());
    }
    try {
      return Double.valueOf(cell.getHTMLName().trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
