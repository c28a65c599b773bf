/*
 * Lists, one page at a time, the data collectors that have no configuration, together with the
 * configurations they could get. It fetches both lists from the EJB beans. It then sizes a
 * PaginationHelper from the session's SessionInfo and the request's pagesize and page.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.UnconfiguredProbeList;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The data collectors that have no configuration (pagesize, 20 unless given, 0 all; page), with
 * the configurations to give them: the page's form goes to /config/applyConfig.
 */
public class ManageUnconfiguredDCAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    EJBFinder finder = EJBFinder.getInstance();
    UnconfiguredProbeList probes = ((ProbeConfigManagerHome) finder.findEJBHome("ProbeConfigManagerHome",
        ProbeConfigManagerHome.class)).create().getAllUnconfiguredProbe();
    // The list is also kept in probes because its size drives the pagination below.
    req.setAttribute("unconfiguredProbeList", probes);
    req.setAttribute("configList", ((ConfigManagerHome) finder.findEJBHome("ConfigManagerHome",
        ConfigManagerHome.class)).create().getConfigList());

    String pagesize = req.getParameter("pagesize");
    String page = req.getParameter("page");
    // An absent, empty or "-1" pagesize means 20 per page; pagesize=50 gives 50.
    int numPerPage = pagesize == null || pagesize.equals("") || pagesize.equals("-1") ? 20 : Integer.parseInt(pagesize);
    PaginationHelper ph = new PaginationHelper((SessionInfo) req.getSession().getAttribute("sessionInfo"));
    // A pagesize of 0 puts every collector on one page, so 35 collectors give 35 per page. An
    // absent or empty page starts at 1.
    ph.preparePagination(probes.size(), numPerPage == 0 ? probes.size() : numPerPage,
        page == null || page.equals("") ? 1 : Integer.parseInt(page));
    req.setAttribute("paginationHelper", ph);

    Page p = new Page("/config/data_collector_unconfigured.jsp");
    // The forced-reload flag travels with the Page back to the controller.
    p.setForceReload(true);
    return p;
  }
}
