package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.method.MethodTrace;
import com.welnomex.ve.method.TraceUtil;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.report.data.Column;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * Runs a report definition's queries (the *Proc classes) and makes data sets of their results.
 * A definition's parameters choose the query: metric (a code of METRICS; 0 when absent), groupBy
 * (the trend's buckets, hour when absent), decomposition, topCount, the record filters requestName,
 * requestType and methodName, the date filters hourUnselected, dowUnselected, domUnselected and
 * moyUnselected, and the range: a preset (presets, see ReportHelper.getDateRange) or the stored
 * start and end. Its group and server choose the servers: one server, the servers of a group, or
 * every server of the owner's groups (of all groups for an administrator).
 */
public class SqlUtil {

  /** Metric codes: 0-1 and 13-15 from METHOD, 2 from SERVERSTATS, the others from PMISTATS. */
  public static final String[] METRICS = {MetricConstants.METRIC_RESPONSE_TIME, MetricConstants.METRIC_CPU_TIME,
      MetricConstants.METRIC_AVAILABILITY, MetricConstants.METRIC_POOL_SIZE, MetricConstants.METRIC_CONCURRENT_WAITERS,
      MetricConstants.METRIC_AVERAGE_WAIT_TIME, MetricConstants.METRIC_FAULTS, MetricConstants.METRIC_PCT_POOL_USAGE,
      MetricConstants.METRIC_PHYSICAL_CONN, MetricConstants.METRIC_CONN_HANDLES, MetricConstants.METRIC_JVM_FREE_MEM,
      MetricConstants.METRIC_JVM_MEM_USED, MetricConstants.METRIC_JVM_CPU, MetricConstants.METRIC_THROUGHPUT_SECOND,
      MetricConstants.METRIC_THROUGHPUT_MINUTE, MetricConstants.METRIC_THROUGHPUT_HOUR, MetricConstants.METRIC_SYSTEM_CPU,
      MetricConstants.METRIC_NUM_SESSIONS};

  /** Doubles the single quotes of a text put into an SQL string literal. */
  public static String quotify(String text) {
    return text.replace("'", "''");
  }

  /** How many requests a stored record stands for: 100 / SAMPLE_RATE (a percentage), 1 when it is 0. */
  public static String getSampleRateExpression() {
    return "case when SAMPLE_RATE > 0 then 100.0 / SAMPLE_RATE else 1 end";
  }

  /** Response times are shown in whole milliseconds, every other metric with 2 decimals. */
  public static int getDecimalPlacesForMetric(String metric) {
    return MetricConstants.METRIC_RESPONSE_TIME.equals(metric) ? 0 : 2;
  }

  /** The name of a request type code (report.sql.SqlUtil.requestType.<code>), or the code. */
  public static String getRequestType(int requestType, SessionInfo sessionInfo) {
    return message("report.sql.SqlUtil.requestType." + requestType, String.valueOf(requestType), sessionInfo);
  }

  /** The name of a trace record's type (METHOD, ENTRY, EXIT), or the type. */
  public static String getRecordType(String recordType, SessionInfo sessionInfo) {
    return message("report.sql.SqlUtil.recordType." + recordType, recordType, sessionInfo);
  }

  /**
   * A request's trace records (MethodTraceProc) in sequence, each with its depth and its clock and
   * CPU since the record before it, as the live trace shows them.
   */
  public static ArrayList massageMethodTraceList(ArrayList methodTraceList) {
    MethodTrace trace = new MethodTrace();
    trace.setMethodList(methodTraceList);
    TraceUtil.massageMethodTrace(trace, null);
    return methodTraceList;
  }

  /**
   * What the definition's decomposition items are: servers for availability and the server
   * metrics, else its decomposition parameter (requestName when absent).
   */
  public static String getDecomposition(ReportDef def) {
    int code = number(def.getParameter("metric"), 0);
    if (code < 2 || (code >= 13 && code <= 15)) {
      return def.getParameter("decomposition") == null ? Decomposition.REQUEST_NAME : def.getParameter("decomposition");
    }
    return Decomposition.SERVER;
  }

  /** A data set with the result's columns (labels, '_' read as a blank) and no rows yet. */
  public static DataSet createDataSet(ResultSet rs, SessionInfo sessionInfo) throws SQLException {
    DataSet data = new DataSet();
    ResultSetMetaData meta = rs.getMetaData();
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      data.getColumnList().add(new Column(meta.getColumnLabel(i).replace('_', ' ')));
    }
    return data;
  }

  /**
   * A trend's rows from a trend query (interval, value, bucket, NA, SORTCOLUMN, SAMPLE_COUNT):
   * TIME (the bucket), the value in the metric's unit and SAMPLE COUNT.
   */
  public static DataSet buildTrendDataSet(ResultSet rs, String metric, SessionInfo sessionInfo) throws SQLException {
    DataSet data = new DataSet();
    data.getColumnList().add(new Column("TIME"));
    data.getColumnList().add(new Column(rs.getMetaData().getColumnLabel(2).replace('_', ' ')));
    data.getColumnList().add(new Column("SAMPLE COUNT"));
    while (rs.next()) {
      Row row = new Row();
      row.add(rs.getString(3));
      row.add(value(rs.getDouble(2), metric));
      row.add(new Integer(rs.getInt(6)));
      data.getRowList().add(row);
    }
    return data;
  }

  /**
   * A decomposition's rows from a decomposition query (ID, name, value, ACTUAL_COUNT,
   * PROJECTED_COUNT): the value in the metric's unit, the counts as Integers and, for request
   * types, the type's name.
   */
  public static DataSet buildDecompDataSet(ResultSet rs, String metric, Decomposition decomp, SessionInfo sessionInfo)
      throws SQLException {
    DataSet data = createDataSet(rs, sessionInfo);
    while (rs.next()) {
      Row row = new Row();
      row.add(rs.getString(1));
      row.add(Decomposition.REQUEST_TYPE.equals(decomp.getDecomposition()) ? getRequestType(rs.getInt(2), sessionInfo)
          : rs.getString(2));
      row.add(value(rs.getDouble(3), metric));
      row.add(new Integer(rs.getInt(4)));
      row.add(new Integer((int) Math.round(rs.getDouble(5))));
      data.getRowList().add(row);
    }
    return data;
  }

  /** The trend of the definition's metric over its range, one row a bucket. */
  public static DataSet getTrendDataSet(ReportDef def, SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, null);
    if (q.metric.equals(MetricConstants.METRIC_AVAILABILITY)) {
      return AvailabilityTrendProc.execute(q.dba, q.metric, q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo);
    }
    if (q.isMethodMetric()) {
      return MethodTrendProc.execute(q.dba, q.metric, q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo);
    }
    return AppServerTrendProc.execute(q.dba, q.metric, q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo);
  }

  /**
   * The definition's metric over its range by its decomposition (requestName, requestType,
   * methodName or server; server for availability and server metrics), within one bucket of the
   * trend when bucket is not empty.
   */
  public static DataSet getDecompDataSet(ReportDef def, String bucket, SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, bucket);
    if (q.metric.equals(MetricConstants.METRIC_AVAILABILITY)) {
      return AvailabilityDecompProc.execute(q.dba, q.metric, new Decomposition(Decomposition.SERVER), q.groupBy,
          q.records, q.dates, q.start, q.end, sessionInfo);
    }
    if (q.isMethodMetric()) {
      return MethodDecompProc.execute(q.dba, q.metric, new Decomposition(q.decomposition), q.groupBy, q.records,
          q.dates, q.start, q.end, sessionInfo);
    }
    return AppServerDecompProc.execute(q.dba, q.metric, new Decomposition(Decomposition.SERVER), q.groupBy,
        q.records, q.dates, q.start, q.end, sessionInfo);
  }

  /**
   * The definition's decomposition items with the highest values, at most topCount (10 when
   * absent): NAME, the value, DECOMPOSITION (what the items are) and ID, for a drill-down to the
   * item's detail.
   */
  public static DataSet getTopReportDataSet(ReportDef def, SessionInfo sessionInfo) throws SQLException {
    DataSet decomp = getDecompDataSet(def, "", sessionInfo);
    ArrayList rows = decomp.getRowList().getObjectList();
    Collections.sort(rows, new Comparator() {
      public int compare(Object a, Object b) {
        return ((BigDecimal) ((Row) b).get(2)).compareTo((BigDecimal) ((Row) a).get(2));
      }
    });
    String kind = getDecomposition(def);
    DataSet top = new DataSet();
    String[] names = {"NAME", decomp.getColumnList().get(2).getName(), "DECOMPOSITION", "ID"};
    for (int i = 0; i < names.length; i++) {
      top.getColumnList().add(new Column(names[i]));
    }
    int count = number(def.getParameter("topCount"), 10);
    for (int i = 0; i < rows.size() && i < count; i++) {
      Row item = (Row) rows.get(i), row = new Row();
      row.add(item.get(1));
      row.add(item.get(2));
      row.add(kind);
      row.add(item.get(0));
      top.getRowList().add(row);
    }
    return top;
  }

  /** The method records of a slice (decomposition type and value; param1 a trend bucket, or empty). */
  public static DataSet getDetailDataSet(ReportDef def, String decompType, String decompValue, String param1,
      SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, param1);
    return MethodDetailProc.execute(q.dba, q.metric, new Decomposition(given(decompType), given(decompValue)),
        q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo);
  }

  /** The requests of one application (decompVal, its ID) summarised by request name. */
  public static DataSet getDetailSummaryDataSet(ReportDef def, String decompVal, String decompValStr, String param1,
      SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, param1);
    return RequestDetailSummaryProc.getRequestDetailSummary(q.dba, q.metric, new Decomposition(given(decompVal)),
        q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo);
  }

  /** The nested requests of one application summarised by request type. */
  public static DataSet getNestedDetailSummaryDataSet(ReportDef def, String decompVal, String decompValStr,
      String param1, SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, param1);
    return RequestDetailSummaryProc.getNestedRequestDetailSummary(q.dba, q.metric,
        new Decomposition(given(decompVal)), q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo);
  }

  /** The slowest requests of one application. */
  public static DataSet getWorstPerformersSummaryDataSet(ReportDef def, String decompVal, String decompValStr,
      String param1, SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, param1);
    return WorstPerformersProc.getWorstPerformersSummary(q.dba, q.metric, new Decomposition(given(decompVal)),
        q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo);
  }

  /** How many top-level requests of the definition's servers fall in its range (and bucket). */
  public static int getTotalRequests(ReportDef def, String decompVal, String decompValStr, String param1,
      SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, param1);
    return first(RequestDetailSummaryProc.getTotalRequestCount(q.dba, q.metric, new Decomposition(given(decompVal)),
        q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo));
  }

  /** How many nested request records of the definition's servers fall in its range (and bucket). */
  public static int getTotalNestedRequests(ReportDef def, String decompVal, String decompValStr, String param1,
      SessionInfo sessionInfo) throws SQLException {
    Query q = new Query(def, param1);
    return first(RequestDetailSummaryProc.getTotalNestedRequestCount(q.dba, q.metric,
        new Decomposition(given(decompVal)), q.groupBy, q.records, q.dates, q.start, q.end, sessionInfo));
  }

  /** What a definition asks of a query. */
  private static class Query {
    DbAccess dba;
    String metric;
    String decomposition;
    GroupBy groupBy;
    RecordFilter records = new RecordFilter();
    DateFilter dates;
    Calendar start;
    Calendar end;

    Query(ReportDef def, String bucket) throws SQLException {
      try {
        dba = new DbAccessContainer();
      }
      catch (Exception e) {
        throw new SQLException(e.getMessage());
      }
      metric = METRICS[number(def.getParameter("metric"), 0)];
      decomposition = def.getParameter("decomposition") == null ? Decomposition.REQUEST_NAME
          : def.getParameter("decomposition");
      GregorianCalendar[] range = ReportHelper.getDateRange(number(def.getParameter("presets"), 0));
      start = range[0];
      end = range[1];
      if (start == null) {
        start = calendar(def.getReportStartTime());
        end = calendar(def.getReportEndTime());
      }
      // a trend (no bucket given) has the definition's buckets; a query over the whole range (an
      // empty bucket) none, so that its throughput is over the range
      groupBy = new GroupBy(bucket != null && given(bucket).equals("") ? ""
          : def.getParameter("groupBy") == null ? "hour" : def.getParameter("groupBy"),
          given(bucket), (end.getTimeInMillis() - start.getTimeInMillis()) / 1000);
      records.setRequestName(def.getParameter("requestName"));
      records.setRequestType(def.getParameter("requestType"));
      records.setMethodName(def.getParameter("methodName"));
      ArrayList servers = servers(def);
      records.setServerList(servers);
      records.setProbeIdList(servers == null ? null : ids("select p.ID from PROBES p, SERVERS s"
          + " where p.PROBEID = s.PROBEID" + records.getServerListWhereClause("s.SERVERID"), -1));
      dates = new DateFilter(text(def, "hourUnselected"), text(def, "dowUnselected"), text(def, "domUnselected"),
          text(def, "moyUnselected"));
    }

    boolean isMethodMetric() {
      int code = Arrays.asList(METRICS).indexOf(metric);
      return code < 2 || (code >= 13 && code <= 15);
    }

    /** The server IDs of the definition, or null for every server. */
    private ArrayList servers(ReportDef def) throws SQLException {
      if (def.getServerId() != ReportDef.ALL) {
        return new ArrayList(Arrays.asList(new Integer[] {new Integer(def.getServerId())}));
      }
      if (def.getGroupId() != ReportDef.ALL) {
        return ids("select SERVERID from MAP_GR_SE where GROUPID = ?", def.getGroupId());
      }
      if (ids("select USERID from USERS where ROLEID = 1 and USERID = ?", def.getOwnerId()).isEmpty()) {
        return ids("select distinct m.SERVERID from MAP_GR_SE m, MAP_US_GR u where m.GROUPID = u.GROUPID"
            + " and u.USERID = ?", def.getOwnerId());
      }
      return null;
    }

    /** The first column of a query's rows; value is bound to its one ? (if any). */
    private ArrayList ids(String sql, int value) throws SQLException {
      ArrayList ids = new ArrayList();
      try (Connection conn = dba.getDbConn(); PreparedStatement ps = conn.prepareStatement(sql)) {
        if (sql.indexOf('?') >= 0) {
          ps.setInt(1, value);
        }
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          ids.add(new Integer(rs.getInt(1)));
        }
      }
      return ids;
    }
  }

  private static BigDecimal value(double value, String metric) {
    // response times are stored in microseconds and CPU times in nanoseconds: both shown in ms
    double unit = MetricConstants.METRIC_RESPONSE_TIME.equals(metric) ? 1000.0
        : MetricConstants.METRIC_CPU_TIME.equals(metric) ? 1000000.0 : 1.0;
    return new BigDecimal(value / unit).setScale(getDecimalPlacesForMetric(metric), BigDecimal.ROUND_HALF_UP);
  }

  private static int first(DataSet data) {
    return data.getRowList().size() == 0 ? 0 : ((Number) data.getRowList().get(0).get(0)).intValue();
  }

  /** The message of the key, or otherwise when the bundle has none (its text is then "-------"). */
  private static String message(String key, String otherwise, SessionInfo sessionInfo) {
    String text = sessionInfo.getMessage(key);
    return text.equals("-------") ? otherwise : text;
  }

  /** A session value as the servlets pass it: "null" (an absent attribute) and null read as "". */
  private static String given(String value) {
    return value == null || value.equals("null") ? "" : value;
  }

  private static String text(ReportDef def, String name) {
    return def.getParameter(name) == null ? "" : def.getParameter(name);
  }

  private static int number(String value, int otherwise) {
    try {
      return Integer.parseInt(value.trim());
    }
    catch (RuntimeException e) {
      return otherwise;
    }
  }

  private static Calendar calendar(Timestamp time) throws SQLException {
    if (time == null) {
      throw new SQLException("The report has no valid date range");
    }
    GregorianCalendar c = new GregorianCalendar();
    c.setTime(time);
    return c;
  }
}
