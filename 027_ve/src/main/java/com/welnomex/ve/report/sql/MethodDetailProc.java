/*
 * Fetches individual method records for one slice of a decomposition report and returns them as a
 * DataSet of formatted rows. execute reads a row cap from the properties, builds a select of eight
 * columns with the same filters as the aggregate query, and adds a condition that pins the slice
 * taken from the Decomposition value. It then sorts by the chosen metric and caps the row count,
 * either with fetch first or with an Oracle rownum wrapper. After binding the start and end
 * timestamps, it converts each result row by position into a Row with scaled times and a formatted
 * date. toNumberList checks that numeric slice values parse before they enter the SQL.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.FileUtil;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Properties;

/**
 * Method detail.
 * Run a SQL select as part of a v/e report.
 * 
 * Description:
 *   Gets detail for a particular slice of the g/a.
 * 
 */
public class MethodDetailProc {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp." + '\n'+'\n'+'\n'+
		"(C) Copyright Example Corp. 2005 All Rights Reserved." + '\n'+'\n'+
		"US Government Users Restricted Rights - Use, duplication or" + '\n'+
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp."
		+ '\n'+'\n'+
		"%Z%%M%   %I%   %W% %G% %U%" + '\n';
	
	private static final String copyright =
		"(c) 2002 Sample Systems Corp." + '\n' +
		"All Rights Reserved" + '\n';


