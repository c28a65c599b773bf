package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

/**
 * Gives data collectors a configuration (configID): with action "apply", the checked unconfigured
 * ones (controllerID, one or more) get it, enabled when "enabled" is sent, and those that have it
 * already get its current class lists; then the data-collector list. Otherwise the form: the
 * configurations, the unconfigured data collectors and those that have the configuration.
 */
public class ApplyConfigAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    EJBFinder finder = EJBFinder.getInstance();
    ConfigManager configManager = ((ConfigManagerHome) finder.findEJBHome("ConfigManagerHome",
        ConfigManagerHome.class)).create();
    ProbeConfigManager probeConfigManager = ((ProbeConfigManagerHome) finder.findEJBHome("ProbeConfigManagerHome",
        ProbeConfigManagerHome.class)).create();

    String configID = req.getParameter("configID");
    if (configID == null)
      configID = "-1";
    String[] selected = req.getParameterValues("controllerID");
    ArrayList controllerIDs = new ArrayList(Arrays.asList(selected == null ? new String[0] : selected));
    ArrayList errorsList = new ArrayList();

    if ("apply".equals(req.getParameter("action"))) {
      if (configID.equals("-1") || configManager.getConfig(Integer.parseInt(configID)) == null)
        errorsList.add(getClass().getName() + ".SELECT_CONFIG");
      else if (controllerIDs.isEmpty())
        errorsList.add(getClass().getName() + ".SELECT_SERVER");
      else {
        probeConfigManager.configureProbe(configID, controllerIDs, req.getParameter("enabled") != null);
        probeConfigManager.broadcastConfig(configID);
        return new Page(req.getServletPath() + "/config/manageDataCollector", true);
      }
    }

    req.setAttribute("configID", configID);
    req.setAttribute("configList", configManager.getConfigList());
    req.setAttribute("selected", controllerIDs);
    req.setAttribute("unconfiguredProbeList", probeConfigManager.getAllUnconfiguredProbe());
    req.setAttribute("configuredControllers", configID.equals("-1") ? new ArrayList()
        : probeConfigManager.getControllerIDListByConfigID(configID));
    return new Page("/config/data_collector_apply.jsp", errorsList);
  }
}
