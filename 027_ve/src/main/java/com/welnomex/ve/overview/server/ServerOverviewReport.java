package com.welnomex.ve.overview.server;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.overview.servergroup.GroupBuildChart;

import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * The chart image of a server clone's last hour, drawn by GroupBuildChart with the chart style of
 * the skin (<skin>/kavachart/groupoverviewstyle.properties). Parameters: probeId (full probe ID),
 * type (1 response time, 2 throughput, 3 JVM CPU, 4 heap, 5 sessions), page (1 group overview,
 * 2 server overview, the default), cics (1: a CICS region's memory). /overview/chartImage.jsp
 * sends the image.
 */
public class ServerOverviewReport implements AuthorizedAction {

	private static final String CHART_PROPERTIES = "/kavachart/groupoverviewstyle.properties";

	public Page processRequest(HttpServletRequest request) throws Exception {
		Properties props = new Properties();
		InputStream in = request.getServletContext().getResourceAsStream("/" + request.getAttribute("skinPath") + CHART_PROPERTIES);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		String page = request.getParameter("page");
		String cics = request.getParameter("cics");
		request.setAttribute("chart", new GroupBuildChart().buildChart(request, request.getParameter("probeId"),
				Integer.parseInt(request.getParameter("type")), page == null ? 2 : Integer.parseInt(page),
				cics == null ? 0 : Integer.parseInt(cics), props));
		return new Page("/overview/chartImage.jsp");
	}
}
