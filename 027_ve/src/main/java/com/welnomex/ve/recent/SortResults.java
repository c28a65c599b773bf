package com.welnomex.ve.recent;

import com.welnomex.octigate.recent.RAComparator;
import com.welnomex.octigate.recent.RADataSet;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * Re-sorts the rows of the session's recent-activity data set ("theDataSet") by "sortBy" (an
 * RAComparator field) in "order" (1 ascending, 2 descending) and shows the results page again.
 */
public class SortResults implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    RADataSet theData = (RADataSet) request.getSession().getAttribute("theDataSet");
    int sortBy = Integer.parseInt(request.getParameter("sortBy"));
    int order = Integer.parseInt(request.getParameter("order"));
    Collections.sort(theData.getData(), new RAComparator(sortBy, order));
    request.setAttribute("sortBy", Integer.valueOf(sortBy));
    request.setAttribute("order", Integer.valueOf(order));
    Page resultPage = new Page("/recent/results.jsp");
    resultPage.setForceReload(true);
    return resultPage;
  }
}
