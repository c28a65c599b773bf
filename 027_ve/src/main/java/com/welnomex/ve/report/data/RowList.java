package com.welnomex.ve.report.data;

import com.ibm.tivoli.itcam.toolkit.gve.common.ObjectList;

/**
 * The rows of a data set; first() rewinds the cursor that hasNext and next walk.
 */
public class RowList extends ObjectList {

  public Row next() {
    return (Row) doNext();
  }

  public void add(Row row) {
    doAdd(row);
  }

  public Row get(int i) {
    return (Row) doGet(i);
  }
}
