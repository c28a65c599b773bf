/*
 * Migrates one user's stored configuration from the older XML layout to the newer one. main takes
 * its connection settings from the arguments and rebuilds the old XML by joining the user's
 * CONFIGURATION rows. It parses that XML and a built-in template into two config objects, and
 * converts each old probe's properties into a probe entry on the new object. It then splits the
 * new XML into 3000-character pieces and replaces the user's CONFIGURATION rows with them. On the
 * same connection it renames CONFIG row 1, inserts the default2 row at key 2 and, unless key 2 was
 * moved, sets the CONFIG next key to 3; one commit covers all of it.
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
import java.util.ArrayList;
import java.util.Properties;

public class ConfigurationMigration {

	private static final String copyright =
	  "(c) 2002-2003 Example Vendor Inc.\n" +
	  "All Rights Reserved\n"; 
	
	public static void main(String args[]) {
		String driver = null;
		String url = null;
		String user = null;
		String password = null;
		String userID = null;
		
		// Arguments are positional: driver, url, configuration user id, database user, encrypted
		// password; any that are missing fall back to the defaults below.
		if( args.length > 0 ) driver = args[0];
		if( args.length > 1 ) url = args[1];
		if( args.length > 2 ) userID = args[2];
		if( args.length > 3 ) user = args[3];
		if( args.length > 4 ) password = args[4];
		
		System.out.print("Migrating configuration...");
		
		if( driver == null ) driver = "COM.ibm.db2.jdbc.app.DB2Driver";
		if( url == null ) url = "jdbc:db2:octigate";
		if( user == null ) user = "";
		// decrypt password
		try {
			 // If decrypt throws RemoteException, the assignment never happens, so password keeps
			 // the raw argument value.
			 password = (password == null) ? "" : 
    		  AMCryptoManager.getInstance().decrypt( password );
		}
		catch(RemoteException e) {
		}
		if( userID == null ) userID = "welnomex";
		
		DbAccess dba = null;
		DbRowSet rs = null;
		Connection conn = null;
		String sql = null;
		DbPreparedStatement pstmt = null;
		SequenceGen gen = null;
		
		// On failure conn may still be null; the close call's exception is swallowed and the
		// process exits with -1.
		try {
			dba = new DbAccess( driver, url, user, password ); 
			conn = dba.getDbConn();
			// The sequence generator for CONFIG keys is only used when an old probe refers to
			// config id 2.
			gen = new SequenceGen( dba, "CONFIG" );
		}
		catch(Exception e) {
   		e.printStackTrace();
    		try { conn.close(); } catch(Exception e1) { }
    		System.exit(-1);
		}
		
		StringBuffer xmlVersion13 = new StringBuffer();
		StringBuffer xmlVersion21 = new StringBuffer();
		
		// This template gives the new layout fixed system properties with default values and empty
		// probe, trap and schedule sections; once parsed into config21, newProbeConfig adds the
		// migrated probes to it.
		xmlVersion21.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlVersion21.append("<!DOCTYPE octigate-config SYSTEM \"../etc/cyaneaone-config.dtd\">");
		xmlVersion21.append("<octigate-config octigateid=\"\">");
		
		xmlVersion21.append("<systemconfig>");
		xmlVersion21.append("<property name=\"PMI_POLLING_FREQ\" value=\"60\"></property>");
		xmlVersion21.append("<property name=\"REQ_SAMPLING_RATE_L1\" value=\"2\"></property>");
		xmlVersion21.append("<property name=\"REQ_SAMPLING_RATE_L2\" value=\"2\"></property>");
		xmlVersion21.append("<property name=\"REQ_SAMPLING_RATE_L3\" value=\"2\"></property>");
		xmlVersion21.append("<property name=\"MOD_LEVEL\" value=\"1001\"></property>");
		xmlVersion21.append("<property name=\"MAX_METHOD_RECORDS\" value=\"10000\"></property>");
		xmlVersion21.append("<property name=\"SNMP_HOST\" value=\"\"></property>");
		xmlVersion21.append("<property name=\"SNMP_PORT\" value=\"162\"></property>");
		xmlVersion21.append("<property name=\"SNMP_COMMUNITY\" value=\"public\"></property>");
		xmlVersion21.append("</systemconfig>");
		
		xmlVersion21.append("<probeconfig>");
		xmlVersion21.append("</probeconfig>");
		
		xmlVersion21.append("<trapconfig>");
		xmlVersion21.append("</trapconfig>");
		
		xmlVersion21.append("<scheduleconfig>");
		xmlVersion21.append("</scheduleconfig>");
	
		xmlVersion21.append("</octigate-config>");
	
		// Single quotes are doubled so userID stays inside the SQL string literal.
		sql = "SELECT * FROM CONFIGURATION WHERE USERID='" + userID.replace("'", "''") + "' " +
            		   "ORDER BY SEQ_NO ASC";
		
		try {
			rs = dba.getRowSet( sql );
		
			// The stored XML was split across rows, so joining them in SEQ_NO order rebuilds one
			// document; for example rows 0, 1 and 2 of 3000, 3000 and 1000 characters give 7000
			// characters.
			while( rs.next() ) {
				xmlVersion13.append( (String)rs.getObject("OCTIGATE_CONFIG") );
			}
		}
		catch(Exception e) {
			e.printStackTrace();
    		try { conn.close(); } catch(Exception e1) { }
    		System.exit(-1);
    	}
		
		com.welnomex.migration.config.version13.OctigateConfig config13 = 
			new com.welnomex.migration.config.version13.OctigateConfig();
		
		com.welnomex.migration.config.version21.OctigateConfig config21 =
			new com.welnomex.migration.config.version21.OctigateConfig();
		
		try {
			XML2Object.convert(new StringReader(xmlVersion13.toString()),
			                   config13, false);
		  
			XML2Object.convert(new StringReader(xmlVersion21.toString()),
			                   config21, false);
		}
		catch(Exception e) {
			e.printStackTrace();
    		try { conn.close(); } catch(Exception e1) { }
    		System.exit(-1);
  		}
  		
  		com.welnomex.migration.config.version13.Probe[] probelist13 = config13.probeconfig.probe;
  		com.welnomex.migration.config.version13.Probe probe13 = null;
  		String controllerID = null;
  		String probeID = null;
  		String scheduleID = null;
  		String appID = null;
  		
  		Properties prop = new Properties();
  		
  		try {
  			 // Autocommit is off so the CONFIG update, row replacement and key changes below are
  			 // committed together or rolled back together.
  			 conn.setAutoCommit(false);
  			 
  			 boolean updateNextKey = true;
  			 String movedConfigID = null;
  			 
  			 if( probelist13 != null ) {
  			 	for( int i = 0; i < probelist13.length; i++ ) {
					probe13 = probelist13[i];
					
					controllerID = probe13.componentid;
					probeID = probe13.probeid;
					appID = probe13.appid;
					scheduleID = probe13.scheduleid;
    		  		String configID = probe13.configid;
    		  		
    		  		// A configid of "2" would collide with the built-in default2 row inserted
    		  		// below. The CONFIG row is moved once to a fresh sequence key and every probe
    		  		// that used 2 points at that key. Because the generator has then moved past 2,
    		  		// TABLEKEYS is left as it is.
    		  		if( configID.equals("2") && movedConfigID != null ) configID = movedConfigID;
    		  		else if( configID.equals("2") ) {
    		  			updateNextKey = false; 
    		  		
    		  			// move the config with key value 2 to a new key, so that
    		  			// key 2 is free for the built in "default2" config
    		  			int nextKey = gen.getNextKey();
    		  			configID = movedConfigID = String.valueOf(nextKey);
    			
    		  			// This runs once, for the first probe with configid 2; later probes with 2
    		  			// take the movedConfigID branch instead.
    		  			sql = "UPDATE CONFIG SET CONFIG_ID=? WHERE CONFIG_ID=2";
    		  			pstmt = dba.prepareStatement( conn, sql );
    		  			pstmt.setInt(1, nextKey); 		
						pstmt.executeUpdate();
    		  		}
					
    		  		// The same Properties object is reused for every probe, so it is cleared to
    		  		// keep one probe's values from reaching the next.
    		  		prop.clear();
    		  	
    		  		// Only ENABLED, EXCLUDED_LIST and INCLUDED_LIST are carried over; ENABLED
    		  		// becomes 1 for YES and 0 for any other value, and all other names are
    		  		// dropped.
    		  		for( int j = 0; j < probe13.property.length; j++ ) {
						String name = probe13.property[j].name;
						String value = probe13.property[j].value;
						
						if( name.equals("ENABLED") ) {
							if( value.equals("YES") ) prop.setProperty("ENABLED","1");
							else prop.setProperty("ENABLED","0");
						}
						
						if( name.equals("EXCLUDED_LIST") ) prop.setProperty(name,value);
						if( name.equals("INCLUDED_LIST") ) prop.setProperty(name,value);
					
						// These defaults are set on each pass of the property loop, so a probe
						// with no properties passes an empty set to newProbeConfig.
						prop.setProperty("DEF_SAMPLING_RATE_USED","1");
						prop.setProperty("OVERRIDDEN_MOD_LEVEL","1001");
						prop.setProperty("L1_SAMPLING_RATE","");
						prop.setProperty("L2_SAMPLING_RATE","");
						prop.setProperty("L3_SAMPLING_RATE","");
					}
					
					config21.newProbeConfig( controllerID, probeID, appID,
					                         configID, scheduleID, prop );
				}
  			 
  			 }
  			 
  			 StringBuffer xmlString = config21.toStringBuffer();
  			 ArrayList xmlFragment = new ArrayList();
  			 int FRAGMENT_SIZE = 3000;
  			 
  			 // substring(0, 3000) throws IndexOutOfBoundsException once fewer than 3000 characters
  			 // remain, and the catch stores that remainder. 7000 characters give pieces of 3000,
  			 // 3000 and 1000; exactly 6000 ends through the length check with two pieces; an empty
  			 // string gives one empty piece.
  			 while(true) {
  			 	try{
  			 		String segment = xmlString.substring(0, FRAGMENT_SIZE);
  			 		xmlFragment.add(segment);

  			 		if( xmlString.length() == FRAGMENT_SIZE )
  			 			break;
  			 		else
  			 			xmlString = new StringBuffer(xmlString.substring(FRAGMENT_SIZE));
  			 	}
  			 	catch(IndexOutOfBoundsException e) {
  			 		xmlFragment.add(xmlString.substring(0));
  			 		break;
  			 	}
  			 }
  		
  			 sql = "SELECT * FROM CONFIGURATION WHERE USERID='" + userID.replace("'", "''") + "'";
  		
  			 rs = dba.getRowSet(conn, sql);
		
  			 // Existing rows are deleted only when the user has any, so a first-time insert skips
  			 // the DELETE.
  			 if( rs.getRowCount() != 0 ) {
  			 	sql = "DELETE FROM CONFIGURATION WHERE USERID='" +
  			 		    userID.replace("'", "''") + "'";
  			 	dba.executeUpdate( conn, sql );
  			 }
  		
  			 sql = "INSERT INTO CONFIGURATION ( " +
  			 	   "USERID, OCTIGATE_CONFIG, SEQ_NO, VERSION ) VALUES " +
  		  		   "(?,?,?,?)";
  		  	 pstmt = dba.prepareStatement(conn, sql); 
    		
  	         for( int i = 0; i < xmlFragment.size(); i++ ) {
  		  	  	pstmt.clearParameters();
  		  	  	pstmt.setString(1, userID);
  		  	  	pstmt.setString(2, (String)xmlFragment.get(i));
  		  	  	// SEQ_NO is the fragment index, which lets the ORDER BY SEQ_NO read above rebuild
  		  	  	// the text in order; VERSION is always written as 1.
  		  	  	pstmt.setInt(3, i);
  		  	  	pstmt.setInt(4, 1);
  		
  		  	  	pstmt.executeUpdate();
  		  	}
  			 
  		  	// add the default2 config and update the default1 config name
    		sql = "update config set config_name='default1' where config_id=1";
    		pstmt = dba.prepareStatement( conn, sql );
    		pstmt.executeUpdate(); 
    			
    		// Key 2 is free at this point because any earlier row with that key was moved to a
    		// sequence key inside the probe loop.
    		sql = "insert into CONFIG values " +
    			  "(2, 'default2', 'DFH*,CSQ*,DSN*,DFS*,CYN*', '')";
    		pstmt = dba.prepareStatement( conn, sql );
    		pstmt.executeUpdate(); 
    			
    		if( updateNextKey ) {
    			// With rows 1 and 2 now taken, the next CONFIG key is set to 3.
    			sql = "update TABLEKEYS set nextkey=3 where " +
    			 	  "tablename='CONFIG'";
    			pstmt = dba.prepareStatement( conn, sql );
    			pstmt.executeUpdate(); 
    		}
  			
  			conn.commit();
  			System.out.println("done.");
  		}
  		catch(Exception e ) {
   			e.printStackTrace();
   			try {
      			conn.rollback();
   			}
   			catch(Exception e1) {
      			System.out.println(e1.getMessage());
   			}
  		}
  		finally {
   			// pstmt is null if the failure came before the first prepare; that exception, like any
   			// from close, is swallowed.
   			try { pstmt.close(); } catch( Exception e2) { }
   			try { conn.close(); } catch( Exception e3) { }
  		}
		
	}
	
}
