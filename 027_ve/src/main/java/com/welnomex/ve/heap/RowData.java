package com.welnomex.ve.heap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of a CynTable: its CellData cells in column order.
 */
public class RowData implements Serializable {
  private ArrayList cells_;

  public RowData(ArrayList cells) {
    cells_ = cells;
  }

  public ArrayList getCells() {
    return cells_;
  }
}
