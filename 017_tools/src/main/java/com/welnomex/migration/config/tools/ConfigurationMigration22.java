package com.welnomex.migration.config.tools;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.DbRowSet;
import com.ibm.tivoli.security.AMCryptoManager;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Stack;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses the configuration xml created for Octigate configuration
 * and inserts new elements to the xml. The newly created xml is 
 * stored in the database replacing the existing configuration.
 * Use this tool only when migrating from release 212 to 22.
 */

public class ConfigurationMigration22
{
	/**
	 * These are static so main can fill them before the instance methods read them.
	 */
	static String driver = null;
	static String url = null;
	static String user = null;
	static String password = null;
	static String userID = null;
	static DbAccess dba = null;
	DbRowSet rs = null;
	static Connection conn = null;
	String sql = null;
	DbPreparedStatement pstmt = null;
	StringBuffer newcfg = null;
	
	Stack estack = new Stack();

	final int FRAGMENT_SIZE = 3000;
				
	public ConfigurationMigration22() {
	}
	
	/**
	 * Joins the user's rows in SEQ_NO order into one XML string, rewrites it with the new system
	 * property, and stores the result in place of the old rows.
	 */
	public void migrateconfiguration212TO22() {
	   	StringBuffer sb = new StringBuffer();
	   	
    	String sql = "SELECT * FROM CONFIGURATION WHERE USERID='" +
    				  userID.replace("'", "''") + "' ORDER BY SEQ_NO ASC";
		try {
			rs = dba.getRowSet( sql );
			while( rs.next() ) {
				sb.append( (String)rs.getObject("OCTIGATE_CONFIG") );
			}
		}
		catch(Exception e) {
			e.printStackTrace();
    		try { conn.close(); } catch(Exception e1) { }
    		System.exit(-1);
    	}
		
 		newcfg = new StringBuffer(sb.length() + 15);
    	parse(sb.toString());
    	updateConfiguration();
    }
	
