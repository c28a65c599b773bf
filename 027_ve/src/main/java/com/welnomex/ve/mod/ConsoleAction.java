/*
 * Lists the data collectors configured for monitoring level, sorted as the request asks, together
 * with the server groups, for the console page. The sort field and direction are put back on the
 * request, so the page can show how the list is ordered.
 */
package com.welnomex.ve.mod;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The monitoring-level console: the configured data collectors with their level, sampling rate and
 * schedule (orderBy as ConfiguredProbeList.sort, ORDER_BY_ADMIN unless given; order ASC or DESC),
 * and the server groups.
 */
public class ConsoleAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    ConfiguredProbeList probes = ((ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome(
        "ProbeConfigManagerHome", ProbeConfigManagerHome.class)).create().getAllConfiguredProbeForMOD();
    // Each missing parameter gets its default on its own, so a request that sends only order still
    // sorts by ORDER_BY_ADMIN.
    String orderBy = request.getParameter("orderBy") == null ? "ORDER_BY_ADMIN" : request.getParameter("orderBy");
    String order = request.getParameter("order") == null ? "ASC" : request.getParameter("order");
    // The request's locale is passed to the sort along with the field and direction.
    probes.sort(orderBy, order, request.getLocale());

    request.setAttribute("configuredProbeList", probes);
    request.setAttribute("serverGroupList", ServerGroupManagerCommand.getServerGroupManager().findServerGroupList());
    request.setAttribute("orderBy", orderBy);
    request.setAttribute("order", order);
    Page page = new Page("/mod/console.jsp");
    page.setForceReload(true);
    return page;
  }
}
