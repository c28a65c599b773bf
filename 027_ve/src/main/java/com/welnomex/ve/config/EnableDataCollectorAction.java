package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Enables (action "enable") or disables (any other action) the configured data collectors of the
 * given application IDs (appID, one or more), then shows the data-collector list again.
 */
public class EnableDataCollectorAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    ProbeConfigManager probeConfigManager = ((ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome(
        "ProbeConfigManagerHome", ProbeConfigManagerHome.class)).create();
    String[] appIDs = req.getParameterValues("appID");
    for (int i = 0; appIDs != null && i < appIDs.length; i++)
      probeConfigManager.configureProbe(appIDs[i], "enable".equals(req.getParameter("action")));
    return new Page(req.getServletPath() + "/config/manageDataCollector", true);
  }
}
