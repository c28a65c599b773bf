/*
 * Runs one scheduled report from its stored definition: handleTask loads the definition by id and
 * runs it once, or once per matching server. Each run fills in the current date range (for reports
 * other than top reports), builds a trend or top report from a queried data set, renders it to PDF
 * and emails it to every listed recipient. After the mail goes out, the run marks the definition
 * "activate" and saves it. The session info built in the constructor is shared by every step for
 * queries, subtitles and message text. getSchedule separately turns a definition's schedule
 * parameters into a RecurrenceSchedule.
 */
package com.welnomex.ve.report.schedule;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.StringUtil;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.trapdispatcher.TrapDispatcherIntf;
import com.welnomex.trapdispatcher.emailengine.EmailAttachment;
import com.welnomex.trapdispatcher.emailengine.EmailEngineIntf;
import com.welnomex.trapdispatcher.emailengine.EmailMessage;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.report.TopReport;
import com.welnomex.ve.report.TrendReport;
import com.welnomex.ve.report.capacity.CapacityReport;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.sql.SqlUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;

/** 
 * Executes a scheduled report task. The report definition is retrieved from the database,
 * the report PDF is generated, and finally it is e-mailed to its recipients. 
 */
public class TaskHandler {

    private static final String copyright = "(c) 2004 Sample Vendor Inc.\n"
            + "All Rights Reserved\n";
	
    /**
     * Gates logMesg output; nothing in this class changes it, so debug lines appear only if it is
     * set to true here.
     */
    private static boolean debug_ = false;

    /**
     * Id of the report definition that handleTask loads; the constructor always overwrites the -1
     * default.
     */
    private int reportId_ = -1;

    /**
     * Shared by the data queries, report objects, subtitle helpers and message lookups for sender
     * and subject; a later setSessionInfo affects every run that follows.
     */
    private SessionInfo sessionInfo_ = null;


    /**
     * Builds the session info eagerly from the report id, so it exists before handleTask is
     * called.
     */
    public TaskHandler(int repId) {
        reportId_ = repId;

        sessionInfo_ = createSessionInfo(repId);
    }


    public int getReportId() {
        return reportId_;
    }


    public void setReportId(int val) {
        reportId_ = val;
    }


    public SessionInfo getSessionInfo() {
        return sessionInfo_;
    }


    public void setSessionInfo(SessionInfo val) {
        sessionInfo_ = val;
    }


    private SessionInfo createSessionInfo(int reportId) {
        SessionInfo info = ScheduleHelper.createSessionInfo(reportId);
        return info;
    }


