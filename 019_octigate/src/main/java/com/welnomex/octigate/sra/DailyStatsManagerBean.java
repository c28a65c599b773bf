/*
 * Reads and purges daily statistics reports stored in smfdailystats, where each report's XML body
 * is split across ordered rows of smfdailyxml. Queries are built as SQL text, with dates rendered
 * through sdf and, on Oracle, wrapped in to_date. Each result row becomes a DailyStatsReport
 * through extractReport, which looks up the row's server in the ServerManager. SQL and lookup
 * failures are passed to the inherited throwException.
 */
package com.welnomex.octigate.sra;

import com.welnomex.common.database.DbAccess;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.ejb.EJBException;

public class DailyStatsManagerBean extends StatelessSessionBean {

	private static final String copyright = "(c) 2002 Sample Software Inc.\nAll Rights Reserved\n";

	/**
	 * Renders dates as the literal text placed into the poll_time comparisons.
	 */
	private final SimpleDateFormat sdf =
		new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");

	private static final String dateFormat = "yyyy-MM-dd hh24:mi:ss";

	public DailyStatsManagerBean() {
	}

	/**
	 * Gets a list of DailyStatsReports for the specified date.
	 * Results are filtered using the specified date.
	 * @param date - used to generate starting and ending date for query.
	 * @return ArrayList of DailyStatsReports.
	 * @exception EJBException
	 */
	public ArrayList getReportList(Date date) throws EJBException {
		ArrayList list = new ArrayList();

		// a find by date
		Date start = date;
		// The window runs from the given instant to the same instant one day later, so a date at
		// midnight covers that whole calendar day.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date end = cal.getTime();

		DbAccess dba = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";

		try {
			dba = getDbAccess();
			// On Oracle the date strings are converted with to_date, while other databases compare
			// poll_time with the quoted string directly. Both bounds are strict, so rows exactly
			// at start or end are left out.
			if (dba.usingOracle()) {
				sql =
					"select * from smfdailystats where poll_time > to_date('"
						+ sdf.format(start)
						+ "', '"
						+ dateFormat
						+ "') and poll_time < to_date('"
						+ sdf.format(end)
						+ "', '"
						+ dateFormat
						+ "')";
			} else {
				sql =
					"select * from smfdailystats where poll_time > '"
						+ sdf.format(start)
						+ "' and poll_time < '"
						+ sdf.format(end)
						+ "'";
			}

			pstmt = dba.prepareStatement(sql);

			rs = pstmt.executeQuery();
			while (rs.next()) {
				// A row that fails to extract is skipped, so the list holds only the rows that
				// could be read.
				try {
					DailyStatsReport dsr = extractReport(rs);
					list.add(dsr);
				} catch (Exception e) {
				}
			}
		} catch (SQLException e) {
			throwException(e);
		} finally {
			// Errors while closing are ignored, so they cannot replace the list or an earlier
			// exception.
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException se) {
			}
		}

		return list;
	}

	/**
	 * Retrieves all XML data and other relevant report information.
	 * @param reportID report id for the desired report.
	 * @return DailyStatsReport containing report information.
	 */
	public DailyStatsReport getReport(int reportID) {

		// get daily stat data
		String sql =
			"select * from smfdailystats where id = " + reportID;
		ResultSet rs = executeQuery(sql);
		DailyStatsReport dsr = null;
		try {
			// If no stats row is found, the method returns null and the XML query is not run.
			if (rs.next()) {
				dsr = extractReport(rs);
			} else
				return null;
		} catch (SQLException e) {
			throwException(e);
		}

		// get XML data
		sql =
			"select * from smfdailyxml where id = "
				+ reportID
				+ " order by seq";
		rs = executeQuery(sql);
		StringBuffer xml = new StringBuffer();
		try {
			// Rows arrive in seq order, so appending them rebuilds the XML in its stored order. If
			// there are no rows, the XML is an empty string.
			while (rs.next()) {
				xml.append(rs.getString("XMLDATA"));
			}
		} catch (SQLException e) {
			throwException(e);
		}

		System.err.println();
		System.err.println(xml.toString());
		System.err.println();
		dsr.setReportXML(xml.toString());

		return dsr;
	}

	/**
	 * Purges daily stats reports from the database.
	 * @param date reports before this date are deleted.
	 */
	public void purgeReports(Date date) {
		// The plain string comparison is the default and is replaced only on Oracle. If
		// getDbAccess fails, the error is printed and this default statement still runs.
		String sql =
			"delete from smfdailystats where poll_time < '"
				+ sdf.format(date)
				+ "'";
		try {
			DbAccess dba = getDbAccess();
			if (dba.usingOracle()) {
				sql =
					"delete from smfdailystats where poll_time < to_date('"
						+ sdf.format(date)
						+ "', '"
						+ dateFormat
						+ "')";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		executeUpdate(sql);
	}

	private DailyStatsReport extractReport(ResultSet rs) {
		DailyStatsReport dsr = new DailyStatsReport();
		try {
			dsr.setReportID(rs.getInt("ID"));
			Server server =
				getServerManager().findServerByProbeId(
					rs.getString("APP_SERVER_ID"));
			// A row whose probe id matches no known server is reported through throwException.
			if (server == null) {
				throwException(new Exception());
			}
			dsr.setServer(
				getServerManager().findServerByProbeId(
					rs.getString("APP_SERVER_ID")));
			dsr.setPollTime(rs.getDate("POLL_TIME"));
			dsr.setEjbVolume(rs.getInt("EJB_VOL"));
			dsr.setServletVolume(rs.getInt("SERVLET_VOL"));
			dsr.setTransactionVolume(rs.getInt("TRANSACT_VOL"));
			// POLL_TIME is read again as a timestamp, so the report date keeps the time of day.
			dsr.setDate(new Date(rs.getTimestamp("POLL_TIME").getTime()));
		} catch (RemoteException e) {
			throwException(e);
		} catch (SQLException e) {
			throwException(e);
		}
		return dsr;
	}

	private ServerManager getServerManager() throws EJBException {
		ServerManager sm = null;
		try {
			sm = ServerManagerCommand.getServerManager();
		} catch (Exception e) {
			throwException(e);
		}
		return sm;
	}
}
