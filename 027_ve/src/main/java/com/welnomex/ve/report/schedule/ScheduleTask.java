package com.welnomex.ve.report.schedule;

import com.welnomex.common.scheduler.CommandListener;
import com.welnomex.common.scheduler.RecursiveCommand;
import com.welnomex.common.scheduler.ScheduleManager;
import com.welnomex.common.scheduler.ScheduledCommand;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Loads the specified report and schedules it.
 */
public class ScheduleTask
{
    private static final String copyright = "(c) 2004 Example Software Corp.\n"+
					"All Rights Reserved\n";
    private static boolean debug_ = false;

    private static ScheduleManager scheduleManager_ = null;

    static {
        scheduleManager_ = new ScheduleManager();
        try {
            scheduleManager_.start();
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    private int reportId_ = -1;
    private static Hashtable commandTable_ = new Hashtable(); 
    private static Object commandTableLock_ = new Object();


    public ScheduleTask(int id)
    {
	reportId_ = id;
    }

    /**
     * Activate the Task to run its schedule.
     */
    public void activateTask() throws Exception
    {
	int reportId = reportId_;
	logMesg("In activateTask...");
	String reportIdStr = String.valueOf(reportId);
	ArrayList existingCmds = getCommandListFromTable(reportIdStr);
	if ((existingCmds != null) && (existingCmds.size() > 0)) {
	    logMesg("In activateTask... report already active : " + reportIdStr);
	    return;
	}
	// Get the report info of the Scheduled report from the ReportDefinition table.
	ReportDef reportDef = ReportHelper.getReportDefById(reportId);
        
	// Get a RecurrenceSchedule Object.
	RecurrenceSchedule schedule = getSchedule(reportDef);
	RecursiveCommand command = null;
	String freq = schedule.getFrequency();
	int hour    = schedule.getHour();
	int mins    = schedule.getMins();
	ArrayList recurrDays = new ArrayList (); 
	String recurrDates = (schedule.getRecurrDates() == null ? "" : schedule.getRecurrDates());
	int [] dates = new int[recurrDates.length()];
	if (schedule != null) {
            ScheduleCommandListener listener = new ScheduleCommandListener(reportId);
            if (freq.equalsIgnoreCase("daily")) {
		command = new RecursiveCommand(freq, hour, mins, listener, scheduleManager_);

		// Add the command to internal Table for later use ...
		addCommandToTable(reportIdStr, command);
		scheduleManager_.addCommand(command);
            } else if (freq.equalsIgnoreCase("weekly")) {
		recurrDays = schedule.getRecurrDays();
		if (recurrDays.size() > 0) {
                    for(int i = 0; i < recurrDays.size(); i++){
			
			String dayStr = (String)recurrDays.get(i);
			int day = ScheduleHelper.getCalendarDay(dayStr);
                        
			command = new RecursiveCommand(freq, schedule.getRecurrWeeks(), day, hour, mins, listener, scheduleManager_);

                        addCommandToTable(reportIdStr, command);
			scheduleManager_.addCommand(command);
		    }
		}
            } else if (freq.equalsIgnoreCase("monthly")) {
		// recurrDates is String object, so need to parse and convert to 'int []' object.
                if (recurrDates != null && recurrDates.trim().length() > 0)
                    dates = ScheduleHelper.getRecurrDates(recurrDates);

		for (int i=0; i <dates.length;i++){
                    command = new RecursiveCommand(freq, "1", dates[i], schedule.getRecurrMonths(), hour, mins, listener, scheduleManager_);

                    addCommandToTable(reportIdStr, command);
                    scheduleManager_.addCommand(command);
		}
            }
	}
    }

    /**
     * Deactivate the Task so that the task will not run its scheduled job. 
     * But keep the schedule configured.
     */
    public void deactivateTask() throws Exception
    {
	int reportId = reportId_;
	logMesg("In deactivateTask...");

	String reportIdStr = String.valueOf(reportId);
	logMesg("In deactivateTask... reportid to be deactivated is : " + reportIdStr);

	// Get the report info of the Scheduled report from the ReportDefinition table.
	ReportDef reportDef = ReportHelper.getReportDefById(reportId);

	ArrayList cmdList = null;
	synchronized (commandTableLock_) {
	    // Take this entry out of the internal table and keep the schedule configured in the DB.
	    cmdList = (ArrayList)(commandTable_.remove(reportIdStr));
	}
        
	if ( (cmdList != null) && (cmdList.size() > 0) ) {
            Iterator iter = cmdList.iterator();
            while (iter.hasNext()) {
		RecursiveCommand command = (RecursiveCommand)iter.next();
		if (command == null) {
                    System.out.println("### ScheduleTask : Failed to deactivate the Task : "+reportIdStr);
                    continue;
		}
		scheduleManager_.remove(command);
            }

	    //Set the report status to deactivated.
	    reportDef.addParameter("reportStatus", "deactivate");
	    ReportHelper.update(reportDef);

	    System.out.println("[SCHEDULED REPORTS] deactivated the scheduled task...");


	}else{
	    System.out.println("No commands in the scheduler for this reportId: "+reportIdStr);
	}

    }

    /**
     * Deactivates the task and activates it again, and stores the report as active again.
     */
    public void updateTask() throws Exception
    {
	deactivateTask();
	activateTask();
	ReportDef reportDef = ReportHelper.getReportDefById(reportId_);
	reportDef.addParameter("reportStatus", "activate");
	ReportHelper.update(reportDef);
    }

    class ScheduleCommandListener implements CommandListener
    {
	private int reportId_ = -1;

	public ScheduleCommandListener(int rid)
	{
	    reportId_ = rid;
	}

	/**
	 * Runs the report task when the scheduled command fires.
	 */
	public void handleCommand(ScheduledCommand command)
	{
            try {		
		executeTask(reportId_);
            } catch (Exception e) {
		e.printStackTrace();
            }
	}
    }

    private void addCommandToTable(String repId, RecursiveCommand command)
    {
	if ((repId == null) || (command == null)) {
	    return;
	}

	synchronized (commandTableLock_) { 
	    ArrayList cmdList = (ArrayList)(commandTable_.get(repId));
            if (cmdList == null) {
		cmdList = new ArrayList();
		commandTable_.put(repId, cmdList);
            }
            cmdList.add(command);
	}
    }

    private ArrayList getCommandListFromTable(String repId)
    {
	ArrayList cmdList = null;
	
	synchronized (commandTableLock_) {
	    cmdList = (ArrayList)(commandTable_.get(repId));
	}
	return cmdList;
    }
    
    private void executeTask(int reportId) throws Exception
    {
	TaskHandler tsk = new TaskHandler(reportId);
	tsk.handleTask();
    }

    /**
     * Get the Task schedule from the task record (RecurrenceSchedule)
     * Make sure that the task (taskId) record has valid schedule info before calling this method.
     */
    public RecurrenceSchedule getSchedule(ReportDef rd)
    {
	logMesg("In getSchedule...");
	RecurrenceSchedule schedule = null;

	//Get report schedule from the task record.
	String freq = rd.getParameter("scheduleFrequency"); 
        
	if (freq.equalsIgnoreCase("daily")) {
            int hour = Integer.parseInt(rd.getParameter("scheduleHour"));
            int mins = Integer.parseInt(rd.getParameter("scheduleMin"));
            String emailList = rd.getParameter("scheduleEmail");
            schedule= new RecurrenceSchedule(freq, hour, mins,emailList);
	}

	else if (freq.equalsIgnoreCase("weekly")) {
            //recurrence schedule params for weekly

            int hour = Integer.parseInt(rd.getParameter("scheduleHour"));
            int mins = Integer.parseInt(rd.getParameter("scheduleMin"));
            int weeks = Integer.parseInt(rd.getParameter("scheduleRecurrWeeks"));
            ArrayList rDays =  ScheduleHelper.getRecurrDays(rd.getParameter("scheduleRecurrDays"));
            String emailList = rd.getParameter("scheduleEmail");
            schedule= new RecurrenceSchedule(freq, hour, mins, weeks, rDays,emailList);
	}

	else if  (freq.equalsIgnoreCase("monthly")) {
            //recurrence schedule params for monthly

            int hour = Integer.parseInt(rd.getParameter("scheduleHour"));
            int mins = Integer.parseInt(rd.getParameter("scheduleMin"));
            String recurrDates = rd.getParameter("scheduleRecurrDates");
            int numMonth1= Integer.parseInt(rd.getParameter("scheduleRecurrMonths"));
            String emailList = rd.getParameter("scheduleEmail");
            schedule= new RecurrenceSchedule( freq, hour, mins, recurrDates, numMonth1,emailList);

	}

	return schedule;
    }
     
    private void logMesg(String mesg)
    {
	if (debug_) {
	    System.out.println("### ScheduleTask : "+mesg);
	    System.out.flush();
	}
    }

}
