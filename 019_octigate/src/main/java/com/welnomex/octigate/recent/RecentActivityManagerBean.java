package com.welnomex.octigate.recent;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;

import javax.ejb.EJBException;

/**
 * RecentActivityManager session bean, on the monitoring rows of a server clone (a PROBES row, full
 * probe ID PROBEID.PROCESSID): its minutes in VOLUMESTAT and PMISTATS. The graph types (metric1,
 * metric2) are the figures of METRICS, summed over a period (counts) or averaged (the rest).
 */
public class RecentActivityManagerBean extends StatelessSessionBean {

  /** By graph type: table, its column of the probe, column, "sum" or "avg". */
  static final String[][] METRICS = {
    {"VOLUMESTAT", "PROBEID", "REQ_COUNT", "sum"},      // 0 requests
    {"PMISTATS", "PROBE_ID", "JVM_MEM_USED", "avg"},    // 1 JVM heap used
    {"VOLUMESTAT", "PROBEID", "AVG_RES_TIME", "avg"},   // 2 response time
    {"PMISTATS", "PROBE_ID", "JVM_CPU", "avg"},         // 3 JVM CPU %
    {"PMISTATS", "PROBE_ID", "NUM_SESSIONS", "avg"},    // 4 live sessions
    {"PMISTATS", "PROBE_ID", "SYSTEM_CPU", "avg"},      // 5 system CPU %
    {"PMISTATS", "PROBE_ID", "GC_COUNT", "sum"},        // 6 garbage collections
    {"PMISTATS", "PROBE_ID", "GC_TIME", "sum"},         // 7 time in garbage collection
    {"PMISTATS", "PROBE_ID", "JVM_FREE_MEM", "avg"}};   // 8 JVM heap free

  private static final long MINUTE = 60000L, HOUR = 3600000L;

  public RADataSet getDataSet(String probeId, int metric1, int metric2) throws EJBException {
    return getDataSet(probeId, metric1, metric2, 0, null, null);
  }

  public RADataSet getDataSet(String probeId, int metric1, int metric2, int duration) throws EJBException {
    return getDataSet(probeId, metric1, metric2, duration, null, null);
  }

  public RADataSet getDataSet(String probeId, int metric1, int metric2, Date start, Date end) throws EJBException {
    return getDataSet(probeId, metric1, metric2, 2, start, end);
  }

  /** start and end count for duration 2 only. */
  public RADataSet getDataSet(String probeId, int metric1, int metric2, int duration, Date start, Date end) throws EJBException {
    long period = duration == 0 ? HOUR : MINUTE;
    long stop, from;
    if (duration == 2) {
      from = start.getTime();
      stop = end.getTime();
    } else {
      // the current hour or minute is the last period
      stop = Timestamp.valueOf(LocalDateTime.now().truncatedTo(duration == 0 ? ChronoUnit.HOURS : ChronoUnit.MINUTES)).getTime() + period;
      from = stop - (duration == 0 ? 24 * HOUR : HOUR);
    }
    int periods = (int) ((stop - from + period - 1) / period);
    double[][] sums = new double[2][periods];
    int[][] counts = new int[2][periods];
    read(probeId, metric1, from, stop, period, sums[0], counts[0]);
    if (metric2 >= 0)
      read(probeId, metric2, from, stop, period, sums[1], counts[1]);
    ArrayList data = new ArrayList();
    for (int i = 0; i < periods; i++)
      if (counts[0][i] + counts[1][i] > 0)
        data.add(new RAData(i, new Date(from + i * period), new Date(Math.min(stop, from + (i + 1) * period)),
            value(metric1, sums[0][i], counts[0][i]), metric2 < 0 ? 0 : value(metric2, sums[1][i], counts[1][i])));
    return new RADataSet(probeId, metric1, metric2, duration, new Date(from), new Date(stop), data);
  }

  private static double value(int metric, double sum, int count) {
    return "avg".equals(METRICS[metric][3]) && count > 0 ? sum / count : sum;
  }

  /** Adds each row of the metric from..stop into the sum and count of its period. */
  private void read(String probeId, int metric, long from, long stop, long period, double[] sums, int[] counts) throws EJBException {
    String[] m = METRICS[metric];
    try {
      DbPreparedStatement pstmt = getDbAccess().prepareStatement("select T.CURRENT_TIME, T." + m[2] + " from " + m[0]
          + " T join PROBES P on T." + m[1] + " = P.ID where P.PROBEID || '.' || P.PROCESSID = ?"
          + " and T.CURRENT_TIME >= ? and T.CURRENT_TIME < ?");
      try {
        pstmt.setString(1, probeId);
        pstmt.setTimestamp(2, new Timestamp(from));
        pstmt.setTimestamp(3, new Timestamp(stop));
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
          double value = rs.getDouble(2);
          if (rs.wasNull())
            continue;
          int i = (int) ((rs.getTimestamp(1).getTime() - from) / period);
          sums[i] += value;
          counts[i]++;
        }
      } finally {
        pstmt.close();
      }
    } catch (SQLException e) {
      throwException(e);
    }
  }
}
