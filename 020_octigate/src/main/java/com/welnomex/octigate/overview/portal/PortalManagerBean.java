package com.welnomex.octigate.overview.portal;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.servergroup.ServerGroup;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.ejb.EJBException;

/**
 * PortalManager session bean: the portal pages (ELEMENT_TYPE 1) and portlets (2) a portal server's
 * data collectors measured in the last hour (table PORTALSTATS, one row per element and minute,
 * joined to the server through PROBES and SERVERS). Every serverType / portalId argument is the
 * portal server's SERVERID.
 */
public class PortalManagerBean extends StatelessSessionBean {

  public static final int PAGE = 1;
  public static final int PORTLET = 2;
  /** How many pages and portlets the overview lists by response time and by requests. */
  public static final int TOP = 5;

  private static final String SUMMARY = "select T.ELEMENT_NAME, sum(T.REQ_COUNT),"
      + " sum(T.REQ_COUNT * T.AVG_RES_TIME) / (case sum(T.REQ_COUNT) when 0 then 1 else sum(T.REQ_COUNT) end),"
      + " min(T.MIN_RES_TIME), max(T.MAX_RES_TIME) from PORTALSTATS T, PROBES P, SERVERS S"
      + " where T.PROBE_ID = P.ID and P.PROBEID = S.PROBEID and S.SERVERID = ? and T.ELEMENT_TYPE = ?"
      + " and T.CURRENT_TIME >= ? group by T.ELEMENT_NAME";

  private static final String TREND = "select T.CURRENT_TIME, T.REQ_COUNT, T.AVG_RES_TIME"
      + " from PORTALSTATS T, PROBES P, SERVERS S where T.PROBE_ID = P.ID and P.PROBEID = S.PROBEID"
      + " and S.SERVERID = ? and T.ELEMENT_TYPE = 1 and T.CURRENT_TIME >= ?";

  public PortalData getPortalData(int portalId) {
    PortalData[] pages = elements(portalId, PAGE);
    PortalData[] portlets = elements(portalId, PORTLET);
    PortalData data = new PortalData();
    data.setPortalRTData(top(pages, true));
    data.setPortalTPData(top(pages, false));
    data.setPortletRTData(top(portlets, true));
    data.setPortletTPData(top(portlets, false));
    long requests = 0;
    double time = 0, max = 0;
    for (int i = 0; i < pages.length; i++) {
      requests += pages[i].getCount();
      time += pages[i].getCount() * pages[i].getAvgResponseTime();
      max = Math.max(max, pages[i].getMaxResponseTime());
    }
    Hashtable stats = new Hashtable();
    stats.put("requests", Long.valueOf(requests));
    stats.put("avgResponseTime", Double.valueOf(requests == 0 ? 0 : time / requests));
    stats.put("maxResponseTime", Double.valueOf(max));
    stats.put("pages", Integer.valueOf(pages.length));
    stats.put("portlets", Integer.valueOf(portlets.length));
    data.setPortalStatsData(stats);
    return data;
  }

  public PortalSummaryData getPortalSummaryData(int serverType) {
    return new PortalSummaryData(serverType, new ArrayList(Arrays.asList(elements(serverType, PAGE))));
  }

  public PortalSummaryData getPortletSummaryData(int serverType) {
    return new PortalSummaryData(serverType, new ArrayList(Arrays.asList(elements(serverType, PORTLET))));
  }

  /** The statistics of the server (PortalData.getPortalStatsData). */
  public PortalData getPortalStatsData(int serverType) {
    PortalData data = new PortalData();
    data.setPortalStatsData(getPortalData(serverType).getPortalStatsData());
    return data;
  }

  /** The server's portlets with the highest response time and the most requests. */
  public PortalData getPortletsData(int serverType) {
    PortalData all = getPortalData(serverType);
    PortalData data = new PortalData();
    data.setPortletRTData(all.getPortletRTData());
    data.setPortletTPData(all.getPortletTPData());
    return data;
  }

  /** The server's pages with the highest response time and the most requests. */
  public PortalData getPortalPagesData(int serverType) {
    PortalData all = getPortalData(serverType);
    PortalData data = new PortalData();
    data.setPortalRTData(all.getPortalRTData());
    data.setPortalTPData(all.getPortalTPData());
    return data;
  }

