package com.welnomex.ve.sysprop;

import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Shows the system properties (the landing thresholds and baseline that new server groups start
 * with); action "save" stores the form's values, each a whole number, else it is refused.
 */
public class SysPropAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    AccountManager manager = AccountManagerCommand.getAccountManager();
    ArrayList errorsList = new ArrayList();

    if ("save".equals(req.getParameter("action"))) {
      SystemProperties systemProperties = new SystemProperties();
      systemProperties.setThreshold1((int) number(req, "threshold1", false, errorsList));
      systemProperties.setThreshold2((int) number(req, "threshold2", false, errorsList));
      systemProperties.setBaselineDuration((int) number(req, "baselineDuration", false, errorsList));
      systemProperties.setBaselineStartDate(number(req, "baselineStartDate", true, errorsList));
      systemProperties.setBaselineEndDate(number(req, "baselineEndDate", true, errorsList));
      systemProperties.setBaselineResponseTime((int) number(req, "baselineResponseTime", false, errorsList));
      systemProperties.setBaselineType((int) number(req, "baselineType", false, errorsList));
      if (errorsList.isEmpty()) {
        manager.saveSystemProperties(systemProperties);
        return new Page(req.getServletPath() + "/sysProp", true);
      }
    }

    req.setAttribute("systemProperties", manager.getSystemProperties());
    return new Page("/sysprop/sysprop.jsp", errorsList);
  }

  /** The parameter as a number (long or int); if it is none, its message key goes to the list. */
  private long number(HttpServletRequest req, String name, boolean isLong, ArrayList errorsList) {
    String value = req.getParameter(name) == null ? "" : req.getParameter(name).trim();
    try {
      return isLong ? Long.parseLong(value) : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      errorsList.add(getClass().getName() + ".INVALID_" + name.toUpperCase());
      return 0;
    }
  }
}
