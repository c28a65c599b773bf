/*
 * Moves one user's configuration out of the single CONFIGURATION table and into the PROBE_CONFIG,
 * SYSTEM_CONFIG, TRAP_CONFIG and SCHED_CONFIG tables. main reads that user's rows in SEQ_NO order
 * and joins their OCTIGATE_CONFIG text into one XML document, which XML2Object fills into a
 * version13 OctigateConfig. Each probe, the system block, each trap and each schedule then becomes
 * one inserted row. That row's PROPS column holds its properties re-encoded as a <properties> XML
 * fragment, with values passed through escapeXml. Every insert is committed on its own, and the
 * one statement variable is closed and prepared again before each insert.
 */
package com.welnomex.migration.config.tools;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.DbRowSet;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.xml.XML2Object;
import com.ibm.tivoli.security.AMCryptoManager;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Properties;

public class ConfigurationMigration32 {

	/**
	 * The column order fixes the parameter indexes used in the probe loop: 1 is the command-line
	 * user, 6 the schedule id, 7 the PROPS fragment and 8 the enabled flag as an int.
	 */
	static String insertprobe = "INSERT into PROBE_CONFIG(" +
	"USERID,CONTROLLER_ID,PROBE_ID,APP_ID,CONFIG_ID,SCHEDULE_ID,PROPS," +
	"IS_ENABLED) values(?,?,?,?,?,?,?,?)";
 
	static String insertsystem = "INSERT into SYSTEM_CONFIG(" +
	"USERID,PROPS) values(?,?)";

	/**
	 * USERID takes the command-line user, while TRAP_USERID takes the userid held by the trap
	 * itself.
	 */
	static String inserttrap = "INSERT into TRAP_CONFIG(" +
	"USERID,TRAP_ID,TRAP_USERID,PROBE_ID,PROPS) values" +
	"(?,?,?,?,?)";
	
	static String insertschedule = "INSERT into SCHED_CONFIG(" +
	"USERID,SCHED_ID,PROPS) values(?,?,?)";

	/**
	 * Replaces & first, so the ampersands of the entities added afterwards are not escaped again;
	 * for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null is returned unchanged. Only
	 * values go through here, not property names.
	 */
	private static String escapeXml(String s)
	{
		if(s==null)
			return s;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args)
	{
		DbAccess dba = null;
		DbRowSet rs= null;
		
		Connection conn = null;
		
		//Define database connection properties.
		String driver = null;
		String url = null;
		String user = null;
		String password = null;
		String userID = null;
		
		// Arguments are positional: driver, JDBC URL, configuration user, database user and
		// encrypted database password. Any that are left off fall back to the defaults set below.
		if(args.length>0)
			driver = args[0];
		if(args.length>1)
			url = args[1];
		if(args.length>2)
			userID = args[2];
		if(args.length>3)
			user = args[3];		
		if(args.length>4)
			password = args[4];
		
		System.out.print("Migrating configuration...");
		
		if(driver==null)
			driver = "COM.ibm.db2.jdbc.app.DB2Driver";
		
		if(url==null)
			url="jdbc:db2:octigate";
		
		if(user==null)
			user="";
		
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
		
		if(userID==null)
			userID = "welnomex";
		
		String sql = null;
		
		DbPreparedStatement pstmt = null;
		
		SequenceGen gen = null;	
		
		try
		{
			// A failure to connect ends the process with status -1 before anything is read.
			dba = new DbAccess(driver, url, user, password);
			conn = dba.getDbConn();
			gen = new SequenceGen(dba, "CONFIG");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
				conn.close();
			}
			catch(Exception ex)
			{
			}
			System.exit(-1);
		}
		
		//Get Configuration in XML format and migrate to new configuration tables
		
		StringBuffer xmlVersion = new StringBuffer();
		
		// The user's configuration is stored split over several rows, and appending them in SEQ_NO
		// order rebuilds the whole XML document.
		sql = new StringBuffer().append("SELECT * FROM CONFIGURATION where userid='")
		.append(userID).append("'  ORDER BY SEQ_NO ASC").toString();
		
