package com.welnomex.ve.servergroup;

import com.welnomex.octigate.servergroup.DuplicateNameException;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Copies a server group (groupId) with its accounts and servers under a new name: the form asks
 * for the name (newGroupName), action "save" stores the copy. An empty name or one that a group
 * has already is refused.
 */
public class DuplicateGroupAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest req) throws Exception {
    ServerGroupManager manager = ServerGroupManagerCommand.getServerGroupManager();
    int groupId = Integer.parseInt(req.getParameter("groupId"));
    String newGroupName = req.getParameter("newGroupName") == null ? "" : req.getParameter("newGroupName").trim();
    ArrayList errorsList = new ArrayList();

    if ("save".equals(req.getParameter("action"))) {
      if (newGroupName.equals("")) {
        errorsList.add(getClass().getName() + ".INVALID_NAME");
      } else {
        try {
          manager.duplicateGroup(groupId, newGroupName, req.getLocale().toString());
          return new Page(req.getServletPath() + "/servergroup/management", true);
        } catch (DuplicateNameException e) {
          errorsList.add(getClass().getName() + ".DUPLICATE_NAME");
        }
      }
    }

    ServerGroupList groupList = manager.findServerGroupByGroupID(groupId, false, false, req.getLocale().toString());
    req.setAttribute("serverGroup", groupList.hasNext() ? groupList.next() : null);
    req.setAttribute("newGroupName", newGroupName);
    return new Page("/servergroup/duplicate.jsp", errorsList);
  }
}
