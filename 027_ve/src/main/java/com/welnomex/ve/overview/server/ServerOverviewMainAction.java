/*
 * Builds the data for the server overview page from the request's serverId parameter, which holds
 * a server id and a process id joined by a dot. processRequest resolves the Server and its clone
 * through ServerManager, reads start time and uptime from the AVM EJB, collects application names
 * through a looked-up command agent, and attaches response-time chart data. It then adds
 * server-resource data chosen by platform through the private isXxx checks, getSRData and
 * getZSRData. Errors are gathered in errorList and handed, with the page path, to the returned
 * Page.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.command.cai;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.avm.AVM;
import com.welnomex.octigate.avm.AVMHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.servergroup.GroupChartData;
import com.welnomex.octigate.overview.servergroup.GroupManager;
import com.welnomex.octigate.overview.servergroup.GroupManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.sra.RegionInfoBean;
import com.welnomex.ve.sra.SMFHandler;
import com.welnomex.ve.sra.ServerUnavailableException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ServerOverviewMainAction implements AuthorizedAction {

	/**
	 * Rebuilt on every processRequest call and stored as a request attribute, so the JSP always
	 * reads the current request's data.
	 */
	ServerOverviewMainPage serverOverviewMainPage;
	/**
	 * Uses the lazily cached class from loadClass as the logger's class argument.
	 */
	private static Log _log = new Log(ServerOverviewMainAction.serverOverviewActionClass == null ? (ServerOverviewMainAction.serverOverviewActionClass = loadClass("com.welnomex.ve.overview.server.ServerOverviewAction")) : ServerOverviewMainAction.serverOverviewActionClass);
	
	//Used to help debug.
	public static boolean debug = false;
		 
	/**
	 * One list per action instance, cleared at the start of each request and passed into every
	 * returned Page.
	 */
	private ArrayList errorList = new ArrayList();

	/**
	 * Collects the information for the main page from the model and data objects.
	 *
	 * @param request An HttpServletRequest that supplies the required data.
	 * @return A Page object, which includes the path of the page that will be called next.
	 */
	public Page processRequest(HttpServletRequest request)
		throws Exception {

		//Uses the server overview main page as a main data structure.
		serverOverviewMainPage   = new ServerOverviewMainPage(request);

		
		// Without this, messages from an earlier request on the same instance would show again.
		errorList.clear();
		
		//Retrieves user session. Creates an object to handle session specific data and accessing the Data Source.
		HttpSession       httpSession = request.getSession();
		// Supplies localized error messages and is passed on to the platform handlers that fetch
		// resource data.
		SessionInfo       sessionInfo   = (SessionInfo)httpSession.getAttribute("sessionInfo");
		
		//Obtains the server id.
		String temp       = request.getParameter("serverId");
		// Only a non-blank serverId is remembered in the session; a blank one leaves the earlier
		// session value in place.
		if ((temp != null) && !"".equals(temp.trim()))
			httpSession.setAttribute("serverIdSession", temp + "");
		if (debug) {
			System.out.println ("serverId ===== " + temp);
		}

		try {
			// An id ending in "--" returns at once with the inactive-server message, before any
			// server lookup.
			if (temp.endsWith("--")) {
				String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.INACTIVE_SERVER");
				errorList.add(errorMessage);
				
				request.setAttribute("serverOverviewMainPage", serverOverviewMainPage);
				return new Page("/overview/serverOverviewMain.jsp", errorList);
			}
			
			String groupId    = request.getParameter("groupId");
			if ((groupId != null) && !"".equals(groupId.trim()))
				httpSession.setAttribute("groupIdSession", groupId + "");
			

			// For "12.3456", serverId becomes 12 and processId "3456". An id without a dot makes
			// substring throw, the outer catch swallows it, and the page is shown without server
			// data.
			String tempServerId = temp.substring(0, temp.indexOf("."));
			String processId    = temp.substring (temp.indexOf(".") + 1);
			int    serverId        = Integer.parseInt(tempServerId);
			
			ServerData serverData   = new ServerData();
			
			ServerManager serverManager = ServerManagerCommand.getServerManager();

			//Obtains the general informations for this server
			Server server = serverManager.findServerByServerId(serverId);
			serverData.setServerId(serverId);
			serverData.setServerName(server.getDisplayName());
            serverData.setGroupName(request.getParameter("groupName"));
			serverData.setPlatform(server.getPlatform());
			serverData.setAppsPlatform(server.getAppServerPlatform());
			serverData.setAppsVersion(server.getAppServerVersion());
			serverData.setIpAddress(server.getIpAddress());
						
			// Joins the server's probe id and the process id with a dot; this key is used for the
			// AVM, command-agent, group-chart and resource lookups.
			String probeId = server.getProbeId() + "." + processId;
			//Obtains information from the AVM EJB.
			AVM  avm = getAVMEJB();
			// getAVMEJB wraps any creation failure in a RemoteException, which is thrown here,
			// outside the inner try, so it reaches the outer catch.
			AVMData serverInfo = avm.getAVMDataByProbeComponentID(probeId);
			try{
				//Sets server running status to data object.
				if (serverData == null)
					serverData = new ServerData();
				
				// Without AVM data the rest of this block is skipped, and the inactive-server
				// message is added to the page.
				if (serverInfo == null) 
					throw new java.rmi.RemoteException("serverUnavailable");
					
				serverData.setStartTime(serverInfo.getServerStartTime());
				serverData.setUptime(serverInfo.getServerUpTime());
			
				// Finds the runtime command agent registered under the "PPEPROBE" attribute for
				// this probe id.
				LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
				ServiceAttribute sa = new ServiceAttribute("PPEPROBE", probeId);
				ServiceProxy sproxy = la.lookup(sa);
				
				// Gets run time commands.
				cai commandAgent = (cai) sproxy.getService();

			
				// Get root binaries.
				ArrayList appServers = commandAgent.getRootBinaries(1);
				ArrayList appNames = new ArrayList();
				if (appServers!=null) {
					// Only entries whose file type is 1 contribute their file names to the
					// application list.
					for(int j=0;j <appServers.size();j++) {
						RemoteFile rf = (RemoteFile)appServers.get(j);
						if (rf.getFileType() == 1) {
							appNames.add(rf.getFileName());
						}
					}
							
				}
				serverData.setAppNames(appNames);
			} catch (java.rmi.RemoteException e) {
				// The marker message from the null check adds the inactive-server error. Any other
				// RemoteException sets an empty application list instead, so the page still has a
				// value.
				if (e.getMessage().equals("serverUnavailable")) {
					String errorMessage = sessionInfo.getMessage("memory.analysis.errormessage.INACTIVE_SERVER");
			        errorList.add(errorMessage);
				}
				else
				serverData.setAppNames(new ArrayList());
				if (debug)
					e.printStackTrace();
			}
			
			// The clone is looked up by the full "serverId.processId" string, not by the numeric
			// id.
			ServerClone serverClone = serverManager.findServerCloneByServerCloneId(temp);
			serverData.setMonitorLevel(serverClone.getMonitorLevelName());
			serverData.setProbeId(probeId);
			GroupManagerHome groupManagerHome = (GroupManagerHome)EJBFinder.getInstance().findEJBHome("GroupManagerHome", groupManagerHomeClass == null ? (groupManagerHomeClass  = loadClass("com.welnomex.octigate.overview.servergroup.GroupManagerHome")) : groupManagerHomeClass );
            GroupManager groupManager = groupManagerHome.create(); 
            // Chart data is attached only when the group manager EJB could be created.
            if (groupManager != null) {
            	GroupChartData groupChartData = groupManager.getResponseTime(probeId);
                serverData.setGroupChartData(groupChartData);
            }
			
			
			
			serverData.setIsCICS(server.isCICS());
			serverData.setIsZ(server.isZOS());
			serverData.setIsWL(server.isWL());
			serverData.setIsWBI(isWBI(server));
			serverData.setIsIMS(isIMS(server));
			if (server.isWL()) {
	            Hashtable adminInfo = new Hashtable();
	            try{
	               adminInfo = WLPMIHandler.getAdminInfo(probeId);
	            }catch(Exception e){
	               _log.info("ERROR", e.getMessage());         
	            } 
		        String adminConsoleURL = "";
		        String adminServerName = (String)adminInfo.get("adminServerName");
		        // A "localhost" admin name is replaced by the server's IP address, so the link
		        // also works from a browser on another machine.
		        if ("localhost".equalsIgnoreCase(adminServerName)) {
		           adminServerName = server.getIpAddress();
		        }
				String adminServerPort = (String)adminInfo.get("adminServerPort");
				if(adminServerName != null && adminServerPort != null){
					adminConsoleURL = "http://"+adminServerName+":"+adminServerPort+"/console"; 
				}
				serverData.setAdminConsoleURL(adminConsoleURL);
			}			
			
			// The server data is set on the page only here, so an exception before this point
			// leaves the page without it.
			serverOverviewMainPage.setServerData(serverData);
			
			// CICS and IMS servers get no server-resource section. z/OS servers not on version
			// "50" use the region summary; all others go through getSRData.
			if (!server.isCICS() && !isIMS(server)) {
			  //Obtains data to fill the server resource section.
			  Hashtable srData = null;
			  if (isZOS4(server))
				 srData   = getZSRData(server, sessionInfo, serverClone.getDisplayName());
			  else {
			         srData =  getSRData (server, probeId, sessionInfo);
			  }
                      serverOverviewMainPage.setSRData(srData);
			}
		
		} catch (Exception e) {
				if (e instanceof ServerUnavailableException) {
					errorList.add("Error - Server is unavailable.");
				}
				if (debug)
					e.printStackTrace();
		}
		
		request.setAttribute("serverOverviewMainPage", serverOverviewMainPage);

		
		return new Page("/overview/serverOverviewMain.jsp", errorList);
	}
	
	private AVM getAVMEJB()
		   throws java.rmi.RemoteException {

		try {

			// The home class is loaded once and cached in avmHomeClass for later calls.
			AVMHome home = (AVMHome) EJBFinder.getInstance().findEJBHome("AVMHome", avmHomeClass == null ? (avmHomeClass  = loadClass("com.welnomex.octigate.avm.AVMHome")) : avmHomeClass );
			
			return home.create();

		} catch (Exception e) {
			throw new java.rmi.RemoteException(e.toString());
		}
	}


	
	/**
	 * Checks WS4, WS5, WL and WBI in that order and returns the first matching handler's data, or
	 * an empty table when none match. Handler errors are logged and rethrown to the caller.
	 */
	private Hashtable getSRData (Server server, String probeId, SessionInfo sessionInfo) throws Exception {
		try {
			if (isWS4(server))
				return PMIHandler.getPortal(probeId, sessionInfo);
			if (isWS5(server)) {
                                return WS5PmiHandler.getPortal(probeId, sessionInfo, isZOS(server));
			}
			if (isWL(server)) {
				return WLPMIHandler.getPortal(probeId, sessionInfo);
			}
			if (isWBI(server)) {
				return WBIPmiHandler.getPortal(probeId, sessionInfo);
			}
		} catch (Exception e) {
			_log.error("ERROR", e.getMessage());
			throw e;
        }		
		return new Hashtable();
	}
	
	
	
	/**
	 * A null server is never WL; otherwise the app-server platform must equal "WL".
	 */
	private boolean isWL(Server server) {
		if (server == null)
			return false;
		if (server.getAppServerPlatform().equals("WL"))
			return true;
		return false;
	}


	/**
	 * A null server is never WBI; otherwise the app-server platform must equal "WBI".
	 */
	private boolean isWBI(Server server) {
		if (server == null)
			return false;
		if (server.getAppServerPlatform().equals("WBI"))
			return true;
		return false;
	}


	
	/**
	 * Platform "WS" with version "50" counts as WS5. Any other WS version, for example "40",
	 * matches isWS4 instead.
	 */
	private boolean isWS5(Server server) {
		if (server == null)
			return false;
		
		if (server.getAppServerPlatform().equals("WS") && server.getAppServerVersion().equals("50"))
			return true;
		return false;
	}

	private boolean isWS4(Server server) {
		if (server == null)
			return false;
		
		if (server.getAppServerPlatform().equals("WS") && ! server.getAppServerVersion().equals("50"))
			return true;
		return false;
	}

	
	/**
	 * Both "ZOS" and "OS390" platform names count as z/OS, whatever the version.
	 */
	private boolean isZOS(Server server) {
		if (server == null)
			return false;
		
		if (server.getPlatform().equals("ZOS") || server.getPlatform().equals("OS390"))
			return true;
		return false;
		
	}

	/**
	 * The same platforms as isZOS, but excluding version "50". So a z/OS version-50 server takes
	 * the getSRData path, with isZOS true passed to the WS5 handler.
	 */
	private boolean isZOS4(Server server) {
		if (server == null)
			return false;
		
		if ((server.getPlatform().equals("ZOS") || server.getPlatform().equals("OS390")) && !server.getAppServerVersion().equals("50"))
			return true;
		return false;
		
	}


	/**
	 * A null server is never IMS; otherwise the app-server platform must equal "IMS".
	 */
	private boolean isIMS(Server server) {
		if (server == null)
			return false;
		
		if (server.getAppServerPlatform().equals("IMS"))
			return true;
		return false;
		
	}

	
	/**
	 * Returns a table flagged with "isZOS". It adds "dbpool" and "threadpool" Properties only for
	 * a region clone whose display name equals serverRegionName, and a later matching clone
	 * overwrites an earlier one. A null summary yields an empty table without the flag.
	 */
	private  Hashtable getZSRData(Server server, SessionInfo sessionInfo, String serverRegionName) throws Exception {
		
		String probeId = server.getProbeId();
		Hashtable zSRDataList = null;
		
		Hashtable zSRData = new Hashtable();
		zSRData.put("isZOS", "true");
		
			try {
                                zSRDataList = SMFHandler.getRegionSummary (probeId, sessionInfo);
                                
				if (zSRDataList == null)
					return new Hashtable();
				Enumeration e = zSRDataList.keys();
				while (e.hasMoreElements()) {
					ServerClone clone = (ServerClone)e.nextElement();
					if (! clone.getDisplayName().equals(serverRegionName))
						continue;
					RegionInfoBean regionInfo = (RegionInfoBean)zSRDataList.get(clone);
					// A DB2 JDBC pool size of 4 with a maximum of 10 becomes currentvalue "4" and
					// maxvalue "10".
					String currentValue = String.valueOf(regionInfo.getDb2JdbcPoolSize());
					String maxValue = String.valueOf(regionInfo.getMaxDb2JdbcPoolSize());
					Properties props = new Properties();
					props.setProperty("currentvalue", currentValue);
					props.setProperty("maxvalue", maxValue);
					props.setProperty("unitofmeasure", "");
					props.setProperty("subtitle", "");
					zSRData.put("dbpool", props);

					// Thread-pool usage is expressed as current transactions against the number of
					// container worker threads.
					currentValue = String.valueOf(regionInfo.getCurrentNumTransaction());
					maxValue = String.valueOf(regionInfo.getNumContainerWorkerThread());
					props = new Properties();
                                props.setProperty("currentvalue", currentValue);
					props.setProperty("maxvalue", maxValue);
					props.setProperty("unitofmeasure", "");
					props.setProperty("subtitle", "");
					zSRData.put("threadpool", props);
				}
				return zSRData;
		} catch (Exception e) {
			_log.error("ERROR", e.getMessage());
			throw e;
                }
	}

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the catch (Exception)
     * blocks in this class do not intercept it.
     */
    static Class loadClass(String className){
        try { return Class.forName(className); } 
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

	/**
	 * Each of these fields starts null and is filled on first use by the ternary expressions that
	 * call loadClass.
	 */
	static Class serverOverviewActionClass;
	static Class groupManagerHomeClass;
	static Class avmHomeClass;

}
