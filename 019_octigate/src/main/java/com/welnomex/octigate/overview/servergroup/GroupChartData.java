/*
 * Builds chart series for a group of probes from a ResultSet. It keeps parallel lists of
 * timestamps, response times, request counts, JVM CPU, heap size and session counts, plus a table
 * of throughput lists keyed by probe id. Every list except throughput gathers rows from all probes
 * in one sequence. Throughput is started afresh for each probe and stored in result. Reducer
 * methods turn any of these Integer lists into a minimum, maximum, average, sum or last value.
 */
package com.welnomex.octigate.overview.servergroup;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

public class GroupChartData implements Serializable {
    String probeId = "";
    ArrayList resTime = new ArrayList();
    ArrayList throughput = new ArrayList();
    ArrayList jvmCPU = new ArrayList();
    ArrayList jvmHeapSize = new ArrayList();
    ArrayList sessionCount = new ArrayList();
    ArrayList timeStamp = new ArrayList();
    /**
     * Maps each PROBEID to its own throughput list; the throughput field ends up referring to the
     * list of the last probe read.
     */
    Hashtable result = new Hashtable();

    public GroupChartData() {
    }

    public GroupChartData(String pid) {
    	probeId = pid;
    }

    public GroupChartData(ResultSet resultSet) throws SQLException {
    	int i=0;
    	String probeid ="";
    	String prevProbeid="";
    	while (resultSet.next()) {
    		probeid = resultSet.getString("PROBEID");
    		// A change of PROBEID starts a new run: the per-probe count resets and a new
    		// throughput list is registered. Rows must arrive grouped by probe, because if a probe
    		// id reappears later, put replaces its earlier list. Example: rows A, A, B give result
    		// {A: 2 counts, B: 1 count}, while resTime holds 3 values. A first row whose PROBEID
    		// is empty matches the initial empty prevProbeid, so its count goes into the initial
    		// throughput list, which is not in result. A null PROBEID makes Hashtable.put throw
    		// NullPointerException.
    		if(!prevProbeid.equals(probeid)){
    		    i =0;
    			prevProbeid=probeid;
        		setProbeId(probeid);
        		throughput = new ArrayList();
        	    result.put(probeid,throughput);
    		}
    		// At most 60 rows per probe run are kept; further rows of the same probe are read and
    		// skipped, and the count restarts at the next probe.
    		if(i <60){
        	    	timeStamp.add(new String(resultSet.getString(2)));
        	    	resTime.add(new Integer(resultSet.getInt("AVG_RES_TIME")));
            		throughput.add(new Integer(resultSet.getInt("REQ_COUNT")));
            		jvmCPU.add(new Integer(resultSet.getInt("JVM_CPU")));
            		jvmHeapSize.add(new Integer(resultSet.getInt("JVM_HEAP_SIZE")));
            		sessionCount.add(new Integer(resultSet.getInt("SESSION_COUNT")));
            		i++;
        		}
   		} 
    }

    public int getMin(ArrayList values) {
    	// Starts at 1000000, so an empty list returns 1000000, as does a list whose values are all
    	// at or above it.
    	int min = 1000000;
    	for (int i = 0; i < values.size(); i++) {
    		if ((Integer) values.get(i) < min)
    			min = (Integer) values.get(i);
    	}
    	return min;
    }

    /**
     * Starts at 0, so an empty or all-negative list returns 0.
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
     * Integer division truncates, e.g. [5, 6] gives 11/2 = 5; an empty list returns 0.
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

    public int getSum(ArrayList values) {
    	int sum = 0;
    	for (int i = 0; i < values.size(); i++) {
    		sum = sum + (Integer) values.get(i);
    	}
    	return sum;
    }

    /**
     * An empty list makes get(-1) throw IndexOutOfBoundsException, which is caught so 0 is
     * returned.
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

    public ArrayList getResTime() {
    	return resTime;
    }

    /**
     * Returns the list of the last probe read, not all probes; getResult holds each probe's
     * series.
     */
    public ArrayList getThroughput() {
        return throughput;
    }

    public ArrayList getJvmCpu() {
        return jvmCPU;
    }

    public ArrayList getJvmHeapSize() {
        return jvmHeapSize;
    }

    public ArrayList getSessionCount() {
        return sessionCount;
    }

    public String getProbeId() {
        return probeId;
    }

    public ArrayList getTimeStamp() {
        return timeStamp;
    }

    public Hashtable getResult() {
		return result;
	}
    
    
    public void setResTime(ArrayList resTime) {
    	this.resTime = resTime;
    }

    /**
     * Replaces only this field; the lists already stored in result stay as they are.
     */
    public void setThroughput(ArrayList throughput) {
        this.throughput = throughput;
    }

    public void setJvmCpu(ArrayList jvmCPU) {
        this.jvmCPU = jvmCPU;
    }

    public void setJvmHeapSize(ArrayList jvmHeapSize) {
        this.jvmHeapSize = jvmHeapSize;
    }

    public void setSessionCount(ArrayList sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setTimeStamp(ArrayList ts) {
        timeStamp = ts;
    }
    

    public void setProbeId(String pid) {
        probeId = pid;
    }
}
