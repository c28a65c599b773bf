/*
 * Builds and runs one aggregate SQL query that groups method records by the chosen decomposition
 * (request name, request type, method name or server) and returns the grouped rows as a DataSet
 * built by SqlUtil.buildDecompDataSet. execute assembles the select list from three helpers
 * (decomposition columns, metric, counts), then adds join conditions, filter fragments from
 * DateFilter, RecordFilter and GroupBy, two bound timestamps and optional text filters. It closes
 * with a GROUP BY from getDecompGroupByClause. The select and group-by helpers must name the same
 * non-aggregate expressions for each decomposition.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Method decomposition.
 * Run a SQL decomposition "group by" as part of a v/e report.
 * 
 * Description:
 *   Aggregates according to the selected criteria.
 * 
 */
public class MethodDecompProc {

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
	 * Decomposition.
	 * @param dba - database manager
	 * @param metric - e.g. responseTime
	 * @param decomp - decomposition
	 * @param groupBy - e.g. minute
	 * @param recordFilter - filter for probes, request names, etc.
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

		String sql = "";

		sql = "select ";
		// The select list order is decomposition columns first, then the metric, then the two
		// counts.
		sql += getDecompSelectClause(decomp);
		sql += ", ";
		sql += getMetricClause(metric, groupBy);
		sql += ", ";
		sql += getDecompCountClause(decomp);

		// TEXTSTRING is joined four times under the aliases an, rn, mn and cn, one for each id
		// column of METHOD used below.
		sql += " from METHOD m, TEXTSTRING an, TEXTSTRING rn, PROBES p, SERVERS s, TEXTSTRING mn, TEXTSTRING cn ";

		// These conditions turn the comma-separated tables into a join; leaving one out would
		// multiply rows by that table's size.
		sql += " where m.TOP_AN_ID = an.ID and m.TOP_RN_ID = rn.ID and m.PROBEID = p.ID and p.PROBEID = s.PROBEID and m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";

		sql += dateFilter.getWhereClause("m.START_TIME");

		sql += recordFilter.getProbeIdListWhereClause("m.PROBEID");

		sql += groupBy.getWhereClause("m.START_TIME");

		// The two placeholders are bound after preparing, in order: start inclusive, end
		// exclusive, so back-to-back ranges never count a row twice.
		if (!dba.usingOracle()) {
			sql += " and m.START_TIME >= ? ";
			sql += " and m.START_TIME < ? ";
		}
		else {
			sql += " and m.START_TIME >= ? ";
			sql += " and m.START_TIME < ? ";
		}

		// An empty request name adds no filter; otherwise it is matched as a substring through
		// LIKE with % on both sides.
		if (!recordFilter.getRequestName().equals(""))
			sql += " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";

		// The request type is parsed as an int, so non-numeric text throws NumberFormatException
		// before any query runs; the value 9 also requires ENTRY_SEQ > 0.
		if (!recordFilter.getRequestType().equals("")) {
			if (Integer.parseInt(recordFilter.getRequestType()) == 9) {
				sql += " and (m.ENTRY_SEQ > 0 and m.TOP_RTYPE = " + recordFilter.getRequestType() + ") ";
			}
			else {
				sql += " and m.TOP_RTYPE = " + recordFilter.getRequestType();
			}
		}

		// When parseClassName yields an empty string, only the method name column is matched.
		if (!recordFilter.getMethodName().equals("")) {
			if (!Decomposition.parseClassName(recordFilter.getMethodName()).equals(""))
				sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseClassName(recordFilter.getMethodName())) + "'";
			sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(recordFilter.getMethodName())) + "'";
		}

		sql += " GROUP BY ";
		sql += getDecompGroupByClause(decomp);

		Connection conn = dba.getDbConn();
		try {

			// Read-uncommitted isolation is set on this connection only when the database is not
			// Oracle.
			if (!dba.usingOracle())
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

			DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
			try {

				int x = 1;
				// Calendar to Date to epoch milliseconds to Timestamp, keeping the instant.
				pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
				pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));

				ResultSet rs = pstmt.executeQuery();
				try {

					DataSet data = SqlUtil.buildDecompDataSet(
							rs,
							metric,
							decomp,
							sessionInfo);

					// Returning here still runs the finally blocks, which close the result set,
					// the statement and then the connection.
					return data;
				}
				finally {
					rs.close();
				}
			}
			finally {
				pstmt.close();
			}
		}
		finally {
			conn.close();
		}

	}

	/**
	 * responseTime and cpuTime average their column per group; any other metric string falls
	 * through to the throughput expression that GroupBy builds from the request id and start time
	 * columns.
	 */
	private static String getMetricClause(String metric, GroupBy groupBy) throws SQLException {

		String clause = "";

		if (metric.equals("responseTime")) {
			clause = "avg(m.RESPONSE_TIME) RESPONSE_TIME";
		}
		else if (metric.equals("cpuTime")) {
			clause = "avg(m.CPU_TIME) CPU_TIME";
		}
		else {  // default is throughput.
			clause = groupBy.getThroughputClause(metric, "m.REQUEST_ID", "m.START_TIME");
		}

		return clause;
	}

	/**
	 * Each known decomposition yields an id column and a display column; requestType uses
	 * TOP_RTYPE for both, and methodName builds the trimmed class.method text for both.
	 */
	private static String getDecompSelectClause(Decomposition decomp) {

		String clause = "";

		if (decomp.getDecomposition().equals("requestName")) {
			clause = "m.TOP_AN_ID APPNAMEID, an.TEXTSTRING APPLICATION_NAME";
		}
		else if (decomp.getDecomposition().equals("requestType")) {
			clause = "m.TOP_RTYPE REQUESTTYPEID, m.TOP_RTYPE REQUEST_TYPE";
		}
		else if (decomp.getDecomposition().equals("methodName")) {
			clause = "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHODNAMEID, rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
		}
		else if (decomp.getDecomposition().equals("server")) {
			clause = "s.SERVERID SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME";
		}

		return clause;

	}

	/**
	 * ACTUAL_COUNT counts the stored rows per group, while PROJECTED_COUNT sums the per-row
	 * sample-rate expression from SqlUtil.
	 */
	private static String getDecompCountClause(Decomposition decomp) throws SQLException {

		String clause = "count(m.REQUEST_ID) ACTUAL_COUNT, " +
		"sum(" + getMultiplier() + ") PROJECTED_COUNT";

		return clause;

	}

	/**
	 * Must repeat the non-aggregate expressions of getDecompSelectClause exactly, or the database
	 * rejects the query.
	 */
	private static String getDecompGroupByClause(Decomposition decomp) {

		String clause = "";

		if (decomp.getDecomposition().equals("requestName")) {
			clause = "m.TOP_AN_ID, an.TEXTSTRING";
		}
		else if (decomp.getDecomposition().equals("requestType")) {
			clause = "m.TOP_RTYPE";
		}
		else if (decomp.getDecomposition().equals("methodName")) {
			clause = "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
		}
		else if (decomp.getDecomposition().equals("server")) {
			clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)";
		}

		return clause;

	}

	private static String getMultiplier() throws SQLException {

		return SqlUtil.getSampleRateExpression();

	}

}
