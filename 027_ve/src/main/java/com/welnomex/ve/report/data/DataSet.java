package com.welnomex.ve.report.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

/**
 * The result of a report query: its columns and its rows.
 */
public class DataSet implements Serializable {
  private ColumnList _columnList = new ColumnList();
  private RowList _rowList = new RowList();

  public ColumnList getColumnList() {
    return _columnList;
  }

  public RowList getRowList() {
    return _rowList;
  }

  /**
   * Sorts the rows ascending by the values of one column: numbers by value, other values by their
   * text; a null sorts first. The row cursor is rewound.
   */
  public void sort(final int column) {
    Collections.sort(_rowList.getObjectList(), new Comparator() {
      public int compare(Object a, Object b) {
        Object x = ((Row) a).get(column);
        Object y = ((Row) b).get(column);
        if (x == null || y == null) {
          return (x == null ? 0 : 1) - (y == null ? 0 : 1);
        }
        if (x instanceof Number && y instanceof Number) {
          return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return x.toString().compareTo(y.toString());
      }
    });
    _rowList.first();
  }
}