  /**
   * The last hour of the portal server portalData.getServerId() in 12 intervals of 5 minutes (the
   * pages' average response time, oldest first), with the group's thresholds and baseline.
   */
  public PortalDataBean getPortalTrendData(ServerGroup serverType, PortalDataBean portalData) {
    long[] history = responseTimes(portalData.getServerId(), 12);
    long[] baseline = new long[history.length];
    Arrays.fill(baseline, serverType.getBaselineResponseTime());
    portalData.setGroupId(serverType.getID());
    portalData.setThreshold1(serverType.getThreshold1());
    portalData.setThreshold2(serverType.getThreshold2());
    portalData.setResponseTimeHistory(history);
    portalData.setBaselineHistory(baseline);
    return portalData;
  }

  /**
   * paramMap is "<serverId>,<points>": the pages' average response time of the last hour in that
   * many intervals, oldest first, joined with commas.
   */
  public String getPortalResponseTime(String paramMap) {
    String[] params = paramMap.split(",");
    long[] history = responseTimes(Integer.parseInt(params[0].trim()), Integer.parseInt(params[1].trim()));
    StringBuffer times = new StringBuffer();
    for (int i = 0; i < history.length; i++)
      times.append(i == 0 ? "" : ",").append(history[i]);
    return times.toString();
  }

  /** The first threshold (ms) of the groups of the server "<serverId>[,...]": the lowest of them. */
  public String getPortalThreshold1(String paramMap) {
    return threshold(paramMap, "THRESHOLD1");
  }

  public String getPortalThreshold2(String paramMap) {
    return threshold(paramMap, "THRESHOLD2");
  }

  private String threshold(String paramMap, String column) {
    try {
      DbPreparedStatement pstmt = getDbAccess().prepareStatement("select min(G." + column + ") from GROUPS G, MAP_GR_SE M"
          + " where G.GROUPID = M.GROUPID and M.SERVERID = ?");
      try {
        pstmt.setInt(1, Integer.parseInt(paramMap.split(",")[0].trim()));
        ResultSet rs = pstmt.executeQuery();
        rs.next();
        return String.valueOf(rs.getInt(1));
      } finally {
        pstmt.close();
      }
    } catch (SQLException e) {
      throw new EJBException(e);
    }
  }

  /** Average page response time of each of the points intervals of the last hour. */
  private long[] responseTimes(int serverId, int points) {
    long start = System.currentTimeMillis() - 3600000L;
    double[] time = new double[points];
    long[] count = new long[points];
    try {
      DbPreparedStatement pstmt = getDbAccess().prepareStatement(TREND);
      try {
        pstmt.setInt(1, serverId);
        pstmt.setTimestamp(2, new Timestamp(start));
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
          int i = (int) Math.min(points - 1, (rs.getTimestamp(1).getTime() - start) * points / 3600000L);
          count[i] += rs.getLong(2);
          time[i] += rs.getLong(2) * rs.getDouble(3);
        }
      } finally {
        pstmt.close();
      }
    } catch (SQLException e) {
      throw new EJBException(e);
    }
    long[] history = new long[points];
    for (int i = 0; i < points; i++)
      history[i] = count[i] == 0 ? 0 : Math.round(time[i] / count[i]);
    return history;
  }

  private PortalData[] elements(int serverId, int type) {
    ArrayList list = new ArrayList();
    try {
      DbPreparedStatement pstmt = getDbAccess().prepareStatement(SUMMARY);
      try {
        pstmt.setInt(1, serverId);
        pstmt.setInt(2, type);
        pstmt.setTimestamp(3, new Timestamp(System.currentTimeMillis() - 3600000L));
        ResultSet rs = pstmt.executeQuery();
        while (rs.next())
          list.add(new PortalData(rs.getString(1), rs.getLong(2), rs.getDouble(3), rs.getDouble(4), rs.getDouble(5)));
      } finally {
        pstmt.close();
      }
    } catch (SQLException e) {
      throw new EJBException(e);
    }
    return (PortalData[]) list.toArray(new PortalData[list.size()]);
  }

  /** The TOP elements with the highest average response time (rt) or the most requests. */
  private static PortalData[] top(PortalData[] elements, final boolean rt) {
    PortalData[] sorted = (PortalData[]) elements.clone();
    Arrays.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) {
        PortalData x = (PortalData) a, y = (PortalData) b;
        return rt ? Double.compare(y.getAvgResponseTime(), x.getAvgResponseTime()) : Long.compare(y.getCount(), x.getCount());
      }
    });
    return (PortalData[]) Arrays.copyOf(sorted, Math.min(TOP, sorted.length));
  }
}
