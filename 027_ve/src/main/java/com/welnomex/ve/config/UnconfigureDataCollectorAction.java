package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Unconfigures every data collector of a configuration (configID), then shows the unconfigured
 * ones. As in the data-collector list, a server that reports are defined on stops it: its reports
 * are listed to be deleted first (/config/delete_report.jsp).
 */
public class UnconfigureDataCollectorAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    ProbeConfigManager probeConfigManager = ((ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome(
        "ProbeConfigManagerHome", ProbeConfigManagerHome.class)).create();
    String configID = req.getParameter("configID");
    ArrayList controllerIDs = probeConfigManager.getControllerIDListByConfigID(configID);
    for (int i = 0; i < controllerIDs.size(); i++) {
      Server server = ServerManagerCommand.getServerManager().findServerByControllerId((String) controllerIDs.get(i));
      ArrayList reportList = server == null ? new ArrayList() : ReportHelper.getReportsByServerId(server.getServerId());
      if (reportList.size() > 0) {
        req.setAttribute("server", server);
        req.setAttribute("reportList", reportList);
        req.setAttribute("controllerID", controllerIDs.get(i));
        return new Page("/config/delete_report.jsp");
      }
    }
    probeConfigManager.unconfigureProbeByConfigID(configID);
    return new Page(req.getServletPath() + "/config/manageUnconfiguredDC", true);
  }
}
