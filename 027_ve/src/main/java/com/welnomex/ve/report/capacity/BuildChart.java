/*
 * Configures a regression chart object from a Properties set of display settings and an ASDataSet
 * of points, ready for the caller to render. buildChart copies style keys one for one, titles both
 * axes from metric codes 0 to 12, and writes every point's x and y values as comma-separated
 * strings for dataset 0. When the data set reports a positive y maximum, it adds dataset 1 as a
 * two-point horizontal line that runs from x = 0 to the largest x, found by getXAxisMax. testX11
 * is a separate static probe that renders a small fixed chart and reports whether rendering
 * failed.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.octigate.report.capacity.ASDataSet;

import java.util.ArrayList;
import java.util.Properties;

import javachart.servlet.regressApp;

/**
 * Holds no fields, so one instance can serve any number of buildChart calls.
 */
public class BuildChart
{
	/**
	 * Nothing is rendered here; the returned chart carries only properties. Each style value is
	 * read from props under the same key it is set with, except the non-trend line colour.
	 */
	public regressApp buildChart(Properties props, ASDataSet dataSet, int xMetric, int yMetric, boolean trend) throws Exception {

		regressApp chart = new regressApp();

		chart.setProperty("byteStream", props.getProperty("byteStream"));
		chart.setProperty("imageType", props.getProperty("imageType"));
		chart.setProperty("useCache", props.getProperty("useCache"));
		chart.setProperty("width", props.getProperty("width"));
		chart.setProperty("height", props.getProperty("height"));
		chart.setProperty("labelsOn", props.getProperty("labelsOn"));

		chart.setProperty("lineOff", props.getProperty("lineOff"));
		chart.setProperty("dataset0MarkerStyle", props.getProperty("dataset0MarkerStyle"));
		// The dataset 0 line style is set only for a trend chart; otherwise the line colour comes
		// from the props key dataset0LineTransparent and no line style is copied.
		if (trend) {
			chart.setProperty("dataset0LineStyle", props.getProperty("dataset0LineStyle"));
			chart.setProperty("dataset0LineColor", props.getProperty("dataset0LineColor"));
		}
		else {
			chart.setProperty("dataset0LineColor", props.getProperty("dataset0LineTransparent"));
		}
		chart.setProperty("dataset0LabelFont", props.getProperty("dataset0LabelFont"));
		chart.setProperty("dataset0LabelColor", props.getProperty("dataset0LabelColor"));

		chart.setProperty("titleFont", props.getProperty("titleFont"));
		chart.setProperty("titleX", props.getProperty("titleX"));

		chart.setProperty("backgroundColor", props.getProperty("backgroundColor"));
		chart.setProperty("outlineBackground", props.getProperty("outlineBackground"));
		chart.setProperty("plotAreaColor", props.getProperty("plotAreaColor"));
		chart.setProperty("outlinePlotarea", props.getProperty("outlinePlotarea"));
		chart.setProperty("plotAreaOutlineColor", props.getProperty("plotAreaOutlineColor"));

		chart.setProperty("plotAreaRight", props.getProperty("plotAreaRight"));
		chart.setProperty("plotAreaLeft", props.getProperty("plotAreaLeft"));
		chart.setProperty("plotAreaTop", props.getProperty("plotAreaTop"));
		chart.setProperty("plotAreaBottom", props.getProperty("plotAreaBottom"));

		// x axis settings
		chart.setProperty("xAxisTitleFont", props.getProperty("xAxisTitleFont"));
		chart.setProperty("xAxisTitleColor", props.getProperty("xAxisTitleColor"));
		chart.setProperty("xAxisLineColor", props.getProperty("xAxisLineColor"));
		chart.setProperty("xAxisGridColor", props.getProperty("xAxisGridColor"));
		chart.setProperty("xAxisGridWidth", props.getProperty("xAxisGridWidth"));
		chart.setProperty("xAxisLabelColor", props.getProperty("xAxisLabelColor"));
		chart.setProperty("xAxisLabelFont", props.getProperty("xAxisLabelFont"));
		chart.setProperty("xAxisLabelCount", props.getProperty("xAxisLabelCount"));
		chart.setProperty("xAxisTickColor", props.getProperty("xAxisTickColor"));
		chart.setProperty("xAxisMinTickCount", props.getProperty("xAxisMinTickCount"));
		chart.setProperty("xAxisOptions", props.getProperty("xAxisOptions"));

		// y axis settings
		chart.setProperty("yAxisTitleFont", props.getProperty("yAxisTitleFont"));
		chart.setProperty("yAxisTitleColor", props.getProperty("yAxisTitleColor"));
		chart.setProperty("yAxisLineColor", props.getProperty("yAxisLineColor"));
		chart.setProperty("yAxisLabelColor", props.getProperty("yAxisLabelColor"));
		chart.setProperty("yAxisLabelFont", props.getProperty("yAxisLabelFont"));
		chart.setProperty("yAxisGridColor", props.getProperty("yAxisGridColor"));
		chart.setProperty("yAxisGridWidth", props.getProperty("yAxisGridWidth"));
		chart.setProperty("yAxisTickCount", props.getProperty("yAxisTickCount"));
		chart.setProperty("yAxisGridCount", props.getProperty("yAxisGridCount"));
		chart.setProperty("yAxisTickColor", props.getProperty("yAxisTickColor"));
		chart.setProperty("yAxisLabelCount", props.getProperty("yAxisLabelCount"));
		chart.setProperty("yAxisOptions", props.getProperty("yAxisOptions"));

		chart.setProperty("3D", props.getProperty("3D"));
		chart.setProperty("antialiasOn", props.getProperty("antialiasOn"));

		chart.setProperty("dwellUseDatasetName", props.getProperty("dwellUseDatasetName"));
		chart.setProperty("dwellUseLabelString", props.getProperty("dwellUseLabelString"));
		chart.setProperty("dwellUseXValue", props.getProperty("dwellUseXValue"));
		chart.setProperty("dwellUseYValue", props.getProperty("dwellUseYValue"));
		chart.setProperty("dwellXString", props.getProperty("dwellXString"));
		chart.setProperty("dwellYString", props.getProperty("dwellYString"));

		// Codes 0 to 12 map to fixed titles; any other code leaves xAxisTitle unset. The y switch
		// below uses the same table, so the two must be changed together.
		switch (xMetric) {
			case 0:
				chart.setProperty("xAxisTitle", "Throughput per Minute");
				break;
			case 1:
				chart.setProperty("xAxisTitle", "Users");
				break;
			case 2:
				chart.setProperty("xAxisTitle", "System CPU (%)");
				break;
			case 3:
				chart.setProperty("xAxisTitle", "JVM/Process CPU (%)");
				break;
			case 4:
				chart.setProperty("xAxisTitle", "System Memory (MB)");
				break;
			case 5:
				chart.setProperty("xAxisTitle", "JVM/Process Memory (MB)");
				break;
			case 6:
				chart.setProperty("xAxisTitle", "JVM/Process Virtual Memory (MB)");
				break;
			case 7:
				chart.setProperty("xAxisTitle", "Disk Space (MB)");
				break;
			case 8:
				chart.setProperty("xAxisTitle", "Disk I/O (MB)");
				break;
			case 9:
				chart.setProperty("xAxisTitle", "Network I/O");
				break;
			case 10:
				chart.setProperty("xAxisTitle", "Thread Pool");
				break;
			case 11:
				chart.setProperty("xAxisTitle", "Connection Pool");
				break;
			case 12:
				chart.setProperty("xAxisTitle", "Response Time (ms)");
				break;
		}

		switch (yMetric) {
			case 0:
				chart.setProperty("yAxisTitle", "Throughput per Minute");
				break;
			case 1:
				chart.setProperty("yAxisTitle", "Users");
				break;
			case 2:
				chart.setProperty("yAxisTitle", "System CPU (%)");
				break;
			case 3:
				chart.setProperty("yAxisTitle", "JVM/Process CPU (%)");
				break;
			case 4:
				chart.setProperty("yAxisTitle", "System Memory (MB)");
				break;
			case 5:
				chart.setProperty("yAxisTitle", "JVM/Process Memory (MB)");
				break;
			case 6:
				chart.setProperty("yAxisTitle", "JVM/Process Virtual Memory (MB)");
				break;
			case 7:
				chart.setProperty("yAxisTitle", "Disk Space (MB)");
				break;
			case 8:
				chart.setProperty("yAxisTitle", "Disk I/O (MB)");
				break;
			case 9:
				chart.setProperty("yAxisTitle", "Network I/O");
				break;
			case 10:
				chart.setProperty("yAxisTitle", "Thread Pool");
				break;
			case 11:
				chart.setProperty("yAxisTitle", "Connection Pool");
				break;
			case 12:
				chart.setProperty("yAxisTitle", "Response Time (ms)");
				break;
		}

		StringBuffer yData = new StringBuffer("");
		StringBuffer xData = new StringBuffer("");
		ASData dataPoint;
		// The order of this list decides the order of values in both strings, so the x and y
		// strings stay index-aligned.
		ArrayList<ASData> capReport = dataSet.getData();

		// Every value except the last is followed by a comma, so three points give strings of the
		// form "a,b,c" with no trailing comma. An empty data set leaves both strings empty.
		for (int i = 0; i < capReport.size(); i++) {
			dataPoint = capReport.get(i);
			if (i == (capReport.size() - 1)) {
				xData.append(dataPoint.getXAxisValue());
				yData.append(dataPoint.getYAxisValue());
			}
			else {
				xData.append(dataPoint.getXAxisValue() + ",");
				yData.append(dataPoint.getYAxisValue() + ",");
			}
		}
		chart.setProperty("dataset0yValues", yData.toString());
		chart.setProperty("dataset0xValues", xData.toString());

		// the y axis max line is only drawn when the data set has a positive y axis max
		StringBuffer xMax = new StringBuffer("");
		StringBuffer yMax = new StringBuffer("");

		double yAxisMax = 0;
		boolean isValidYMax = false;
		// Only a strictly positive maximum counts; zero or a negative value means no max line is
		// drawn.
		if (dataSet.getYAxisMax() > 0) {
			yAxisMax = dataSet.getYAxisMax();
			isValidYMax = true;
		}

		if (isValidYMax && !capReport.isEmpty()) {
			// yAxisMax is a double, so a maximum of 80 becomes "80.0,80.0"; with x values 10, 30
			// and 20 the x string becomes "0,30.0". The two points give a flat line at the maximum
			// across the data's x range.
			yMax.append(yAxisMax + ",");
			yMax.append(yAxisMax);
			xMax.append("0,");
			// getXAxisMax needs at least one point, so an empty data set gets no max line.
			xMax.append(getXAxisMax(capReport));
			chart.setProperty("dataset1yValues", yMax.toString());
			chart.setProperty("dataset1xValues", xMax.toString());
			//dataset 1 is a horizontal line at the y axis max
			chart.setProperty("dataset1LineStyle", props.getProperty("dataset1LineStyle"));
			chart.setProperty("dataset1LineColor", props.getProperty("dataset1LineColor"));
		}

		return chart;
	}


