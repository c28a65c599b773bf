package com.welnomex.ve.heap;

import com.welnomex.model.heap.ClassHeapInfo;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class HeapHandler {

  /**
   * Builds a table with one row per class in the given heap snapshot.
   */
  public static CynTable getHeapTable(HeapSnapShot heapSnapShot, String contextPath, SessionInfo sessionInfo) {
    // Rows are added before initProperites, which sets the include and exclude lists and so marks
    // the filter stale. The first getResultantRows then filters all rows.
    CynTable table = new CynTable(sessionInfo.getMessage("heap.results.TABLE"));
    populateHeapColumnList(table, contextPath, sessionInfo, CynTable.DESCENDING); // assuming this in beginning
    ArrayList classHeapList = heapSnapShot.getClassHeapList();
    Iterator iter = classHeapList.iterator();
    while(iter.hasNext()) {
      ClassHeapInfo info = (ClassHeapInfo)iter.next();
      populateHeapRowList(table, heapSnapShot, info);
    }

    // 20 page size, page 1, sort by column 1 descending, '' - include list, '' - exclude list,
    // filtered by column 0
    table.initProperites("20", "1", "1", CynTable.DESCENDING, "", "", new Integer(0));

    return table;
  }

  public static void populateHeapColumnList(CynTable table, String contextPath, SessionInfo sessionInfo, String sortOrder) {
    ArrayList colList = table.getColumns();
    colList.clear();
    // Header links carry the sort order and column index, and indexes 0 to 4 must match the cell
    // order in populateHeapRowList.
    String url = contextPath + "/ve/heap/results?sortOrder=" + sortOrder + "&sortBy=";
    colList.add(new CellData(sessionInfo.getMessage("heap.results.CLASSNAME"),     url + "0"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.TOTALSIZE") ,    url + "1"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.PERCENTTOTALSIZE"), url + "2"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.NUMOFINSTANCES"), url + "3"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.PERCENTTOTALNUM"), url + "4"));
  }

  /**
   * Adds a row for the given class to the table.
   */
  private static ArrayList populateHeapRowList(CynTable table, HeapSnapShot heapSnapShot, ClassHeapInfo info) {
    ArrayList rowData = table.getRows();
    long heapSize = heapSnapShot.getHeapSize();
    long objCount = heapSnapShot.getObjectCount();

    // The product is formed in long before the cast. Example: 2048 bytes of an 8192-byte heap
    // gives 25.0.
    double sizePercent = (double) (info.getTotalSize() * 100) / heapSize;
    double countPercent = (double) (info.getInstanceCount() * 100) / objCount;
    ArrayList cellList = new ArrayList(5);
    // Column 0 must stay a String, because CynTable casts the filter cell to String.
    cellList.add(new CellData(info.getClassName())); // May have to be a drill down link
    // Truncated to whole KB, so 1500 bytes gives 1.
    cellList.add(new CellData(new Long( info.getTotalSize() / 1024))); //bytes to KB 
    cellList.add(new CellData(CynTable.roundTo(sizePercent, 3)));
    cellList.add(new CellData(new Long(info.getInstanceCount())));
    cellList.add(new CellData(CynTable.roundTo(countPercent, 3)));

    rowData.add(new RowData(cellList));
 
    return rowData;
  }

}
