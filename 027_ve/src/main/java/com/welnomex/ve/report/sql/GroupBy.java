package com.welnomex.ve.report.sql;

import java.io.Serializable;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The time buckets of a report query: minute, hour, day, week (ISO) or month, or none ("") for a
 * query over the whole range. A bucket is the text TO_CHAR gives its start (e.g. "2024-03-04 10"
 * for an hour); a value narrows a query to one bucket. Throughput is the projected request count
 * (SqlUtil.getSampleRateExpression) per unit over the bucket, or over the range of rangeSeconds.
 */
public class GroupBy implements Serializable {
  private static final String[] INTERVALS = {"minute", "hour", "day", "week", "month"};
  private static final String[] FORMATS = {"YYYY-MM-DD HH24:MI", "YYYY-MM-DD HH24", "YYYY-MM-DD", "IYYY-IW", "YYYY-MM"};
  private static final long[] SECONDS = {60, 3600, 86400, 604800, 2592000};
  private static final ChronoUnit[] UNITS = {ChronoUnit.MINUTES, ChronoUnit.HOURS, ChronoUnit.DAYS, ChronoUnit.WEEKS, ChronoUnit.MONTHS};

  private int _interval;
  private String _value;
  private long _rangeSeconds;

  /** interval "" (or unknown) means none; value "" means every bucket. */
  public GroupBy(String interval, String value, long rangeSeconds) throws SQLException {
    _interval = -1;
    for (int i = 0; i < INTERVALS.length; i++) {
      if (INTERVALS[i].equals(interval)) {
        _interval = i;
      }
    }
    _value = value == null ? "" : value;
    if (!_value.matches("[0-9: -]*") || (_interval < 0 && !_value.equals(""))) {
      throw new SQLException("Invalid time bucket: " + value);
    }
    _rangeSeconds = rangeSeconds;
  }

  public String getInterval() {
    return _interval < 0 ? "" : INTERVALS[_interval];
  }

  public String getValue() {
    return _value;
  }

  /** The interval's name as the first column of a trend row. */
  public String getXAxis() {
    return "'" + getInterval() + "' XAXIS";
  }

  public String getSelectClause(String timeColumn) {
    return bucket(timeColumn) + " TIMEVALUE";
  }

  public String getGroupByClause(String timeColumn) {
    return bucket(timeColumn);
  }

  public String getOrderByClause(String timeColumn) {
    return bucket(timeColumn);
  }

  /** " and <bucket> = '<value>'", or "" without a value. */
  public String getWhereClause(String timeColumn) {
    return _value.equals("") ? "" : " and " + bucket(timeColumn) + " = '" + _value + "'";
  }

  /**
   * The throughput column: rows weighted by their sample rate, per second, minute, hour, day or
   * week of the bucket (or range), or per bucket for "throughPut" and every other metric (the
   * request summary has a throughput column whatever the report's metric).
   */
  public String getThroughputClause(String metric, String idColumn, String timeColumn) throws SQLException {
    String[] units = {MetricConstants.METRIC_THROUGHPUT_SECOND, MetricConstants.METRIC_THROUGHPUT_MINUTE,
        MetricConstants.METRIC_THROUGHPUT_HOUR, MetricConstants.METRIC_THROUGHPUT_DAY, MetricConstants.METRIC_THROUGHPUT_WEEK};
    long[] unitSeconds = {1, 60, 3600, 86400, 604800};
    String count = "sum(" + SqlUtil.getSampleRateExpression() + ")";
    for (int i = 0; i < units.length; i++) {
      if (metric.equals(units[i])) {
        long span = _interval < 0 ? _rangeSeconds : SECONDS[_interval];
        return count + " * " + unitSeconds[i] + ".0 / " + Math.max(span, 1) + " THROUGHPUT";
      }
    }
    return count + " THROUGHPUT";
  }

  /** The buckets from the one of start to the last one that begins before end, in order. */
  public ArrayList getBuckets(Calendar start, Calendar end) {
    LocalDateTime t = LocalDateTime.of(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
        start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
    // back to the start of the bucket: the minute, hour, day, Monday or first of the month
    t = _interval < 1 ? t : t.withMinute(0);
    t = _interval < 2 ? t : t.withHour(0);
    t = _interval != 3 ? t : t.minusDays(t.getDayOfWeek().getValue() - 1);
    t = _interval != 4 ? t : t.withDayOfMonth(1);
    LocalDateTime last = LocalDateTime.of(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1,
        end.get(Calendar.DAY_OF_MONTH), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), end.get(Calendar.SECOND));
    ArrayList buckets = new ArrayList();
    for (; t.isBefore(last); t = t.plus(1, UNITS[_interval])) {
      String[] names = {String.format("%tF %<tH:%<tM", t), String.format("%tF %<tH", t), String.format("%tF", t),
          String.format("%d-%02d", t.get(IsoFields.WEEK_BASED_YEAR), t.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)),
          String.format("%tY-%<tm", t)};
      buckets.add(names[_interval]);
    }
    return buckets;
  }

  private String bucket(String timeColumn) {
    return "TO_CHAR(" + timeColumn + ", '" + FORMATS[_interval < 0 ? 2 : _interval] + "')";
  }
}