		try
		{
			rs = dba.getRowSet(sql);
			while(rs.next())
			{
				xmlVersion.append((String) rs.getObject("OCTIGATE_CONFIG"));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
				conn.close();
			}
			catch(Exception ex)
			{
			}
			System.exit(-1);
		}
		
		com.welnomex.migration.config.version13.OctigateConfig config = new com.welnomex.migration.config.version13.OctigateConfig();
		
		try
		{
			// If the joined text does not parse, nothing has been inserted yet and the process
			// exits with -1.
			XML2Object.convert(new StringReader(xmlVersion.toString()),config, false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
				conn.close();
			}
			catch(Exception ex)
			{
			}
			System.exit(-1);
		}
		
		// Any of these lists may be null; each loop below checks for that and then skips its
		// section.
		com.welnomex.migration.config.version13.Probe[] probelist = config.probeconfig.probe;
		com.welnomex.migration.config.version13.Trap[] traplist = config.trapconfig.trap;
		com.welnomex.migration.config.version13.Schedule[] schedulelist = config.scheduleconfig.schedule;
		
		com.welnomex.migration.config.version13.Probe probe = null;
		com.welnomex.migration.config.version13.Trap trap = null;
		com.welnomex.migration.config.version13.Schedule schedule = null;
		
		String controllerid = null;
		String probeid = null;
		String scheduleid = null;
		String appid = null;
				
