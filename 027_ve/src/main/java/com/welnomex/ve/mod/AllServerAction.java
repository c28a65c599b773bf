/*
 * Saves or shows monitoring settings for every configured data collector at once. On a save whose
 * rates pass checking, or which asks for the system's rates, each collector goes through
 * GroupAction.setMOD with the chosen schedule, and control moves on to the console. Otherwise the
 * schedules and the system configuration are put on the request, and the form is shown with any
 * rate messages. The schedule manager is created first because both paths use it.
 */
package com.welnomex.ve.mod;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.octigate.config.SystemConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The monitoring level of all configured data collectors: with action "savesettings" each gets
 * the schedule (scheduleID, -1 none), level (modLevel, -1 keeps its own) and sampling rates (the
 * system's when useDefaultSamplingRate is sent, else levelOne/Two/ThreeSamplingRate, numbers from 0
 * to 100), as on the server page; then the console.
 */
public class AllServerAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    EJBFinder finder = EJBFinder.getInstance();
    ScheduleConfigManager scheduleConfigManager = ((ScheduleConfigManagerHome) finder.findEJBHome(
        "ScheduleConfigManagerHome", ScheduleConfigManagerHome.class)).create();
    ArrayList messages = new ArrayList();
    // Only the parameter's presence counts, so any value, even an empty one, selects the system's
    // rates.
    boolean useDefault = request.getParameter("useDefaultSamplingRate") != null;

    // With useDefault set, validRates is never called, so the rates sent are not checked.
    // wholeNumbers is false here, so a rate such as 12.5 passes, while the group page rejects it.
    if ("savesettings".equals(request.getParameter("action"))
        && (useDefault || GroupAction.validRates(request, messages, getClass().getName(), false))) {
      ProbeConfigManager probeConfigManager = ((ProbeConfigManagerHome) finder.findEJBHome("ProbeConfigManagerHome",
          ProbeConfigManagerHome.class)).create();
      String scheduleID = request.getParameter("scheduleID");
      ConfiguredProbeList probes = probeConfigManager.getAllConfiguredProbeForMOD();
      // The schedule is looked up again for each collector. The ID "-1" gives null, which setMOD
      // passes on as an empty schedule ID. The flag is "1" for the system's rates and "0" for
      // those sent.
      while (probes.hasNext())
        GroupAction.setMOD(request, probeConfigManager, probes.next(),
            scheduleID.equals("-1") ? null : scheduleConfigManager.getScheduleConfiguration(scheduleID), useDefault ? "1" : "0");
      return new Page(request.getServletPath() + "/mod/console", true);
    }

    request.setAttribute("scheduleList", scheduleConfigManager.getAllScheduleConfigurations());
    request.setAttribute("systemConfig", ((SystemConfigManagerHome) finder.findEJBHome("SystemConfigManagerHome",
        SystemConfigManagerHome.class)).create().getSystemConfig());
    // On a first visit the message list is empty; after a failed save it holds one key for each
    // bad rate.
    return new Page("/mod/modify_all.jsp", messages);
  }
}
