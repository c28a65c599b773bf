package com.welnomex.ve.memory;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/** Deletes the leak report "reportID" and shows the list again. */
public class LeakDeleteReport implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    LeakDBAgent.getMemoryLeakManager().deleteID(request.getParameter("reportID"));
    return new Page("/ve/memory/leakMgmtList", true);
  }
}
