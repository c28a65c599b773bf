/*
 * Checks SqlUtil's trend and decomposition datasets against fixed strings. Class setup loads the
 * shared records plus two sampled METHOD records, def builds unsaved definitions over hours of one
 * day, and rows flattens a dataset to text.
 */
package com.welnomex.ve.report.sql;

import static com.welnomex.common.database.TestDatabase.sql;
import static org.junit.Assert.assertEquals;

import com.welnomex.ve.framework.TestConsole;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportViewsTest;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under the report views: buckets, date filters and the weighting of sampled records. */
public class SqlUtilTest {

    @BeforeClass
    public static void data() throws Exception {
        TestConsole.start(); // the DataSource of the queries
        ReportViewsTest.rows();
        // records of server 1153 sampled at 0 % (counted once) and 25 % (counted four times)
        sql("insert into METHOD values (1158, 1153, '2024-05-06 12:30:00', 100000, 0, 1159, 1160, 1161, 1, 1, 2, 0, 0, 0, 0, 1154, 1155, 0),"
                + " (1159, 1153, '2024-05-06 12:40:00', 100000, 0, 1159, 1160, 1161, 1, 1, 2, 0, 0, 0, 0, 1154, 1155, 25)");
    }

    /** A definition (not stored) on one server from hour start to hour end of the day. */
    static ReportDef def(int server, int start, int end, String... parameters) {
        ReportDef def = new ReportDef();
        def.setOwnerId(1);
        def.setGroupId(1151);
        def.setServerId(server);
        // Month 4 shows up as 2024-05 in the results, so the month parameter counts from zero,
        // like Calendar.MONTH.
        String[] range = {"reportStartYear", "2024", "reportStartMonth", "4", "reportStartDay", "6", "reportStartHour",
            String.valueOf(start), "reportStartMin", "0", "reportEndYear", "2024", "reportEndMonth", "4", "reportEndDay", "6",
            "reportEndHour", String.valueOf(end), "reportEndMin", "0"};
        for (int i = 0; i < range.length; i += 2) {
            def.addParameter(range[i], range[i + 1]);
        }
        for (int i = 0; i < parameters.length; i += 2) {
            def.addParameter(parameters[i], parameters[i + 1]);
        }
        return def;
    }

    static String rows(DataSet data) {
        // Cells are joined by spaces and each row ends with ';': a row of 2024-05-06 10, 225 and 4
        // gives "2024-05-06 10 225 4;", and an empty dataset gives an empty string.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < data.getRowList().size(); i++) {
            Row row = data.getRowList().get(i);
            for (int j = 0; j < row.size(); j++) {
                text.append(j == 0 ? "" : " ").append(row.get(j));
            }
            text.append(';');
        }
        return text.toString();
    }

    @Test
    public void aTrendHasEveryBucketOfTheRangeAndLeavesOutTheHoursTheDateFilterRemoves() throws Exception {
        // Hour 9 has no records yet keeps its bucket as 0 0; the end hour 12 adds no bucket of its
        // own.
        assertEquals("2024-05-06 09 0 0;2024-05-06 10 225 4;2024-05-06 11 450 2;",
                rows(SqlUtil.getTrendDataSet(def(1151, 9, 12, "metric", "0", "groupBy", "hour"), null)));
        // hourUnselected zeroes hour 10 but keeps its bucket.
        assertEquals("2024-05-06 09 0 0;2024-05-06 10 0 0;2024-05-06 11 450 2;",
                rows(SqlUtil.getTrendDataSet(def(1151, 9, 12, "metric", "0", "groupBy", "hour", "hourUnselected", "10"), null)));
        // The day value is the count-weighted mean of the hourly values: (225 × 4 + 450 × 2) / 6 =
        // 300.
        assertEquals("2024-05-06 300 6;", rows(SqlUtil.getTrendDataSet(def(1151, 10, 12, "metric", "0", "groupBy", "day"), null)));
        ReportDef monday = def(1151, 10, 12, "metric", "0", "groupBy", "day", "dowUnselected", "2");
        // 2024-05-06 is a Monday and Calendar.MONDAY is 2, so dowUnselected 2 empties the day's
        // only bucket.
        assertEquals("2024-05-06 0 0;", rows(SqlUtil.getTrendDataSet(monday, null)));
    }

    @Test
    public void theRangeTakesARecordAtItsStartAndNotOneAtItsEnd() throws Exception {
        // JVM CPU of the shop server at 10:00 (10), 10:30 (30) and 11:00 (50)
        ReportDef def = def(1151, 10, 11, "metric", "12");
        // From 10:00 to 11:00 only the values 10 and 30 count, giving 20.00 from 2 records; the
        // record at 11:00 is left out.
        assertEquals("server: 1151 cellv.shop 20.00 2 2;", SqlUtil.getDecomposition(def) + ": "
                + rows(SqlUtil.getDecompDataSet(def, "", null)));
    }

    @Test
    public void aSampledRecordCountsForAHundredDividedByItsRateAndOnceAtRateZero() throws Exception {
        // Server 1153 has only the two sampled records, one at rate 0 and one at rate 25.
        assertEquals("2024-05-06 12 5.00 2;", rows(SqlUtil.getTrendDataSet(def(1153, 12, 13, "metric", "15", "groupBy", "hour"), null)));
        assertEquals("2024-05-06 10 8.00 4;2024-05-06 11 4.00 2;",
                rows(SqlUtil.getTrendDataSet(def(1151, 10, 12, "metric", "15", "groupBy", "hour"), null)));
        // over the whole range (2 hours), and over one of its buckets
        assertEquals("1151 ShopApp 6.00 6 12;", rows(SqlUtil.getDecompDataSet(def(1151, 10, 12, "metric", "15"), "", null)));
        // The second argument limits the decomposition to one bucket, named as in the trend rows.
        assertEquals("1151 ShopApp 4.00 2 4;",
                rows(SqlUtil.getDecompDataSet(def(1151, 10, 12, "metric", "15"), "2024-05-06 11", null)));
    }
}
