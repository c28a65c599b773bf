package com.welnomex.ve.report;

import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;
import com.welnomex.ve.method.MethodTrace;
import com.welnomex.ve.method.MethodTraceHelperProvider;
import com.welnomex.ve.method.TraceUtil;
import com.welnomex.ve.report.sql.MethodTraceProc;
import com.welnomex.ve.report.sql.SqlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The report pages. /reportTrend?runReport=1&reportId= runs a stored trend (report_trend.jsp),
 * decomposition (report_decomp.jsp) or detail definition (the detail page of ReportDetailServlet at
 * /reportDetail), /reportTop?runReport=1&reportId= a top one (report_top.jsp); a preset range is
 * taken from now. Without runReport the report of the session is shown again, chart=1 sends its
 * chart (PNG) and viewPdf=1 its PDF; bucket= (a trend's time bucket) and decompType=, decompValue=,
 * decompValueString= (a top item) open that slice's detail. /reportTrace?requestId=&requestName=
 * shows a request's methods (/report/viewtrace.jsp), viewPdf=1 as a PDF, and makes them the session's
 * methodTrace for the method trace views (sam=1: a composite request's). The chart style is the
 * skin's (skinPath, else the settings') kavachart/trendreportstyle.properties and
 * trendreportPDFstyle.properties.
 */
public class ReportViewServlet extends OctigateServlet {

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    HttpSession session = request.getSession();
    try {
      Report report;
      if (request.getServletPath().equals("/reportTrace")) {
        if (request.getParameter("requestId") != null) {
          int requestId = Integer.parseInt(request.getParameter("requestId"));
          report = new TraceReport(MethodTraceProc.execute(new DbAccessContainer(), requestId, _sessionInfo), _sessionInfo);
          ArrayList subTitle = new ArrayList();
          subTitle.add(MessageFormat.format(_sessionInfo.getMessage("report.tracereport.request"),
              new Object[] {request.getParameter("requestId"), request.getParameter("requestName")}));
          report.setSubTitle(subTitle, _sessionInfo);
          session.setAttribute("traceReport", report);
          session.setAttribute("methodTrace", methodTrace(request, requestId, subTitle));
        }
        show(request, response, (Report) session.getAttribute("traceReport"));
        return;
      }
      boolean top = request.getServletPath().equals("/reportTop");
      if (request.getParameter("runReport") != null) {
        ReportDef def = ReportHelper.getReportDefById(Integer.parseInt(request.getParameter("reportId")));
        int preset = Integer.parseInt(def.getParameter("presets") == null ? "0" : def.getParameter("presets"));
        if (preset != 0) {
          CreateReport3Servlet.setRange(def, ReportHelper.getDateRange(preset));
        }
        session.setAttribute("reportDef", def);
        session.setAttribute("decompType", "");
        session.setAttribute("param1", "");
        if (def.getReportType() == Report.DETAIL) {
          ControllerServlet.sendRedirect(request, response, "reportDetail");
          return;
        }
        run(request, def, top);
      }
      else if (request.getParameter("bucket") != null || request.getParameter("decompType") != null) {
        session.setAttribute("param1", request.getParameter("bucket") == null ? "" : request.getParameter("bucket"));
        session.setAttribute("decompType", top ? request.getParameter("decompType") : "");
        ControllerServlet.sendRedirect(request, response, "reportDetail" + (top ? "?decompValue="
            + URLEncoder.encode(request.getParameter("decompValue"), "UTF-8") + "&decompValueString="
            + URLEncoder.encode(request.getParameter("decompValueString"), "UTF-8") : ""));
        return;
      }
      ReportDef reportDef = (ReportDef) session.getAttribute("reportDef");
      int type = top || reportDef == null ? 0 : reportDef.getReportType();
      show(request, response, (Report) session.getAttribute(top ? "topReport" : type == Report.DECOMPOSITION
          ? "decompReport" : "trendReport"));
    }
    catch (ServletException | IOException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ServletException(e);
    }
  }

  /**
   * The request's stored trace for the method trace views (record source 7001, or 7003 with sam=1),
   * headed by the trace report's title and subtitles.
   */
  private MethodTrace methodTrace(HttpServletRequest request, int requestId, ArrayList subTitle) throws Exception {
    int source = "1".equals(request.getParameter("sam")) ? MethodTrace.SOURCE_COMPOSITE : MethodTrace.SOURCE_REPORT;
    MethodTraceHelperProvider helper = new MethodTraceHelperProvider();
    MethodTrace mt = new MethodTrace();
    mt.setRecordSource(source);
    mt.setRequestId(requestId);
    mt.setSam(source == MethodTrace.SOURCE_COMPOSITE);
    mt.setMethodList(helper.getMethodTrace(source, requestId));
    TraceUtil.massageMethodTrace(mt, request);
    mt.setComplete(helper.isTraceComplete(requestId));
    ArrayList header = new ArrayList(subTitle);
    header.add(0, _sessionInfo.getMessage("report.tracereport.tracereport"));
    mt.setHeader(header);
    mt.setSessionInfo(_sessionInfo);
    return mt;
  }

  /** Runs the definition into the session's top, decomposition or trend report. */
  private void run(HttpServletRequest request, ReportDef def, boolean top) throws Exception {
    HttpSession session = request.getSession();
    if (top) {
      TopReport report = new TopReport(SqlUtil.getTopReportDataSet(def, _sessionInfo), _sessionInfo);
      report.setReportDef(def);
      report.setSubTitle(ReportHelper.getScheduledTopSubTitles(report, def, _sessionInfo), _sessionInfo);
      session.setAttribute("topReport", report);
    }
    else if (def.getReportType() == Report.DECOMPOSITION) {
      DecompositionReport report = new DecompositionReport(SqlUtil.getDecompDataSet(def, "", _sessionInfo), session);
      int metric = Integer.parseInt(def.getParameter("metric") == null ? "0" : def.getParameter("metric"));
      // 3: availability, 4: a server figure (their bar charts show the value, not the counts)
      report.setReportCategory(metric == 2 ? 3 : metric > 2 && (metric < 13 || metric > 15) ? 4 : 0);
      report.setIsThroughput(metric >= 13 && metric <= 15);
      report.setChartProperties(style(request, "trendreportstyle"));
      report.setChartPdfProperties(style(request, "trendreportPDFstyle"));
      report.setSubTitle(ReportHelper.getScheduledTrendSubTitles(report, def, _sessionInfo), _sessionInfo);
      session.setAttribute("decompReport", report);
      session.setAttribute("decompType", SqlUtil.getDecomposition(def));
    }
    else {
      TrendReport report = new TrendReport(SqlUtil.getTrendDataSet(def, _sessionInfo),
          style(request, "trendreportstyle"), _sessionInfo);
      report.setChartPdfProperties(style(request, "trendreportPDFstyle"));
      report.setReportDef(def);
      report.setSubTitle(ReportHelper.getScheduledTrendSubTitles(report, def, _sessionInfo), _sessionInfo);
      report.setAvgMetric(report.populateAvgMetric(_sessionInfo));
      session.setAttribute("trendReport", report);
    }
  }

  /** The report's page, chart or PDF. */
  private void show(HttpServletRequest request, HttpServletResponse response, Report report) throws Exception {
    if (report == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND); // no report in the session yet
      return;
    }
    if (request.getParameter("chart") != null && report.getChart() == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND); // a top report has no chart
      return;
    }
    if (request.getParameter("chart") != null || request.getParameter("viewPdf") != null) {
      byte[] bytes = request.getParameter("chart") != null ? report.getChart().getImage() : report.getPDF();
      response.setContentType(request.getParameter("chart") != null ? "image/png" : "application/pdf");
      response.setContentLength(bytes.length);
      response.getOutputStream().write(bytes);
    }
    else {
      callPage(request, response, report instanceof TopReport ? "/report/report_top.jsp"
          : report instanceof DecompositionReport ? "/report/report_decomp.jsp" : report.getJSPFile());
    }
  }

  private Properties style(HttpServletRequest request, String name) throws IOException {
    String skin = request.getParameter("skinPath") == null ? _skinPath : request.getParameter("skinPath");
    Properties style = new Properties();
    try (InputStream in = getServletContext().getResourceAsStream("/" + skin + "/kavachart/" + name + ".properties")) {
      style.load(in);
    }
    return style;
  }
}
