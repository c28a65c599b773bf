/*
 * Builds a table that maps request path strings to newly created action objects, one entry per
 * path. The single static method getMappings holds no state between calls: each call creates a
 * fresh Hashtable and fresh action instances and hands both to the caller. Keys are matched by
 * exact string equality, so a path that looks nested under another, such as
 * "/serverOverview/graph", is a separate entry with no link to "/serverOverview". A few action
 * classes are registered under more than one path, and each such registration creates its own
 * instance.
 */
package com.welnomex.ve.framework;

import com.welnomex.ve.account.CreateAccountAction;
import com.welnomex.ve.account.DeleteUserRoleAction;
import com.welnomex.ve.account.DuplicateRoleAction;
import com.welnomex.ve.account.EditRolesAction;
import com.welnomex.ve.account.ManageAccountsAction;
import com.welnomex.ve.account.ModifyAccountAction;
import com.welnomex.ve.account.NewRoleAction;
import com.welnomex.ve.common.AboutAction;
import com.welnomex.ve.common.AccessDeniedAction;
import com.welnomex.ve.common.LoginAction;
import com.welnomex.ve.common.LogoutAction;
import com.welnomex.ve.common.ShowErrorAction;
import com.welnomex.ve.config.ApplyConfigAction;
import com.welnomex.ve.config.CreateConfigAction;
import com.welnomex.ve.config.DeleteConfigAction;
import com.welnomex.ve.config.DuplicateConfigAction;
import com.welnomex.ve.config.EnableDataCollectorAction;
import com.welnomex.ve.config.ManageDataCollectorAction;
import com.welnomex.ve.config.ManageUnconfiguredDCAction;
import com.welnomex.ve.config.ModifyConfigAction;
import com.welnomex.ve.config.UnconfigureDataCollectorAction;
import com.welnomex.ve.config.ViewConfigAction;
import com.welnomex.ve.datatrim.DataTrimAction;
import com.welnomex.ve.datatrim.DataTrimConfirmAction;
import com.welnomex.ve.datatrim.DataTrimProcessAction;
import com.welnomex.ve.heap.HeapDefaultAction;
import com.welnomex.ve.heap.HeapResultsAction;
import com.welnomex.ve.jtd.JtdAction;
import com.welnomex.ve.memory.BeginWizard;
import com.welnomex.ve.memory.EndWizard;
import com.welnomex.ve.memory.GetReport;
import com.welnomex.ve.memory.LeakAnalysisReport;
import com.welnomex.ve.memory.LeakCompReport;
import com.welnomex.ve.memory.LeakCreateReport;
import com.welnomex.ve.memory.LeakDeleteReport;
import com.welnomex.ve.memory.LeakMgmtList;
import com.welnomex.ve.memory.LeakMgmtReport;
import com.welnomex.ve.memory.LeakOverview;
import com.welnomex.ve.memory.LeakReport;
import com.welnomex.ve.method.AsyncSamFlowAction;
import com.welnomex.ve.method.AsyncSamSearchAction;
import com.welnomex.ve.method.CompositeHexPopAction;
import com.welnomex.ve.method.DepthDetailAction;
import com.welnomex.ve.method.DepthReportAction;
import com.welnomex.ve.method.EmailFlowReportAction;
import com.welnomex.ve.method.EventDataPopAction;
import com.welnomex.ve.method.FlowAction;
import com.welnomex.ve.method.ImsFlowAction;
import com.welnomex.ve.method.ImsSearchAction;
import com.welnomex.ve.method.MethodSummaryAction;
import com.welnomex.ve.method.PopHexAction;
import com.welnomex.ve.method.SearchAction;
import com.welnomex.ve.mod.AllServerAction;
import com.welnomex.ve.mod.ConsoleAction;
import com.welnomex.ve.mod.CreateScheduleAction;
import com.welnomex.ve.mod.DuplicateScheduleAction;
import com.welnomex.ve.mod.GroupAction;
import com.welnomex.ve.mod.ManageScheduleAction;
import com.welnomex.ve.mod.RegionAction;
import com.welnomex.ve.mod.ServerAction;
import com.welnomex.ve.mod.ViewScheduleAction;
import com.welnomex.ve.overview.AddWebServerAction;
import com.welnomex.ve.overview.DeleteWebServerAction;
import com.welnomex.ve.overview.ManageWebServersAction;
import com.welnomex.ve.overview.WSDetailAction;
import com.welnomex.ve.overview.WSDetailMainAction;
import com.welnomex.ve.overview.WSOverviewAction;
import com.welnomex.ve.overview.WSOverviewMainAction;
import com.welnomex.ve.overview.portal.PortalOverviewAction;
import com.welnomex.ve.overview.portal.PortalOverviewMainAction;
import com.welnomex.ve.overview.portal.PortalSummaryAction;
import com.welnomex.ve.overview.server.ServerOverviewAction;
import com.welnomex.ve.overview.server.ServerOverviewMainAction;
import com.welnomex.ve.overview.server.ServerOverviewReport;
import com.welnomex.ve.overview.servergroup.GroupOverviewAction;
import com.welnomex.ve.overview.servergroup.GroupOverviewMainAction;
import com.welnomex.ve.recent.GetResults;
import com.welnomex.ve.recent.PrepareRecentActivity;
import com.welnomex.ve.recent.RecentActivityAction;
import com.welnomex.ve.recent.SortResults;
import com.welnomex.ve.report.EmailReportAction;
import com.welnomex.ve.report.appsizing.DetailSummaryReportAction;
import com.welnomex.ve.report.appsizing.WorstPerformersReportAction;
import com.welnomex.ve.report.capacity.CancelAction;
import com.welnomex.ve.report.capacity.CapacityEmailReportAction;
import com.welnomex.ve.report.capacity.CapacityReportAction;
import com.welnomex.ve.report.capacity.CreateReportAction;
import com.welnomex.ve.report.capacity.DateRangeAction;
import com.welnomex.ve.report.capacity.DisplayReportAction;
import com.welnomex.ve.report.capacity.DisplayServersAction;
import com.welnomex.ve.report.capacity.MetricAction;
import com.welnomex.ve.report.capacity.ModifyAction;
import com.welnomex.ve.report.capacity.ProcessReportAction;
import com.welnomex.ve.report.capacity.SaveReportAction;
import com.welnomex.ve.report.schedule.ScheduleRecurrenceAction;
import com.welnomex.ve.report.schedule.ScheduleSaveAsAction;
import com.welnomex.ve.report.schedule.ScheduleTaskReportAction;
import com.welnomex.ve.sad.CicsMethodTraceAction;
import com.welnomex.ve.sad.CicsRecentRequestsAction;
import com.welnomex.ve.sad.CicsSadAction;
import com.welnomex.ve.sad.CicsStackTraceAction;
import com.welnomex.ve.sad.CompositeMethodTraceAction;
import com.welnomex.ve.sad.CompositeStackTraceAction;
import com.welnomex.ve.sad.HexResultsAction;
import com.welnomex.ve.sad.ImsHexPopAction;
import com.welnomex.ve.sad.ImsMessageDataAction;
import com.welnomex.ve.sad.ImsMethodTraceAction;
import com.welnomex.ve.sad.ImsRecentEventsAction;
import com.welnomex.ve.sad.ImsRecentRequestsAction;
import com.welnomex.ve.sad.ImsSadAction;
import com.welnomex.ve.sad.ImsTransactionDetailAction;
import com.welnomex.ve.sad.InFlightRequestAction;
import com.welnomex.ve.sad.MethodTraceAction;
import com.welnomex.ve.sad.RecentRequestsAction;
import com.welnomex.ve.sad.RequestObjectAction;
import com.welnomex.ve.sad.SadAction;
import com.welnomex.ve.sad.SadReport;
import com.welnomex.ve.sad.StackTraceAction;
import com.welnomex.ve.sad.ThreadDetailAction;
import com.welnomex.ve.sad.TransactionDetailAction;
import com.welnomex.ve.servergroup.DeleteGroupAction;
import com.welnomex.ve.servergroup.DeleteReportAction;
import com.welnomex.ve.servergroup.DuplicateGroupAction;
import com.welnomex.ve.servergroup.HandleGroupAction;
import com.welnomex.ve.servergroup.ManageGroupAction;
import com.welnomex.ve.servergroup.PingAction;
import com.welnomex.ve.sysprop.SysPropAction;
import com.welnomex.ve.wlm.ShowDetailAction;
import com.welnomex.ve.wlm.ShowEnclavesAction;
import com.welnomex.ve.wlm.ShowServiceClassAction;

