/*
 * Loads one trap history record and its method trace for the th_id request parameter, then
 * forwards to the method trace page. processRequest reads the record through the TrapHistory bean
 * and fills a MethodTrace through MethodTraceHelperProvider. It then updates the record's method
 * count and calls getTrapHeader to turn the record into the header lines shown above the trace.
 * The trace goes into the session under "methodTrace" and the record into the request under
 * "thData", and any failure is logged and rethrown as ActionException.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryData;
import com.welnomex.octigate.trap.TrapHistoryHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.method.MethodTrace;
import com.welnomex.ve.method.MethodTraceHelperProvider;
import com.welnomex.ve.method.TraceUtil;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Get the trap history method trace for a given trap history alarm. 
 *
 * Request Parameters:<br>
 *    <UL>
 *    <LI>th_id (integer, REQUIRED), Trap history ID
 *    </UL>
 * 
 * <br>
 * This action retrieves the given trap history method trace, 
 * and sends forward to the trap history method trace page.
 */
public class ShowTrapMethodTrace implements WebAction, TrapUiConstants {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5724-L62\n\n\n" + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" + "@(#)05   1.3.1.2   itcam.ms/octigate.web/java/com/welnomex/ve/trap/ShowTrapMethodTrace.java, itcam.ms-octigate.web, itcam_wr_7102, 201102241319 9/3/08 02:41:03\n";

    /**
     * Message key logged at ERROR level when processRequest fails.
     */
    public static final String JLOG_SHOWS_METHODTRACE_ERROR = "CYNVE0677E";

    /**
    *
    * retrieves the trap history method trace from table based on given trap history ID 
    * and forwards to a page to view the trap history method trace. 
      
      @exception ActionException thrown if encountered problem to retrieve trap history method trace
      @return ActionResult to forward to appropriate JSP
	 */
    public ActionResult processRequest(HttpServletRequest req, HttpSession session) throws ActionException {

        TrapHistoryData thData = null;
        // Read before the try block; if the session holds no sessionInfo this is null, so
        // getTrapHeader fails on its first message lookup and the catch turns that into an
        // ActionException.
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		
		Locale l = req.getLocale();		
		ArrayList trapHeader = new ArrayList();	 
		TrapHistory trapHistory;
		
        try {

            String tmp = req.getParameter("th_id");
            // A missing or non-numeric th_id makes parseInt throw NumberFormatException, so the
            // request ends in ActionException before any bean is looked up.
            int th_id = Integer.parseInt(tmp);
            EJBFinder finder = EJBFinder.getInstance();
            TrapHistoryHome trapHistoryHome = (TrapHistoryHome) finder.findEJBHome("TrapHistoryHome", TrapHistoryHome.class);
			trapHistory = trapHistoryHome.create();
			thData = trapHistory.getTrapHistory(th_id);
			
            
			MethodTraceHelperProvider methodTraceHelper = new MethodTraceHelperProvider();
			MethodTrace mt = new MethodTrace();		
			mt.setRecordSource(MethodTrace.SOURCE_TRAP);
		
			// The same th_id keys both the history record and its method list, and becomes the
			// trace's request ID.
			mt.setRequestId(th_id);			
			mt.setMethodList(methodTraceHelper.getMethodTrace(MethodTrace.SOURCE_TRAP, th_id));		
								
			// Runs after the method list is set, so it works on the loaded methods, and before the
			// header and paging values are filled in.
			TraceUtil.massageMethodTrace(mt, req);
			
			// Must happen before getTrapHeader, which prints getMethodCount in its last line; if
			// thData is null, this line throws NullPointerException, which ends as
			// ActionException.
			thData.setMethodCount(methodTraceHelper.getTraceSize(MethodTrace.SOURCE_TRAP, th_id));
			mt.setComplete(methodTraceHelper.isTraceComplete(th_id));						
			
			//build trap header.			
			trapHeader = getTrapHeader(l, thData, sessionInfo);
			mt.setHeader(trapHeader);		
	
			mt.setSessionInfo(sessionInfo);
					
			mt.setCurrentPage(1);
							
			mt.setNumPerPage(1000);
			
			// Session scope keeps the trace after this request ends, while thData on the request
			// lasts only for this forward.
			session.setAttribute("methodTrace", mt);
			
			req.setAttribute("thData", thData);

        } catch (Exception e) {
            if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_SHOWS_METHODTRACE_ERROR);
            throw new ActionException(e.toString());
        }
        return new ActionResult("TRAP_ACTION_METHODTRACE_PAGE");
    }

	/**
	 * Builds six strings: a title line, then five "label : value" lines whose labels come from
	 * sessionInfo messages. Numbers use the locale's grouping, so a response time of 1234567 shows
	 * as 1,234,567 for Locale.US and 1.234.567 for Locale.GERMANY, and the snapshot time uses the
	 * medium date and time style.
	 */
	private ArrayList getTrapHeader(Locale l, TrapHistoryData thData, SessionInfo sessionInfo)
	{
		ArrayList subHeaders = new ArrayList();			
				
		String header = sessionInfo.getMessage("trap.flowview.PROPERTIES");
		subHeaders.add(header);
		
		header = sessionInfo.getMessage("trap.flowview.TRAPNAME");
		String val = thData.getTrapName();
		subHeaders.add(header + " : " + val);
		
		header = sessionInfo.getMessage("trap.flowview.SNAPSHOTTIME");
		val = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, l).format(thData.getActionTime()); 
		subHeaders.add(header + " : " + val);
		
		header = sessionInfo.getMessage("trap.flowview.TOTALELAPSEDTIME");
		val = NumberFormat.getInstance(l).format(thData.getResTime());
		subHeaders.add(header + " : " + val);
		
		header = sessionInfo.getMessage("trap.flowview.TOTALCPUTIME");
		val = NumberFormat.getInstance(l).format(thData.getCpuTime());
		subHeaders.add(header + " : " + val);				
		
		header = sessionInfo.getMessage("trap.flowview.TOTALMETHODCOUNT");
		val = NumberFormat.getInstance(l).format(thData.getMethodCount());
		subHeaders.add(header + " : " + val);
		
		return subHeaders;
	}
    
}
