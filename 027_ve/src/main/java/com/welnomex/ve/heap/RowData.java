package com.welnomex.ve.heap;

import java.io.Serializable;
import java.util.ArrayList;

/** A row of a CynTable: its cells (CellData), in the order of the table's columns. */
public class RowData implements Serializable {

  private final ArrayList cells;

  public RowData(ArrayList cells) {
    this.cells = cells;
  }

  public ArrayList getCells() { return cells; }
}
