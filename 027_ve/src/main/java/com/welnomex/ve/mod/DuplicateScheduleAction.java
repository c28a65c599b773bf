package com.welnomex.ve.mod;

import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ConfiguredScheduleList;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * DuplicateSchedule action.
 */
public class DuplicateScheduleAction implements AuthorizedAction {

	private static final String copyright = "(c) 2002-2003 Example Software Inc.\n"
		+ "All Rights Reserved\n";

	/**
	 * Handles copying an existing schedule under a new name. Action 1008 shows the form, 1004
	 * saves the copy, and any other action returns to schedule management.
	 */
	public Page processRequest(HttpServletRequest request) throws Exception {
		String className = this.getClass().getName();

		// Retrieve relevant session information
		SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");

		// Create the Schedule Configuration Manager
		ScheduleConfigManagerHome schedManagerHome = (ScheduleConfigManagerHome) EJBFinder.getInstance().findEJBHome("ScheduleConfigManagerHome", ScheduleConfigManagerHome.class);
		ScheduleConfigManager schedManager = schedManagerHome.create();
		ConfiguredSchedule schedule;

		// The schedule list is loaded up front because every redisplay of the duplicate form needs
		// it.
		ConfiguredScheduleList schedules = schedManager.getAllScheduleConfigurations();

		// Prepare for action processing
		MODPage info = new MODPage(request);
		ArrayList messageKeyList = new ArrayList();

		// display the duplication screen
		if (info.getAction() == 1008) {

			// Empty values give the form a blank starting state.
			request.setAttribute("scheduleID", "");
			request.setAttribute("scheduleName", "");
			request.setAttribute("schedules", schedules);
			return new Page("/mod/duplicate.jsp", messageKeyList);

		} else {
			// save the duplicated schedule
			if (info.getAction() == 1004) {

				// check the schedule name for appropriate input
				String name = info.getDisplayName() == null ? null : info.getDisplayName().trim();

				//schedID must be chosen
				if (info.getScheduleId().equals("-1")) {
					// add tag to choose schedule error message list
					messageKeyList.add(sessionInfo.getMessage(className + ".CHOOSE_SCHEDULE"));
					// A schedule ID of "-1" means no source schedule was picked. The entered
					// values are echoed back so the form keeps them.
					request.setAttribute("scheduleID", info.getScheduleId());
					request.setAttribute("scheduleName", name);
					request.setAttribute("schedules", schedules);
					return new Page("/mod/duplicate.jsp", messageKeyList);
					
				}// end if no scheduleID is chosen
				
				else if (name == null || name.length() == 0 || name.length() > 25 || !StringUtil.hasNoSpecialCharacters(name) || name.indexOf("&") != -1) {
					// add tag to invalid name error message list
					messageKeyList.add(sessionInfo.getMessage(className + ".INVALID_SCHEDULE_NAME"));
					request.setAttribute("scheduleID", info.getScheduleId());
					request.setAttribute("scheduleName", name);
					request.setAttribute("schedules", schedules);
					return new Page("/mod/duplicate.jsp", messageKeyList);
					
				}// end if invalid schedule name is input
				
				// check for duplicate schedule name
				else if (schedManager.exists(name, null)) {
					// add tag to duplicate schedule error message list
					messageKeyList.add(sessionInfo.getMessage(className + ".DUPLICATE_SCHEDULE_NAME"));
					// The null ID makes the name check cover all schedules, since the copy has no
					// ID yet.
					request.setAttribute("scheduleID", info.getScheduleId());
					request.setAttribute("scheduleName", name);
					request.setAttribute("schedules", schedules);
					return new Page("/mod/duplicate.jsp", messageKeyList);
				}// end if duplicate schedule name entered
				else {
					// The source is loaded, given a new time-based ID and the new name, and stored
					// as a new schedule. Its details and events carry over.
					schedule = schedManager.getScheduleConfiguration(info.getScheduleId());
					// create the new ID
					schedule.setScheduleID("SCH" + String.valueOf(System.currentTimeMillis()));
					schedule.setDisplayName(name);
					schedManager.createScheduleConfiguration(schedule);
					return new Page(request.getServletPath() + "/mod/manageSchedule?action=manageschedule", true);
				}
				
			} else {
				// any other action goes back to the schedule management screen
				return new Page(request.getServletPath() + "/mod/manageSchedule?action=manageschedule", true);
			}

		}
	}// end action process request
}// end DuplicateSchedule action
