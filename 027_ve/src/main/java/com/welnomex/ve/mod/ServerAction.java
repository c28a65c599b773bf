/*
 * Handles the per-server MOD settings page. With no action, it loads the probe configured for the
 * controllerID parameter, that probe's server clones, every schedule and the system default
 * sampling rates into request attributes, then shows modify_server.jsp. With action
 * "savesettings", it validates the three sampling rates and redisplays the form with the submitted
 * values and error messages on failure. Otherwise it normalizes the inputs, adds audit entries for
 * schedule, level and sampling-rate changes, stores the settings through the probe config manager
 * and returns to the console. Any other action goes straight back to the console.
 */
package com.welnomex.ve.mod;

import com.welnomex.common.audit.Audit;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ConfiguredScheduleList;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.octigate.config.SystemConfigManager;
import com.welnomex.octigate.config.SystemConfigManagerHome;
import com.welnomex.octigate.config.SystemConfigurationBean;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *
 * Title: Octigate
 *
 * Description: Server Action
 *
 */

public class ServerAction implements AuthorizedAction {

    private static final String copyright
            = "(c) 2002-2003 Example Vendor Ltd.\n"
            + "All Rights Reserved\n";


    /**
     *  Process the specified HTTP request, and create the corresponding HTTP
     *  response (or forward to another web component that will create it).
     *  Return an <code>Page</code> instance describing where and how control
     *  should be forwarded.
     *
     *@param  request                                The HTTP request we are processing
     */
    public Page processRequest(HttpServletRequest request)
             throws Exception {
        String methodName = this.getClass().getName();
        // Collects user-facing messages: validate fills it, and it is handed to the Page so the
        // form can show them.
        ArrayList result_msg = new ArrayList();

        ServerGroupManagerHome serverGroupManagerHome
                 = (ServerGroupManagerHome)
                 EJBFinder.getInstance().findEJBHome(
                 "ServerGroupManagerHome",
                 ServerGroupManagerHome.class);
        serverGroupManagerHome.create();

        // Each manager is created per request from a home that EJBFinder locates by name and
        // class; none is kept between requests.
        ServerManagerHome serverManagerHome
                 = (ServerManagerHome)
                 EJBFinder.getInstance().findEJBHome(
                 "ServerManagerHome",
                 ServerManagerHome.class);
        ServerManager serverManager = serverManagerHome.create();

        ProbeConfigManagerHome probeConfigManagerHome
                 = (ProbeConfigManagerHome)
                 EJBFinder.getInstance().findEJBHome(
                 "ProbeConfigManagerHome",
                 ProbeConfigManagerHome.class);
        ProbeConfigManager probeConfigManager = probeConfigManagerHome.create();

        ScheduleConfigManagerHome scheduleConfigManagerHome
                 = (ScheduleConfigManagerHome)
                 EJBFinder.getInstance().findEJBHome(
                 "ScheduleConfigManagerHome",
                 ScheduleConfigManagerHome.class);
        ScheduleConfigManager scheduleConfigManager = scheduleConfigManagerHome.create();

        SystemConfigManagerHome systemConfigManagerHome
                 = (SystemConfigManagerHome)
                 EJBFinder.getInstance().findEJBHome(
                 "SystemConfigManagerHome",
                 SystemConfigManagerHome.class);
        SystemConfigManager systemConfigManager = systemConfigManagerHome.create();


        HttpSession session = request.getSession();
        // The login session is used only by the audit entries in the save branch, which record the
        // account's username.
        LoginSession loginSession = (LoginSession)
                 session.getAttribute("loginSession");

        String action = request.getParameter("action");
        String controllerID = request.getParameter("controllerID");
        // Loaded before branching because both the display path and the save path publish the
        // system-wide default rates, and the save path also uses them in audit entries.
        SystemConfigurationBean systemConfig = systemConfigManager.getSystemConfig();

        // A missing action parameter is treated as the empty action, which shows the form.
        if (action == null)
            action = "";

        if (action.equals("")) {
            // controllerID selects the probe, and that probe's component ID is then the key for
            // the server clone list.
            ConfiguredProbe configuredProbe = probeConfigManager.getConfiguredProbeByControllerID(controllerID);
            ArrayList clonesList = serverManager.findServerCloneListByGenericProbeId(configuredProbe.getProbeComponentID());
            ConfiguredScheduleList scheduleList = scheduleConfigManager.getAllScheduleConfigurations();

            // set attributes
            request.setAttribute("configuredProbe", configuredProbe);
            request.setAttribute("scheduleList", scheduleList);
            request.setAttribute("clonesList", clonesList);

            // Stored values pre-fill the form; the MOD level is turned into a String, the same
            // type the save path echoes back from the submitted parameters.
            request.setAttribute("scheduleID", configuredProbe.getScheduleID());
            request.setAttribute("modLevel", String.valueOf(configuredProbe.getCurrentMODLevel()));
            request.setAttribute("useDefaultSamplingRate", configuredProbe.isDefaultSamplingRateUsed());
            request.setAttribute("levelOneSamplingRate", configuredProbe.getLevelOneSamplingRate());
            request.setAttribute("levelTwoSamplingRate", configuredProbe.getLevelTwoSamplingRate());
            request.setAttribute("levelThreeSamplingRate", configuredProbe.getLevelThreeSamplingRate());
            request.setAttribute("defaultLevelOneSamplingRate", String.valueOf(systemConfig.getLevelOneSamplingRate()));
            request.setAttribute("defaultLevelTwoSamplingRate", String.valueOf(systemConfig.getLevelTwoSamplingRate()));
            request.setAttribute("defaultLevelThreeSamplingRate", String.valueOf(systemConfig.getLevelThreeSamplingRate()));

            return new Page("/mod/modify_server.jsp", result_msg);
        }
        // save settings
        else if (action.equals("savesettings")) {
            String scheduleID = request.getParameter("scheduleID");
            String modLevel = request.getParameter("modLevel");
            String levelOneSamplingRate = request.getParameter("levelOneSamplingRate");
            String levelTwoSamplingRate = request.getParameter("levelTwoSamplingRate");
            String levelThreeSamplingRate = request.getParameter("levelThreeSamplingRate");
            // The checkbox counts as ticked whenever the parameter is present, whatever its value,
            // giving "1"; when it is absent the value is "0". validate makes the same presence
            // test to decide whether to check the rates.
            String useDefaultSamplingRate = request.getParameter("useDefaultSamplingRate") == null ? "0" : "1";
            request.setAttribute("defaultLevelOneSamplingRate", String.valueOf(systemConfig.getLevelOneSamplingRate()));
            request.setAttribute("defaultLevelTwoSamplingRate", String.valueOf(systemConfig.getLevelTwoSamplingRate()));
            request.setAttribute("defaultLevelThreeSamplingRate", String.valueOf(systemConfig.getLevelThreeSamplingRate()));

            // On failure, the probe, clones and schedules are reloaded as in the display path. The
            // form fields are filled from the submitted parameters rather than the stored probe,
            // so the user's input stays next to the error messages. Nothing is audited or saved on
            // this path.
            if (!validate(request, result_msg)) {
                ConfiguredProbe configuredProbe = probeConfigManager.getConfiguredProbeByControllerID(controllerID);
                ArrayList clonesList = serverManager.findServerCloneListByGenericProbeId(configuredProbe.getProbeComponentID());
                ConfiguredScheduleList scheduleList = scheduleConfigManager.getAllScheduleConfigurations();

                // set attributes
                request.setAttribute("configuredProbe", configuredProbe);
                request.setAttribute("scheduleList", scheduleList);
                request.setAttribute("clonesList", clonesList);

                request.setAttribute("scheduleID", scheduleID);
                request.setAttribute("modLevel", modLevel);
                request.setAttribute("useDefaultSamplingRate", useDefaultSamplingRate);
                request.setAttribute("levelOneSamplingRate", levelOneSamplingRate);
                request.setAttribute("levelTwoSamplingRate", levelTwoSamplingRate);
                request.setAttribute("levelThreeSamplingRate", levelThreeSamplingRate);

                return new Page("/mod/modify_server.jsp", result_msg);
            }

            String _controllerID = null;
            String _schID = null;
            String _isDefaultSamplingRateUsed = null;
            String _overriddenMODLevel = null;
            String _levelOneSamplingRate = null;
            String _levelTwoSamplingRate = null;
            String _levelThreeSamplingRate = null;

            // From here the inputs are turned into the values passed to setProbeMOD. The form must
            // supply scheduleID and modLevel, since equals is called on both.
            ConfiguredProbe configuredProbe = probeConfigManager.getConfiguredProbeByControllerID(controllerID);
            _controllerID = configuredProbe.getControllerComponentID();
            // A scheduleID of "-1" stands for no schedule and is stored as an empty string; it
            // also skips the schedule audit entry below.
            _schID = (scheduleID.equals("-1") ? "" : scheduleID);
            _isDefaultSamplingRateUsed = useDefaultSamplingRate;
            // A modLevel of "-1" keeps the probe's current level. With a current level of 2, the
            // stored value becomes "2" and the level audit entry shows 2 as both old and new.
            _overriddenMODLevel = (modLevel.equals("-1") ? String.valueOf(configuredProbe.getCurrentMODLevel()) : modLevel);
            // Absent rate fields become empty strings, so the comparisons and the save below never
            // see null.
            _levelOneSamplingRate = (levelOneSamplingRate != null ? levelOneSamplingRate : "");
            _levelTwoSamplingRate = (levelTwoSamplingRate != null ? levelTwoSamplingRate : "");
            _levelThreeSamplingRate = (levelThreeSamplingRate != null ? levelThreeSamplingRate : "");

            if (!scheduleID.equals("-1")) {
                // The schedule is looked up only to record its display name, together with the
                // user and the admin.app server name.
                ConfiguredSchedule newSchedule = scheduleConfigManager.getScheduleConfiguration(scheduleID);
                Audit.add("mod.SET_SCHEDULE",
                         new Object[]{loginSession.getAccount().getUsername(), newSchedule.getDisplayName(), configuredProbe.getAdminServerName() + "." + configuredProbe.getAppServerName()});
            }
            // The level audit records the old and new levels through GroupAction.displayMOD. Since
            // "-1" has already been replaced, this runs for any non-empty submitted level, whether
            // it changed or not.
            if (!_overriddenMODLevel.equals("")) {
                Audit.add("mod.SET_LEVEL",
                        new Object[]{loginSession.getAccount().getUsername(),
                                     configuredProbe.getAdminServerName() + "." + configuredProbe.getAppServerName(),
                                     GroupAction.displayMOD(String.valueOf(configuredProbe.getCurrentMODLevel())),
                                     GroupAction.displayMOD(_overriddenMODLevel)});
            }
            // When all three submitted rates are empty, the audit records the probe's effective
            // old rates against the system defaults as the new rates; a stored empty rate shows as
            // the system default. Otherwise an entry is written only if at least one submitted
            // rate differs as a string from the stored one, so a stored "10" and a submitted
            // "10.0" count as a change.
            if ( _levelOneSamplingRate.equals("") &&
                 _levelTwoSamplingRate.equals("") &&
                 _levelThreeSamplingRate.equals("")) {
                Audit.add("mod.SET_SAMPLING_RATE",
                         new Object[]{loginSession.getAccount().getUsername(),
                                      configuredProbe.getAdminServerName() + "." + configuredProbe.getAppServerName(),
                                      (configuredProbe.getLevelOneSamplingRate().equals("") ? String.valueOf(systemConfig.getLevelOneSamplingRate()) : configuredProbe.getLevelOneSamplingRate()),
                                      (configuredProbe.getLevelTwoSamplingRate().equals("") ? String.valueOf(systemConfig.getLevelTwoSamplingRate()) : configuredProbe.getLevelTwoSamplingRate()),
                                      (configuredProbe.getLevelThreeSamplingRate().equals("") ? String.valueOf(systemConfig.getLevelThreeSamplingRate()) : configuredProbe.getLevelThreeSamplingRate()),
                                      String.valueOf(systemConfig.getLevelOneSamplingRate()),
                                      String.valueOf(systemConfig.getLevelTwoSamplingRate()),
                                      String.valueOf(systemConfig.getLevelThreeSamplingRate())});
            }
            else if (!_levelOneSamplingRate.equals(configuredProbe.getLevelOneSamplingRate()) || 
                    !_levelTwoSamplingRate.equals(configuredProbe.getLevelTwoSamplingRate()) ||
                     !_levelThreeSamplingRate.equals(configuredProbe.getLevelThreeSamplingRate())) {
                Audit.add("mod.SET_SAMPLING_RATE",
                        new Object[]{loginSession.getAccount().getUsername(),
                                     configuredProbe.getAdminServerName() + "." + configuredProbe.getAppServerName(),
                                     (configuredProbe.getLevelOneSamplingRate().equals("") ? String.valueOf(systemConfig.getLevelOneSamplingRate()) : configuredProbe.getLevelOneSamplingRate()),
                                     (configuredProbe.getLevelTwoSamplingRate().equals("") ? String.valueOf(systemConfig.getLevelTwoSamplingRate()) : configuredProbe.getLevelTwoSamplingRate()),
                                     (configuredProbe.getLevelThreeSamplingRate().equals("") ? String.valueOf(systemConfig.getLevelThreeSamplingRate()) : configuredProbe.getLevelThreeSamplingRate()),
                                     _levelOneSamplingRate, 
                                     _levelTwoSamplingRate, 
                                     _levelThreeSamplingRate});
            }

            // The audit entries above are added before this call stores the normalized values.
            probeConfigManager.setProbeMOD(_controllerID, _schID,
                      _isDefaultSamplingRateUsed,
                      _overriddenMODLevel,
                      _levelOneSamplingRate,
                      _levelTwoSamplingRate,
                      _levelThreeSamplingRate);

            // After saving, control goes to the console path under the current servlet path,
            // passing true to Page instead of a message list.
            return new Page(request.getServletPath() + "/mod/console", true);
        }

        // Any action other than "" and "savesettings" changes nothing and goes to the same console
        // page.
        return new Page(request.getServletPath() + "/mod/console", true);

    }


