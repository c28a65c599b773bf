package com.welnomex.ve.report.capacity;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Drops the capacity report being made or shown (session currentReport, capReport and its charts)
 * and goes to the report list.
 */
public class CancelAction implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    clear(request.getSession());
    request.getSession().removeAttribute("currentReport");
    return new Page("/manageReport", true);
  }

  /** Takes the report shown last, and its charts, out of the session. */
  static void clear(HttpSession session) {
    session.removeAttribute("capReport");
    session.removeAttribute("image1");
    session.removeAttribute("trendImage");
  }
}