		java.util.Properties prop = new java.util.Properties();
		try
		{

			if(probelist!=null)
			for(int iProbe=0;iProbe<probelist.length;iProbe++)
			{
				probe = probelist[iProbe];
				controllerid = probe.componentid;
				probeid = probe.probeid;
				appid = probe.appid;

				scheduleid = probe.scheduleid;
				String configid	= probe.configid;
				
				int enabled = 0;
				// Construct properties
				StringBuffer props = new StringBuffer();
				prop.clear();
				props.append("<properties>");
				// Properties that already go into their own columns are left out of PROPS. All
				// others are copied, and the one named enabled also sets the int written to
				// IS_ENABLED.
				for(int i=0;i<probe.property.length;i++)
				{
					String name = probe.property[i].name;
					if(name.equalsIgnoreCase("probeid") ||
							name.equalsIgnoreCase("appid") ||
							name.equalsIgnoreCase("componentid") ||
							name.equalsIgnoreCase("scheduleid") ||
							name.equalsIgnoreCase("configid"))
						continue;
					String value = probe.property[i].value;
					
					// A value that is not an integer throws here, outside the per-row try, so the
					// outer catch ends the whole migration; rows already committed stay in place.
					if(name.equalsIgnoreCase("enabled"))
						enabled = Integer.parseInt(value);

					// For example, name "interval" and value "60" give <property name="interval"
					// value="60"></property>. The value is escaped for XML.
					props.append("<property name=\"");
					props.append(name).append("\"");
					props.append(" value=\"").append(escapeXml(value)).append("\"");
					props.append("></property>");
				}
				props.append("</properties>");
				
				try
				{
					// A failed insert is only printed, so the loop goes on with the next probe.
					if(pstmt!=null) pstmt.close();
					pstmt = dba.prepareStatement(conn, insertprobe);
		
					pstmt.clearParameters();
					pstmt.setString(1, userID);
					pstmt.setString(2, controllerid);
					pstmt.setString(3, probeid);
					pstmt.setString(4, appid);
					pstmt.setString(5, configid);
					pstmt.setString(6, scheduleid);
					pstmt.setString(7, props.toString());
					pstmt.setInt(8, enabled);
					
					pstmt.executeUpdate();
					
					conn.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// The system row is written only when getSystemConfig returns a non-null result. Its
			// property array is then copied with no names skipped.
			Properties sprop = config.systemconfig.getSystemConfig();
			
			if(sprop!=null)
			{
				StringBuffer systemprops = new StringBuffer();
				systemprops.append("<properties>");
				for(int i=0;i<config.systemconfig.property.length;i++)
				{
					String name = config.systemconfig.property[i].name;
					String value = config.systemconfig.property[i].value;
					
					systemprops.append("<property name=\"");
					systemprops.append(name).append("\"");
					systemprops.append(" value=\"").append(escapeXml(value)).append("\"");
					systemprops.append("></property>");
				}
				systemprops.append("</properties>");
				
				try
				{
					if(pstmt!=null) pstmt.close();
					pstmt = dba.prepareStatement(conn, insertsystem);
		
					pstmt.clearParameters();
					pstmt.setString(1, userID);
					pstmt.setString(2, systemprops.toString());
					
					pstmt.executeUpdate();
					
					conn.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			String trapid = null;
			String userid = null;

			if(traplist!=null)
			for(int iTrap=0;iTrap<traplist.length;iTrap++)
			{
				trap = traplist[iTrap];
				
				trapid = trap.trapid;
				probeid = trap.probeid;
				userid = trap.userid;

				StringBuffer trapprops = new StringBuffer();
				trapprops.append("<properties>");
				for(int i=0;i<trap.property.length;i++)
				{
					String name = trap.property[i].name;
					String value = trap.property[i].value;
					// trapid, userid and probeid have their own columns, so they are not repeated
					// in PROPS.
					if(name.equalsIgnoreCase("trapid") ||
							name.equalsIgnoreCase("userid") ||
							name.equalsIgnoreCase("probeid"))
						continue;
					
					trapprops.append("<property name=\"");
					trapprops.append(name).append("\"");
					trapprops.append(" value=\"").append(escapeXml(value)).append("\"");
					trapprops.append("></property>");
				}
				trapprops.append("</properties>");
				
				try
				{
					if(pstmt!=null) pstmt.close();
					pstmt = dba.prepareStatement(conn, inserttrap);
		
					pstmt.clearParameters();
					pstmt.setString(1, userID);				
					pstmt.setString(2, trapid);					
					pstmt.setString(3, userid);
					pstmt.setString(4, probeid);
					pstmt.setString(5, trapprops.toString());
					
					pstmt.executeUpdate();
				
					conn.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}			

			
			
			if(schedulelist!=null)
			for(int iSchedule=0;iSchedule<schedulelist.length;iSchedule++)
			{
				schedule = schedulelist[iSchedule];
				
				scheduleid = schedule.scheduleid;
				StringBuffer scheduleprops = new StringBuffer();
				scheduleprops.append("<properties>");
				for(int i=0;i<schedule.property.length;i++)
				{
					String name = schedule.property[i].name;
					// scheduleid fills SCHED_ID, so it is dropped from PROPS.
					if(name.equalsIgnoreCase("scheduleid"))
						continue;
					
					String value = schedule.property[i].value;
					scheduleprops.append("<property name=\"");
					scheduleprops.append(name).append("\"");
					scheduleprops.append(" value=\"").append(escapeXml(value)).append("\"");
					scheduleprops.append("></property>");
				}//END_FOR i
				scheduleprops.append("</properties>");
				
				try
				{
					if(pstmt!=null) pstmt.close();
					pstmt = dba.prepareStatement(conn, insertschedule);
		
					pstmt.clearParameters();
					pstmt.setString(1, userID);					
					pstmt.setString(2, scheduleid);
					pstmt.setString(3, scheduleprops.toString());
					
					pstmt.executeUpdate();
				
					conn.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}//END_FOR iSchedule
			
			// Printed only when every section ran without an exception reaching the outer catch.
			System.out.println("done.");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
				// The rollback only reaches work not yet committed, since each insert above
				// commits at once.
				conn.rollback();
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage());
			}
		}
		finally
		{
			try
			{
				// If no statement was ever prepared this throws, and the empty catch still lets
				// the connection be closed.
				pstmt.close();
			}
			catch(Exception ex)
			{
			}
			try
			{
				conn.close();
			}
			catch(Exception e)
			{
			}
		}
	}
}
