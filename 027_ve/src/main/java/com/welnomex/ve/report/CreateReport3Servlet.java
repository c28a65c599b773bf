/*
 * Runs the last wizard step on the session's "createReport" definition. With no definition it
 * restarts at step 1, "back" returns to step 2, and a request without "save" shows the form. On
 * "save", every check adds its message to one list, so the page can show all problems at once.
 * ReportHelper.update is called only when that list is empty. A successful save removes the
 * definition from the session, which ends the wizard, and redirects to the report list. The range
 * is stored as reportStart* and reportEnd* parameters, which ReportDef reads back as timestamps.
 */
package com.welnomex.ve.report;

import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Step 3 of the report-definition wizard: the name and the date range, then save. The range is a
 * preset (presets, ReportHelper.getDateRange; its present start and end are stored too) or, with
 * preset 0, the dates and "HH:MM" times entered. A name that is empty or another report's, a date
 * or time that is not one, and an end not after the start are refused with the
 * report.CreateReport3Servlet messages.
 */
public class CreateReport3Servlet extends OctigateServlet {

  /**
   * Prefix of the message keys; e.g. KEY + "notsaved" is looked up in the session's language.
   */
  private static final String KEY = "report.CreateReport3Servlet.";

  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    HttpSession session = request.getSession();
    ReportDef def = (ReportDef) session.getAttribute("createReport");
    if (def == null) {
      ControllerServlet.sendRedirect(request, response, "createReport1");
      return;
    }
    if (request.getParameter("back") != null) {
      ControllerServlet.sendRedirect(request, response, "createReport2");
      return;
    }
    if (request.getParameter("save") == null) {
      // When the form is first shown there is no start time that parses, so preset 2 (the last 24
      // hours) fills the fields. Later passes keep what the user entered.
      if (def.getReportStartTime() == null) {
        setRange(def, ReportHelper.getDateRange(2));
      }
      callPage(request, response, "/report/create_report3.jsp");
      return;
    }
    ArrayList errors = new ArrayList();
    String name = request.getParameter("reportName") == null ? "" : request.getParameter("reportName").trim();
    // When an existing definition (ID not 0) is edited, its stored row is read so that keeping its
    // own name is not refused as a duplicate.
    ReportDef stored = def.getReportId() == 0 ? null : ReportHelper.getReportDefById(def.getReportId());
    if (name.equals("")) {
      errors.add(_sessionInfo.getMessage(KEY + "entereportname"));
    }
    else if (ReportHelper.reportNameUsed(name) && (stored == null || !stored.getName().equals(name))) {
      errors.add(_sessionInfo.getMessage(KEY + "duplicatereportname"));
    }
    // The name is set even when refused, so the form shown again keeps what was typed.
    def.setName(name);
    String preset = request.getParameter("presets");
    def.addParameter("presets", preset);
    // Any preset other than "0" is computed at save time, so the stored start and end are that
    // range's bounds at the moment of saving.
    if (!"0".equals(preset)) {
      setRange(def, ReportHelper.getDateRange(Integer.parseInt(preset)));
    }
    else {
      String[] ends = {"Start", "End"};
      boolean[] bad = new boolean[2];
      for (int i = 0; i < 2; i++) {
        String p = "report" + ends[i];
        def.addParameter(p + "Year", request.getParameter(p + "Year"));
        def.addParameter(p + "Month", request.getParameter(p + "Month"));
        def.addParameter(p + "Day", request.getParameter(p + "Day"));
        // The appended colon separates hour and minute; e.g. "9:05" gives {"9", "05"}, while "9"
        // gives {"9"}, so time.length < 2 marks a missing minute.
        String[] time = (request.getParameter(p + "Time") + ":").split(":");
        def.addParameter(p + "Hour", time[0].trim());
        // A missing minute is stored as an empty string, so the form shows the hour alone.
        def.addParameter(p + "Min", time.length > 1 ? time[1].trim() : "");
        // Hours must be 0 to 23 and minutes 0 to 59, with one or two digits each, and the month is
        // counted from 0; e.g. "24:00" or "7:60" marks that end as bad.
        bad[i] = !ReportHelper.validDate(request.getParameter(p + "Year"), request.getParameter(p + "Month"),
            request.getParameter(p + "Day")) || !time[0].trim().matches("[01]?[0-9]|2[0-3]")
            || time.length < 2 || !time[1].trim().matches("[0-5]?[0-9]");
      }
      if (bad[0]) {
        errors.add(_sessionInfo.getMessage(KEY + "baddatastarttime"));
      }
      if (bad[1]) {
        errors.add(_sessionInfo.getMessage(KEY + "baddataendtime"));
      }
      // Order is checked only when both ends passed, since a bad end makes its time null. Equal
      // start and end are refused too.
      if (!bad[0] && !bad[1] && !def.getReportEndTime().after(def.getReportStartTime())) {
        errors.add(_sessionInfo.getMessage(KEY + "baddataenddate"));
      }
    }
    // A false answer from update, after all checks passed, gives its own message.
    if (errors.isEmpty() && !ReportHelper.update(def)) {
      errors.add(_sessionInfo.getMessage(KEY + "notsaved"));
    }
    if (!errors.isEmpty()) {
      request.setAttribute("errorList", errors);
      callPage(request, response, "/report/create_report3.jsp");
      return;
    }
    // Removing the definition ends the wizard, so visiting a step again restarts at step 1.
    session.removeAttribute("createReport");
    ControllerServlet.sendRedirect(request, response, "manageReport");
  }

  /** Stores a range's start and end as the reportStart* and reportEnd* parameters. */
  static void setRange(ReportDef def, GregorianCalendar[] range) {
    String[] ends = {"Start", "End"};
    for (int i = 0; i < 2; i++) {
      String p = "report" + ends[i];
      def.addParameter(p + "Year", String.valueOf(range[i].get(Calendar.YEAR)));
      // Calendar.MONTH counts from 0, the same way ReportDef reads the Month parameters back.
      def.addParameter(p + "Month", String.valueOf(range[i].get(Calendar.MONTH)));
      def.addParameter(p + "Day", String.valueOf(range[i].get(Calendar.DAY_OF_MONTH)));
      // HOUR_OF_DAY is 0 to 23, the same range the time check accepts.
      def.addParameter(p + "Hour", String.valueOf(range[i].get(Calendar.HOUR_OF_DAY)));
      def.addParameter(p + "Min", String.valueOf(range[i].get(Calendar.MINUTE)));
    }
  }
}
