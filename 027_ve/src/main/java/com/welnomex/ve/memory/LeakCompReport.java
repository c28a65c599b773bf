/*
 * Fetches a leak report's heap comparison from MemoryLeakManager and reports an unfinished
 * analysis or a failed lookup as message keys.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.memory.HeapCompData;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/** The two heaps of leak report "reportID" side by side (request "heapCompData"). */
public class LeakCompReport implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    String reportID = request.getParameter("reportID");
    request.setAttribute("reportID", reportID);
    ArrayList errorList = new ArrayList();
    try {
      HeapCompData heapCompData = LeakDBAgent.getMemoryLeakManager().getHeapCompData(reportID);
      // Null means the analysis has not finished yet.
      if (heapCompData == null)
        errorList.add("memleak.analysis.NOT_COMPLETE");
      request.setAttribute("heapCompData", heapCompData);
    } catch (Exception e) {
      errorList.add("memleak.analysis.DATA_UNAVAILABLE");
    }
    return new Page("/memory/leakCompReport.jsp", errorList);
  }
}
