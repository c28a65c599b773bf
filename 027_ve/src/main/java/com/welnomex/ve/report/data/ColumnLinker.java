package com.welnomex.ve.report.data;

/**
 * Makes the link of a linked column's cell from the cell's row.
 */
public interface ColumnLinker {
  String getLink(Row row);
}
