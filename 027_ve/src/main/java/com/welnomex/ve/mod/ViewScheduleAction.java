/*
 * Builds the view-schedule page for the schedule named by the scheduleID parameter. Each event of
 * the schedule is split from its comma-separated detail string into a ScheduleBean that holds
 * localized display text plus raw hour, minute and day values. The beans are then sorted by
 * ScheduleBeanComparator, using the orderBy and order parameters and the request locale. The
 * action also collects the admin.app names of the MOD probes assigned to that schedule, and hands
 * both lists, the schedule and the sort settings to view_schedule.jsp.
 */
package com.welnomex.ve.mod;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *  Title: Octigate
 *
 *  Description: MOD View Schedule Action
 */

public class ViewScheduleAction implements AuthorizedAction {

    private static final String copyright
            = "(c) 2002-2004 Example Vendor Ltd.\n"
            + "All Rights Reserved\n";


    /**
     *  Process the specified HTTP request, and create the corresponding HTTP
     *  response (or forward to another web component that will create it).
     *  Return an <code>Page</code> instance describing where and how control
     *  should be forwarded.
     *
     *@param request                          The HTTP request we are processing
     */
    public Page processRequest(HttpServletRequest request)
         throws Exception {
        String methodName = this.getClass().getName();
        // sessionInfo gives the localized texts, looked up under the class name plus a suffix such
        // as ".ALL" or a day or level number.
        SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");

        ScheduleConfigManagerHome scheduleConfigManagerHome =
            (ScheduleConfigManagerHome)
            EJBFinder.getInstance().findEJBHome("ScheduleConfigManagerHome",
            ScheduleConfigManagerHome.class);

        ScheduleConfigManager scheduleConfigManager =
            scheduleConfigManagerHome.create();

        ProbeConfigManagerHome probeConfigManagerHome =
            (ProbeConfigManagerHome)
            EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome",
            ProbeConfigManagerHome.class);

        ProbeConfigManager probeConfigManager =
            probeConfigManagerHome.create();


        ArrayList result_msg = new ArrayList();
        String scheduleID = request.getParameter("scheduleID");
        String orderBy = request.getParameter("orderBy");
        String order = request.getParameter("order");

        // Without sort parameters, orderBy defaults to "1" and order to ascending; the chosen
        // values are echoed back as attributes so the page knows the current sort.
        if (orderBy == null) {
            orderBy = "1";
        }

        if (order == null) {
            order = "ASC";
        }

        ConfiguredSchedule schedule = scheduleConfigManager.getScheduleConfiguration(scheduleID);
        ConfiguredProbeList configuredProbeList = probeConfigManager.getAllConfiguredProbeForMOD();


        // build event schedule information
        ArrayList eventList = new ArrayList();
        StringBuffer probeList = new StringBuffer();
        Iterator events = schedule.getEventNames();
        while (events.hasNext()) {
            String eventName = (String) events.next();
            String eventDetails = (String) schedule.getEvent(eventName);
            // Details are read in the fixed order minute, hour, day of month, month, day of week,
            // MOD level, and month is read only to reach the next token. Fewer than six tokens
            // makes nextToken throw. For example, minute 5, hour 9, day of month -1, day of week 3
            // and level 02 give time "09:05", level key "2" because parseInt drops the zero, the
            // ALL text for day of month, and raw days "3" and "00".
            StringTokenizer st = new StringTokenizer(eventDetails, ",");
            String evID = eventName;
            String evMinute = st.nextToken();
            // Only one-character values are padded, so "-1" stays as it is and is still recognized
            // below.
            if (evMinute.length() == 1) {
                evMinute = "0" + evMinute;
            }
            String evHour = st.nextToken();
            if  (evHour.length() == 1) {
                evHour = "0" + evHour;
            }
            String evDayOfMonth = st.nextToken();
            if (evDayOfMonth.length() == 1) {
                evDayOfMonth = "0" + evDayOfMonth;
            }
            String evMonth = st.nextToken();
            String evDayOfWeek = st.nextToken();
            String evLevel = String.valueOf(Integer.parseInt(st.nextToken()));
            String friendlyDayOfWeek = evDayOfWeek.equals("-1") ? sessionInfo.getMessage(methodName + ".ALL") : sessionInfo.getMessage(methodName + "." + evDayOfWeek);
            String friendlyMODLevel = sessionInfo.getMessage(methodName + "." + evLevel);
            String friendlyDayOfMonth = evDayOfMonth.equals("-1") ? sessionInfo.getMessage(methodName + ".ALL") : evDayOfMonth;

            ScheduleBean scheduleBean = new ScheduleBean();
            scheduleBean.setDayOfWeek(friendlyDayOfWeek);
            scheduleBean.setDayOfMonth(friendlyDayOfMonth);
            scheduleBean.setTime(evHour + ":" + evMinute);
            scheduleBean.setMODLevel(friendlyMODLevel);
            // The effective day is the day of month when one is set; otherwise it is the
            // day-of-week text, which is itself the ALL text when both are -1.
            scheduleBean.setEffectiveDay((evDayOfMonth.equals("-1") ? friendlyDayOfWeek : friendlyDayOfMonth));
            scheduleBean.setEvHour(evHour);
            scheduleBean.setEvMinute(evMinute);
            // The raw fields replace -1 with "9" for day of week and "00" for day of month, while
            // the display fields use the localized ALL text.
            scheduleBean.setEvDayOfWeek((evDayOfWeek.equals("-1") ? "9" : evDayOfWeek));
            scheduleBean.setEvDayOfMonth((evDayOfMonth.equals("-1") ? "00" : evDayOfMonth));

            eventList.add(scheduleBean);
        }

        // Only probes whose schedule ID equals the requested one are listed. A comma goes before
        // every name except the first, so two matches give "a.x,b.y".
        while (configuredProbeList.hasNext()) {
            ConfiguredProbe probe = configuredProbeList.next();
            if (probe.getScheduleID().equals(scheduleID)) {
                if (probeList.length() != 0) {
                    probeList.append(",");
                    probeList.append(probe.getAdminServerName() + "." + probe.getAppServerName());
                }
                else {
                    probeList.append(probe.getAdminServerName() + "." + probe.getAppServerName());
                }
            }
        }

        // Sorting starts only after all beans are built, and the comparator receives order,
        // orderBy and the locale exactly as set above.
        ScheduleBeanComparator sbc = new ScheduleBeanComparator(order, orderBy, request.getLocale());
        Collections.sort(eventList, sbc);

        // set attributes
        request.setAttribute("probeList", probeList);
        request.setAttribute("eventList", eventList);
        request.setAttribute("schedule", schedule);
        request.setAttribute("orderBy", orderBy);
        request.setAttribute("order", order);
        // result_msg is never filled in this action, so the page always receives an empty message
        // list.
        return (new Page("/mod/view_schedule.jsp", result_msg));
    }

}
