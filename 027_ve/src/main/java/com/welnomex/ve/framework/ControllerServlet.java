/*
 * Front controller for every GET and POST request. doAction sets the encoding, the no-cache
 * headers and the locale, and loads the version and kernel settings. It publishes path and
 * branding values as request attributes that the pages and sendRedirect read later. It resolves
 * the path info to an Action through ActionFactory and checks login and function access for
 * AuthorizedAction instances. The chosen Page is then either forwarded to under the root path,
 * with its message keys resolved into an errorList attribute, or redirected to with a rand
 * parameter and possibly the context path. Locale resources and the DB task manager are set up
 * once in init.
 */
package com.welnomex.ve.framework;

import com.welnomex.common.log.Log;
import com.welnomex.common.util.FileUtil;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.schedule.DBTaskManager;
import com.welnomex.ve.resource.CyOneResourceDirectory;
import com.welnomex.ve.resource.CyOneResources;
import com.welnomex.ve.version.VeVersion;
import com.welnomex.ve.version.VersionException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

public class ControllerServlet extends HttpServlet  {
    
	private static final String copyright = "(c) 2002 Northwind Labs.\n"
                                          + "All Rights Reserved\n";

	static Class controllerServletClass;

	/**
	 * controllerServletClass is still null when this static initializer runs, so the class is
	 * loaded by name through classForName and cached in that field before the Log is built.
	 */
	private static Log _log = new Log(controllerServletClass == null
						? (controllerServletClass = classForName(
							"com.welnomex.ve.framework.ControllerServlet"
						  ))
						: controllerServletClass
	);

    /** Supported locales */   
    public static String[] supportedLocales = {"ja", "en", "en_US"};


    public void init() throws ServletException {
        super.init();

        // Any failure here is only printed, so the servlet still loads and serves requests even
        // when resources could not be registered.
        try {
        initResources();
        }
        catch (Exception e) {
            System.out.println("Problem occured while intializing reources.  " + e.getMessage());
        }
    }   // end method init
    
    private void callPage(
        HttpServletRequest request, 
        HttpServletResponse response,
        String page)
        throws ServletException, IOException  {

        // rootPath is the request attribute that doAction sets before it calls this, for example
        // "/en". The page "/common/error_500.jsp" is then forwarded as "/en/common/error_500.jsp".
        String rootPath = (String)request.getAttribute("rootPath");
        
        String forwardPage = rootPath + page;
        
        _log.debugMessage("requestDispatcher(" + forwardPage + ").forward()");
        
        RequestDispatcher dispatcher = request.getRequestDispatcher(forwardPage);
        
        // With no dispatcher the failure is only logged and nothing is written to the response.
        if (dispatcher != null) {
            dispatcher.forward(request,response);
        }
        else {
            _log.error("No RequestDispatcher object found.");
        }
    }   // end method callPage

    private void redirectToPage(
        HttpServletRequest request, 
        HttpServletResponse response,
        String page)
        throws ServletException, IOException  {
            
        sendRedirect(request, response, page);
        
    }   // end method redirectToPage