    /**
     * Returns without error when no definition exists for the id. Exceptions from any run
     * propagate unchanged, so in per-server mode a failure on one server stops the runs for the
     * servers after it.
     */
    public void handleTask() throws Exception {

        logMesg("In executeTask...");

        System.out.println("[SCHEDULED REPORTS] executing the schedule task ..");

        com.welnomex.ve.report.TrendReport trendReport = null;
        com.welnomex.ve.report.TopReport topReport = null;
        com.welnomex.ve.report.capacity.CapacityReport capReport = null;
        boolean perServerBased = false;

        ReportDef reportDef = ReportHelper.getReportDefById(reportId_);
        if (reportDef == null) {
            System.out.println("NO ReportDef found in database for ReportId : " + this.reportId_);
            return;
        }

        int reportType = reportDef.getReportType();
        logMesg("In executeTask...REPORTID : " + this.reportId_);

        // Boolean.valueOf is true only for "true" in any case, so a missing, empty or other value
        // keeps the single aggregate run.
        if (reportDef.getParameter("perserver") != null
                && !reportDef.getParameter("perserver").equals(""))
            perServerBased = (Boolean.valueOf((String) reportDef
                    .getParameter("perserver"))).booleanValue();
        logMesg("In executeTask...AGGREGATION : " + perServerBased);

        if (perServerBased) {
            int groupID = reportDef.getGroupId();
            int serverID = reportDef.getServerId();
            int userID = reportDef.getOwnerId();
            // Groups are those of the definition's owner, not of the user running the task.
            ArrayList groupList = getGroupList(userID);

            // With no groups, nothing is generated and no status is saved; only a message is
            // printed.
            if (groupList == null || groupList.size() <= 0) {
                System.out.println("No servers in the group to generate reports, " + "GroupId: "
                        + groupID + ", Server ID: " + serverID);
            } else {
                for (int i = 0; i < groupList.size(); i++) {
                    RAGroup theGroup = (RAGroup) groupList.get(i);
                    int currGrId = theGroup.getId();
                    // A group or server id of -9999 in the definition disables that filter, so
                    // every group (or every server in a matching group) gets its own run.
                    if (groupID != -9999 && groupID != currGrId)
                        continue;
                    ArrayList serverList = theGroup.getServerList();
                    for (int j = 0; j < serverList.size(); j++) {
                        RAServer theServer = (RAServer) serverList.get(j);
                        int currSerId = theServer.getId();
                        if (serverID != -9999 && serverID != currSerId)
                            continue;
                        // Each run works on a clone carrying the current group and server ids, so
                        // the definition fetched above keeps its own ids across iterations.
                        ReportDef cloneDef = populateReportDef(reportDef, theGroup.getId(),
                                theServer.getId());
                        // type 5 is a top report; type 6 reports are not executed here
                        if (reportType == 5)
                            executeTopTask(cloneDef);
                        else if (reportType != 6)
                            executeTrendTask(cloneDef);

                    }
                }
            }
        } else {
            // type 5 is a top report; type 6 reports are not executed here
            if (reportType == 5)
                executeTopTask(reportDef);
            else if (reportType != 6)
                executeTrendTask(reportDef);
        }
    }


    /**
     * The status is set to "activate" and saved only after emailing finishes without an exception;
     * a failed send leaves the stored definition untouched. The success line prints only when
     * ReportHelper.update returns true.
     */
    private void executeTopTask(ReportDef reportDef) throws Exception {

        boolean success = false;

        // For type 5 this call changes nothing, so a top report keeps the date range and creation
        // date already stored in its definition.
        this.populateCurrentReportDef(reportDef);

        TopReport topReport = createTopReport(reportDef);

        this.emailScheduledTopReport(topReport, reportDef);

        reportDef.addParameter("reportStatus", "activate");
        logMesg("In executeTopTask...Final Status 1 : "
                + reportDef.getParameter("reportStatus"));
        success = ReportHelper.update(reportDef);

        if (success) {
            logMesg("In executeTopTask...Final Status : "
                    + reportDef.getParameter("reportStatus"));
            System.out.println("[SCHEDULED REPORTS] successfully scheduled the task !!! ");
        }
    }


    /**
     * Same sequence as executeTopTask, but it builds a trend report, whose date range is refreshed
     * first by populateCurrentReportDef.
     */
    private void executeTrendTask(ReportDef reportDef) throws Exception {

        boolean success = false;

        this.populateCurrentReportDef(reportDef);

        TrendReport trendReport = createTrendReport(reportDef);

        this.emailScheduledTrendReport(trendReport, reportDef);

        reportDef.addParameter("reportStatus", "activate");
        logMesg("In executeTopTask...Final Status 1 : "
                + reportDef.getParameter("reportStatus"));
        success = ReportHelper.update(reportDef);

        if (success) {
            logMesg("In executeTopTask...Final Status : "
                    + reportDef.getParameter("reportStatus"));
            System.out.println("[SCHEDULED REPORTS] successfully scheduled the task !!! ");
        }
    }


