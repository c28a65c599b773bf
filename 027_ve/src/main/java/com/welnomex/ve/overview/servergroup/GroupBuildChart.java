/*
 * Builds a JavaChart line chart of one probe's last hour of metrics for the group overview pages,
 * and checks whether chart images can be rendered at all. buildChart trims the caller's chart
 * Properties in place, copies the shared styling keys onto a new lineApp, then picks size, layout,
 * colour and y-axis keys by page (1 or 2) and chart type (1 to 5). It then gets the series for the
 * probe from the group manager EJB, plus the server clone's maximum heap from the server manager
 * EJB. It writes them as comma-separated x and y lists into the dataset0 properties. testX11
 * renders a throwaway chart and reports whether that raised a non-Exception Throwable.
 */
package com.welnomex.ve.overview.servergroup;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.servergroup.GroupChartData;
import com.welnomex.octigate.overview.servergroup.GroupManager;
import com.welnomex.octigate.overview.servergroup.GroupManagerHome;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.SessionInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javachart.servlet.Bean;
import javachart.servlet.lineApp;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no fields, so each call builds a fresh chart only from its arguments and the EJB data.
 */
public class GroupBuildChart {
	/**
	 * chartType selects the series: 1 response time, 2 throughput, 3 JVM CPU, 4 heap (a percentage
	 * when the max heap is known) and 5 session count. cics only changes the title for type 4. If
	 * the group manager or its chart data is null, the chart is returned with empty x and y value
	 * strings.
	 */
	public lineApp buildChart(HttpServletRequest req, String fullprobeId, int chartType, int page, int cics, Properties chartProperties)
						throws Exception {
		
		// Throws NullPointerException on a null probe id. It is trimmed because the id is used
		// both as an EJB lookup key and as the key into the throughput map.
		fullprobeId = fullprobeId.trim();
		//trim everything
		Enumeration pNames = chartProperties.propertyNames(); 
		// Replaces every value with its trimmed form in the caller's own Properties object, so the
		// trimming persists after the call. A failing entry (for example a null value) only prints
		// a stack trace and the loop moves on.
		while (pNames.hasMoreElements()) {
			try {
				String pname = (String)pNames.nextElement();
				String pvalue = chartProperties.getProperty(pname);
				chartProperties.setProperty(pname,pvalue.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Only needed for localized titles (types 1 and 2 off page 1, and type 5). Without a
		// sessionInfo attribute those paths throw NullPointerException.
		SessionInfo sessionInfo = (SessionInfo)req.getSession().getAttribute("sessionInfo");
				
		lineApp chart = new lineApp();
		
		// copy properties from the chart configuration
		chart.setProperty("byteStream", chartProperties.getProperty("byteStream"));
		chart.setProperty("imageType", chartProperties.getProperty("imageType"));
		chart.setProperty("useCache", chartProperties.getProperty("useCache"));
		chart.setProperty("labelsOn", chartProperties.getProperty("labelsOn"));
		chart.setProperty("lineOff", chartProperties.getProperty("lineOff"));
		chart.setProperty("dataset0MarkerStyle", chartProperties.getProperty("dataset0MarkerStyle"));
		chart.setProperty("dataset0LabelFont", chartProperties.getProperty("dataset0LabelFont"));
		chart.setProperty("dataset0LabelColor", chartProperties.getProperty("dataset0LabelColor"));
		chart.setProperty("titleFont", chartProperties.getProperty("titleFont"));
		chart.setProperty("titleX", chartProperties.getProperty("titleX"));
		chart.setProperty("backgroundColor", chartProperties.getProperty("backgroundColor"));
		chart.setProperty("outlineBackground", chartProperties.getProperty("outlineBackground"));
		chart.setProperty("plotAreaColor", chartProperties.getProperty("plotAreaColor"));
		chart.setProperty("outlinePlotarea", chartProperties.getProperty("outlinePlotarea"));
		chart.setProperty("plotAreaOutlineColor", chartProperties.getProperty("plotAreaOutlineColor"));
		chart.setProperty("xAxisTitleFont", chartProperties.getProperty("xAxisTitleFont"));
		chart.setProperty("xAxisTitleColor", chartProperties.getProperty("xAxisTitleColor"));
		chart.setProperty("xAxisLineColor", chartProperties.getProperty("xAxisLineColor"));
		chart.setProperty("xAxisGridColor", chartProperties.getProperty("xAxisGridColor"));
		chart.setProperty("xAxisGridWidth", chartProperties.getProperty("xAxisGridWidth"));
		chart.setProperty("xAxisLabelColor", chartProperties.getProperty("xAxisLabelColor"));
		chart.setProperty("xAxisLabelFont", chartProperties.getProperty("xAxisLabelFont"));
		chart.setProperty("xAxisStart", chartProperties.getProperty("xAxisStart")); 
		chart.setProperty("xAxisEnd", chartProperties.getProperty("xAxisEnd"));
		chart.setProperty("xAxisTickColor", chartProperties.getProperty("xAxisTickColor"));
		chart.setProperty("xAxisOptions", chartProperties.getProperty("xAxisOptions"));
		chart.setProperty("yAxisTitleFont", chartProperties.getProperty("yAxisTitleFont"));
		chart.setProperty("yAxisTitleColor", chartProperties.getProperty("yAxisTitleColor"));
		chart.setProperty("yAxisLineColor", chartProperties.getProperty("yAxisLineColor"));
		chart.setProperty("yAxisLabelColor", chartProperties.getProperty("yAxisLabelColor"));
		chart.setProperty("yAxisLabelFont", chartProperties.getProperty("yAxisLabelFont"));
		chart.setProperty("yAxisGridColor", chartProperties.getProperty("yAxisGridColor"));
		chart.setProperty("yAxisGridWidth", chartProperties.getProperty("yAxisGridWidth"));
		chart.setProperty("yAxisTickCount", chartProperties.getProperty("yAxisTickCount"));
		chart.setProperty("yAxisGridCount", chartProperties.getProperty("yAxisGridCount"));
		chart.setProperty("yAxisTickColor", chartProperties.getProperty("yAxisTickColor"));
		chart.setProperty("yAxisLabelCount", chartProperties.getProperty("yAxisLabelCount"));
		chart.setProperty("yAxisOptions", chartProperties.getProperty("yAxisOptions"));
		chart.setProperty("3D", chartProperties.getProperty("3D"));
		chart.setProperty("antialiasOn", chartProperties.getProperty("antialiasOn"));
		chart.setProperty("dwellUseDatasetName", chartProperties.getProperty("dwellUseDatasetName"));
		chart.setProperty("dwellUseLabelString", chartProperties.getProperty("dwellUseLabelString"));
		chart.setProperty("dwellUseXValue", chartProperties.getProperty("dwellUseXValue"));
		chart.setProperty("dwellUseYValue", chartProperties.getProperty("dwellUseYValue"));
		chart.setProperty("dwellXString", chartProperties.getProperty("dwellXString"));
		chart.setProperty("dwellYString", chartProperties.getProperty("dwellYString"));
		
		// Page 1 uses the group.* size and layout keys and page 2 uses server.* keys. Any other
		// page number leaves width, height and plot-area margins unset.
		if (page == 1 ) {
			chart.setProperty("width", chartProperties.getProperty("group.width")); 
			chart.setProperty("height", chartProperties.getProperty("group.height"));
			chart.setProperty("xAxisTickCount", chartProperties.getProperty("group.xAxisTickCount"));
			chart.setProperty("xAxisGridCount", chartProperties.getProperty("group.xAxisGridCount"));
			chart.setProperty("xAxisLabelCount", chartProperties.getProperty("group.xAxisLabelCount"));
			chart.setProperty("plotAreaTop", chartProperties.getProperty("group.plotAreaTop"));
			chart.setProperty("plotAreaLeft", chartProperties.getProperty("group.plotAreaLeft"));
			chart.setProperty("plotAreaRight", chartProperties.getProperty("group.plotAreaRight"));
			chart.setProperty("titleY", chartProperties.getProperty("group.titleY"));
		}
		if (page == 2 ) {
			// Types 1, 2 and 5 share the resTime layout. Types 3 and 4 use the jvmCPU layout,
			// which also fixes the y-axis range from configuration, since the data-driven range
			// below is only computed for 1, 2 and 5.
			if (chartType == 1 || chartType == 2 || chartType == 5) {
				chart.setProperty("width", chartProperties.getProperty("server.resTime.width")); 
				chart.setProperty("height", chartProperties.getProperty("server.resTime.height"));
				chart.setProperty("titleY", chartProperties.getProperty("server.resTime.titleY"));
				chart.setProperty("plotAreaTop", chartProperties.getProperty("server.resTime.plotAreaTop"));
				chart.setProperty("plotAreaLeft", chartProperties.getProperty("server.resTime.plotAreaLeft"));
				chart.setProperty("plotAreaRight", chartProperties.getProperty("server.resTime.plotAreaRight"));
				chart.setProperty("plotAreaBottom", chartProperties.getProperty("server.resTime.plotAreaBottom"));
			}
			if (chartType == 3 || chartType == 4) {
				chart.setProperty("width", chartProperties.getProperty("server.jvmCPU.width"));
				chart.setProperty("height", chartProperties.getProperty("server.jvmCPU.height"));
				chart.setProperty("yAxisStart", chartProperties.getProperty("server.jvmCPU.yAxisStart"));
				chart.setProperty("yAxisEnd", chartProperties.getProperty("server.jvmCPU.yAxisEnd"));
				chart.setProperty("titleY", chartProperties.getProperty("server.jvmCPU.titleY"));
				chart.setProperty("plotAreaTop", chartProperties.getProperty("server.jvmCPU.plotAreaTop"));
				chart.setProperty("plotAreaLeft", chartProperties.getProperty("server.jvmCPU.plotAreaLeft"));
				chart.setProperty("plotAreaRight", chartProperties.getProperty("server.jvmCPU.plotAreaRight"));
				chart.setProperty("plotAreaBottom", chartProperties.getProperty("server.jvmCPU.plotAreaBottom"));
			}
			
			// The x-axis counts for page 2 apply to every chart type.
			chart.setProperty("xAxisTickCount", chartProperties.getProperty("server.xAxisTickCount"));
			chart.setProperty("xAxisGridCount", chartProperties.getProperty("server.xAxisGridCount"));
			chart.setProperty("xAxisLabelCount", chartProperties.getProperty("server.xAxisLabelCount"));
		}
		
		chart.setProperty("dataset0Type", chartProperties.getProperty("dataset0Type"));
		// Line width splits into jvmCPU versus resTime keys. The colour comes from jvmCPU for 3
		// and 4, from throughput or sessionCount for 2 and 5 here, and for type 1 only later, once
		// data has been found.
		if (chartType == 3 || chartType == 4) {
			chart.setProperty("dataset0LineWidth", chartProperties.getProperty("jvmCPU.dataset0LineWidth"));
			chart.setProperty("dataset0Color", chartProperties.getProperty("jvmCPU.dataset0Color"));
		}
		else {
			chart.setProperty("dataset0LineWidth", chartProperties.getProperty("resTime.dataset0LineWidth"));
		}
		
		if (chartType == 2) 
			chart.setProperty("dataset0Color", chartProperties.getProperty("throughput.dataset0Color"));
		if (chartType == 5)
			chart.setProperty("dataset0Color", chartProperties.getProperty("sessionCount.dataset0Color"));
		
		
		// Both buffers stay empty when no data is fetched, so the chart still receives defined,
		// empty dataset strings.
		StringBuffer yData = new StringBuffer("");
		StringBuffer xData = new StringBuffer("");
		
		// Both manager beans are looked up and created on every call. A lookup or create failure
		// propagates out of buildChart as an Exception.
		GroupManagerHome groupManagerHome = 
			(GroupManagerHome) EJBFinder.getInstance().findEJBHome("GroupManagerHome", GroupManagerHome.class);
		GroupManager groupManager = groupManagerHome.create(); 
		ServerManagerHome serverManagerHome = (ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class);
		ServerManager serverManager = serverManagerHome.create(); 
		
		// maxHeap stays 0 when no server clone matches. That makes type 4 plot the raw values
		// instead of percentages.
		ServerClone server = serverManager.findServerCloneByFullProbeId(fullprobeId);
		int maxHeap = 0;
		if (server != null)
			maxHeap = server.getMaxHeapSize();
		
		if (groupManager!= null) {
					
			// The returned object carries every series for the probe. Each series list is read by
			// the same index as the timeStamp list.
			GroupChartData groupChartData = groupManager.getResponseTime(fullprobeId);
			if (groupChartData != null) {
					
				ArrayList resTime = groupChartData.getResTime();//response
				// Throughput comes from a map keyed by the trimmed probe id. A missing entry
				// becomes an empty list, so the type 2 chart gets no points.
				ArrayList throughput = (ArrayList)groupChartData.getResult().get(fullprobeId);
				if (throughput == null) throughput = new ArrayList();
				ArrayList jvmCPU = groupChartData.getJvmCpu();
				ArrayList jvmHeapSize = groupChartData.getJvmHeapSize();
				ArrayList sessionCount = groupChartData.getSessionCount();
					
				ArrayList timeStamp = groupChartData.getTimeStamp();				
				ArrayList currentData = null;

				if (chartType == 1) {
					currentData = resTime;
					// On page 1 types 1 and 2 get no titleString, because none of the copied
					// configuration keys sets it.
					if (page != 1)
						chart.setProperty("titleString", sessionInfo.getMessage("overview.groupbuildchart.rt"));
					chart.setProperty("titleColor", chartProperties.getProperty("resTime.titleColor"));
					chart.setProperty("dataset0Color", chartProperties.getProperty("resTime.dataset0Color"));
				}
				
				if (chartType == 2) {
					currentData = throughput;
					if (page != 1)
						chart.setProperty("titleString", sessionInfo.getMessage("overview.groupbuildchart.tp"));
					chart.setProperty("titleColor", chartProperties.getProperty("throughput.titleColor"));
				}
				if (chartType == 3) {
					currentData = jvmCPU;
					// The titles for types 3 and 4 are fixed English strings rather than looked-up
					// messages.
					chart.setProperty("titleString", "CPU Utilization (%, Last Hour)");
					chart.setProperty("titleColor", chartProperties.getProperty("jvmCPU.titleColor"));
				}
				if (chartType == 4) {
					currentData = jvmHeapSize;
					// cics 0 selects the JVM wording, and any other value selects the region
					// wording.
					if (cics == 0)
						chart.setProperty("titleString", "JVM Memory Utilization (%, Last hour)");
					else
						chart.setProperty("titleString", "Region Memory Utilization (%, Last hour)");
					chart.setProperty("titleColor", chartProperties.getProperty("jvmHeapsize.titleColor"));
				}
				if (chartType == 5) {
					currentData = sessionCount;
					chart.setProperty("titleString", sessionInfo.getMessage("overview.groupbuildchart.session"));
					chart.setProperty("titleColor", chartProperties.getProperty("sessionCount.titleColor"));
				}
					
				// Adds 10% headroom above the largest value, for example 50 becomes 55.0 for the
				// y-axis end.
				double maxValue = groupChartData.getMax(currentData);
				maxValue = maxValue * 1.1;
				// Only types 1, 2 and 5 derive their y range from data. Types 3 and 4 keep the
				// configured jvmCPU limits, which are set on page 2 only.
				if (chartType == 1 || chartType == 2  || chartType == 5) {
					double minValue = groupChartData.getMin(currentData);
					
					double increment = (maxValue - minValue)/4;				
					
					double yAxisValue = minValue;
									
					// no usable range: fall back to the configured axis limits
					if ((minValue == 1000000 || minValue == 0) && maxValue == 0) {
						
						// maxValue is 0 here only when getMax returned 0, because 0 × 1.1 is still
						// 0.
						chart.setProperty("yAxisStart", chartProperties.getProperty("yAxisStart"));
						chart.setProperty("yAxisEnd", chartProperties.getProperty("yAxisEnd"));
					}
					else  {
						
						// A small padded max is rounded up to a fixed 0–4 axis, for example a raw
						// max of 3 gives 3.3, so the axis runs 0 to 4. A raw max of 200 instead
						// gives an axis end of 220.0, using the configured label precision.
						if (maxValue > 0 && maxValue <= 4) {
							chart.setProperty("yAxisStart", "0");
							chart.setProperty("yAxisEnd", "4");
						}
						else {
							chart.setProperty("yAxisStart", "0");
							chart.setProperty("yAxisEnd", Double.toString(maxValue));
							chart.setProperty("yAxisLabelPrecision", chartProperties.getProperty("yAxisLabelPrecision"));
				
						}
					}
				}
			
				// A null timestamp list leaves both value strings empty.
				if (timeStamp != null) {
					// Any count other than 60 is aligned to wall-clock minutes. Exactly 60 samples
					// are simply numbered in order.
					if (timeStamp.size() != 60) {
					
					// this is the piece that sets the data when there are not exactly 60 data points
						
						Timestamp time = new Timestamp(new Date().getTime());
						// Starts from the current time. Seconds and milliseconds are cleared
						// inside the loop so every slot lands on a whole minute.
						Calendar cal = Calendar.getInstance();
						ArrayList fullTime = new ArrayList(); // will hold a full timestamp
						time = new Timestamp(cal.getTime().getTime());
					
					
						// this is used to put all the "time" for the 60 minutes
						
						for (int i = 0; i <= 60; i ++) {
							
							// Fills 61 slots where index i is i minutes before the current minute.
							// For example, at 10:42:37 slot 0 is 10:42:00.0, slot 1 is 10:41:00.0
							// and slot 60 is 09:42:00.0.
							cal.set(Calendar.MILLISECOND, 0);
							cal.set(Calendar.SECOND, 0);
							time = new Timestamp(cal.getTime().getTime());
							// Since i counts up from 0, this inserts at the end of the list,
							// keeping index and minute offset equal.
							fullTime.add(i,time);
							cal.add(Calendar.MINUTE, -1);
							time = new Timestamp(cal.getTime().getTime());
						}
					
						// this is used to put the data on the apropriate time
						int i;
					
						// Walks the minutes from oldest (60) to newest (0) and scans every sample
						// for each one. The x value written is the minute offset, so points come
						// out 60 down to 0. Two samples in the same minute both get emitted.
						for (i = 60; i >= 0; i--) {
							for (int j = 0; j < timeStamp.size(); j++){
								String groupListTimeStamp = (String)timeStamp.get(j);

								// this piece is used to truncate the timestamp to the minute
								// from yyyy-MM-dd HH:mm
								// to   yyyy-MM-dd HH:mm:00.0
							
								String sub = groupListTimeStamp.substring(0,16);
								// Expects at least 16 characters in date-and-minute form,
								// otherwise substring throws. Appending ":00.0" matches
								// Timestamp.toString for a whole minute with zero nanoseconds,
								// which prints a single trailing 0.
								sub = sub.concat(":00.0");
														
								// Samples whose minute falls outside the last 61 slots match
								// nothing and are dropped.
								if (fullTime.get(i).toString().equals(sub)) {
									// A separator is written before every sample except the first one emitted.
									if (xData.length() == 0) {
										xData.append(i);
										// The percentage uses integer division, for example 300 ×
										// 100 / 1024 = 29. The series elements must be Integer for
										// the cast.
										if (chartType == 4 && maxHeap != 0) 
											yData.append(((Integer)currentData.get(j)).intValue()*100/maxHeap);
										else
											yData.append(currentData.get(j));
									}
									else {
										// The separator goes before each later sample, so the
										// lists never start or end with a comma.
										xData.append(new StringBuffer().append(", ").append(i).toString());
										if (chartType == 4 && maxHeap != 0) 
											yData.append(new StringBuffer().append(", ").append(((Integer)currentData.get(j)).intValue()*100/maxHeap).toString());
										else						
											yData.append(new StringBuffer().append(", ").append(currentData.get(j)).toString());
									}
								}
							}
						}
					}		
					else {
						// With exactly 60 samples, x counts down from the list size: the first
						// sample is at 60 and the last at 1.
						for (int i = 0; i < timeStamp.size() && i < 60; i++) {
							
							// Every sample but the last gets a trailing ", ", so the finished
							// lists have no dangling separator.
							if (i < timeStamp.size() - 1) {
								xData.append(new StringBuffer().append(timeStamp.size() - i).append(", ").toString());
								if (chartType == 4 && maxHeap != 0) {
									yData.append(new StringBuffer().append(((Integer)currentData.get(i)).intValue()*100/maxHeap).append(", ").toString());
								}
								else
									yData.append(new StringBuffer().append(currentData.get(i)).append(", ").toString());
							}
							else {
								xData.append(timeStamp.size() - i);
								if (chartType == 4 && maxHeap != 0)
									yData.append(((Integer)currentData.get(i)).intValue()*100/maxHeap);
								else
									yData.append(currentData.get(i));
							}
						}
					}
				}
			  }	
		}
	
		// These are set even when no data was found, which overrides any earlier value with empty
		// strings.
		chart.setProperty("dataset0yValues", yData.toString());
		chart.setProperty("dataset0xValues", xData.toString());
		
		return chart;
	}
	
	/**
	 * Renders a 92×220 line chart to an in-memory PNG with the cache off and byte-stream output.
	 * The image bytes are thrown away because only whether rendering succeeds matters.
	 */
	public static boolean testX11() {
		boolean x11Ok = true;
		try {
			Bean chart = new lineApp();

			chart.setProperty("imageType","j_png");
			chart.setProperty("height", "220");
			chart.setProperty("width", "92");
			chart.setProperty("chartType", "line");
			chart.setProperty("useCache","false");
			chart.setProperty("byteStream","true");
			
			chart.getImageBytes();
		}
		
		catch (Exception e){
			//Ordinary exceptions do not mean the display is unavailable.
		}
		catch (Throwable t) {
			//If JavaChart cannot initialize AWT, only a Throwable is raised.
			x11Ok = false;
		}
		
		// Returns false only when rendering raised a Throwable that is not an Exception. Success
		// and ordinary exceptions both return true.
		return x11Ok;
	}
	
}
