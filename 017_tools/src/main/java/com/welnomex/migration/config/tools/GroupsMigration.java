/*
 * Copies the per-level required sampling rates from one user's stored XML configuration onto the
 * groups table. main fills the static connection settings, dba and conn, which the instance
 * methods then use, so main must run before migrategroups212TO22. That method joins the user's
 * rows in SEQ_NO order. parse then pulls REQ_SAMPLING_RATE_L1 to L3 out of the systemconfig
 * element into the three rate fields, and insertGroups writes them. Any rate that is not found
 * keeps its default of 2.
 */
package com.welnomex.migration.config.tools;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.DbRowSet;
import com.ibm.tivoli.security.AMCryptoManager;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GroupsMigration {

	
	
	static String driver = null;
	static String url = null;
	static String user = null;
	static String password = null;
	static String userID = null;
	/**
	 * The rates are held as text because parse copies the raw attribute values; insertGroups
	 * converts them to numbers.
	 */
	String rsampL1="2";
	String rsampL2="2";
	String rsampL3="2";
	static DbAccess dba = null;
	DbRowSet rs= null;
	
	static Connection conn = null;
	String sql = null;
	DbPreparedStatement pstmt = null;

	public void migrategroups212TO22()
	{
		//Get Configuration in XML format
		StringBuffer sb = new StringBuffer();
		
		String sql = new StringBuffer().append("SELECT * FROM CONFIGURATION WHERE USERID='").append(userID).append("' ORDER BY SEQ_NO ASC").toString();
        try
        {
            rs = dba.getRowSet(sql);
            while(rs.next())
            {
                sb.append((String) rs.getObject("OCTIGATE_CONFIG"));
            }
        }
        catch(Exception e)
        {  
            e.printStackTrace();
            // Even when the configuration cannot be read, the groups are still updated with the
            // rates set at that point, which are the defaults of 2. The process then exits with
            // -1.
            insertGroups();
            try
            {
                conn.close();
            }
            catch(Exception ex)
            {
            }
            System.exit(-1);
        }
				
		parse(sb.toString());
		insertGroups();
	}

	public void insertGroups()
	{
			
			System.out.println("Setting L1 default Sampling rate:"+rsampL1+" L2 default sampling rate:"+rsampL2+" L3 default sampling rate:"+rsampL3);
			
			// The statement has no WHERE clause, so every row of groups gets the same three rates
			// and the SCHEDULEID -2.
			String insertSql ="update groups set L1SAMPLINGRATE=?,L2SAMPLINGRATE=?,L3SAMPLINGRATE=?,SCHEDULEID=?";
			
			int index=0;
			
			PreparedStatement ps = null;
			
			try
			{
			
				ps = conn.prepareStatement(insertSql);
				int x=1;
				
				// rates may be given as decimals; only the integer part is stored
				index = rsampL1.indexOf(".");
				ps.setInt(x,Integer.parseInt(index<0 ? rsampL1 : rsampL1.substring(0,index)));
				x++;
				index = rsampL2.indexOf(".");
				ps.setInt(x,Integer.parseInt(index<0 ? rsampL2 : rsampL2.substring(0,index)));
				x++;
				index = rsampL3.indexOf(".");
				ps.setInt(x,Integer.parseInt(index<0 ? rsampL3 : rsampL3.substring(0,index)));
				x++;
				ps.setString(x,new String("-2"));
				
				ps.executeUpdate();

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
			    try
			    {
			        if(ps!=null)
			          ps.close();
			    }
			    catch(Exception e)
			    {			        
			    }				
			}
	}
	
	  public void parse(String config)
      {		
		  System.out.println(config);
		  InputSource ips = new InputSource(new StringReader(config));
		  DOMParser dp = new DOMParser();
		  try
		  {
			 // External entities and the external DTD are turned off, so parsing uses only the
			 // text passed in.
			 dp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 dp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 dp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			 dp.parse(ips);
			 Document doc = dp.getDocument();
			 Element e = doc.getDocumentElement();
			 NodeList nl = e.getElementsByTagName("systemconfig");
			 
			 Node n = null;
			 // If there is no systemconfig element, item(0) is null and the next call throws; the
			 // catch then leaves the rates as they were.
			 Node nn = nl.item(0);
			 
			 nl = nn. getChildNodes();
			 
			 for(int i=0;i<nl.getLength();i++)
			 {
			 	 n = nl.item(i);
			 	 NamedNodeMap nnm = n.getAttributes();
				 if(nnm!=null)
				 {
				 	 for(int j=0;j<nnm.getLength();j++)
				 	 {
				 	 	// A rate is taken from the attribute that directly follows the one whose
				 	 	// value is the key. For example, the attribute after one with value
				 	 	// REQ_SAMPLING_RATE_L2 supplies rsampL2. If no attribute follows,
				 	 	// item(j+1) is null and the exception ends the scan.
				 	 	if(nnm.item(j).getNodeValue().equals("REQ_SAMPLING_RATE_L1"))
				 	 	{
				 	 		rsampL1 = nnm.item(j+1).getNodeValue();
				 	 	}
				 	 	else
				 	 	if(nnm.item(j).getNodeValue().equals("REQ_SAMPLING_RATE_L2"))
				 	 	{
				 	 		rsampL2 = nnm.item(j+1).getNodeValue();
				 	 	}
				 	 	else
				 	 	if(nnm.item(j).getNodeValue().equals("REQ_SAMPLING_RATE_L3"))
				 	 	{
				 	 		rsampL3 = nnm.item(j+1).getNodeValue();
				 	 	}
				 	 	
				 	 }
				 }
			 }
   		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
		  }
       }
	  
	public static void main(String[] args)
	{
		// Arguments are positional: driver, URL, configuration user, database user and encrypted
		// password, with defaults applied below.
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
		
		System.out.print("Migrating groups from version 212 to version 22 ...");
		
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
				
		try
		{
			dba = new DbAccess(driver, url, user, password);
			conn = dba.getDbConn();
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
		// The new instance works through the static dba and conn set above.
		GroupsMigration gm = new GroupsMigration();
		gm.migrategroups212TO22();
		try
		{
			conn.close();
		}
		catch(Exception ex)
		{
		}
	}	
}
