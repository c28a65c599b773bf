/*
 * Fills the configid and configuser columns of the servers table from every user's stored
 * configuration. getConfig groups the CONFIGURATION rows by userid and parses each user's joined
 * XML into a version21 OctigateConfig. updateServers then takes each probe of each user and
 * updates the servers row whose probeid matches. The updates go in batches that are committed at
 * intervals, and updateServers ends the process itself.
 */
package com.welnomex.migration.config.tools;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.DbRowSet;
import com.welnomex.common.xml.XML2Object;
import com.welnomex.migration.config.version21.OctigateConfig;
import com.welnomex.migration.config.version13.Probe;
import com.ibm.tivoli.security.AMCryptoManager;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Hashtable;

public class ServersMigration {
	
	/**
	 * Reads all users' rows in userid and SEQ_NO order and returns a table keyed by userid, each
	 * user's rows parsed into a configuration of its own. The parse after the loop covers the rows
	 * read last.
	 */
	public Hashtable getConfig(DbAccess dba)
	{
		OctigateConfig octConfig = new OctigateConfig();
		DbRowSet rs = null;
		DbPreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		String userid = "";
		String prevUserid = "";
		
		String sql = "SELECT * FROM CONFIGURATION ORDER BY USERID, SEQ_NO ASC";
		Hashtable result = new Hashtable();
		try
		{
			rs = dba.getRowSet(sql);
			while(rs.next())
			{
				userid = (String) rs.getObject("userid");
				// Rows come sorted by userid, so a change of userid means the previous user's text
				// is complete. That text can be parsed and stored before a new buffer starts.
				if(!prevUserid.equals(userid)) {
					if(sb.length()!=0) {
						XML2Object.convert(new StringReader(sb.toString()),octConfig,true);
						result.put(prevUserid, octConfig);
						octConfig = new OctigateConfig();
						sb = new StringBuffer();
					}	
					prevUserid = userid;
				}
				sb.append((String) rs.getObject("OCTIGATE_CONFIG"));
			}
			XML2Object.convert(new StringReader(sb.toString()),octConfig,true);
			result.put(userid, octConfig);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return result;
	}


	public void updateServers(DbAccess dba, Hashtable config, String commitCount) {
		Connection conn = null;
		boolean failed = false;
		PreparedStatement pstmt = null;		
		try {
			String sql = "update servers set configid = ?,"+
			             " configuser = ? where probeid = ?";		
			conn = dba.getDbConn();
			pstmt = conn.prepareStatement(sql);
			// Auto-commit is off, so rows only become durable at the explicit commits below.
			conn.setAutoCommit(false);
			int numToCommit = 100;
			if(commitCount!=null) {
				// The optional fifth argument sets the batch size; " 50 " is trimmed to 50. Zero
				// makes the modulo below throw, which ends the run as failed.
				numToCommit = Integer.parseInt(commitCount.trim());		
			}
			
			Enumeration e = config.keys();
			while(e.hasMoreElements())
			{
				String configUser = (String) e.nextElement();
				OctigateConfig oc = (OctigateConfig) config.get(configUser);			
				Probe[] probes = oc.probeconfig.probe; 
				if(probes == null)
					continue;
				for(int i=0; i<probes.length; i++) {					
					// configid must be numeric, or the whole run stops as failed; batches
					// committed before then stay.
					pstmt.setInt(1, Integer.parseInt(probes[i].configid));
					pstmt.setString(2, configUser);
					pstmt.setString(3, probes[i].probeid);
					pstmt.addBatch();					
					// A flush happens when i is a multiple of numToCommit. With 100, the batch is
					// sent after i = 0, 100, 200 and so on, and the rest is sent after the loop
					// for each user.
					if(i%numToCommit == 0 ) {
						pstmt.executeBatch();
						conn.commit();
					}												
				}	
				pstmt.executeBatch();
				conn.commit();
			}							
		}
		catch(Exception e) {
			failed = true;
			e.printStackTrace();
		}
		finally {
			try {
				if (pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
				conn.close();
				conn = null;
			}
			catch (Exception ignore) {				
			}
			// The process always exits here, with status -1 if the updates failed and 0 otherwise.
			System.exit(failed ? -1 : 0);
		}		
	
	}
	public static void main(String[] args) {
		DbAccess dba = null;		
		Connection conn = null;
		String driver = null;
		String url = null;
		String user = null;
		String password = null;
		String commitCount = null;
		
		// Here args[2] is the database user, because all users are migrated and no configuration
		// user is taken.
		if (args.length > 0)
			driver = args[0];
		if (args.length > 1)
			url = args[1];
		if (args.length > 2)
			user = args[2];
		if (args.length > 3)
			password = args[3];
		if(args.length>4)
			commitCount = args[4];

		if (driver == null)
			driver = "COM.ibm.db2.jdbc.app.DB2Driver";

		if (url == null)
			url = "jdbc:db2:octigate";

		if (user == null)
			user = "";
		
		try
		{
			if(password==null)
				password = "";
			else
				password = AMCryptoManager.getInstance().decrypt(password);
		}
		catch(RemoteException re)
		{
			// keep the password as given
		}

		try {
			dba = new DbAccess(driver, url, user, password);			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (conn != null)
					conn.close();
			} catch (Exception ex) {				
			}
			System.exit(-1);
		}
		ServersMigration sm = new ServersMigration();
		// getConfig throws a RuntimeException on any read or parse error, which ends main before
		// updateServers runs.
		Hashtable config = sm.getConfig(dba);		
		sm.updateServers(dba, config, commitCount);
	}
	
}