	/**
	 * Detail of a particular slice of the g/a.
	 * @param dba - database manager
	 * @param metric - e.g. responseTime
	 * @param decomp - decomposition
	 * @param groupBy - e.g. minute
	 * @param recordFilter - filter for servers, request names, etc.
	 * @param dateFilter - date filter
	 * @param startTimestamp - from the time filter
	 * @param endTimestamp - from the time filter
	 * @param sessionInfo - session information
	 * @return data
	 */
	static public DataSet execute(
		DbAccess dba,
		String metric,
		Decomposition decomp,
		GroupBy groupBy,
		RecordFilter recordFilter,
		DateFilter dateFilter,
		Calendar startTimestamp,
		Calendar endTimestamp,
		SessionInfo sessionInfo) throws SQLException {
		
		String maxRowCount;
		// A missing key and a failed properties load both give a cap of 1000; a configured value
		// is concatenated into the SQL as read.
		try {
			//load the properties files
			Properties properties = FileUtil.getProperties();
			final String key = "com.welnomex.ve.report.sql.MAX_ROW_COUNT";
			maxRowCount = properties.getProperty(key, "1000");
		} catch (IOException e) {
			maxRowCount = "1000";
		}

		String sql = "";

		// On Oracle the query becomes a subquery so the rownum cap applies after the ordering; the
		// closing parenthesis is appended at the end.
		if (dba.usingOracle()) {
			sql = "select NA, requestname, method_name, response_time, cpu_time, server_name, time_stamp, NAA from (select ";
		}
		else {
			sql = "select ";
		}
		// Eight columns in a fixed order; the read loop below takes them by position 1 to 8, so
		// any change here must be mirrored there.
		sql += "'' NA, ";
		sql += "rn.TEXTSTRING REQUESTNAME, ";
		sql += "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME, ";
		sql += "m.RESPONSE_TIME response_time, ";
		sql += "m.CPU_TIME cpu_time, ";
		sql += "rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME, ";
		sql += "m.START_TIME TIME_STAMP, ";
		sql += "'' NAA";

		sql += " from METHOD m, TEXTSTRING rn, TEXTSTRING un, PROBES p, SERVERS s, TEXTSTRING mn, TEXTSTRING cn ";

		// The join to un on TOP_UN_ID keeps only records with a matching TEXTSTRING row, even
		// though no un column is selected.
		sql += " where m.TOP_RN_ID = rn.ID and m.TOP_UN_ID = un.ID and m.PROBEID = p.ID and p.PROBEID = s.PROBEID and m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";

		sql += dateFilter.getWhereClause("m.START_TIME");

		// Filters by server id list rather than by probe id list.
		sql += recordFilter.getServerListWhereClause("s.SERVERID");

		sql += groupBy.getWhereClause("m.START_TIME");

		if (!dba.usingOracle()) {
			sql += " and m.START_TIME >= ? ";
			sql += " and m.START_TIME < ? ";
		}
		else {
			sql += " and m.START_TIME >= ? ";
			sql += " and m.START_TIME < ? ";
		}

		if (!recordFilter.getRequestName().equals(""))
			sql += " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";

		if (!recordFilter.getRequestType().equals("")) {
			if (Integer.parseInt(recordFilter.getRequestType()) == 9) {
				sql += " and (m.ENTRY_SEQ > 0 and m.TOP_RTYPE = " + recordFilter.getRequestType() + ") ";
			}
			else {
				sql += " and m.TOP_RTYPE = " + recordFilter.getRequestType();
			}
		}

		if (!recordFilter.getMethodName().equals("")) {
			if (!Decomposition.parseClassName(recordFilter.getMethodName()).equals(""))
				sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseClassName(recordFilter.getMethodName())) + "'";
			sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(recordFilter.getMethodName())) + "'";
		}

		// Pins the slice: requestName and requestType take exactly one number, methodName splits
		// the value into class and method names, and server accepts a comma-separated list inside
		// IN.
		if (decomp.getDecomposition().equals("requestName")) {
			sql += " and m.TOP_AN_ID = " + toNumberList(decomp.getValue(), false);
		}
		if (decomp.getDecomposition().equals("requestType")) {
			sql += " and m.TOP_RTYPE = " + toNumberList(decomp.getValue(), false);
		}
		if (decomp.getDecomposition().equals("methodName")) {
			sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseClassName(decomp.getValue())) + "'";
			sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(decomp.getValue())) + "'";
		}
		if (decomp.getDecomposition().equals("server")) {
			sql += " and s.SERVERID in (" + toNumberList(decomp.getValue(), true) + ")";
		}

		// Descending order makes the row cap keep the largest values; a throughput metric gets no
		// ordering, so the capped rows are whichever the database returns first.
		if (metric.equals("responseTime")) {
			sql += " order by m.RESPONSE_TIME desc";
		}
		else if (metric.equals("cpuTime")) {
			sql += " order by m.CPU_TIME desc";
		}

		// Non-Oracle databases limit rows with fetch first; Oracle closes the subquery opened
		// above and limits by rownum.
		if (!dba.usingOracle()) {
			sql += " fetch first " + maxRowCount + " rows only";
		}
		else {
			sql += ") where rownum <= " + maxRowCount;
		}

		Connection conn = dba.getDbConn();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		// The statement and result set start as null so the finally blocks close only what was
		// opened; the nesting closes the connection even if an earlier close throws.
		try {

		if (!dba.usingOracle())
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

		pstmt = dba.prepareStatement(conn, sql);

		int x = 1;
		pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
		pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));

		rs = pstmt.executeQuery();

		// The data set is created from the result set before any row is read, and the loop then
		// appends one Row per record.
		DataSet data = SqlUtil.createDataSet(rs, sessionInfo);

		while (rs.next()) {

			Row row = new Row();

			row.add(rs.getString(1));
			row.add(rs.getString(2));
			row.add(rs.getString(3));
			// Response time is divided by 1000 and rounded away from zero to a whole number, for
			// example 1500 gives 1.5 and then 2, and 1001 gives 2.
			row.add(new Integer((new BigDecimal(rs.getDouble(4)/1000)).setScale(0, BigDecimal.ROUND_UP).intValue()));
			// CPU time is divided by 1,000,000 and rounded half up to the decimal places SqlUtil
			// gives for cpuTime; with one place, 1,250,000 gives 1.25 and then 1.3.
			row.add(new BigDecimal(rs.getDouble(5)/1000000).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"),BigDecimal.ROUND_HALF_UP));
			row.add(rs.getString(6));
			// Formats the start time in the default locale's medium date and time style.
			row.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM).format(rs.getTimestamp(7)));
			row.add(rs.getString(8));

			data.getRowList().add(row);

		}

		return data;

		} finally {
			try {
				if (rs != null)
					rs.close();
			} finally {
				try {
					if (pstmt != null)
						pstmt.close();
				} finally {
					conn.close();
				}
			}
		}

	}

	/**
	 * With allowList false the whole value must parse as one long; with true it is split on commas
	 * and each part is trimmed and parsed, so " 3, 7" becomes "3, 7". An empty or non-numeric part
	 * raises SQLException naming the whole value, and only the parsed numbers are written to the
	 * returned string.
	 */
	private static String toNumberList(String value, boolean allowList) throws SQLException {
		String[] parts = allowList ? value.split(",") : new String[] { value };
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			try {
				if (i > 0)
					list.append(", ");
				list.append(Long.parseLong(parts[i].trim()));
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid decomposition value: " + value);
			}
		}
		return list.toString();
	}

}
