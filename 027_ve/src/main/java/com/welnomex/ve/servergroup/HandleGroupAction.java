/*
 * Builds the group the form edits and, on action "save", fills it from the request and stores it.
 * For create it is a fresh ServerGroup seeded from the system properties, and the signed-in user's
 * group list serves only for its supplemental info, the lists of all accounts and servers to
 * choose from. For modify it is the group looked up by groupId. The path decides between
 * createGroup and modifyGroup. Success goes to the management list. An empty name or
 * DuplicateNameException falls through and shows group.jsp again, with the message key and the
 * values as entered.
 */
package com.welnomex.ve.servergroup;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.servergroup.DuplicateNameException;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates a server group (/servergroup/create) or modifies one (/servergroup/modify?groupId=): the
 * form shows its name, description, accounts (userId) and servers (serverId) among all accounts
 * and servers; action "save" stores it. A new group starts with the system's thresholds and
 * baseline. An empty name or one that another group has is refused.
 */
public class HandleGroupAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    ServerGroupManager manager = ServerGroupManagerCommand.getServerGroupManager();
    ArrayList errorsList = new ArrayList();
    // Only the exact path /servergroup/create counts as create; any other path, such as
    // /servergroup/modify, is handled as modify and needs a groupId parameter.
    boolean create = "/servergroup/create".equals(req.getPathInfo());

    ServerGroupList groupList;
    ServerGroup group;
    if (create) {
      LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
      // In create mode only getSupplementalInfo of this list is used, to offer and resolve the
      // accounts and servers; its groups are not read.
      groupList = manager.findServerGroupListByUserID(loginSession.getAccount().getUserId(), false, true);
      group = new ServerGroup();
      // The defaults are copied before any save, so both the stored group and a form shown again
      // after a refused save carry them.
      SystemProperties system = AccountManagerCommand.getAccountManager().getSystemProperties();
      group.setThreshold1(system.getThreshold1());
      group.setThreshold2(system.getThreshold2());
      group.setBaselineDuration(system.getBaselineDuration());
      group.setBaselineStartDate(system.getBaselineStartDate());
      group.setBaselineEndDate(system.getBaselineEndDate());
      group.setBaselineResponseTime(system.getBaselineResponseTime());
      group.setBaselineType(system.getBaselineType());
    } else {
      // The first group in the result is the one edited, and the same list's supplemental info
      // supplies the choices.
      groupList = manager.findServerGroupByGroupID(Integer.parseInt(req.getParameter("groupId")), req.getLocale().toString());
      group = groupList.next();
    }

    if ("save".equals(req.getParameter("action"))) {
      String name = req.getParameter("groupName");
      // A missing name becomes "" and a blank one trims to "", e.g. "  " gives "", so the check
      // below catches both cases.
      group.setName(name == null ? "" : name.trim());
      group.setDescription(req.getParameter("description"));
      // Posted IDs are strings, so each known account's int ID is compared through String.valueOf,
      // e.g. userId=7 matches "7"; IDs not among all accounts are dropped, and no checked box
      // gives an empty list.
      List userIds = Arrays.asList(values(req, "userId"));
      ArrayList accounts = new ArrayList();
      for (Object account : groupList.getSupplementalInfo().getAllAccounts())
        if (userIds.contains(String.valueOf(((Account) account).getUserId())))
          accounts.add(account);
      group.setAuthorizedAccounts(accounts);
      List serverIds = Arrays.asList(values(req, "serverId"));
      ArrayList servers = new ArrayList();
      for (Object server : groupList.getSupplementalInfo().getAllServers())
        if (serverIds.contains(String.valueOf(((Server) server).getServerId())))
          servers.add(server);
      group.setLinkedServers(servers);

      // The fields are set before this check, so a refused form shows again what was typed.
      if (group.getName().equals("")) {
        errorsList.add(getClass().getName() + ".INVALID_NAME");
      } else {
        try {
          if (create)
            manager.createGroup(group);
          else
            manager.modifyGroup(group);
          return new Page(req.getServletPath() + "/servergroup/management", true);
        } catch (DuplicateNameException e) {
          // The key is the class name plus a suffix, e.g.
          // com.welnomex.ve.servergroup.HandleGroupAction.DUPLICATE_NAME.
          errorsList.add(getClass().getName() + ".DUPLICATE_NAME");
        }
      }
    }

    req.setAttribute("serverGroup", group);
    req.setAttribute("supplementalInfo", groupList.getSupplementalInfo());
    return new Page("/servergroup/group.jsp", errorsList);
  }

  /**
   * Turns an absent parameter into an empty array, so Arrays.asList and contains work when nothing
   * was checked.
   */
  private static String[] values(HttpServletRequest req, String name) {
    String[] values = req.getParameterValues(name);
    return values == null ? new String[0] : values;
  }
}
