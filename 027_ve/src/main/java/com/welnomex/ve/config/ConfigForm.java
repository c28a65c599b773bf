/*
 * Moves a configuration between the request, a stored Config and the JSP. The request constructor
 * reads each parameter trimmed, or "" when it is absent. The Config constructor copies a stored
 * configuration, and populateConfig builds a new Config from the fields for saving.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.config.Config;

import javax.servlet.http.HttpServletRequest;

/**
 * The configuration form: action (apply, save, cancel; "" when absent), configID (0 for a new
 * configuration), configName and the class lists exclude and excludeOverride.
 */
public class ConfigForm {

  private String action = "";
  private int configID;
  private String configNameField = "";
  private String exclude = "";
  private String excludeOverride = "";

  public ConfigForm() {
  }

  public ConfigForm(HttpServletRequest req) {
    action = value(req, "action");
    // Only an all-digit configID is parsed: " 12 " trims to 12, while "-1", "abc" or "" give 0.
    configID = value(req, "configID").matches("\\d+") ? Integer.parseInt(value(req, "configID")) : 0;
    configNameField = value(req, "configName");
    exclude = value(req, "exclude");
    excludeOverride = value(req, "excludeOverride");
  }

  /** The form of a stored configuration. */
  public ConfigForm(Config config) {
    configID = config.getConfigID();
    configNameField = config.getConfigName();
    exclude = config.getExclude();
    excludeOverride = config.getExcludeOverride();
  }

  private static String value(HttpServletRequest req, String name) {
    String value = req.getParameter(name);
    // Because of the trim, a field of only spaces reads as "", the same as one that was not sent.
    return value == null ? "" : value.trim();
  }

  public String getAction() { return action; }
  public int getConfigID() { return configID; }
  public String getConfigNameField() { return configNameField; }
  public String getExclude() { return exclude; }
  public String getExcludeOverride() { return excludeOverride; }

  /**
   * Each call builds a fresh Config, so ModifyConfigAction can replace its name without touching
   * the form.
   */
  public Config populateConfig() {
    Config config = new Config();
    config.setConfigID(configID);
    config.setConfigName(configNameField);
    config.setExclude(exclude);
    config.setExcludeOverride(excludeOverride);
    return config;
  }
}
