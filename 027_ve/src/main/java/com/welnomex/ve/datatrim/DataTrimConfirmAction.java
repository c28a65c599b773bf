package com.welnomex.ve.datatrim;

import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * Asks to confirm the trim of a server's (serverId; 0 all servers) monitoring data from startDate
 * to endDate (yyyy-MM-dd, both days included; an empty date leaves that end open). Dates that are
 * no days, or a start after the end, show the form again with INVALID_DATE or INVALID_RANGE.
 */
public class DataTrimConfirmAction implements AuthorizedAction {

  /**
   * The range as DataTrimManager takes it: the start day's midnight and the midnight after the
   * end day (null for an empty date); null when a date is no day.
   */
  static Calendar[] range(HttpServletRequest req) {
    String[] dates = {req.getParameter("startDate"), req.getParameter("endDate")};
    Calendar[] range = new Calendar[2];
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    format.setLenient(false);
    for (int i = 0; i < 2; i++) {
      if (dates[i] == null || dates[i].trim().equals(""))
        continue;
      try {
        range[i] = Calendar.getInstance();
        range[i].setTime(format.parse(dates[i].trim()));
      } catch (Exception e) {
        return null;
      }
    }
    if (range[1] != null)
      range[1].add(Calendar.DAY_OF_MONTH, 1);
    return range;
  }

  public Page processRequest(HttpServletRequest req) throws Exception {
    Calendar[] range = range(req);
    ArrayList errorsList = new ArrayList();
    if (range == null)
      errorsList.add(getClass().getName() + ".INVALID_DATE");
    else if (range[0] != null && range[1] != null && !range[0].before(range[1]))
      errorsList.add(getClass().getName() + ".INVALID_RANGE");
    int serverId = Integer.parseInt(req.getParameter("serverId"));
    if (!errorsList.isEmpty()) {
      req.setAttribute("serverList", ServerManagerCommand.getServerManager().findServerList("ADMIN_SERVER, APP_SERVER"));
      return new Page("/datatrim/start.jsp", errorsList);
    }
    req.setAttribute("server", serverId == 0 ? null : ServerManagerCommand.getServerManager().findServerByServerId(serverId));
    return new Page("/datatrim/confirm.jsp");
  }
}
