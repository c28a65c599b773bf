package com.welnomex.octigate.memory;

import com.welnomex.command.cai;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.model.heap.ClassHeapInfo;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.pmi.PmiAgentFactory;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

import javax.ejb.EJBException;

/**
 * MemoryLeakManager session bean. A leak report is a LEAKREPORTS row (its ID drawn from TABLEKEYS,
 * the server clone's full probe ID, when its heap dump started and how long it waits); the two
 * heaps of the dump stay with the clone's data collector, which the bean asks for them
 * (cai.getHeapDump).
 */
public class MemoryLeakManagerBean extends StatelessSessionBean {

  /** Classes a page of getHeapData. */
  public static final int PAGE_SIZE = 20;

  public ArrayList getAllReports() throws EJBException {
    ArrayList reports = new ArrayList();
    try {
      DbPreparedStatement pstmt = getDbAccess().prepareStatement(
          "select REPORT_ID, PROBE_ID, CREATED_TIME, DURATION from LEAKREPORTS order by CREATED_TIME desc");
      try {
        ResultSet rs = pstmt.executeQuery();
        while (rs.next())
          reports.add(new Object[] {rs.getString(1), rs.getString(2), rs.getTimestamp(3), Long.valueOf(rs.getLong(4))});
      } finally {
        pstmt.close();
      }
    } catch (SQLException e) {
      throwException(e);
    }
    return reports;
  }

  public String getReportID() throws EJBException {
    return String.valueOf(getNextKey("LEAKREPORTS"));
  }

  public void deleteID(String id) throws EJBException {
    executeUpdate("delete from LEAKREPORTS where REPORT_ID = ?", new Object[] {id});
  }

  /**
   * The console passes the wait of the dump (LeakMgmtReport), so the report is created now.
   */
  public void enrollReportID(String reportID, String probeID, long duration) throws EJBException {
    executeUpdate("insert into LEAKREPORTS (REPORT_ID, PROBE_ID, CREATED_TIME, DURATION) values (?, ?, ?, ?)",
        new Object[] {reportID, probeID, new Timestamp(System.currentTimeMillis()), Long.valueOf(duration)});
  }

  public HeapCompData getHeapCompData(String reportID) throws EJBException {
    Object[] report = report("REPORT_ID", reportID);
    ArrayList classes = compare(report);
    if (classes == null)
      return null;
    Timestamp created = (Timestamp) report[2];
    return new HeapCompData((String) report[1], created,
        new Timestamp(created.getTime() + ((Long) report[3]).longValue()), classes);
  }

  public HeapData[] getHeapData(String reportID, int pageNum) throws EJBException {
    ArrayList classes = compare(report("REPORT_ID", reportID));
    if (classes == null)
      return null;
    ArrayList grown = new ArrayList();
    for (Iterator i = classes.iterator(); i.hasNext();) {
      HeapData data = (HeapData) i.next();
      if (data.getSizeChange() > 0)
        grown.add(data);
    }
    Collections.sort(grown, (a, b) -> Long.compare(((HeapData) b).getSizeChange(), ((HeapData) a).getSizeChange()));
    int from = Math.min(grown.size(), Math.max(0, pageNum - 1) * PAGE_SIZE);
    return (HeapData[]) grown.subList(from, Math.min(grown.size(), from + PAGE_SIZE)).toArray(new HeapData[0]);
  }

  public String getProbeID(String reportID) throws EJBException {
    Object[] report = report("REPORT_ID", reportID);
    return report == null ? null : (String) report[1];
  }

  public String getReportID(String probeID) throws EJBException {
    Object[] report = report("PROBE_ID", probeID);
    return report == null ? null : (String) report[0];
  }

  /** The newest report whose column is the value, as getAllReports gives it; null when none. */
  private Object[] report(String column, String value) throws EJBException {
    try {
      DbPreparedStatement pstmt = getDbAccess().prepareStatement("select REPORT_ID, PROBE_ID, CREATED_TIME, DURATION"
          + " from LEAKREPORTS where " + column + " = ? order by CREATED_TIME desc");
      try {
        pstmt.setString(1, value);
        ResultSet rs = pstmt.executeQuery();
        return rs.next() ? new Object[] {rs.getString(1), rs.getString(2), rs.getTimestamp(3), Long.valueOf(rs.getLong(4))} : null;
      } finally {
        pstmt.close();
      }
    } catch (SQLException e) {
      throwException(e);
      return null;
    }
  }

  /**
   * Every class of the report's two heaps, by name; null while the dump has not ended. A report
   * that is unknown, or whose data collector is not running or has no such dump, throws.
   */
  private ArrayList compare(Object[] report) throws EJBException {
    if (report == null)
      throw new EJBException("No such leak report");
    HeapSnapShot[] heaps = null;
    cai agent = PmiAgentFactory.getInstance().getCommandAgent((String) report[1]);
    try {
      if (agent != null)
        heaps = agent.getHeapDump((String) report[0]);
    } catch (RemoteException e) {
      throwException(e);
    }
    if (heaps == null)
      throw new EJBException("The data collector " + report[1] + " has no heap dump of report " + report[0]);
    if (heaps[1] == null)
      return null;
    TreeMap classes = new TreeMap();
    add(classes, heaps[0], true);
    add(classes, heaps[1], false);
    return new ArrayList(classes.values());
  }

  private static void add(TreeMap classes, HeapSnapShot heap, boolean start) {
    for (Iterator i = heap.getClassHeapList().iterator(); i.hasNext();) {
      ClassHeapInfo info = (ClassHeapInfo) i.next();
      HeapData known = (HeapData) classes.get(info.getClassName());
      long[] was = known == null ? new long[4] : new long[] {known.getStartSize(), known.getStartCount(), known.getEndSize(), known.getEndCount()};
      int at = start ? 0 : 2;
      was[at] += info.getTotalSize();
      was[at + 1] += info.getInstanceCount();
      classes.put(info.getClassName(), new HeapData(info.getClassName(), was[0], was[1], was[2], was[3]));
    }
  }
}
