package com.welnomex.ve.report.capacity;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The server step of a capacity report (session currentReport): the servers its owner sees by
 * name, and all of them (server ID 0). NEXT (action) takes the one picked (serverId), refused when
 * it is none of these, and goes on to the metrics; CANCEL drops the report.
 */
public class DisplayServersAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    ReportDef def = (ReportDef) request.getSession().getAttribute("currentReport");
    String action = request.getParameter("action");
    String picked = request.getParameter("serverId");
    ArrayList errorList = new ArrayList();
    if ("CANCEL".equals(action)) {
      return new Page(request.getServletPath() + "/report/capacity/cancelReport", true);
    }
    ReportDef all = (ReportDef) def.clone();
    all.setServerId(0);
    ArrayList ids = SqlUtil.getServerList(all);
    Hashtable names = SqlUtil.getServerNames();
    TreeMap servers = new TreeMap();
    boolean listed = "0".equals(picked);
    for (int i = 0; i < ids.size(); i++) {
      servers.put(names.get(ids.get(i)), ids.get(i));
      listed |= ids.get(i).toString().equals(picked);
    }
    if ("NEXT".equals(action)) {
      if (listed) {
        def.setServerId(Integer.parseInt(picked));
        return new Page(request.getServletPath() + "/report/capacity/displayMetrics", true);
      }
      errorList.add("report.capacity.DisplayServersAction.NO_SERVER");
    }
    request.setAttribute("servers", servers);
    return new Page("/report/capacity/displayServers.jsp", errorList);
  }
}
