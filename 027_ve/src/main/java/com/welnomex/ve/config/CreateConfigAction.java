/*
 * Handles the create-configuration form. For "apply" or "save" it checks that the name has at
 * least four characters, all letters or digits, and that it matches neither an existing config nor
 * either localized default name under the request locale's collator. It then saves through
 * ConfigManager and redirects: "save" goes to the config list, and "apply" goes to the apply page
 * with the new id and name. Each failed check returns the create JSP with a single error key and
 * the submitted form. "cancel" redirects to the manage page, and any other action shows an empty
 * form.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.Config;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateConfigAction implements AuthorizedAction {

    private static final String copyright =
        "(c) 2002-2003 Example Software Ltd.\n" + "All Rights Reserved\n";

    public Page processRequest(HttpServletRequest req)
                        throws Exception {
        //access session info
        String msgRoot = this.getClass().getName();
        HttpSession sess = req.getSession();
        // Set by LoginAction; it is used here only to look up the localized default names.
        SessionInfo si = (SessionInfo) sess.getAttribute("sessionInfo");

        //create ConfigManager
        EJBFinder finder = EJBFinder.getInstance();
        ConfigManagerHome home =
            (ConfigManagerHome) finder.findEJBHome("ConfigManagerHome",
                                                   ConfigManagerHome.class);
        ConfigManager manager = home.create();

        //create data structures
        ArrayList errorsList = new ArrayList();
        ConfigForm configForm = new ConfigForm(req);

        if (configForm.getAction().equals("apply") ||
                configForm.getAction().equals("save")) {
            String tmp = configForm.getConfigNameField();
            char[] cn = tmp.toCharArray();
            boolean good = true;

            //name must have at least 4 characters
            if (tmp.equals("") || cn.length < 4) {
                errorsList.add(getClass().getName() + "." + "INVALID_NAME");
                req.setAttribute("configForm", configForm);

                return new Page("/config/data_collector_create.jsp",
                                errorsList);
            }

            //validate alpha numeric chars only
            for (int i = 0; i < cn.length; i++)
                if (!(Character.isLetterOrDigit(cn[i]) &&
                        !Character.isWhitespace(cn[i])))
                    good = false;

            if (!good) {
                errorsList.add(getClass().getName() + "." + "INVALID_NAME");
                req.setAttribute("configForm", configForm);

                return new Page("/config/data_collector_create.jsp",
                                errorsList);
            }

            //check if it already exists
            if (manager.exists(tmp)) {
                errorsList.add(getClass().getName() + "." + "ALREADY_EXIST");
                req.setAttribute("configForm", configForm);

                return new Page("/config/data_collector_create.jsp",
                                errorsList);
            } 

            //check for default1 & default2
            Collator collator = Collator.getInstance(req.getLocale());
            // These keys resolve through the session's bundle, so the reserved names are the ones
            // for the session's language.
            String defName1 =
                si.getMessage(msgRoot + "." + "default1");
            String defName2 =
                si.getMessage(msgRoot + "." + "default2");
            
            if (collator.equals(tmp, defName1) ||
                collator.equals(tmp, defName2)) {
                errorsList.add(getClass().getName() + "." + "ALREADY_EXIST");
                req.setAttribute("configForm", configForm);

                return new Page("/config/data_collector_create.jsp",
                                errorsList);
            }

            //now call EJB and save data
            Config c = (Config) configForm.populateConfig();
            // The id returned by saveConfig is only needed for the "apply" redirect.
            int configID = manager.saveConfig(c);

            //now send user to view config list to see entry
            if (configForm.getAction().equals("save"))
                return new Page(req.getServletPath() +
                                "/config/viewConfig", true);
            else if (configForm.getAction().equals("apply"))
                return new Page(req.getServletPath() +
                                "/config/applyConfig?configID=" + configID +
                                "&configName=" +
                                URLEncoder.encode(c.getConfigName()), true);
        }

        // This is reached only when the action was neither "apply" nor "save", because both of
        // those branches return.
        if (configForm.getAction().equals("cancel")) {
            return new Page(req.getServletPath() +
                            "/config/manageDataCollector", true);
        }

        // A new ConfigForm is used, so any submitted values are dropped from the redisplayed form.
        req.setAttribute("configForm", new ConfigForm());

        return new Page("/config/data_collector_create.jsp");
    }
}
