/*
 * Holds one web server's chart series as four parallel lists with one entry per database row, plus
 * min, max, average and last-value helpers over a list of Integers.
 */
package com.welnomex.octigate.overview;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class WSChartData implements Serializable {
	
	String ip = "";
	int port = 0;
	int serverId = 0;
	ArrayList reqPerSec = new ArrayList();
	ArrayList bytesPerSec = new ArrayList();
	ArrayList bytesPerReq = new ArrayList();
	ArrayList timeStamp = new ArrayList();
	
	public WSChartData() {
	   
	}
	
	public WSChartData(int ServerId) {
		serverId = ServerId;
	}
	
	public WSChartData(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	/**
	 * Consumes the whole result set. Server ID, IP and port are overwritten on each row, so the
	 * last row's values remain. Column 2 is read by position, and in the manager's query that
	 * column is CURRENTTIME.
	 */
	public WSChartData(ResultSet rs) throws SQLException {
		int i = 0;
		
		while(rs.next()) {
		  	setServerId(rs.getInt("SERVERID"));
		  	setIp(rs.getString("IP_HOST"));
		  	setPort(rs.getInt("PORT"));
		 
		  	if (rs != null) {
			   timeStamp.add(new String(rs.getString(2)));
			   reqPerSec.add(new Integer(rs.getInt("REQPERSEC")));
			   bytesPerSec.add(new Integer(rs.getInt("BYTESPERSEC")));
			   bytesPerReq.add(new Integer(rs.getInt("BYTESPERREQ")));
			   
			   i++;
		  	}  
	    }   
	} 
	
	/**
	 * Example: [5, 3, 9] gives 3, and an empty list gives 0. Every element must be an Integer or
	 * the cast fails.
	 */
	public int getMin(ArrayList al) {
		int min = 1000000000;
		
		for(int i=0; i<al.size(); i++)
		   if (((Integer)al.get(i)).intValue() < min)
			  min = ((Integer)al.get(i)).intValue();
			
		// no value below the start marker: report 0
		if (min == 1000000000)
			min = 0;  
			
		return min;   
	}
	
	/**
	 * Starts at 0, so an empty or all-negative list returns 0.
	 */
	public int getMax(ArrayList al) {
		int max = 0;
		
		for(int i=0; i<al.size(); i++)
		   if (((Integer)al.get(i)).intValue() > max)
			  max = ((Integer)al.get(i)).intValue();
			  
		return max;   
	}
	
	/**
	 * Integer division truncates: [1, 2, 2] sums to 5 and gives 1. An empty list gives 0.
	 */
	public int getAvg(ArrayList al) {
	   int avg = 0;	
	   
	   for(int i=0; i<al.size(); i++)
		 avg = avg + ((Integer)al.get(i)).intValue();
		 
	   if (al.size() > 0)
		 avg = avg / al.size();   
	   
	   return avg;
	}
	
	/**
	 * An empty list makes get(-1) throw, and the catch turns that into 0.
	 */
	public int getLast(ArrayList al) {
	   try {
            return ((Integer)al.get(al.size()-1)).intValue();
	   }
	   catch (IndexOutOfBoundsException e) {
            return 0;
       }
	}
	
	/**
	 * Setters keep the caller's list itself and getters return the stored list, so changes on
	 * either side are shared.
	 */
	public void setReqPerSec(ArrayList reqs) {
		reqPerSec = reqs;
	}
	
	public void setBytesPerSec(ArrayList bytes) {
		bytesPerSec = bytes;
	}
	
	public void setBytesPerReq(ArrayList bytes) {
		bytesPerReq = bytes;
	}
	
	public void setTimeStamp(ArrayList stamp) {
		timeStamp = stamp;
	}
	
	public ArrayList getReqPerSec() {
		return reqPerSec;
	}
	
	public ArrayList getBytesPerSec() {
		return bytesPerSec;
	}
	
	public ArrayList getBytesPerReq() {
		return bytesPerReq;
	}
	
	public String getIp() {
		return ip;
	}
	
	public int getPort() {
		return port;
	}
	
	public int getServerId() {
		return serverId;
	}
	
	public ArrayList getTimeStamp() {
		return timeStamp;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
}
