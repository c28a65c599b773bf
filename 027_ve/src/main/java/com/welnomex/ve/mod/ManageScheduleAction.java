/*
 * Lists the monitoring-level schedules and first deletes one when the form asks. MODPage gives
 * action 0 when the action is missing or not a number, so any other action only lists the
 * schedules.
 */
package com.welnomex.ve.mod;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The monitoring-level schedules, by name; action 1007 deletes the schedule scheduleID first.
 */
public class ManageScheduleAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    ScheduleConfigManager schedManager = ((ScheduleConfigManagerHome) EJBFinder.getInstance().findEJBHome(
        "ScheduleConfigManagerHome", ScheduleConfigManagerHome.class)).create();
    MODPage info = new MODPage(request);
    if (info.getAction() == 1007)
      schedManager.deleteScheduleConfiguration(info.getScheduleId());
    // The list is read after any deletion, so a deleted schedule no longer appears on the page.
    request.setAttribute("schedules", schedManager.getAllScheduleConfigurations());
    return new Page("/mod/manage_schedule.jsp");
  }
}
