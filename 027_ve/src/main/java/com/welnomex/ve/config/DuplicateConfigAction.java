/*
 * Copies an existing configuration under a new name. Missing parameters default to ACTION_NONE or
 * the empty string. The config list and the submitted values are always put on the request, so
 * every result page can redisplay them. On "save" it requires a selected config, a name of at
 * least four letters or digits and a name not already in use, then calls duplicateConfig and
 * redirects to the config list. "cancel" also redirects there, and any other action shows the
 * form.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

//////
// This class duplicates an existing configuration under a new name
//////
public class DuplicateConfigAction implements AuthorizedAction {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n"
			+ "All Rights Reserved\n";

	public final static String ACTION_SAVE = "save";
	public final static String ACTION_CANCEL = "cancel";
	/**
	 * Used when no action parameter is sent; it falls through to the plain form page.
	 */
	public final static String ACTION_NONE = "none";

	public Page processRequest(HttpServletRequest req) throws Exception {
		//create ConfigManager
		EJBFinder finder = EJBFinder.getInstance();
		ConfigManagerHome home = (ConfigManagerHome) finder.findEJBHome(
				"ConfigManagerHome", ConfigManagerHome.class);
		ConfigManager manager = home.create();

		//create data structures
		ArrayList errorsList = new ArrayList();

		String configID = req.getParameter("configID");
		String action = req.getParameter("action");
		String newConfigName = req.getParameter("newConfigName");

		//default missing parameters
		if (action == null)
			action = ACTION_NONE;

		if (newConfigName == null)
			newConfigName = "";

		if (configID == null)
			configID = "";

		//data for page generation
		ArrayList configList = manager.getConfigList();
		// Set before validation so that an error page still shows the choices and the name that
		// was typed.
		req.setAttribute("configList", configList);
		req.setAttribute("configID", configID);
		req.setAttribute("newConfigName", newConfigName);

		boolean good = true;
		char[] cn = newConfigName.toCharArray();

		if (action.equals(ACTION_SAVE)) {
			// A configID of "-1" is treated the same as no selection.
			if (configID.equals("") || configID.equals("-1")) {
				errorsList.add(getClass().getName() + "." + "SELECT_CONFIG");

				return new Page("/config/data_collector_duplicate.jsp",
						errorsList);
			}

			//name must have at least 4 characters
			if (newConfigName.equals("") || newConfigName.length() < 4) {
				errorsList.add(getClass().getName() + "." + "INVALID_NAME");

				return new Page("/config/data_collector_duplicate.jsp",
						errorsList);
			}

			//validate alpha numeric chars only
			for (int i = 0; i < cn.length; i++)
				if (!(Character.isLetterOrDigit(cn[i]) && !Character
						.isWhitespace(cn[i])))
					good = false;

			if (!good) {
				errorsList.add(getClass().getName() + "." + "INVALID_NAME");

				return new Page("/config/data_collector_duplicate.jsp",
						errorsList);
			}

			//check if it already exists
			if (manager.exists(newConfigName)) {
				errorsList.add(getClass().getName() + "." + "ALREADY_EXIST");

				return new Page("/config/data_collector_duplicate.jsp",
						errorsList);
			}

			//now call EJB and save data
			manager.duplicateConfig(Integer.parseInt(configID), newConfigName);

			//now send user to view config list to see entry
			return new Page(req.getServletPath() + "/config/viewConfig", true);
		} else if (action.equals(ACTION_CANCEL)) {
			return new Page(req.getServletPath() + "/config/viewConfig", true);
		}

		return new Page("/config/data_collector_duplicate.jsp", errorsList);
	}
}
