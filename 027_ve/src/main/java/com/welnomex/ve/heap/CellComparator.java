package com.welnomex.ve.heap;

import java.util.Comparator;

/**
 * Orders RowData by the data of one column, CynTable.ASCENDING or DESCENDING: numbers by value,
 * other comparable data (text, dates) in their own order, the rest by their text. The first row
 * tells whether the column holds numbers.
 */
public class CellComparator implements Comparator {

  private final int column;
  private final boolean descending;
  private final boolean numbers;

  public CellComparator(int column, String order, RowData first) {
    this.column = column;
    this.descending = CynTable.DESCENDING.equalsIgnoreCase(order);
    this.numbers = first != null && data(first) instanceof Number;
  }

  public int compare(Object o1, Object o2) {
    Object a = data((RowData) o1), b = data((RowData) o2);
    int result;
    if (numbers)
      result = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    else if (a instanceof Comparable && a.getClass() == b.getClass())
      result = ((Comparable) a).compareTo(b);
    else
      result = String.valueOf(a).compareTo(String.valueOf(b));
    return descending ? -result : result;
  }

  private Object data(RowData row) {
    return ((CellData) row.getCells().get(column)).getDataObject();
  }
}
