package com.welnomex.ve.report.data;

import com.ibm.tivoli.itcam.toolkit.gve.common.ObjectList;

/**
 * The columns of a data set, in order.
 */
public class ColumnList extends ObjectList {

  public Column next() {
    return (Column) doNext();
  }

  public void add(Column column) {
    doAdd(column);
  }

  public Column get(int i) {
    return (Column) doGet(i);
  }
}
