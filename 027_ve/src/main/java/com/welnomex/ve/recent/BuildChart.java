package com.welnomex.ve.recent;

import com.welnomex.octigate.recent.RAComparator;
import com.welnomex.octigate.recent.RAData;
import com.welnomex.octigate.recent.RADataSet;
import com.welnomex.ve.common.SessionInfo;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javachart.servlet.lineApp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The line chart of the session's recent-activity data set ("theDataSet"): the first figure as
 * dataset 0, the second (if any) as dataset 1, over the periods from the first; styled by the
 * properties given (memorystyle.properties of the skin). A chart of the last 24 hours links each
 * hour to its minutes. It leaves the image (base64 PNG) and its link map in the session as
 * "raChart" and "raChartMap", where the results page finds them also after a re-sort.
 */
public class BuildChart {

  public void buildChart(HttpServletRequest request, Properties props) throws Exception {
    HttpSession session = request.getSession();
    SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
    RADataSet dataSet = (RADataSet) session.getAttribute("theDataSet");
    lineApp chart = new lineApp();
    for (Enumeration names = props.propertyNames(); names.hasMoreElements();) {
      String name = (String) names.nextElement();
      chart.setProperty(name, props.getProperty(name));
    }
    ArrayList data = new ArrayList(dataSet.getData());
    Collections.sort(data, new RAComparator(RAComparator.TIME_INDEX, RAComparator.ASCENDING));
    StringBuffer x = new StringBuffer(), y0 = new StringBuffer(), y1 = new StringBuffer(), links = new StringBuffer();
    String drill = request.getContextPath() + "/ve/recent/results?skinPath=" + URLEncoder.encode(String.valueOf(request.getParameter("skinPath")), "UTF-8")
        + "&server=" + URLEncoder.encode(dataSet.getProbeId(), "UTF-8") + "&metric1=" + dataSet.getMetric1()
        + "&metric2=" + dataSet.getMetric2() + "&duration=2&custom_duration_period=";
    for (int i = 0; i < data.size(); i++) {
      RAData point = (RAData) data.get(i);
      String sep = i == 0 ? "" : ",";
      x.append(sep).append(point.getTimeIndex());
      y0.append(sep).append(point.getValue1());
      y1.append(sep).append(point.getValue2());
      links.append(sep).append(drill).append(point.getTimeIndex());
    }
    String name1 = sessionInfo.getMessage("recent.graphtype." + dataSet.getMetric1());
    chart.setProperty("dataset0xValues", x.toString());
    chart.setProperty("dataset0yValues", y0.toString());
    chart.setProperty("dataset0Name", name1);
    String title = name1;
    if (dataSet.getMetric2() >= 0) {
      String name2 = sessionInfo.getMessage("recent.graphtype." + dataSet.getMetric2());
      chart.setProperty("dataset1xValues", x.toString());
      chart.setProperty("dataset1yValues", y1.toString());
      chart.setProperty("dataset1Name", name2);
      title += " / " + name2;
    }
    if (dataSet.getDuration() == 0)
      chart.setProperty("dataset0Links", links.toString());
    chart.setProperty("titleString", title);
    chart.setProperty("xAxisTitle", sessionInfo.getMessage(dataSet.getDuration() == 0 ? "recent.results.HOURSFROM" : "recent.results.MINUTESFROM")
        + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dataSet.getStartDate()));
    session.setAttribute("raChart", Base64.getEncoder().encodeToString(chart.getImageBytes()));
    session.setAttribute("raChartMap", chart.getLinkMap());
  }

  /**
   * Draws a small chart to see whether images can be drawn here; only an Error (no graphics)
   * makes it false.
   */
  public static boolean testX11() {
    try {
      lineApp chart = new lineApp();
      chart.setProperty("width", "40");
      chart.setProperty("height", "20");
      chart.getImageBytes();
    } catch (Exception e) {
    } catch (Throwable t) {
      return false;
    }
    return true;
  }
}
