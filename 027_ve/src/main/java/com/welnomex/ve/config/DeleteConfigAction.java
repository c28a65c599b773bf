/*
 * Deletes a configuration only when no data collector has it. It asks the probe configuration bean
 * for the configuration's controller IDs first. If there are any, it shows the configuration list
 * with the IN_USE message instead.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Deletes a configuration (configID) that no data collector has (else the configurations are shown
 * with IN_USE), then shows the configurations.
 */
public class DeleteConfigAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    EJBFinder finder = EJBFinder.getInstance();
    ConfigManager configManager = ((ConfigManagerHome) finder.findEJBHome("ConfigManagerHome",
        ConfigManagerHome.class)).create();
    String configID = req.getParameter("configID");
    // This check runs before deleteConfig, so this action never removes a configuration that is in
    // use.
    if (((ProbeConfigManagerHome) finder.findEJBHome("ProbeConfigManagerHome", ProbeConfigManagerHome.class))
        .create().getControllerIDListByConfigID(configID).size() > 0) {
      ArrayList errorsList = new ArrayList();
      errorsList.add(getClass().getName() + ".IN_USE");
      req.setAttribute("configList", configManager.getConfigList());
      return new Page("/config/data_collector_view.jsp", errorsList);
    }
    // Here configID must be an integer, because parseInt throws on a missing or non-numeric value.
    configManager.deleteConfig(Integer.parseInt(configID));
    // After a delete the browser is redirected to the list route rather than forwarded to the JSP.
    return new Page(req.getServletPath() + "/config/viewConfig", true);
  }
}
