package com.welnomex.ve.report.sql;

import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Completes the rows of a trend (SqlUtil.buildTrendDataSet: time bucket, value, sample count).
 */
public class TrendUtil {

  /**
   * One row for every bucket of the range, in time order: a bucket without records gets the value
   * 0 and the count 0; rows outside the range are dropped.
   */
  public static DataSet massageDataSet(DataSet data, GroupBy groupBy, Calendar startTimestamp, Calendar endTimestamp) {
    HashMap rows = new HashMap();
    RowList rowList = data.getRowList();
    for (int i = 0; i < rowList.size(); i++) {
      rows.put(rowList.get(i).get(0), rowList.get(i));
    }
    DataSet result = new DataSet();
    for (int i = 0; i < data.getColumnList().size(); i++) {
      result.getColumnList().add(data.getColumnList().get(i));
    }
    ArrayList buckets = groupBy.getBuckets(startTimestamp, endTimestamp);
    for (int i = 0; i < buckets.size(); i++) {
      Row row = (Row) rows.get(buckets.get(i));
      if (row == null) {
        row = new Row();
        row.add(buckets.get(i));
        row.add(new BigDecimal(0));
        row.add(new Integer(0));
      }
      result.getRowList().add(row);
    }
    return result;
  }
}