    /**
     * Stores the preset range as separate string parameters that later report code reads back.
     * Calendar.MONTH is zero-based, so a start in March at 14:05 gives reportStartMonth "2",
     * reportStartHour "14" and reportStartMin "5".
     */
    private void populateCurrentReportDef(ReportDef reportDef) throws Exception {

        logMesg("In populateCurrentReportDef...");

        int reportType = reportDef.getReportType();

        if (reportType != 5) {

            String presetIndex = reportDef.getParameter("presets");
            // Preset 8 is used when "presets" is missing, empty or not an integer; the parse
            // failure is swallowed.
            int presetType = 8;
            try {
                if (presetIndex != null && !presetIndex.equals(""))
                    presetType = Integer.parseInt(presetIndex);

            } catch (Exception e) {
            }

            // Index 0 of the returned array is the start and index 1 the end; a null bound leaves
            // the previous parameters for that bound unchanged.
            GregorianCalendar presetDate[] = ReportHelper.getDateRange(presetType);

            GregorianCalendar end = presetDate[1];
            GregorianCalendar start = presetDate[0];

            Timestamp currentTime = new Timestamp(System.currentTimeMillis());

            // The creation time becomes the moment of this run, and it is set only for reports
            // that are not type 5.
            reportDef.setDateCreated(currentTime);

            if (start != null) {
                reportDef.addParameter("reportStartMonth", String.valueOf(start
                        .get(Calendar.MONTH)));
                reportDef.addParameter("reportStartDay", String.valueOf(start
                        .get(Calendar.DAY_OF_MONTH)));
                reportDef.addParameter("reportStartYear", String.valueOf(start
                        .get(Calendar.YEAR)));
                reportDef.addParameter("reportStartHour", String.valueOf(start
                        .get(Calendar.HOUR_OF_DAY)));
                reportDef.addParameter("reportStartMin", String.valueOf(start
                        .get(Calendar.MINUTE)));
            }
            if (end != null) {
                reportDef.addParameter("reportEndMonth", String.valueOf(end
                        .get(Calendar.MONTH)));
                reportDef.addParameter("reportEndDay", String.valueOf(end
                        .get(Calendar.DAY_OF_MONTH)));
                reportDef.addParameter("reportEndYear", String.valueOf(end
                        .get(Calendar.YEAR)));
                reportDef.addParameter("reportEndHour", String.valueOf(end
                        .get(Calendar.HOUR_OF_DAY)));
                reportDef.addParameter("reportEndMin", String.valueOf(end
                        .get(Calendar.MINUTE)));
            }
        }
    }


    /**
     * A query failure is printed and replaced by a new exception carrying only a message, so
     * callers do not see the original cause. The average metric is stored only when
     * populateAvgMetric returns a non-empty string.
     */
    private TrendReport createTrendReport(ReportDef reportDef) throws Exception {
        logMesg("In createTrendReport...");

        DataSet dataSet = null;
        TrendReport trendReport = null;
        String avgMetric = "";
        try {
            // The query reads the date parameters and group and server ids from the definition, so
            // populateCurrentReportDef must run before this method.
            dataSet = SqlUtil.getTrendDataSet(reportDef, sessionInfo_);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("createTrendReport: Error occured in gettingTrendDataSet");
        }
        trendReport = new TrendReport(dataSet, null, sessionInfo_);

        if (trendReport != null) {
            this.loadTrendProperties(reportDef, trendReport);
            trendReport.setSessionInfo(sessionInfo_);
            trendReport.setReportDef(reportDef);
            trendReport.setIsScheduled(true);

            avgMetric = trendReport.populateAvgMetric(sessionInfo_);
            if ((avgMetric != null) && !avgMetric.equals(""))
                trendReport.setAvgMetric(avgMetric);
        }

        return trendReport;
    }


