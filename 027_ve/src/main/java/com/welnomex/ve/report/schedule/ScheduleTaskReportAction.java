/*
 * Handles an authorized web request that turns scheduled running of one report on or off.
 * processRequest checks that the caller is an admin or the report's owner and stores chart style
 * locations on the report definition. It then calls handleActivate or handleDeactivate, each of
 * which builds a ScheduleTask for the report id to start or stop its scheduler commands. The
 * definition is saved twice: once for the chart paths, and once after the status change. Only a
 * successful second save yields the redirect page.
 */
package com.welnomex.ve.report.schedule;

import com.welnomex.octigate.account.Account;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Action for processing ScheduleTaskReportRequest(HttpServletRequest).
 */
public class ScheduleTaskReportAction implements AuthorizedAction
{
    private static final String copyright = "(c) 2004 Example Software Corp.\n"+
					"All Rights Reserved\n";

    private static boolean debug_ = false;
    /**
     * Error messages for the current request. The list is cleared at the start of every request,
     * so one instance's list is reused. It is handed to the request only when access is denied.
     */
    private ArrayList errorList_ = new ArrayList();

    private static final String chartPropsFile    = "/kavachart/trendreportstyle.properties";
    private static final String chartPdfPropsFile = "/kavachart/trendreportPDFstyle.properties";

    public ScheduleTaskReportAction() {
    }
  
    public Page processRequest(HttpServletRequest request) throws Exception
    {
	errorList_.clear();
        
        String reportError ="";
        
	HttpSession session = request.getSession();
        
	SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
        
	String path = request.getPathInfo();
        
	String skinPath = request.getParameter("skinPath");
	String reqURL = request.getRequestURL().toString();
	int indx = reqURL.indexOf( request.getServletPath() );
	// Each chart style URL is built from three parts: the request URL cut just before the servlet
	// path, the skinPath request parameter, and the fixed properties file.
	String chartPropUrl = reqURL.substring(0,indx)+"/"+skinPath+chartPropsFile;
	String chartPdfPropUrl = reqURL.substring(0,indx)+"/"+skinPath+chartPdfPropsFile;
        
	boolean authorized = false;
	int reportId = -1;
	ReportDef reportDef = null;
	 
	boolean uploadProps = false;
	boolean updateStatus = false ;
        
	// Any other path leaves updateStatus false, so the request ends in the exception below rather
	// than a redirect.
	if ( (path != null) && path.startsWith("/report/schedule/task") ) {

	    // A missing or non-numeric reportId makes parseInt throw NumberFormatException before any
	    // lookup.
	    reportId = Integer.parseInt(request.getParameter("reportId"));
	    reportDef = ReportHelper.getReportDefById(reportId);
	    reportDef.addParameter("chartPropPath", chartPropUrl);
	    reportDef.addParameter("chartPdfPropPath", chartPdfPropUrl);
            
	    int ownerId = reportDef.getOwnerId();
	    LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");
	    Account account = loginSession.getAccount();
	    int userId = account.getUserId();
            
            boolean isAdmin = loginSession.hasAdminRole();
	    logMesg(" In ScheduleTaskReportAction : OWNER      : "+ownerId+" & USER : "+userId+" & ADMIN ROLE : "+isAdmin);
            
	    logMesg(" In ScheduleTaskReportAction : REPORT ID  : "+request.getParameter("reportId"));
	    logMesg(" In ScheduleTaskReportAction : REPORTDEF BEFORE : "+reportDef);
	    
	    // Only an admin or the report's owner may change the schedule. Anyone else gets the
	    // access-denied message, which is also placed in errorList.
	    if ( isAdmin || (ownerId == userId) ) {
                // This first save persists the chart property paths. A false result aborts before
                // any schedule change.
                uploadProps = ReportHelper.update(reportDef);
                
                if (!uploadProps){
                    logMesg("<< In ScheduleTaskReportAction : Error : "+sessionInfo.getMessage("report.schedule.ScheduleTaskReportAction.propnotloaded")+" >>");
                    reportError=sessionInfo.getMessage("report.schedule.ScheduleTaskReportAction.propnotloaded");
                    throw new Exception(reportError);

                }
                else{
                    // activate1 is checked first, so if both parameters are present only
                    // activation runs. With neither, no schedule change is made, but the
                    // definition is still saved.
                    if (request.getParameter("activate1") != null) {
                        reportDef.addParameter("reportStatus", "activate");
                        handleActivate(reportId, sessionInfo);
                    }
                    else if (request.getParameter("deactivate1") != null) {
                        reportDef.addParameter("reportStatus", "deactivate");
                        handleDeactivate(reportId, sessionInfo);
                    }

                    updateStatus = ReportHelper.update(reportDef);
                }
	    }	
            else{
                logMesg("<< In ScheduleTaskReportAction : Error : "+sessionInfo.getMessage("report.schedule.ScheduleTaskReportAction.uesraccessdenied")+" >>");

                reportError = sessionInfo.getMessage("report.schedule.ScheduleTaskReportAction.uesraccessdenied");
                errorList_.add(reportError);
                request.setAttribute("errorList", errorList_);
                throw new Exception(reportError);
            }
        }	

        if(updateStatus){
	    logMesg(" In ScheduleTaskReportAction : REPORTDEF AFER : "+reportDef);
            String redirectTo = "/manageReport?scheduledReports=1";
	    return new Page(redirectTo,true);
        }
        else {
	   
            System.out.println("### ScheduleTaskReportAction : Failed to update Scheduled Report status to DB.....");
            throw new Exception("ScheduleTaskReportAction : Failed to update Scheduled Report status to DB");
        }

    }

    public void handleActivate( int reportId, SessionInfo sessionInfo ) throws ServletException
    {
	logMesg("In handleActivate...");
	
	try {
	    // With -1 nothing is scheduled and no error is raised.
	    if ( reportId != -1 ) { 
		// Prepare a ScheduledTask Object.
		ScheduleTask task = new ScheduleTask(reportId);
                
		// Activate the Task (Schedule Task to run)
		task.activateTask();
	    }
	} 
	catch (Exception e) {
	    // Failures are wrapped so that processRequest propagates them before its second save.
	    throw new ServletException(e);
	}
           
	
    }

    public void handleDeactivate(int reportId, SessionInfo sessionInfo) throws ServletException
    {
	logMesg("In handleDeactivate...");
	
	try {
	    // Deactivation removes the report's in-memory commands and saves the deactivated status
	    // itself. processRequest then saves its own copy with the same status.
	    if ( reportId != -1 ) { 
		// Prepare a ScheduledTask Object.
		ScheduleTask task = new ScheduleTask(reportId);
                
		// Deactivate the Task 
		task.deactivateTask();
	    }
	}
	catch (Exception e) {
	    throw new ServletException(e);
	}
           
	
    }

    private void logMesg(String mesg)
    {
	if (debug_) {
	    System.out.println("### ScheduleTaskReportAction : "+mesg);
	    System.out.flush();
	}
    }
}
