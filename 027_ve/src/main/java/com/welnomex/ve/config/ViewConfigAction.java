/*
 * Shows the stored data-collector configurations. It fetches the list from the configuration bean
 * and forwards to the view JSP without a redirect.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/** The data-collector configurations with their class lists. */
public class ViewConfigAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    req.setAttribute("configList", ((ConfigManagerHome) EJBFinder.getInstance().findEJBHome("ConfigManagerHome",
        ConfigManagerHome.class)).create().getConfigList());
    // DeleteConfigAction also shows this JSP, with IN_USE.
    return new Page("/config/data_collector_view.jsp");
  }
}
