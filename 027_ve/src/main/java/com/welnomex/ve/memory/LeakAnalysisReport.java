/*
 * Fetches one page of a leak report's analysis from MemoryLeakManager. The report ID and page
 * number are echoed back as attributes before the lookup, and the bean also supplies the probe ID
 * of the report.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.memory.HeapData;
import com.welnomex.octigate.memory.MemoryLeakManager;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The analysis of leak report "reportID": a page ("page", from 1) of the classes that grew during
 * its heap dump, most bytes first (request "heapData", HeapData[]).
 */
public class LeakAnalysisReport implements AuthorizedAction {

  public Page processRequest(HttpServletRequest request) throws Exception {
    String reportID = request.getParameter("reportID");
    String page = request.getParameter("page");
    // A page value that is not a number throws NumberFormatException here, outside the try, so it
    // leaves processRequest.
    int pageNum = page == null ? 1 : Integer.parseInt(page);
    request.setAttribute("reportID", reportID);
    request.setAttribute("page", Integer.valueOf(pageNum));
    ArrayList errorList = new ArrayList();
    try {
      MemoryLeakManager leakMgr = LeakDBAgent.getMemoryLeakManager();
      request.setAttribute("probeID", leakMgr.getProbeID(reportID));
      HeapData[] heapData = leakMgr.getHeapData(reportID, pageNum);
      // Null heap data means the analysis has not finished yet.
      if (heapData == null)
        errorList.add("memleak.analysis.NOT_COMPLETE");
      request.setAttribute("heapData", heapData);
    } catch (Exception e) {
      errorList.add("memleak.analysis.DATA_UNAVAILABLE");
    }
    return new Page("/memory/leakAnalysisReport.jsp", errorList);
  }
}
