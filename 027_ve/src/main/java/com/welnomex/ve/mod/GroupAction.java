/*
 * Edits a server group's monitoring settings. processRequest loads the group by groupId. On a
 * valid save it writes the rates and schedule onto the group, stores the group, applies the same
 * settings to each linked server's data collector through setMOD, and moves on to the console.
 * Otherwise it shows the group form. AllServerAction uses validRates and setMOD too, applying them
 * to every collector instead of to a group's.
 */
package com.welnomex.ve.mod;

import com.welnomex.common.audit.Audit;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The monitoring level of a server group (groupId): its sampling rates (whole percents) and
 * schedule are stored with the group, and with action "savesettings" its configured servers'
 * data collectors get them, and the level chosen (modLevel; -1 keeps each one's level).
 */
public class GroupAction implements AuthorizedAction {

  /** A monitoring level as the console names it: 1000 to 1003 are L0 to L3, others stay as they are. */
  public static String displayMOD(String level) {
    // The pattern matches exactly 1000 to 1003, and charAt(3) is the last digit. For example
    // "1002" gives "L2", while "1004" and null come back unchanged.
    return level != null && level.matches("100[0-3]") ? "L" + level.charAt(3) : level;
  }

  /**
   * Adds className.INVALID_Ln_SAMPLING_RATE for each of levelOneSamplingRate, levelTwoSamplingRate
   * and levelThreeSamplingRate that is no number from 0 to 100 (a whole number when wholeNumbers).
   */
  static boolean validRates(HttpServletRequest request, ArrayList messages, String className, boolean wholeNumbers) {
    String[] names = {"levelOneSamplingRate", "levelTwoSamplingRate", "levelThreeSamplingRate"};
    boolean valid = true;
    for (int i = 0; i < names.length; i++) {
      String rate = request.getParameter(names[i]);
      try {
        // A missing parameter makes either parse throw, and the exception is caught, so the rate
        // counts as invalid. In whole-number mode "12.5" fails parseInt. "NaN" parses as a double
        // but fails both bounds.
        double value = wholeNumbers ? Integer.parseInt(rate) : Double.parseDouble(rate);
        if (value >= 0 && value <= 100)
          continue;
      } catch (Exception e) {
      }
      // All three rates are checked even after one fails, so a bad level-two rate and a bad
      // level-three rate add INVALID_L2 and INVALID_L3 together.
      messages.add(className + ".INVALID_L" + (i + 1) + "_SAMPLING_RATE");
      valid = false;
    }
    return valid;
  }

  /**
   * Sets a data collector's schedule (-1 none), level (-1 keeps it) and rates, with their audit
   * entries, as the server page does.
   */
  static void setMOD(HttpServletRequest request, ProbeConfigManager probeConfigManager, ConfiguredProbe probe,
      ConfiguredSchedule schedule, String useDefaultSamplingRate) throws Exception {
    // The session must hold a loginSession, whose user name goes into each audit entry.
    String user = ((LoginSession) request.getSession().getAttribute("loginSession")).getAccount().getUsername();
    String server = probe.getAdminServerName() + "." + probe.getAppServerName();
    String modLevel = request.getParameter("modLevel");
    // A level of -1 is resolved to the collector's current level, so both the audit entry and
    // setProbeMOD get a concrete level.
    String level = modLevel.equals("-1") ? String.valueOf(probe.getCurrentMODLevel()) : modLevel;
    String[] rates = {request.getParameter("levelOneSamplingRate"), request.getParameter("levelTwoSamplingRate"),
        request.getParameter("levelThreeSamplingRate")};
    if (schedule != null)
      Audit.add("mod.SET_SCHEDULE", new Object[] {user, schedule.getDisplayName(), server});
    // The old and new levels are written in console form, for example L1 to L3, and the entry is
    // added even when they are equal.
    Audit.add("mod.SET_LEVEL", new Object[] {user, server, displayMOD(String.valueOf(probe.getCurrentMODLevel())),
        displayMOD(level)});
    // The old rates come from the collector and the new ones are the strings as sent. They are
    // recorded even when the system's rates are chosen.
    Audit.add("mod.SET_SAMPLING_RATE", new Object[] {user, server, probe.getLevelOneSamplingRate(),
        probe.getLevelTwoSamplingRate(), probe.getLevelThreeSamplingRate(), rates[0], rates[1], rates[2]});
    // With no schedule, an empty schedule ID is passed.
    probeConfigManager.setProbeMOD(probe.getControllerComponentID(), schedule == null ? "" : schedule.getScheduleID(),
        useDefaultSamplingRate, level, rates[0], rates[1], rates[2]);
  }

  public Page processRequest(HttpServletRequest request) throws Exception {
    ServerGroupManager groupManager = ServerGroupManagerCommand.getServerGroupManager();
    ScheduleConfigManager scheduleConfigManager = ((ScheduleConfigManagerHome) EJBFinder.getInstance()
        .findEJBHome("ScheduleConfigManagerHome", ScheduleConfigManagerHome.class)).create();
    // Only the first group that the lookup returns is used.
    ServerGroup group = groupManager.findServerGroupByGroupID(Integer.parseInt(request.getParameter("groupId")),
        true, false, request.getLocale().toString()).next();
    ArrayList messages = new ArrayList();

    if ("savesettings".equals(request.getParameter("action"))
        && validRates(request, messages, getClass().getName(), true)) {
      String scheduleID = request.getParameter("scheduleID");
      // These parses cannot fail, because validRates has already checked all three rates as whole
      // numbers from 0 to 100.
      group.setL1SamplingRate(Integer.parseInt(request.getParameter("levelOneSamplingRate")));
      group.setL2SamplingRate(Integer.parseInt(request.getParameter("levelTwoSamplingRate")));
      group.setL3SamplingRate(Integer.parseInt(request.getParameter("levelThreeSamplingRate")));
      // The schedule ID is stored on the group as sent, including "-1" for none.
      group.setSchedule(scheduleID);
      groupManager.modifyGroupMOD(group);

      ProbeConfigManager probeConfigManager = ((ProbeConfigManagerHome) EJBFinder.getInstance()
          .findEJBHome("ProbeConfigManagerHome", ProbeConfigManagerHome.class)).create();
      ConfiguredSchedule schedule = scheduleID.equals("-1") ? null : scheduleConfigManager.getScheduleConfiguration(scheduleID);
      // A linked server without a configured collector is skipped. Collectors always get "0",
      // meaning the rates sent, not the system's.
      for (int i = 0; i < group.getLinkedServers().size(); i++) {
        ConfiguredProbe probe = probeConfigManager.getConfiguredProbeByControllerID(
            ((Server) group.getLinkedServers().get(i)).getControllerId());
        if (probe != null)
          setMOD(request, probeConfigManager, probe, schedule, "0");
      }
      return new Page(request.getServletPath() + "/mod/console", true);
    }

    request.setAttribute("group", group);
    request.setAttribute("scheduleList", scheduleConfigManager.getAllScheduleConfigurations());
    // Without modLevel the form starts at -1, which keeps each collector's current level.
    request.setAttribute("modLevel", request.getParameter("modLevel") == null ? "-1" : request.getParameter("modLevel"));
    return new Page("/mod/modify_group.jsp", messages);
  }
}