	public void updateConfiguration()
	{
		// store the xml in the database
	  	ArrayList xmlFragment = new ArrayList();
		// Fragments are 3000 characters long, and the remainder under 3000 becomes the last one.
		// For example, 7000 characters give 3000, 3000 and 1000.
		StringBuffer xmlString = newcfg;
  			 
		try {
			while(true) {
  				try {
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
		}
		catch(Exception e) {
			e.printStackTrace();
			return;
		}
  			
  		try {
	  		String sql = "SELECT * FROM CONFIGURATION WHERE USERID='" + userID.replace("'", "''") + "'";
	  		conn.setAutoCommit(false);
	  		DbRowSet rs = dba.getRowSet(conn, sql);
			
	  		// The old rows are removed first so that none from a longer previous configuration
	  		// remain.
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
					pstmt.setInt(3, i);
					pstmt.setInt(4, 1);
			
					pstmt.executeUpdate();
			}			
	  			
		  	conn.commit();
	  		
	  	  }
		catch(Exception e ) 
		{
	   		e.printStackTrace();
	   		try { conn.rollback(); } catch(Exception e1) { }
	   		try { conn.close(); } catch(Exception e1) { }
	   		System.exit(-1);
	  	}
	  		finally 
		{
	  			// The shared connection is closed here, so this method runs once per process.
	  			try	{
  			 				if(conn != null) conn.close();
  			 			} catch( Exception e) { }
		
		}
	  
	}
	
	private static String escapeAttr(String s)
	{
		StringBuffer b = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c == '&') b.append("&amp;");
			else if(c == '<') b.append("&lt;");
			else if(c == '"') b.append("&quot;");
			else b.append(c);
		}
		return b.toString();
	}
	
	public void parse(String config)
	{
		 System.out.println(config);
		 InputSource ips = new InputSource(new StringReader(config));
		 DOMParser dp = new DOMParser();

		 try{
		     	// External general entities are not expanded and the external DTD is not read, so
		     	// the document comes only from the stored text.
		     	dp.setFeature("http://xml.org/sax/features/external-general-entities", false);
		     	dp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		     	dp.parse(ips);
		     
		     	Document doc = dp.getDocument();
		     
		        /*
		         * Add the default node attributes with the default
		         * value for the new parameters added to the existing nodes
		         */
		        newcfg.append("<?xml version=\"1.0");
				newcfg.append("\" encoding=\"UTF-8");
				newcfg.append("\"?>");
	  			// The DOCTYPE is copied here because its node is not an element and the walk below
	  			// skips it.
	  			if( doc.getDoctype() != null) {
					newcfg.append("<!DOCTYPE ");
					newcfg.append(doc.getDoctype().getName());
					newcfg.append(" SYSTEM \"");
					newcfg.append(doc.getDoctype().getSystemId());
					newcfg.append("\">");
	  			}
	  			
				Element e = doc.getDocumentElement();

				// add property node to systemconfig node with the default value
				NodeList nl = e.getElementsByTagName("systemconfig");
		
				// The new property is added to the first systemconfig element before the tree is
				// written out, so it is written like any stored property.
				Node nn = nl.item(0);
				Element prop = doc.createElement("property");
				prop.setAttribute("name","MAX_IMS_MESSAGE_DATA_LENGTH");
				prop.setAttribute("value","256");
				
				nn.appendChild(prop);
				
				NodeList cnl = doc.getChildNodes();
				getchildnodes(cnl);

				/*
				 *  close the last tag left open when all child nodes are
				 *  parsed
				 */
				while(!estack.empty())
				{
					newcfg.append("</");
					newcfg.append(estack.pop());
					newcfg.append(">");
				}
				
		      }
		      catch(Exception e)
		      {
		      	e.printStackTrace();
		      	try { conn.close(); } catch(Exception e1) { }
		      	System.exit(-1);
		      }
	}
		
	/**
	 * Writes elements depth-first, tracking open tags on estack. Every element is written with its
	 * attributes, then its children, then its closing tag, so the nesting of the stored document is
	 * kept. Text and other non-element nodes produce no output, but their children are still
	 * visited.
	 */
	public void getchildnodes(NodeList nl)
	{
		int nt = 0;
		
		for(int j = 0; j < nl.getLength(); j++)
		{
			Node n = nl.item(j);
			
			String nn = n.getNodeName();
			nt = n.getNodeType();
			
			if(nt == Node.ELEMENT_NODE)
			{
					newcfg.append("<");
					newcfg.append(nn);
					estack.push(nn);
					NamedNodeMap nnm = n.getAttributes();
				
					if( nnm != null)
					{
							for(int k = 0; k < nnm.getLength(); k++)
							{
								newcfg.append(" ");
								newcfg.append(nnm.item(k).getNodeName());
								newcfg.append("=");
								newcfg.append("\"");
								newcfg.append(escapeAttr(nnm.item(k).getNodeValue()));
								newcfg.append("\"");
							}
					}
					newcfg.append(">");
			}
			getchildnodes(n.getChildNodes());
			if(nt == Node.ELEMENT_NODE)
			{
					newcfg.append("</");
					newcfg.append(estack.pop());
					newcfg.append(">");
			}
		}
	}
	
	public static void main(String args[]) 
	{
		
		if( args.length > 0 ) driver = args[0];
		if( args.length > 1 ) url = args[1];
		if( args.length > 2 ) userID = args[2];
		if( args.length > 3 ) user = args[3];
		if( args.length > 4 ) password = args[4];
		
		System.out.print("Migrating groups from version 212 to version 22 ...");
		
		if( driver == null ) driver = "COM.ibm.db2.jdbc.app.DB2Driver";
		if( url == null ) url = "jdbc:db2:octigate";
		if( user == null ) user = "";
		
		// decrypt password
		try
		{
			 password = (password == null) ? "" : AMCryptoManager.getInstance().decrypt( password );
		}
		catch(RemoteException e)
		{
		}
		
		if( userID == null ) userID = "welnomex";
		
		try
		{
			dba = new DbAccess( driver, url, user, password ); 
			conn = dba.getDbConn();
		}
		catch(Exception e)
		{
	   		e.printStackTrace();
	    	try { conn.close(); } catch(Exception e1) { }
	    	System.exit(-1);
		}
		
		ConfigurationMigration22 gm = new ConfigurationMigration22();
		
		gm.migrateconfiguration212TO22();
	}
}
