/*
 * Holds up to 60 chart points for one probe as parallel lists of timestamps, average response
 * times and request counts. It also has helpers that reduce a list to its minimum, maximum,
 * average or last value. The ResultSet constructor fills the three lists in step, so the same
 * index in each describes one row, and the helpers expect Integer elements.
 */
package com.welnomex.octigate.overview.server;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ServerChartData implements Serializable {
    String probeId = "";
    ArrayList resTime = new ArrayList();
    ArrayList throughput = new ArrayList();
    ArrayList timeStamp = new ArrayList();

    public ServerChartData() {
    }

    public ServerChartData(String pid) {
    	probeId = pid;
    }

    public ServerChartData(ResultSet resultSet) throws SQLException {
    	int i=0;
    	// Reads at most 60 rows; the count check comes after next(), so a 61st row is advanced
    	// past but not stored. Each row overwrites probeId, so the last stored row's PROBEID wins.
    	while (resultSet.next()&&i<60) {
    		setProbeId(resultSet.getString("PROBEID"));
    		if (resultSet!=null) {
    	    	// Column 2 is read by position as the timestamp, so the query's column order
    	    	// matters.
    	    	timeStamp.add(new String(resultSet.getString(2)));
    	    	resTime.add(new Integer(resultSet.getInt("AVG_RES_TIME")));
        		throughput.add(new Integer(resultSet.getInt("REQ_COUNT")));
        		i++;
    		}
        }
    }

    /**
     * An empty list returns 0. Otherwise min starts at the first value, so the smallest value is returned.
     */
    public int getMin(ArrayList values) {
    	int min = values.size() > 0 ? (Integer) values.get(0) : 0;
    	for (int i = 0; i < values.size(); i++) {
    		if ((Integer) values.get(i) < min)
    			min = (Integer) values.get(i);
    	}
    	return min;
    }

    /**
     * Starts at 0, so an empty list or a list of only negative values returns 0.
     */
    public int getMax(ArrayList values) {
    	int max = 0;
    	for (int i = 0; i < values.size(); i++) {
    		if ((Integer) values.get(i) > max)
    			max = (Integer) values.get(i);
    	}
    	return max;
    }

    /**
     * Integer division truncates: [3, 4] sums to 7 and returns 3. An empty list returns 0 without
     * dividing.
     */
    public int getAvg(ArrayList values) {
    	int sum = 0;
    	for (int i = 0; i < values.size(); i++) {
    		sum = sum + (Integer) values.get(i);
    	}
    	if (values.size() > 0)
    		sum = sum/values.size();
    	return sum;
    }

    /**
     * On an empty list get(-1) throws IndexOutOfBoundsException, which is caught so 0 is returned.
     */
    public int getLast(ArrayList values) {
    	int ret = 0;
    	try {
    		ret = (Integer) values.get(values.size() - 1);
    	}
    	catch (java.lang.IndexOutOfBoundsException e) {
    	}
    	return ret;
    }

    /**
     * Getters return the live lists, so changes the caller makes show in this object; the setters
     * likewise replace the list reference.
     */
    public ArrayList getResTime() {
    	return resTime;
    }

    public ArrayList getThroughput() {
        return throughput;
    }

    public String getProbeId() {
        return probeId;
    }

    public ArrayList getTimeStamp() {
        return timeStamp;
    }
    
    
    public void setResTime(ArrayList resTime) {
    	this.resTime = resTime;
    }

    public void setThroughput(ArrayList throughput) {
        this.throughput = throughput;
    }

    public void setTimeStamp(ArrayList ts) {
        timeStamp = ts;
    }
    

    public void setProbeId(String pid) {
        probeId = pid;
    }
}