    /**
     * Both property sets are loaded from URLs held in the definition's "chartPropPath" and
     * "chartPdfPropPath" parameters; any failure is printed and rethrown wrapped, which aborts the
     * trend run.
     */
    private void loadTrendProperties(ReportDef reportDef, TrendReport report) throws Exception {

        logMesg("In loadTrendProperties...");

        logMesg("CHART PROPS : " + reportDef.getParameter("chartPropPath"));
        logMesg("PDF   PROPS : " + reportDef.getParameter("chartPdfPropPath"));

        try {

            Properties chartProperties = FileUtil.getPropertiesByURL((String) reportDef
                    .getParameter("chartPropPath"));
            Properties chartPdfProperties = FileUtil.getPropertiesByURL((String) reportDef
                    .getParameter("chartPdfPropPath"));

            report.setChartProperties(chartProperties);
            report.setChartPdfProperties(chartPdfProperties);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }


    /**
     * Unlike createTrendReport, no chart or PDF properties are loaded and no average metric is
     * set.
     */
    private TopReport createTopReport(ReportDef reportDef) throws Exception {
        logMesg("In createTopReport...");

        DataSet dataSet = null;
        TopReport topReport = null;

        try {
            dataSet = SqlUtil.getTopReportDataSet(reportDef, sessionInfo_);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("createTopReport: Error occured in gettingTopReportDataSet");
        }
        // The report is built from the data set returned by the query above.
        topReport = new TopReport(dataSet, sessionInfo_);

        if (topReport != null) {
            topReport.setSessionInfo(sessionInfo_);
            topReport.setReportDef(reportDef);
            topReport.setIsScheduled(true);
        }

        return topReport;
    }


    /**
     * Subtitles are set before generatePDF so they are in the rendered document. Every address is
     * checked before any mail is sent, so a single bad address means nobody receives the report.
     */
    private void emailScheduledTrendReport(TrendReport trendReport, ReportDef reportDef)
            throws Exception {
        logMesg("In emailScheduledTrendReport...");

        String blankString = " ";
        byte[] pdf = blankString.getBytes();
        String emailAddress = "";

        if (trendReport != null) {
            trendReport.setIsScheduled(true);

            ArrayList subTitles = ReportHelper.getScheduledTrendSubTitles(trendReport, reportDef,
                    sessionInfo_);
            trendReport.setSubTitle(subTitles, sessionInfo_);

            // The same PDF bytes are attached for every recipient; the report is rendered only
            // once per run.
            pdf = trendReport.generatePDF();

            String emailList = reportDef
                    .getParameter("scheduleEmail");
            String sender = sessionInfo_
                    .getMessage("report.schedule.ScheduleTask.senderaddress");
            int reportType = reportDef.getReportType();

            if (this.validate(emailList)) {

                String reportName = reportDef.getName();
                StringTokenizer st = new StringTokenizer(emailList, ",");

                try {
                    // Sends one message per address in list order; if a send fails, earlier
                    // recipients have already received it and later ones are skipped.
                    while (st.hasMoreTokens()) {
                        emailAddress = (st.nextToken()).trim();
                        this.sendEmailPdf(sender, emailAddress, reportName, pdf, reportType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("emailScheduledTrendReport: Error occured during "
                            + "sendEmailPdf");
                }
            } else {
                throw new Exception("emailScheduledTrendReport: Email Addresses are " + "Invalid");
            }
        } else {
            throw new Exception("emailScheduledTrendReport: Trend Report is Null");
        }
    }


    /**
     * Mirrors emailScheduledTrendReport for a top report: subtitles, one PDF, validation of the
     * whole list, then one message per address.
     */
    private void emailScheduledTopReport(TopReport topReport, ReportDef reportDef)
            throws Exception {
        logMesg("In emailScheduledTopReport...");

        String blankString = " ";
        byte[] pdf = blankString.getBytes();
        String emailAddress = "";

        if (topReport != null) {
            topReport.setIsScheduled(true);

            ArrayList subTitles = ReportHelper.getScheduledTopSubTitles(topReport, reportDef,
                    sessionInfo_);
            topReport.setSubTitle(subTitles, sessionInfo_);

            pdf = topReport.generatePDF();

            String emailList = reportDef
                    .getParameter("scheduleEmail");
            String sender = sessionInfo_
                    .getMessage("report.schedule.ScheduleTask.senderaddress");
            int reportType = reportDef.getReportType();

            // A list rejected by validate makes this method throw, so executeTopTask never marks
            // the definition "activate".
            if (this.validate(emailList)) {
                String reportName = reportDef.getName();
                StringTokenizer st = new StringTokenizer(emailList, ",");

                try {
                    while (st.hasMoreTokens()) {
                        emailAddress = (st.nextToken()).trim();
                        this.sendEmailPdf(sender, emailAddress, reportName, pdf, reportType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("emailScheduledTopReport: Error occured during "
                            + "sendEmailPdf");
                }
            } else {
                throw new Exception("emailScheduledTopReport: Email Addresses are " + "Invalid");
            }
        } else {
            throw new Exception("emailScheduledTopReport: Top Report is Null");
        }
    }


    private boolean validate(String value) {
        String errorMessage = "";
        if (!value.trim().equals("")) {
            StringTokenizer st = new StringTokenizer(value, ",");
            while (st.hasMoreTokens()) {
                String emailAddress = (st.nextToken()).trim();
                if (!StringUtil.hasValidEmailForm(emailAddress)) {
                    errorMessage = "invalidemailaddress";
                    break;
                }
            }
        } else {
            errorMessage = "invalidemailaddress";
        }

        if (errorMessage.equals(""))
            return true;
        else
            return false;
    }


    private void sendEmailPdf(String fromAddress, String toAddress, String name, byte[] pdf,
            int reportType) throws Exception {

        logMesg("In sendEmailPdf...");
        EmailEngineIntf emailEngineIntf = getEmailEngineIntf();

        String subject = "";
        if (reportType == 5)
            subject = sessionInfo_
                    .getMessage("report.schedule.ScheduleTask.schdeuledtopreport");
        else
            subject = sessionInfo_
                    .getMessage("report.schedule.ScheduleTask.schdeuledtrendreport");

        Properties properties = new Properties();
        properties.setProperty("@REPORTTYPE@", subject);

        EmailMessage emailMessage = emailEngineIntf.createEmailMessageFromTemplate(fromAddress,
                toAddress, null, null, "ReportPdf", properties, null);
        EmailAttachment emailAttachment = new EmailAttachment();

        // The attachment name comes from the trimmed report name with spaces replaced by
        // underscores, so "Weekly CPU Top" is sent as "Weekly_CPU_Top.pdf".
        String filename = StringUtil.replace(name.trim(), " ", "_") + ".pdf";
        emailAttachment.setFileName(filename);
        emailAttachment.setFileContent(pdf);
        emailMessage.addAttachment(emailAttachment);

        emailEngineIntf.send(emailMessage);
    }


    /**
     * Finds the "MESSAGEDISPATCHER" service through the lookup agent and casts it to
     * TrapDispatcherIntf; a different service type under that name makes the cast throw
     * ClassCastException.
     */
    private EmailEngineIntf getEmailEngineIntf() throws Exception {
        logMesg("In getEmailEngineIntf...");

        LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
        ServiceAttribute serviceAttribute = new ServiceAttribute("MESSAGEDISPATCHER");
        ServiceProxy serviceProxy = lookupAgent.lookup(serviceAttribute);
        return ((TrapDispatcherIntf) serviceProxy.getService()).getEmailEngine();
    }


    /**
     * Not used by handleTask. The frequency is matched ignoring case, and any other value returns
     * null. Each numeric parameter is read with Integer.parseInt, so a missing or non-numeric
     * value throws NumberFormatException.
     */
    public RecurrenceSchedule getSchedule(ReportDef rd) {
        logMesg("In getSchedule...");

        RecurrenceSchedule schedule = null;
        String freq = rd.getParameter("scheduleFrequency");
        if (freq.equalsIgnoreCase("daily")) {
            int hour = Integer.parseInt(rd.getParameter("scheduleHour"));
            int mins = Integer.parseInt(rd.getParameter("scheduleMin"));
            String emailList = rd.getParameter("scheduleEmail");
            schedule = new RecurrenceSchedule(freq, hour, mins, emailList);
        } else if (freq.equalsIgnoreCase("weekly")) {
            int hour = Integer.parseInt(rd.getParameter("scheduleHour"));
            int mins = Integer.parseInt(rd.getParameter("scheduleMin"));
            int weeks = Integer.parseInt(rd
                    .getParameter("scheduleRecurrWeeks"));
            ArrayList rDays = ScheduleHelper.getRecurrDays(rd
                    .getParameter("scheduleRecurrDays"));

            String emailList = rd.getParameter("scheduleEmail");
            schedule = new RecurrenceSchedule(freq, hour, mins, weeks, rDays, emailList);
        } else if (freq.equalsIgnoreCase("monthly")) {
            int hour = Integer.parseInt(rd.getParameter("scheduleHour"));
            int mins = Integer.parseInt(rd.getParameter("scheduleMin"));
            String recurrDates = rd
                    .getParameter("scheduleRecurrDates");

            int numMonth1 = Integer.parseInt(rd
                    .getParameter("scheduleRecurrMonths"));

            String emailList = rd.getParameter("scheduleEmail");
            schedule = new RecurrenceSchedule(freq, hour, mins, recurrDates, numMonth1, emailList);
        }
        return schedule;
    }

    /**
     * Class objects for the EJB home lookups are resolved on the first getGroupList call and then
     * reused by every instance.
     */
    private static Class serverGroupManagerHomeClass;

    private static Class serverManagerHomeClass;


    /**
     * Expands each of the user's server groups into RAGroup objects. Every clone of every linked
     * server becomes one RAServer, so a server with three clones adds three entries to its group.
     * A clone server id that is not numeric makes Integer.parseInt throw, which aborts handleTask.
     */
    private ArrayList getGroupList(int userId) throws Exception {
        ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome) EJBFinder
                .getInstance().findEJBHome(
                        "ServerGroupManagerHome",
                        serverGroupManagerHomeClass == null ? serverGroupManagerHomeClass = classForName("com.welnomex.octigate.servergroup.ServerGroupManagerHome")
                                : serverGroupManagerHomeClass);
        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();
        ServerManagerHome serverManagerHome = (ServerManagerHome) EJBFinder.getInstance()
                .findEJBHome(
                        "ServerManagerHome",
                        serverManagerHomeClass == null ? serverManagerHomeClass = classForName("com.welnomex.octigate.server.ServerManagerHome")
                                : serverManagerHomeClass);
        ServerManager serverManager = serverManagerHome.create();

        ServerGroupList sgl = serverGroupManager.findServerGroupListByUserID(userId);

        ArrayList theGroups = new ArrayList();
        while (sgl.hasNext()) {

            ServerGroup thisServerGroup = (ServerGroup) sgl.next();

            RAGroup thisGroup = new RAGroup();
            thisGroup.setId(thisServerGroup.getID());
            thisGroup.setName(thisServerGroup.getName());
            ArrayList theServerList = new ArrayList();
            ArrayList theServers = thisServerGroup.getLinkedServers();
            for (int i = 0; i < theServers.size(); i++) {
                Server theServer = (Server) theServers.get(i);
                ArrayList theClones = serverManager.findServerCloneListByServer(theServer);
                for (int j = 0; j < theClones.size(); j++) {
                    ServerClone theClone = (ServerClone) theClones.get(j);
                    theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()),
                            theClone.getServerCloneId(), theClone.getDisplayName(), theClone
                                    .getAppServerPlatform()));
                }
            }

            thisGroup.setServerList(theServerList);
            theGroups.add(thisGroup);
        }
        return theGroups;
    }


    /**
     * Only the group and server ids differ between the clone and the original; every other
     * parameter is copied by ReportDef.clone.
     */
    private ReportDef populateReportDef(ReportDef orig, int groupId, int serverId) {
        logMesg("In populateReportDef...");
        logMesg("In populateReportDef...Group ID : " + groupId + " and ServerId  : " + serverId);

        ReportDef result = (ReportDef) orig.clone();
        result.setGroupId(groupId);
        result.setServerId(serverId);

        return result;
    }


    /**
     * Writes to standard output and flushes immediately so debug lines are not held in the buffer.
     */
    private void logMesg(String mesg) {
        if (debug_) {
            System.out.println("### TaskHandler : " + mesg);
            System.out.flush();
        }
    }
    
	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, which lets the lazy
	 * lookups in getGroupList call this inside an expression without a try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