    /**
     *  Validate the sampling rates of the request.
     *
     *@param  request          HTTP request
     *@param  result_msg       Messages to display to the user
     *@return                  <code>true</code> if the specification was valid;
     *      <code>false</code> otherwise.
     */
    private boolean validate(HttpServletRequest request,
                             ArrayList result_msg) {
        // Error texts are looked up under the class name plus a suffix, e.g.
        // "com.welnomex.ve.mod.ServerAction.INVALID_L1_SAMPLING_RATE".
        String methodName = this.getClass().getName();
        HttpSession session = request.getSession();
        // sessionInfo supplies the localized text for each error key.
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");

        String scheduleID = request.getParameter("scheduleID");
        String modLevel = request.getParameter("modLevel");
        String levelOneSamplingRate = request.getParameter("levelOneSamplingRate");
        String levelTwoSamplingRate = request.getParameter("levelTwoSamplingRate");
        String levelThreeSamplingRate = request.getParameter("levelThreeSamplingRate");
        String useDefaultSamplingRate = request.getParameter("useDefaultSamplingRate");
        double test;
        boolean valid = true;

        // Rates are checked only when the use-default checkbox is absent; with it ticked, any rate
        // values pass. Each level is checked on its own, so one request can add up to three
        // messages. A missing or non-numeric field makes parseDouble throw, and the catch reports
        // it like an out-of-range value. The range is 0 to 100 inclusive: "100" passes, while
        // "100.5", "-1" and "NaN" fail, because every comparison with NaN is false.
        if (useDefaultSamplingRate == null) {
            try {
                test = Double.parseDouble(levelOneSamplingRate);
                if (!(test >= 0 && test <= 100)) {
                    result_msg.add(sessionInfo.getMessage(methodName + ".INVALID_L1_SAMPLING_RATE"));
                    valid = false;
                }
            }
            catch (Exception e) {
                result_msg.add(sessionInfo.getMessage(methodName + ".INVALID_L1_SAMPLING_RATE"));
                valid = false;
            }

            try {
                test = Double.parseDouble(levelTwoSamplingRate);
                if (!(test >= 0 && test <= 100)) {
                    result_msg.add(sessionInfo.getMessage(methodName + ".INVALID_L2_SAMPLING_RATE"));
                    valid = false;
                }
            }
            catch (Exception e) {
                result_msg.add(sessionInfo.getMessage(methodName + ".INVALID_L2_SAMPLING_RATE"));
                valid = false;
            }

            try {
                test = Double.parseDouble(levelThreeSamplingRate);
                if (!(test >= 0 && test <= 100)) {
                    result_msg.add(sessionInfo.getMessage(methodName + ".INVALID_L3_SAMPLING_RATE"));
                    valid = false;
                }
            }
            catch (Exception e) {
                result_msg.add(sessionInfo.getMessage(methodName + ".INVALID_L3_SAMPLING_RATE"));
                valid = false;
            }
        }

        // valid stays true only if none of the checks above failed.
        return valid;
    }



}
