/*
 * Builds a line chart bean for one web server's statistics. Every styling property is copied by
 * name from the supplied Properties. The server's sampled series is fetched through the WSManager
 * EJB, and one of its three series becomes the comma-separated x and y value strings for dataset
 * 0. The page argument chooses between the overview and detail size and plot-area keys, and type
 * chooses the series and its colour. testX11 separately renders a small throwaway chart to probe
 * whether image generation works in the running environment.
 */
package com.welnomex.ve.overview;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.WSChartData;
import com.welnomex.octigate.overview.WSManager;
import com.welnomex.octigate.overview.WSManagerHome;

import java.util.ArrayList;
import java.util.Properties;

import javachart.servlet.Bean;
import javachart.servlet.lineApp;

import javax.servlet.http.HttpServletRequest;

public class BuildChart {

	
	/**
	 * Returns the configured chart even when the manager or the server's data is missing; the
	 * dataset value strings then stay empty. Each key is passed through unchanged, and
	 * Properties.getProperty returns null for an absent key, so a missing key passes null to
	 * setProperty for that chart property.
	 */
	public lineApp buildChart(HttpServletRequest request, 
		int serverId, int type, int page, Properties props) throws Exception {
		
		lineApp chart = new lineApp();

		chart.setProperty("byteStream", props.getProperty("byteStream") );
		chart.setProperty("imageType", props.getProperty("imageType") );
		chart.setProperty("useCache", props.getProperty("useCache") );

		chart.setProperty("labelsOn", props.getProperty("labelsOn") );
		chart.setProperty("lineOff", props.getProperty("lineOff") );

		//dataset 0 labels
		chart.setProperty("dataset0MarkerStyle", props.getProperty("dataset0MarkerStyle") );
		chart.setProperty("dataset0LabelFont", props.getProperty("dataset0LabelFont") );
		chart.setProperty("dataset0LabelColor", props.getProperty("dataset0LabelColor") );

		chart.setProperty("titleFont", props.getProperty("titleFont") );
		chart.setProperty("titleColor", props.getProperty("titleColor") );

		chart.setProperty("titleX", props.getProperty("titleX") );
		chart.setProperty("titleY", props.getProperty("titleY") );

		chart.setProperty("backgroundColor", props.getProperty("backgroundColor") );
		chart.setProperty("outlineBackground", props.getProperty("outlineBackground") );

		//plot area formatting
		chart.setProperty("plotAreaColor", props.getProperty("plotAreaColor") );
		chart.setProperty("outlinePlotArea", props.getProperty("outlinePlotArea") );
		chart.setProperty("plotAreaOutlineColor", props.getProperty("plotAreaOutlineColor") );

		//X axis formatting
		chart.setProperty("xAxisTitleFont", props.getProperty("xAxisTitleFont" ) );
		chart.setProperty("xAxisTitleColor", props.getProperty("xAxisTitleColor" ) );

		chart.setProperty("xAxisLineColor", props.getProperty("xAxisLineColor" ) );

		chart.setProperty("xAxisGridColor", props.getProperty("xAxisGridColor" ) );
		chart.setProperty("xAxisGridWidth", props.getProperty("xAxisGridWidth" ) );

		chart.setProperty("xAxisLabelColor", props.getProperty("xAxisLabelColor" ) );
		chart.setProperty("xAxisLabelFont", props.getProperty("xAxisLabelFont" ) );

		chart.setProperty("xAxisStart", props.getProperty("xAxisStart" ) );
		chart.setProperty("xAxisEnd", props.getProperty("xAxisEnd" ) );

		chart.setProperty("xAxisTickColor", props.getProperty("xAxisTickColor" ) );

		chart.setProperty("xAxisOptions", props.getProperty("xAxisOptions" ) );

		//Y axis formatting

		chart.setProperty("yAxisTitleFont", props.getProperty("yAxisTitleFont" ) );
		chart.setProperty("yAxisTitleColor", props.getProperty("yAxisTitleColor" ) );

		chart.setProperty("yAxisLineColor", props.getProperty("yAxisLineColor" ) );

		chart.setProperty("yAxisLabelColor", props.getProperty("yAxisLabelColor" ) );
		chart.setProperty("yAxisLabelFont", props.getProperty("yAxisLabelFont" ) );

		chart.setProperty("yAxisGridColor", props.getProperty("yAxisGridColor" ) );
		chart.setProperty("yAxisGridWidth", props.getProperty("yAxisGridWidth" ) );

		chart.setProperty("yAxisTickCount", props.getProperty("yAxisTickCount" ) );
		chart.setProperty("yAxisGridCount", props.getProperty("yAxisGridCount" ) );

		chart.setProperty("yAxisTickColor", props.getProperty("yAxisTickColor" ) );
		chart.setProperty("yAxisLabelCount", props.getProperty("yAxisLabelCount" ) );

		chart.setProperty("yAxisOptions", props.getProperty("yAxisOptions" ) );


		//Chart options

		chart.setProperty("3D", props.getProperty("3D" ) );
		chart.setProperty("antialiasOn", props.getProperty("antialiasOn" ) );

		//Dwell Bubble options 

		chart.setProperty("dwellUseDatasetName", props.getProperty("dwellUseDatasetName" ) );
		chart.setProperty("dwellUseLabelString", props.getProperty("dwellUseLabelString" ) );
		chart.setProperty("dwellUseXValue", props.getProperty("dwellUseXValue" ) );
		chart.setProperty("dwellUseYValue", props.getProperty("dwellUseYValue" ) );
		chart.setProperty("dwellXString", props.getProperty("dwellXString") );
		chart.setProperty("dwellYString", props.getProperty("dwellYString") );

		StringBuffer xValBuf = new StringBuffer(""); 
		// The y and x strings are filled together inside the timestamp loop, so entry i of each
		// string describes the same sample.
		StringBuffer yvalues = new StringBuffer("");
		StringBuffer xvalues = new StringBuffer("");

		WSChartData wsChartData = null;

		// use ejb finder here
		WSManagerHome  wsManagerHome = (WSManagerHome)EJBFinder.getInstance().findEJBHome("WSManagerHome", WSManagerHome.class);
		WSManager wsManager = wsManagerHome.create();
		if(wsManager != null){
		    wsChartData = wsManager.findWSByServerId(serverId);
		    if(wsChartData != null){
		    	ArrayList reqPerSec = wsChartData.getReqPerSec();
		    	ArrayList bytesPerSec = wsChartData.getBytesPerSec();
		    	ArrayList bytesPerReq = wsChartData.getBytesPerReq();
		    	ArrayList timeStamp = wsChartData.getTimeStamp();
		    	
		    	ArrayList currentData = null;
		    	
		    	// Page 1 reads the wsoverview.* keys and sets a fixed title. Any other page value
		    	// reads the wsdetail.* keys, also sets plotAreaBottom, and sets no title here.
		    	if(page == 1){
			    	chart.setProperty("width", props.getProperty("wsoverview.width"));
					chart.setProperty("height", props.getProperty("wsoverview.height"));
			    	chart.setProperty("titleString", "Request per Second");
			    	chart.setProperty("xAxisTickCount", props.getProperty("wsoverview.xAxisTickCount"));
			    	chart.setProperty("xAxisGridCount", props.getProperty("wsoverview.xAxisGridCount"));
			    	chart.setProperty("xAxisLabelCount", props.getProperty("wsoverview.xAxisLabelCount"));
			    	chart.setProperty("plotAreaTop", props.getProperty("wsoverview.plotAreaTop"));
			    	chart.setProperty("plotAreaLeft", props.getProperty("wsoverview.plotAreaLeft"));
			    	chart.setProperty("plotAreaRight", props.getProperty("wsoverview.plotAreaRight"));
		    	}else{
					chart.setProperty("width", props.getProperty("wsdetail.width"));
					chart.setProperty("height", props.getProperty("wsdetail.height"));
			    	chart.setProperty("xAxisTickCount", props.getProperty("wsdetail.xAxisTickCount"));
			    	chart.setProperty("xAxisGridCount", props.getProperty("wsdetail.xAxisGridCount"));
			    	chart.setProperty("xAxisLabelCount", props.getProperty("wsdetail.xAxisLabelCount"));
			    	chart.setProperty("plotAreaTop", props.getProperty("wsdetail.plotAreaTop"));
			    	chart.setProperty("plotAreaLeft", props.getProperty("wsdetail.plotAreaLeft"));
			    	chart.setProperty("plotAreaRight", props.getProperty("wsdetail.plotAreaRight"));
			    	chart.setProperty("plotAreaBottom", props.getProperty("wsdetail.plotAreaBottom"));
		    		
		    	}		
		    	   	
		    	// Only type values 1, 2 and 3 select a series (requests per second, bytes per
		    	// second, bytes per request) and take the matching dataset colour key.
		    	if(type == 1){
		    		currentData = reqPerSec;
		        	chart.setProperty("dataset0Color", props.getProperty("reqPerSec.dataset0Color"));
		    	}
		    	if(type == 2){
		    		currentData = bytesPerSec;
		        	chart.setProperty("dataset0Color", props.getProperty("bytesPerSec.dataset0Color"));
		    	}
		    	if(type == 3){
		    		currentData = bytesPerReq;
		        	chart.setProperty("dataset0Color", props.getProperty("bytesPerReq.dataset0Color"));
		    	}
		    	
		    	double min = wsChartData.getMin(currentData);
		    	double max = wsChartData.getMax(currentData);
		    	
		    	// The y axis top is 10% above the series maximum, with a floor of 100. A maximum
		    	// of 50 gives 100, and a maximum of 200 gives 220.
		    	double yAxisEnd = 1.1*wsChartData.getMax(currentData);
		    	if(wsChartData.getMax(currentData) < 100){
		    		yAxisEnd = 100;
		    	}
		    	
		    	chart.setProperty("yAxisEnd", yAxisEnd + "");
		    	
		    	double yAxisStart = wsChartData.getMin(currentData);
		    	
		    	double yAxisDist = (yAxisEnd - yAxisStart)/4;
		    	
		    	double yAxisValue = yAxisStart;
		    	
		    	// When the series minimum is 0 and the top came out at exactly 100, both axis ends
		    	// come from props, replacing the value set just above. Otherwise the start still
		    	// comes from props, the end is the computed top, and the label precision is also
		    	// taken from props.
		    	if(yAxisStart == 0 && yAxisEnd == 100){
			    	chart.setProperty("yAxisStart", props.getProperty("yAxisStart"));
			    	chart.setProperty("yAxisEnd", props.getProperty("yAxisEnd"));
		    	}else{
		    		chart.setProperty("yAxisStart", props.getProperty("yAxisStart"));
		    		chart.setProperty("yAxisEnd", Double.toString(yAxisEnd) );
			    	chart.setProperty("yAxisLabelPrecision", props.getProperty("yAxisLabelPrecision") );
		    	}
		    	if(timeStamp != null){
		    		// X values count down from 60 by sample index, so three timestamps give x "60,
		    		// 59, 58" with the first three series entries as y. The last item gets no
		    		// trailing separator. currentData must hold at least as many entries as
		    		// timeStamp.
		    		for(int i=0; i<timeStamp.size(); i++){
		    			if(i < timeStamp.size() - 1){
		    				xvalues.append((60 - i) + ", "); 
		    				yvalues.append( currentData.get(i) + ", ");
		    			}else{
		    				xvalues.append((60 - i));
		    				yvalues.append( currentData.get(i));		    				
		    			}
		    			
		    		}
		    	}
		  
		    }
		}

			
		// Set after all branches, so the chart always carries both dataset strings, which are
		// empty when no data was found.
		chart.setProperty("dataset0yValues", yvalues.toString() );
		chart.setProperty("dataset0xValues", xvalues.toString() );
		
		return chart;
	}

	/**
	 * Returns false only when rendering throws a Throwable that is not an Exception, i.e. an
	 * Error. Ordinary exceptions are swallowed and still count as success.
	 */
	static public boolean testX11()
	{
		boolean result = true;
		try
		{
			Bean chart = new lineApp();
			chart.setProperty("imageType", "j_png");
			chart.setProperty("height", "92");
			chart.setProperty("width", "220");
			chart.setProperty("chartType", "line");
			chart.setProperty("useCache", "false");
			chart.setProperty("byteStream", "true");
			// Producing the image bytes is the actual probe; the properties above only request a
			// small byte-stream line chart without caching.
			chart.getImageBytes();
		}
		catch(java.lang.Exception e)
		{
		}
		catch(java.lang.Throwable t)
		{
			result = false;
		}
		return result;
	}
 
}
