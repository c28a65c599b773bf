package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.Config;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * Changes the class lists of a configuration (configID; its name stays). "save" stores them and
 * hands them to the data collectors that have the configuration, then shows the configurations;
 * "apply" stores them and goes on to give the configuration to data collectors; "cancel" goes back;
 * otherwise the form with the stored values.
 */
public class ModifyConfigAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    ConfigManager manager = ((ConfigManagerHome) EJBFinder.getInstance().findEJBHome("ConfigManagerHome",
        ConfigManagerHome.class)).create();
    ConfigForm configForm = new ConfigForm(req);
    Config stored = manager.getConfig(configForm.getConfigID());

    if (stored != null && (configForm.getAction().equals("save") || configForm.getAction().equals("apply"))) {
      Config c = configForm.populateConfig();
      c.setConfigName(stored.getConfigName());
      manager.saveConfig(c);
      if (configForm.getAction().equals("apply"))
        return new Page(req.getServletPath() + "/config/applyConfig?configID=" + c.getConfigID() + "&configName="
            + URLEncoder.encode(c.getConfigName(), "UTF-8"), true);
      ((ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome",
          ProbeConfigManagerHome.class)).create().broadcastConfig(String.valueOf(c.getConfigID()));
      return new Page(req.getServletPath() + "/config/viewConfig", true);
    }
    if (stored == null || configForm.getAction().equals("cancel"))
      return new Page(req.getServletPath() + "/config/viewConfig", true);

    req.setAttribute("configForm", new ConfigForm(stored));
    return new Page("/config/data_collector_modify.jsp");
  }
}
