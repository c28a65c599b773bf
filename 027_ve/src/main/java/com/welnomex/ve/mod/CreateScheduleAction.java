package com.welnomex.ve.mod;

import com.welnomex.common.audit.Audit;
import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Create schedule action.
 */
public class CreateScheduleAction implements AuthorizedAction {

	private static final String copyright = "(c) 2002-2003 Example Software Inc.\n"
			+ "All Rights Reserved\n";

	/**
	 * Handles the schedule editor actions: 1001 starts a new schedule, 1002 loads one, 1004 saves,
	 * 1005 adds an event and 1006 removes one. The edited schedule lives in the session under
	 * "scheduleEditor" between requests, so 1004, 1005 and 1006 need a prior 1001 or 1002.
	 */
	public Page processRequest(HttpServletRequest request) throws Exception {
		String className = this.getClass().getName();

		// Retrieve relevant session information
		SessionInfo sessionInfo = (SessionInfo) request.getSession()
				.getAttribute("sessionInfo");

		// Create the Schedule Configuration Manager
		HttpSession session = request.getSession();
		LoginSession loginSession = (LoginSession) session
				.getAttribute("loginSession");
		ScheduleConfigManagerHome schedManagerHome = (ScheduleConfigManagerHome) EJBFinder
				.getInstance().findEJBHome("ScheduleConfigManagerHome",
						ScheduleConfigManagerHome.class);
		ScheduleConfigManager schedManager = schedManagerHome.create();

		// Prepare for action processing
		MODPage info = new MODPage(request);
		// This is null until 1001 or 1002 has stored an editor in this session.
		ConfiguredSchedule schedule = (ConfiguredSchedule) request.getSession()
				.getAttribute("scheduleEditor");
		ArrayList messageKeyList = new ArrayList();

		switch (info.getAction()) {
		// Prepare for a new schedule
		case 1001:
			schedule = new ConfiguredSchedule();
			schedule.setScheduleID(null);
			schedule.setDetails(new Properties());
			// A new schedule starts with the localized default name, not an empty one.
			schedule.setDisplayName(sessionInfo.getMessage(className
					+ ".NEW_SCHEDULE"));

			request.getSession().setAttribute("scheduleEditor", schedule);
			request.setAttribute("schedule", schedule);
			break;

		// Get an existing schedule for editing
		case 1002:
			schedule = schedManager.getScheduleConfiguration(info
					.getScheduleId());
			request.getSession().setAttribute("scheduleEditor", schedule);
			request.setAttribute("schedule", schedule);
			break;

		// Save an existing schedule
		case 1004: {

			// check the schedule name for appropriate input
			String scheduleName = info.getDisplayName() == null ? null
					: info.getDisplayName().trim();

			// if the schedule name is not null, update the displayName
			if (scheduleName != null) {
				// The name is stored even when it fails the checks below, so the form shows back
				// what was typed.
				schedule.setDisplayName(scheduleName);
			}

			// The trimmed name must be 1 to 25 characters, pass the special-character check and
			// contain no '&'.
			if (scheduleName == null || scheduleName.length() == 0
					|| scheduleName.length() > 25
					|| !StringUtil.hasNoSpecialCharacters(scheduleName)
					|| scheduleName.indexOf("&") != -1) {
				// add tag to invalid schedule name error message list
				messageKeyList.add(sessionInfo.getMessage(className
						+ ".INVALID_SCHEDULE_NAME"));
				request.setAttribute("schedule", schedule);
			}// end if invalid schedule name is input

			// check for duplicate schedule name
			else if (schedManager.exists(scheduleName, schedule
					.getScheduleID())) {
				// add tag to duplicate schedule error message list
				messageKeyList.add(sessionInfo.getMessage(className
						+ ".DUPLICATE_SCHEDULE_NAME"));
				request.setAttribute("schedule", schedule);
			}// end if duplicate schedule name entered

			else {

				ArrayList auditInfo = schedule.displayAuditInfo();

				// The audit list holds six values per event, so 12 entries give 2 events. Integer
				// division drops any partial group, so 13 entries also give 2.
				int schedSize = auditInfo.size() / 6;

				// Offsets within each group of six: 0 minute, 1 hour, 2 month, 4 day of week, 5
				// level. Offset 3 is not audited.
				int minutePointer = 0;
				int hourPointer = 1;
				int monthPointer = 2;
				int weekPointer = 4;
				int levelPointer = 5;
				// create the new schedule
				if (schedule.getScheduleID() == null) {
					// A null ID marks a schedule never stored. It gets "SCH" plus the current time
					// in milliseconds.
					schedule.setScheduleID("SCH"
							+ String.valueOf(System.currentTimeMillis()));
					schedManager.createScheduleConfiguration(schedule);
					// The audit happens only after the create call returns, so a failed store
					// leaves no audit entry.
					Audit.add("mod.CREATE_SCHEDULE", new Object[] {
							loginSession.getAccount().getUsername(),
							schedule.getDisplayName() });
					for (int i = 0; i < schedSize; i++) {

						Audit.add("mod.SCHEDULE_INFO", new Object[] {
								schedule.getDisplayName(),
								auditInfo.get(minutePointer),
								auditInfo.get(hourPointer),
								auditInfo.get(weekPointer),
								auditInfo.get(monthPointer),
								auditInfo.get(levelPointer) });
						// Each offset moves by one group of six, so the second event's minute is
						// at index 6.
						minutePointer = minutePointer + 6;
						hourPointer = hourPointer + 6;
						monthPointer = monthPointer + 6;
						weekPointer = weekPointer + 6;
						levelPointer = levelPointer + 6;
					}
				}

				// modify the schedule configuration
				else {
					schedManager.updateScheduleConfiguration(schedule);

					Audit.add("mod.MODIFY_SCHEDULE", new Object[] {
							loginSession.getAccount().getUsername(),
							schedule.getDisplayName() });

					// add the audit information
					for (int i = 0; i < schedSize; i++) {

						Audit.add("mod.SCHEDULE_INFO", new Object[] {
								schedule.getDisplayName(),
								auditInfo.get(minutePointer),
								auditInfo.get(hourPointer),
								auditInfo.get(weekPointer),
								auditInfo.get(monthPointer),
								auditInfo.get(levelPointer) });
						minutePointer = minutePointer + 6;
						hourPointer = hourPointer + 6;
						monthPointer = monthPointer + 6;
						weekPointer = weekPointer + 6;
						levelPointer = levelPointer + 6;
					}

				}

				// remove schedule from session
				request.getSession().removeAttribute("scheduleEditor");

				// Only a successful save redirects, after the editor has left the session.
				return new Page(request.getServletPath()
						+ "/mod/manageSchedule?action=manageschedule", true);
			}
			// A failed check ends here and redisplays the editor with the error messages.
			break;
		}

			// Add a schedule event
		case 1005:
			if (info.getDisplayName() != null) {
				// Unlike the save action, this does not trim the name; it only carries over what
				// was typed.
				schedule.setDisplayName(info.getDisplayName());
			}

			// make sure the event isn't a duplicate
			if (schedule.contains(info.getMinute(), info.getHour(), info
					.getDayOfMonth(), info.getMonth(), info.getDayOfWeek(),
					info.getLevel())) {
				// add tag to duplicate event error message list
				messageKeyList.add(className + ".DUPLICATE_SCHEDULE_EVENT");
			} else { // event is not a duplicate
				schedule.addEvent(info.getMinute(), info.getHour(), info
						.getDayOfMonth(), info.getMonth(), info.getDayOfWeek(),
						info.getLevel());
			}
			request.getSession().setAttribute("scheduleEditor", schedule);
			request.setAttribute("schedule", schedule);
			break;

		// Remove a schedule event
		case 1006:
			if (info.getDisplayName() != null) {
				schedule.setDisplayName(info.getDisplayName());
			}
			schedule.removeEvent(info.getEventId());
			request.setAttribute("schedule", schedule);
			break;
		}

		// Every path except a successful save ends here, including unrecognized action codes.
		return new Page("/mod/schedule.jsp", messageKeyList);
	}
}