	/**
	 * Returns false only when a Throwable that is not an Exception, such as an Error, escapes
	 * rendering. Any Exception is caught by the first handler and still yields true.
	 */
	public static boolean testX11() {
		boolean result = true;
		try {
			regressApp chartEmailJ2D = new regressApp();
			chartEmailJ2D.setProperty("imageType", "j_png");
			chartEmailJ2D.setProperty("width", "640");
			chartEmailJ2D.setProperty("height", "160");
			chartEmailJ2D.setProperty("chartType", "regress");
			chartEmailJ2D.setProperty("useCache", "false");
			chartEmailJ2D.setProperty("byteStream", "true");
			// The bytes are discarded; only whether rendering throws matters.
			chartEmailJ2D.getImageBytes();
		}
		catch (Exception ex) {
		} catch (Throwable t) {
			result = false;
		}
		return result;
	}

	/**
	 * Precondition: data must hold at least one point, because data.get(0) throws
	 * IndexOutOfBoundsException on an empty list. Seeding max from the first point rather than
	 * zero keeps all-negative data correct: x values -5 and -2 return -2. Because the test is
	 * strict, ties keep the earlier value.
	 */
	public double getXAxisMax(ArrayList<ASData> data) {
		ASData dataPoint = data.get(0);
		double xValue = dataPoint.getXAxisValue();
		double max = xValue;
		for (int i = 1; i < data.size(); i++) {
			dataPoint = data.get(i);
			xValue = dataPoint.getXAxisValue();
			if (xValue > max)
				max = xValue;
		}

		return max;
	}
}
