package com.welnomex.ve.report.data;

import com.ibm.tivoli.itcam.toolkit.gve.common.ObjectList;

/**
 * One row of a data set: its values in column order (Integer, Long, BigDecimal or String).
 */
public class Row extends ObjectList {

  public void add(Object value) {
    doAdd(value);
  }

  public Object get(int i) {
    return doGet(i);
  }
}
