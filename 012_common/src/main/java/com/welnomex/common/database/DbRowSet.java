/*
 * Copies a whole JDBC ResultSet into memory at construction: the column labels go into an array,
 * and each row becomes an Object array in a list, read through DbUtil.getObject so BLOB and CLOB
 * columns arrive as byte arrays and strings. After that it needs no database access. A cursor
 * starts before the first row; next moves it forward, first moves it back before row 0, and
 * getObject reads the row under the cursor by zero-based index or by label. htmlDump writes all
 * rows as an HTML table.
 */
package com.welnomex.common.database;

import java.io.Serializable;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class DbRowSet implements java.io.Serializable {
	private static final String copyright = "(c) 2002 Sample Widgets Ltd.\nAll Rights Reserved\n";

	private ArrayList    dataset;
	private String[]     columns;
	private int          numCols;
	private int          numRows;
	private int          currentRow;

	public DbRowSet(ResultSet rs) throws SQLException {
		populate(rs);
	}

	private void reset() {
		dataset    = null;
		columns    = null;
		numCols    = 0;
		numRows    = 0;
		// -1 means before the first row, so the first next() lands on row 0.
		currentRow = -1;
	}

	private void populate(ResultSet rs)throws SQLException {
		reset();

		ResultSetMetaData rsmd = rs.getMetaData();

		numCols = rsmd.getColumnCount();

		columns = new String[numCols];
		int[] types = new int[numCols];

		int i = 0;
		// JDBC columns are 1-based and these arrays are 0-based, hence i - 1.
		for ( i = 1; i <= numCols; i++) {
			columns[i - 1] = rsmd.getColumnLabel(i);
			types[i - 1] = rsmd.getColumnType(i);
		}

		dataset = new ArrayList();

		while (rs.next()) {
			Object[] row = new Object[numCols];
			for (i = 1; i <= numCols; i++) {
				row[i - 1] = DbUtil.getObject(rs, i, types[i - 1]);
			}
			dataset.add(row);
		}

		numRows = dataset.size();
	}

	public int getRowCount() {
		return numRows;
	}

	public int getColumnCount() {
		return numCols;
	}

	public String findColumnName(int columnIndex) {
		// columnIndex is 0-based; with 3 columns, index 3 returns null.
		if (columnIndex >= getColumnCount()) {
			return null;
		}
		return columns[columnIndex];
	}

	public int findColumn(String columnName) {

		for (int i = 0; i < numCols; i++) {
			// Labels match regardless of case, and the first of duplicate labels wins; -1 means no
			// column matched.
			if (columnName.equalsIgnoreCase(columns[i])) {
				return i;
			}
		}

		return -1;
	}

	public Object getObject(int columnIndex) {
		try {
			return ((Object[])dataset.get(currentRow))[columnIndex];
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	public Object getObject(String columnName) {
		return getObject(findColumn(columnName));
	}

	public Object getObject(String columnName, Object altValue) {
		Object rtrValue = null;
		rtrValue = getObject(columnName);

		// altValue replaces both a stored SQL NULL and a name that matches no column, since
		// getObject(String) returns null in both cases.
		if (rtrValue == null) {
			rtrValue =  altValue;
		}

		return rtrValue;
	}

	public boolean next() {
		currentRow ++;
		return currentRow < numRows;
	}

	public boolean first() {
		currentRow = -1;
		return true;
	}

	/*dump this as an html table to a writer*/
	public void htmlDump(Writer out) {
		try {

			out.write("<TABLE BORDER=1>");

			if (numCols > 0){
				int i = 0;
				Object[] row = null;

				out.write("<TR>");
				for (i = 0; i < numCols; i++) {
					out.write("<TD><b>" + columns[i] + "</b></TD>");
				}

				out.write("</TR>");

				for (Iterator iterator = dataset.iterator(); iterator.hasNext(); ) {
					row = (Object[])iterator.next();
					out.write("<TR>");
					for (i = 0; i < numCols; i++) {
						if (row[i] != null) {
							// Empty strings are written as &nbsp; and nulls as [null], so the two
							// can be told apart in the table.
							if (row[i].toString().equals("")) {
								out.write("<TD>&nbsp;</TD>");
							}
							else {
								out.write("<TD>" + row[i] + "</TD>");
							}
						}
						else {
							out.write("<TD>[null]</TD>");
						}
					}
					out.write("</TR>");
				}
			}

			out.write("</TABLE>");

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