    public static void sendRedirect(HttpServletRequest request,
                                    HttpServletResponse response,
                                    String page
    ) throws ServletException, IOException {
        
        
        // The rand parameter is added before any context path is prefixed, so the cache-busting
        // value is part of every redirect URL that has no "rand" yet.
        String redirectUrl = appendRandomParameter(page);

        _log.debugMessage("response.sendRedirect(" + redirectUrl + ")");

        // Both attributes are set by doAction. When sendRedirect is called on a request without
        // them, contextPathRedirect is null and the URL is sent with no context path.
        String contextPathRedirect = (String)request.getAttribute("CONTEXT_PATH_REDIRECT");            

        String wlappserver = (String)request.getAttribute("wlappserver");

	    // Absolute URLs get no context path, unless the "http" only
	    // appears inside a "dest=" parameter.
        
        boolean prepend = true;
        // Only an "http" at the start counts. A target whose "dest=" holds an absolute URL
        // still gets the context path.
        int pos1 = redirectUrl.startsWith("http") ? 0 : -1;
        int pos2 = redirectUrl.indexOf("dest=http");

	    // Only an absolute URL without "dest=http" turns prepend off. Every relative URL keeps
	    // prepend true.
	    if (pos1 != -1) {
		    if (pos2 != -1) {
				prepend = true;
		    } else {
				prepend = false;
		    }	    	
	    }
	    // The context path is added only when the two configured values match. For example,
	    // "/control/home?rand=123" with context "/ve" becomes "/ve/control/home?rand=123", and
	    // "home?rand=1" becomes "/ve/home?rand=1".
	    if (prepend &&
            (contextPathRedirect != null) && 
	        contextPathRedirect.equals(wlappserver)) {
	    		if (redirectUrl.startsWith("/")) {
            		redirectUrl = (request.getContextPath() + redirectUrl);
	    		} else {
            		redirectUrl = (request.getContextPath() + "/" + redirectUrl);
	    		}
        }
        response.sendRedirect(redirectUrl);

    }   // end method sendRedirect
    
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        
        doAction(request, response);
    }   // end method doPost
    
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        
        doAction(request, response);
    }   // end method doGet
    
    public void doAction(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // Set UTF-8 encoding
        request.setCharacterEncoding("UTF-8");

        // Turn off caching
        response.setHeader("Cache-Control", "no-cache");
        // The same three headers are set again later when the Page asks for a forced reload.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");

        // Initialize Locale...
        String localeInit = request.getLocale().toString();
        // The browser locale collapses to "en" when it is empty, exactly "en_US", or not in
        // supportedLocales. "ja" is kept, while "ja_JP" or "fr" fall back to "en". Null is tested
        // before isLocaleSupported, so equals is never called on null.
        if ((localeInit == null) || (localeInit.trim().equals("")) || 
	    localeInit.trim().equals("en_US") ||
            (isLocaleSupported(localeInit) == false)) {
            localeInit = "en";
        }

        Locale newLocale = new Locale(localeInit,"","");
        response.setLocale(newLocale);

        // Initialize response content type
        response.setContentType("text/html; charset=UTF-8");


        // FileUtil.getProperties supplies every configured value read below, including the version
        // file name, kernel settings, paths and branding codes.
        Properties properties = FileUtil.getProperties();

        // Get the Version file name...
        String versionPropFile = properties.getProperty("com.welnomex.ve.version.filename");

        // Initialize Version Properties...
        initVersionProperties(request, versionPropFile);
  
        // JVM system properties win. A value read from the file is copied into the system
        // properties, so later requests find it already set and skip the file.
        String kernelCodebase = System.getProperty("kernel.codebase");
        String kernelRfsAddress = System.getProperty("kernel.rfs.address");

        if (kernelCodebase == null) {
            kernelCodebase = properties.getProperty("kernel.codebase");
            System.setProperty("kernel.codebase", kernelCodebase);
        }

        if (kernelRfsAddress == null) {
            kernelRfsAddress = properties.getProperty("kernel.rfs.address");
            System.setProperty("kernel.rfs.address", kernelRfsAddress);
        }            

        // Initialize variables        
        Page page;

        // Get information about this servlet's path so we can construct
        // paths to hyperlinks and Forms
        String servletPath = request.getServletPath();
        // An empty or "/" servlet path means the controller was mapped without a prefix, so the
        // configured controller path is used to build links and login targets.
        if (servletPath.equals("") || servletPath.equals("/")) {
            servletPath = properties.getProperty("com.welnomex.ve.framework.CONTROLLER_SERVLET");
        }

        String languageCode = null;
        String rootPath;
        // The ROOTPATH property is held in languageCode. When it is blank the root becomes the JVM
        // default language, for example "/en", which callPage prefixes to every forwarded page.
        languageCode = properties.getProperty("com.welnomex.ve.framework.jsp.ROOTPATH");
        if (languageCode == null || languageCode.trim().equals("")) {
            rootPath = "/" + Locale.getDefault().getLanguage();
        } else {
            rootPath = "/" + languageCode;
        }

        // Use the skin path set on the request, if any

        String skinPath = (String)request.getAttribute("skinPath");
        if ((skinPath == null) || skinPath.equals("") || skinPath.equals("null")) {
            // Fall back to the configured skin path
            skinPath = properties.getProperty("com.welnomex.ve.framework.jsp.SKINPATH");
        }
        
	    // A web property that indicates the app server
	    // being used to deploy to.
	    
	    String wlappserver = properties.getProperty("com.welnomex.ve.framework.wls");
	    if (wlappserver != null) {
	    	wlappserver = wlappserver.trim();
	    }
	    
        // These attributes are what callPage, sendRedirect and the JSPs read, so they must be set
        // before the action runs or before any redirect.
        request.setAttribute("servletPath", servletPath);
        request.setAttribute("contextPath", request.getContextPath());
        request.setAttribute("rootPath", rootPath);
        request.setAttribute("skinPath", skinPath);
        request.setAttribute("fullUrlPrefix", getFullUrlPrefix(request));
        request.setAttribute("COBRANDING_CODE", properties.getProperty("com.welnomex.ve.framework.COBRANDING_CODE"));
        request.setAttribute("CONTEXT_PATH_REDIRECT", properties.getProperty("com.welnomex.ve.framework.CONTEXT_PATH_REDIRECT"));
	    request.setAttribute("wlappserver", wlappserver);

        page = null;

        // Get the desired action
        String actionName = 
            (request.getPathInfo() == null ? "" : request.getPathInfo());

        // The path info is the action key. For example, "/control/report" gives "/report", and a
        // request with no path info looks up "".
        Action action = ActionFactory.getInstance()
            .getAction(actionName);

        // Authorize Action if Action is an AuthorizedAction
        if ((action instanceof AuthorizedAction)) {
            HttpSession session = request.getSession();
            LoginSession loginSession = (LoginSession)session
                .getAttribute("loginSession");

            // An unauthenticated request is sent to login with its original target. Servlet path
            // "/control", action "/report" and query "id=5" give dest "/control/report?id=5", so
            // the target is "/control/login?dest=%2Fcontrol%2Freport%3Fid%3D5".
            if ((loginSession == null) || (loginSession.getIsLoggedIn() == false)) {
                // destination after the login is completed: a local path, which LoginAction keeps
                // when it has "bypass" in it (a mailed report's link)
                String dest = servletPath + actionName;
                String queryString = request.getQueryString();
                if (queryString != null) {
                    dest += "?" + queryString;
                }
                
                // redirect to the login page with the destination
                String target = servletPath 
                    + "/login?dest="
                    + URLEncoder.encode(dest);
                
                page = new Page(target, true);
            }
            else if (loginSession.hasAccessToFunction(actionName) == false) {
                page = new AccessDeniedPage(request);
            }
        }       

        // if authorization chose no page, process the request
        if (page == null) {
            // An unknown action key yields the 500 error JSP. Its message list holds one resource
            // key that is resolved below like any other.
            if (action == null) {
                ArrayList error500KeyList = new ArrayList();
                error500KeyList.add("com.welnomex.ve.common.ShowErrorAction.ERROR_MESSAGE");
                page = new Page("/common/error_500.jsp", error500KeyList);
            }
            else {
                try {                       
                    page = action.processRequest(request);               
                }
                catch(Exception e) {
                    // Any exception from the action is logged and replaced by the controller's
                    // "/error" action path, so the request still ends in a page.
                    _log.error("ERROR", e);
                    page = new Page(servletPath + "/error", true);
                }
            }
        }
        
        // getForceReload and getRedirect are read from page without a null check, so every branch
        // above must leave page set.
        if (page.getForceReload()) {
            // Turn off caching
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
        }
      
        // Retrieve messages from the Session Resource Bundle and set them
        // in the right place
        if (page.getRedirect() == false) {

                ArrayList messageKeyList = page.getMessageKeyList();                        
                ArrayList errorList = new ArrayList();
            for (int i =0; i<messageKeyList.size(); i++) {
                String key = (String)messageKeyList.get(i);
                // A key with no space is looked up in the SessionInfo resource bundle, for example
                // "com.welnomex.ve.common.ShowErrorAction.ERROR_MESSAGE". Text with a space, such
                // as "Invalid password", is shown as it is, and a null key is added as null.
                if (key != null && key.indexOf(" ") == -1) {
                    // if the value doesn't have a space then it's a resource key
                    SessionInfo sessionInfo = null;
                    try {
                        HttpSession session = request.getSession();
                        sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
                        
                            String message = sessionInfo.getMessage(key);
                            errorList.add(message);
                    }
                    catch (Exception e) {
                        // A missing SessionInfo makes getMessage throw, which is reported as an
                        // expired login. Otherwise the key has no resource and a generic message
                        // is shown.
                        if (sessionInfo == null) {
                            errorList.add("Your login session has expired. Please Login.");
                        }
                        else {                            
                            errorList.add("An error has occurred. Please check log files.");
                            System.out.println("No resource associated with key " + key);
                        }
                    }
                }
                else {
                        errorList.add(key);
                }
            }
            request.setAttribute("errorList", errorList);
            
            callPage(request, response, page.getPath());
        }
        else {
            redirectToPage(request, response, page.getPath());
        }
        
    }   // end method doAction

    private String getFullUrlPrefix(HttpServletRequest request) {
        String fullUrlPrefix = "";

        String requestUrl = HttpUtils.getRequestURL(request).toString();

        String contextPath = request.getContextPath();

        int pos = requestUrl.length() - request.getRequestURI().length();

        if (pos >= 0) {
            fullUrlPrefix = requestUrl.substring(0,pos+contextPath.length());
        }

        return fullUrlPrefix;        
    }


	private static String appendRandomParameter(String page) {
	        String url = null;
		// "rand" is matched anywhere in the string, so any page whose text already contains those
		// four letters is returned unchanged.
		int pos = page.indexOf("rand");

		// If the page already has a random parameter in it 
		// then we just return the page
		if (pos != -1) {
			url = page;
		}
		else {
			// Otherwise, we append the random parameter

	        long val = System.currentTimeMillis();

	        pos = page.indexOf("?");
		    // The current time in milliseconds is joined with "&" when a query already exists,
		    // else with "?". For example, "home" becomes "home?rand=<millis>" and "home?a=1"
		    // becomes "home?a=1&rand=<millis>".
		    if (pos != -1) {
                url = page + "&rand=" + val;
		    } else {
                url = page + "?rand=" + val;
		    }
		}
		return url;
	}
        
    public static boolean isLocaleSupported(String locale) {
        // The match is exact and case-sensitive against supportedLocales, so "EN" or "en_GB" are
        // not supported.
        for (int i = 0; i < supportedLocales.length; i++) {
            if (locale.equals(supportedLocales[i])) {
                return true;
            }
        }
        return false;
    }

    private void initResources() throws Exception {
	    CyOneResourceDirectory directory =
	        CyOneResourceDirectory.defaultDirectory();

	    if (directory == null) {
	        throw new Exception("Resource Directory is null. Exiting Now...");
	    }
        // One resource set is registered per supported locale. A locale that fails is reported and
        // skipped, so the remaining locales are still registered.
        for(int i=0; i<supportedLocales.length;i++) {
 	        try {
	            CyOneResources resources = 
	                     new CyOneResources(supportedLocales[i]);
	            directory.registerResources(resources);
            }
            catch (Exception e) {
            	System.out.println("Unable to find resources.");
            }
        }
	    try {
	        // The DBTaskManager singleton is obtained here so that it exists from startup. Any
	        // Throwable, errors included, is printed and init continues.
	        DBTaskManager.getInstance();
		}
		catch (Throwable exc) {
			exc.printStackTrace();
	    }
    }

    private void initVersionProperties(HttpServletRequest request, String propFile) throws ServletException {
        try {
        // This runs on every request. The three version attributes are set for each page before
        // the action is looked up.
        String filePath = FileUtil.getURL(propFile);            
        VeVersion vv = new VeVersion(filePath); 
        
        if (vv == null) {
            System.out.println("Cannot get VeVersion.");
        }

        request.setAttribute("WELNOMEX_RELEASE_VERSION", vv.getReleaseVersion());
        request.setAttribute("WELNOMEX_PTF_VERSION", vv.getPTFVersion());
        request.setAttribute("WELNOMEX_PATCH_LEVEL", VeVersion.getPatchLevel());
        }        
        catch (IOException ioe) {
            // Either failure becomes a ServletException, which ends doAction before any action
            // runs or any page is sent.
            System.out.println("Problem occured while intializing version properties.  " + ioe.getMessage());
            // Stop processing if there are no version properties.
            throw new ServletException("Couldn't locate version.properties " +
                           "during version initialization...");
        }
        catch (VersionException ve) {
            System.out.println("Problem occured while constructing VeVersion.  " + ve.getMessage());
            // Stop processing if there are no version properties.
            throw new ServletException("Couldn't locate version.properties " +
                           "during Version initialization...");
        }
    }   // end method initVersionProperties

   /**
    * Loads a class by name, rethrowing a missing class as a
    * NoClassDefFoundError.
    */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
