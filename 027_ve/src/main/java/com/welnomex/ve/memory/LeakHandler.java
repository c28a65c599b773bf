package com.welnomex.ve.memory;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/** The table of leak reports (session "mgmtTable"), from MemoryLeakManager.getAllReports. */
public class LeakHandler {

  public static CynTable getMgmtTable(ArrayList reports, String contextPath, SessionInfo sessionInfo) {
    CynTable table = new CynTable(sessionInfo.getMessage("memleak.mgmtlist.TABLE"));
    populateMgmtColumnList(table, contextPath, sessionInfo, CynTable.ASCENDING);
    long now = System.currentTimeMillis();
    for (int i = 0; i < reports.size(); i++) {
      Object[] report = (Object[]) reports.get(i);
      Date created = (Date) report[2];
      long wait = ((Long) report[3]).longValue();
      Date ends = new Timestamp(created.getTime() + wait);
      ArrayList cells = new ArrayList(6);
      // column 0 stays a String: CynTable filters on it
      cells.add(new CellData(report[0]));
      cells.add(new CellData(report[1]));
      cells.add(new CellData(created));
      cells.add(new CellData(Long.valueOf(wait / 60000)));
      cells.add(new CellData(ends));
      cells.add(new CellData(sessionInfo.getMessage(ends.getTime() <= now ? "memleak.mgmtlist.COMPLETE" : "memleak.mgmtlist.RUNNING")));
      table.getRows().add(new RowData(cells));
    }
    // all rows on one page, newest first
    table.initProperites("-1", "1", "2", CynTable.DESCENDING, "", "", Integer.valueOf(0));
    return table;
  }

  /** The column headings, each a link that sorts the table by it in the given order. */
  public static void populateMgmtColumnList(CynTable table, String contextPath, SessionInfo sessionInfo, String sortOrder) {
    ArrayList colList = table.getColumns();
    colList.clear();
    String url = contextPath + "/ve/memory/leakMgmtReport?sortOrder=" + sortOrder + "&sortBy=";
    String[] keys = {"REPORTID", "SERVER", "CREATED", "WAIT", "ENDS", "STATUS"};
    for (int i = 0; i < keys.length; i++)
      colList.add(new CellData(sessionInfo.getMessage("memleak.mgmtlist." + keys[i]), url + i));
  }
}