import java.util.Hashtable;

/** The purpose of this class is to provide a table of action mappings.
 */
public class ActionMappingTable {
   private static final String copyright =
    "(c) 2002-2004 Example Software Inc.\n"
    + "All Rights Reserved\n";
   
  /**
   * Builds and returns the full path-to-action table. The table is a raw Hashtable, so callers get
   * values back as Object and must cast them to the action type they expect. Because every call
   * constructs all action objects again, two tables from separate calls never share an action
   * instance. Hashtable rejects null keys and values and replaces the value when a key is put
   * twice, so adding a path that is already present would quietly override the earlier mapping.
   */
  public static Hashtable getMappings() {
      // The no-argument constructor gives the default capacity of 11, and the table rehashes as
      // the entries below are added, so the table does not need to be sized in advance.
      Hashtable actionTable = new Hashtable();
      
      // The /mod paths cover the console, the group, server, all-server and region modification
      // screens, and the schedule create, manage, duplicate and view screens.
      actionTable.put("/mod/console", new ConsoleAction());
      actionTable.put("/mod/modifyGroup", new GroupAction());
      actionTable.put("/mod/modifyServer", new ServerAction());
      actionTable.put("/mod/modifyAllServer", new AllServerAction());
      actionTable.put("/mod/modifyRegion", new RegionAction());
      actionTable.put("/mod/createSchedule", new CreateScheduleAction());
      actionTable.put("/mod/manageSchedule", new ManageScheduleAction());
      actionTable.put("/mod/duplicateSchedule", new DuplicateScheduleAction());
      actionTable.put("/mod/viewSchedule", new ViewScheduleAction());
      // Error, about, access-denied, login and logout paths are top-level keys with no prefix.
      actionTable.put("/error", new ShowErrorAction());
      actionTable.put("/about", new AboutAction());
      actionTable.put("/denied", new AccessDeniedAction());
      actionTable.put("/login", new LoginAction());
      actionTable.put("/logout", new LogoutAction());
      // Account and role management paths are also top-level keys rather than grouped under a
      // common prefix.
      actionTable.put("/manageAccounts", new ManageAccountsAction());
      actionTable.put("/modifyAccount", new ModifyAccountAction());
      actionTable.put("/createAccount", new CreateAccountAction());
      actionTable.put("/editRoles", new EditRolesAction());
      actionTable.put("/newRole", new NewRoleAction());
      actionTable.put("/deleteUserRole", new DeleteUserRoleAction());
      actionTable.put("/duplicateRole", new DuplicateRoleAction());
      // Server group paths share the /servergroup prefix; delete and its report are two distinct
      // keys.
      actionTable.put("/servergroup/management", new ManageGroupAction());
      actionTable.put("/servergroup/ping", new PingAction());
      actionTable.put("/servergroup/delete", new DeleteGroupAction());
      actionTable.put("/servergroup/delete/report", new DeleteReportAction());
      actionTable.put("/servergroup/duplicate", new DuplicateGroupAction());
      // The modify and create paths both use HandleGroupAction, but each put builds its own
      // instance, so the two paths are served by separate objects.
      actionTable.put("/servergroup/modify", new HandleGroupAction());
      actionTable.put("/servergroup/create", new HandleGroupAction());
      // Web server management sits under /servergroup, while the add and delete paths that follow
      // are top-level keys.
      actionTable.put("/servergroup/manageWebServers", new ManageWebServersAction());
      actionTable.put("/addWebServer", new AddWebServerAction());
      actionTable.put("/deleteWebServer", new DeleteWebServerAction());
      // Each overview screen has a plain key and a "Main" key that map to different action
      // classes.
      actionTable.put("/wsOverview", new WSOverviewAction());
      actionTable.put("/wsOverviewMain", new WSOverviewMainAction());
      actionTable.put("/wsDetail", new WSDetailAction());
      actionTable.put("/wsDetailMain", new WSDetailMainAction());
      actionTable.put("/groupOverview", new GroupOverviewAction());
      actionTable.put("/groupOverviewMain", new GroupOverviewMainAction());
      actionTable.put("/serverOverview", new ServerOverviewAction());
      actionTable.put("/serverOverviewMain", new ServerOverviewMainAction());
      // This key is looked up on its own; sharing the "/serverOverview" prefix gives it no
      // relation to that entry.
      actionTable.put("/serverOverview/graph", new ServerOverviewReport());
      actionTable.put("/emailReport", new EmailReportAction());
      // The /sad thread list, thread detail, stack trace, method trace and recent-request paths
      // come in plain, cics and ims variants, each mapped to its own class.
      actionTable.put("/sad/threadList", new SadAction());
      actionTable.put("/sad/cicsThreadList", new CicsSadAction());
      actionTable.put("/sad/imsThreadList", new ImsSadAction());
      actionTable.put("/sad/threadDetail", new ThreadDetailAction());
      // The key and the class name do not follow the same naming here; the key is what must match
      // the incoming path.
      actionTable.put("/sad/cicsThreadDetail", new TransactionDetailAction());
      actionTable.put("/sad/imsThreadDetail", new ImsTransactionDetailAction());
      actionTable.put("/sad/stackTrace", new StackTraceAction());
      actionTable.put("/sad/cicsStackTrace", new CicsStackTraceAction());
      actionTable.put("/sad/methodTrace", new MethodTraceAction());
      actionTable.put("/sad/imsMethodTrace", new ImsMethodTraceAction());
      actionTable.put("/sad/cicsMethodTrace", new CicsMethodTraceAction());
      actionTable.put("/sad/requestObject", new RequestObjectAction());
      actionTable.put("/sad/imsMessageData", new ImsMessageDataAction());
      actionTable.put("/sad/graph", new SadReport());
      actionTable.put("/sad/hexResults", new HexResultsAction());
      actionTable.put("/sad/recentRequests", new RecentRequestsAction());
      actionTable.put("/sad/cicsRecentRequests", new CicsRecentRequestsAction());
      actionTable.put("/sad/imsRecentRequests", new ImsRecentRequestsAction());
      actionTable.put("/sad/imsRecentEvents", new ImsRecentEventsAction());
      // The samStack and samTrace keys map to the Composite stack and method trace classes.
      actionTable.put("/sad/samStack", new CompositeStackTraceAction());
      actionTable.put("/sad/samTrace", new CompositeMethodTraceAction());
      actionTable.put("/sad/imsHexPop", new ImsHexPopAction());
      // The /method paths cover flow, search, summary, depth and hex pop-up screens, including the
      // event, async and composite variants below.
      actionTable.put("/method/flow", new FlowAction());
      actionTable.put("/method/emailFlowReport", new EmailFlowReportAction());
      actionTable.put("/method/search", new SearchAction());
      actionTable.put("/method/summary", new MethodSummaryAction());
      actionTable.put("/method/depthdetail", new DepthDetailAction());
      actionTable.put("/method/depthreport", new DepthReportAction());
      actionTable.put("/method/popHex", new PopHexAction());
      actionTable.put("/method/traceHexPop", new EventDataPopAction());
      // The eventFlow and eventSearch keys map to the Ims flow and search classes.
      actionTable.put("/method/eventFlow", new ImsFlowAction());
      actionTable.put("/method/eventSearch", new ImsSearchAction());
      actionTable.put("/method/asyncSamFlow", new AsyncSamFlowAction());
      actionTable.put("/method/asyncSamSearch", new AsyncSamSearchAction());
      actionTable.put("/method/compositeHexPop", new CompositeHexPopAction());
      // A top-level key mapped to a class from the sad package.
      actionTable.put("/active", new InFlightRequestAction());
      // The /config paths manage data collectors and configurations; each path has its own action
      // class.
      actionTable.put("/config/manageDataCollector", new ManageDataCollectorAction());
      actionTable.put("/config/manageUnconfiguredDC", new ManageUnconfiguredDCAction());
      actionTable.put("/config/unconfigureDataCollector", new UnconfigureDataCollectorAction());
      actionTable.put("/config/enableDataCollector", new EnableDataCollectorAction());
      actionTable.put("/config/createConfig", new CreateConfigAction());
      actionTable.put("/config/viewConfig", new ViewConfigAction());
      actionTable.put("/config/modifyConfig", new ModifyConfigAction());
      actionTable.put("/config/deleteConfig", new DeleteConfigAction());
      actionTable.put("/config/duplicateConfig", new DuplicateConfigAction());
      actionTable.put("/config/applyConfig", new ApplyConfigAction());
      // The data trim screens use three keys under /dataTrim, each bound to a different action
      // class.
      actionTable.put("/dataTrim/start", new DataTrimAction());
      actionTable.put("/dataTrim/confirm", new DataTrimConfirmAction());
      actionTable.put("/dataTrim/process", new DataTrimProcessAction());
      actionTable.put("/sysProp", new SysPropAction());
      // Heap paths under /heap and recent-activity paths under /recent follow.
      actionTable.put("/heap/default", new HeapDefaultAction());
      actionTable.put("/heap/results", new HeapResultsAction());
      actionTable.put("/recent/results", new GetResults());
      actionTable.put("/recent/sortResults", new SortResults());
      actionTable.put("/recent/activity", new RecentActivityAction());
      actionTable.put("/recent/parseInput", new PrepareRecentActivity());
      // Memory leak paths share the /memory prefix; the two wizard keys map to BeginWizard and
      // EndWizard.
      actionTable.put("/memory/wizard1", new BeginWizard());
      actionTable.put("/memory/wizard2", new EndWizard());
      actionTable.put("/memory/getReport", new GetReport());
      actionTable.put("/memory/leakReport", new LeakReport());
      actionTable.put("/memory/leakOverview", new LeakOverview());
      actionTable.put("/memory/leakCreateReport", new LeakCreateReport());
      actionTable.put("/memory/leakDeleteReport", new LeakDeleteReport());
      actionTable.put("/memory/leakMgmtReport", new LeakMgmtReport());
      actionTable.put("/memory/leakMgmtList", new LeakMgmtList());
      actionTable.put("/memory/leakAnalysisReport", new LeakAnalysisReport());
      actionTable.put("/memory/leakCompReport", new LeakCompReport());
      // The /wlm paths map to the service class, detail and enclave screens.
      actionTable.put("/wlm/showSC", new ShowServiceClassAction());
      actionTable.put("/wlm/showDetail", new ShowDetailAction());
      actionTable.put("/wlm/showEnclaves", new ShowEnclavesAction());
      actionTable.put("/jtd/threadGroupList", new JtdAction());
      // The class is written with its full package name because the imported simple name
      // StackTraceAction already refers to the sad package class used for "/sad/stackTrace".
      actionTable.put("/jtd/stackTrace", new com.welnomex.ve.jtd.StackTraceAction());
      // The portal summary and portlet summary keys both map to PortalSummaryAction, each with its
      // own instance.
      actionTable.put("/portal/portalsummary", new PortalSummaryAction());
      actionTable.put("/portal/portletsummary", new PortalSummaryAction());
      actionTable.put("/portalOverview", new PortalOverviewAction());
      actionTable.put("/portalOverviewMain", new PortalOverviewMainAction());
      // The capacity report paths under /report/capacity each have their own action class,
      // including a separate email action distinct from the top-level "/emailReport" key.
      actionTable.put("/report/capacity/displayReport", new DisplayReportAction());
      actionTable.put("/report/capacity/createReport", new CreateReportAction());
      actionTable.put("/report/capacity/displayServers", new DisplayServersAction());
      actionTable.put("/report/capacity/displayMetrics", new MetricAction());
      actionTable.put("/report/capacity/dateRange", new DateRangeAction());
      actionTable.put("/report/capacity/processReport", new ProcessReportAction());
      actionTable.put("/report/capacity/reportAction", new CapacityReportAction());
      actionTable.put("/report/capacity/saveReport", new SaveReportAction());
      actionTable.put("/report/capacity/modifyReport", new ModifyAction());
      actionTable.put("/report/capacity/cancelReport", new CancelAction());
      actionTable.put("/report/capacity/emailReport", new CapacityEmailReportAction());
      // The summary and worst-performer report keys map to classes from the appsizing package.
      actionTable.put("/report/summary", new DetailSummaryReportAction());
      actionTable.put("/report/worst", new WorstPerformersReportAction());
      // The schedule keys under /report/schedule map to the recurrence, save-as and task classes.
      actionTable.put("/report/schedule/recurrence", new ScheduleRecurrenceAction());
      actionTable.put("/report/schedule/saveAs", new ScheduleSaveAsAction());
      actionTable.put("/report/schedule/task", new ScheduleTaskReportAction());
      
      // The caller receives the only reference to the new table, so changes it makes affect only
      // its own copy and no later call.
      return actionTable;
  }  
}
