package com.welnomex.ve.report.data;

import java.io.Serializable;

/**
 * A column of a data set: its heading and, for a linked column, the linker that makes each
 * cell's link from the cell's row.
 */
public class Column implements Serializable {
  private String _name;
  private boolean _linked = false;
  private transient ColumnLinker _linker;

  public Column(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public boolean getLinked() {
    return _linked;
  }

  public void setLinked(boolean linked) {
    _linked = linked;
  }

  public ColumnLinker getLinker() {
    return _linker;
  }

  public void setLinker(ColumnLinker linker) {
    _linker = linker;
  }
}
