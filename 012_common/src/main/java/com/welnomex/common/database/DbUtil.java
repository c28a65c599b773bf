/*
 * Static helpers that read one ResultSet column as a plain Java value. getObject picks by JDBC
 * type: BLOB columns are read fully into a byte array, CLOB columns into a String, and every other
 * type goes to ResultSet.getObject. Both LOB readers return null for SQL NULL and turn any read
 * failure into an SQLException with no message after printing the stack trace.
 */
package com.welnomex.common.database;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DbUtil {
	private static final String copyright = "(c) 2002 Sample Widgets Ltd.\nAll Rights Reserved\n";

	/*reads lob columns as plain java values, everything else as is*/
	public static Object getObject(ResultSet rs, int index, int columnType)throws SQLException {
		switch (columnType) {
			case java.sql.Types.BLOB:	return getBlobAsByteArray(rs, index);
			case java.sql.Types.CLOB:	return getClobAsString(rs, index);
			default:					return rs.getObject(index);
		}
	}

	/*reads a clob column as a string, stopping at the first NUL character*/
	public static Object getClobAsString(ResultSet rs, int index)throws SQLException {
		try {
			Reader reader = rs.getCharacterStream(index);

			if (reader == null) {
				return null;
			}

			StringBuffer sb = new StringBuffer();
			int read;
			// For a stream of "ab", NUL, "cd", the result is "ab".
			while (((read = reader.read()) != -1) && read != 0) {
				sb.append((char) read);
			}

			return sb.toString();
		}
		catch (Exception ee) {
			ee.printStackTrace();
			throw new SQLException();
		}
	}

	/*reads a blob column as a byte array*/
	public static Object getBlobAsByteArray(ResultSet rs, int index)throws SQLException {
		try {

			InputStream inputStream = rs.getBinaryStream(index);
			if (inputStream == null) {
				return null;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int                   bufSize;
			byte[]                buffer = new byte[1024];

			// Copies in 1024-byte chunks; only the first bufSize bytes of each read are written,
			// so a short last read adds no stale bytes.
			while ((bufSize = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, bufSize);
			}

			return baos.toByteArray();
		}
		catch (Exception ee) {
			ee.printStackTrace();
			throw new SQLException();
		}
	}
}
