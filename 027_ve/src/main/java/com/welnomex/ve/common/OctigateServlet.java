package com.welnomex.ve.common;

import com.welnomex.common.log.Log;
import com.welnomex.common.util.FileUtil;
import com.welnomex.ve.framework.ControllerServlet;
import com.welnomex.ve.version.VeVersion;
import com.welnomex.ve.version.VersionException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * Shared setup for the controller servlets: each request gets UTF-8 decoding, no-cache headers, a
 * response locale, a session login object, and a set of request attributes built from the
 * properties file. _sessionInfo is the session info of the request being served, so each instance
 * serves one request at a time (the container keeps a pool of them).
 */
public class OctigateServlet extends HttpServlet implements SingleThreadModel {
  private static final String copyright = "(c) 2002-2004 Example Vendor Inc.\n"
      + "All Rights Reserved\n";

  private boolean _setupVariables = false;

  public String _contextPath = null;

  public String _servletPath = null;

  public String _fullUrlPrefix = null;

  public String _rootPath = null;

  public String _skinPath = null;

  public String COBRANDING_CODE = null;

  public String WELNOMEX_RELEASE_VERSION = null;

  public String WELNOMEX_PTF_VERSION = null;

  public String WELNOMEX_PATCH_LEVEL = null;

  public String CONTEXT_PATH_REDIRECT = null;

  public String wlappserver = null;

  public String _versionPropFile = "";

  //for logging purposes
  private static Log _baseLog = new Log(OctigateServlet.class);

  public SessionInfo _sessionInfo = null;

  public void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    // When doInit returns false (no user signed in), no doGet or doPost runs.
    if (doInit(request, response)) {
      super.service(request, response); // calls the correct service()
    }
  }

  public boolean doInit(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

    request.setCharacterEncoding("UTF-8");
    //setting response headers for avoiding the page cache on the client side.
    response.setHeader("Cache-Control", "no-cache");
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");

    //set the response locale, falling back to "en".
    String localeInit = request.getLocale().toString();
    // Browser "en_US", empty values and locales the controller does not support all fall back to
    // plain "en".
    if (localeInit == null || localeInit.trim().equals("")
        || localeInit.trim().equals("en_US")
        || !ControllerServlet.isLocaleSupported(localeInit)) {
      localeInit = "en";
    }
    Locale newLocale = new Locale(localeInit, "", "");
    response.setLocale(newLocale);

    response.setContentType("text/html; charset=UTF-8");

    HttpSession session = request.getSession();
    // Every session gets a LoginSession before any page code runs, so later code can read it
    // without a null check.
    LoginSession loginSession = (LoginSession) session
        .getAttribute("loginSession");
    if (loginSession == null) {
      loginSession = new LoginSession();
      session.setAttribute("loginSession", loginSession);
    }

    // These fields are filled only on the first request and then shared by every later request to
    // this servlet instance.
    if (!_setupVariables) {
      Properties properties = FileUtil.getProperties();

      _versionPropFile = properties
          .getProperty("com.welnomex.ve.version.filename");
      _servletPath = properties
          .getProperty("com.welnomex.ve.framework.CONTROLLER_SERVLET");

      _contextPath = request.getContextPath();
      _fullUrlPrefix = getFullUrlPrefix(request);

      String languageCode = properties
          .getProperty("com.welnomex.ve.framework.jsp.ROOTPATH");

      // For example, a ROOTPATH of "en" gives "/en". Without a ROOTPATH, the server's default
      // language is used instead.
      if (languageCode != null && !languageCode.trim().equals("")) {
        _rootPath = "/" + languageCode;
      }
      else {
        _rootPath = "/" + Locale.getDefault().getLanguage();
      }

      // The global skin setting; a skin given as request attribute overrides it per request
      _skinPath = properties
          .getProperty("com.welnomex.ve.framework.jsp.SKINPATH");

      COBRANDING_CODE = properties
          .getProperty("com.welnomex.ve.framework.COBRANDING_CODE");

      CONTEXT_PATH_REDIRECT = properties
          .getProperty("com.welnomex.ve.framework.CONTEXT_PATH_REDIRECT");

      wlappserver = properties.getProperty("com.welnomex.ve.framework.wls");

      if (wlappserver != null) {
        wlappserver = wlappserver.trim();
      }

      // If this throws, _setupVariables stays false, so the next request repeats the whole setup.
      initVersionProperties(_versionPropFile);

      _setupVariables = true;
    }

    try {
      //get SessionInfo parameter 
      _sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
    }
    catch (Exception e) {
      _baseLog.error("ERROR", e);
      throw new ServletException();
    }

    //save those servlet attribute parameters in request
    request.setAttribute("servletPath", _servletPath);
    request.setAttribute("contextPath", _contextPath);
    request.setAttribute("fullUrlPrefix", _fullUrlPrefix);
    request.setAttribute("rootPath", _rootPath);
    String skinPath = (String) request.getAttribute("skinPath");
    if (skinPath == null || skinPath.equals("") || skinPath.equals("null")) {
      skinPath = _skinPath;
    }
    request.setAttribute("skinPath", skinPath);

    request.setAttribute("COBRANDING_CODE", COBRANDING_CODE);

    request.setAttribute("WELNOMEX_RELEASE_VERSION", WELNOMEX_RELEASE_VERSION);
    request.setAttribute("WELNOMEX_PTF_VERSION", WELNOMEX_PTF_VERSION);
    request.setAttribute("WELNOMEX_PATCH_LEVEL", WELNOMEX_PATCH_LEVEL);

    request.setAttribute("CONTEXT_PATH_REDIRECT", CONTEXT_PATH_REDIRECT);
    request.setAttribute("wlappserver", wlappserver);

    // Without a signed-in user the sign-in page comes first. It leads back here afterwards when
    // this request is a mailed report's link, whose query has "bypass" (see LoginAction).
    if (!loginSession.getIsLoggedIn()) {
      String query = request.getQueryString();
      ControllerServlet.sendRedirect(request, response, _servletPath + "/login?dest="
          + URLEncoder.encode(request.getServletPath() + (query == null ? "" : "?" + query), "UTF-8"));
      return false;
    }
    return true;
  }

  /**
   * Forwards to the page under the language root. The page should begin with "/", e.g. "/en" +
   * "/home.jsp".
   */
  public void callPage(HttpServletRequest request,
      HttpServletResponse response, String page) throws ServletException,
      IOException {

    //setting response headers for avoiding the page cache on the client side.
    response.setHeader("Cache-Control", "no-cache");
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");

    RequestDispatcher dispatcher = request.getRequestDispatcher(_rootPath + page);
    if (dispatcher != null) {
      dispatcher.forward(request, response);
    }
    else {
      _baseLog.error("Cannot find RequestDispatcher object.");
    }
  }

  /**
   * Cuts the request URL just after the context path. With context "/app", a URL ending in
   * "/app/page" keeps everything up to and including "/app". It is empty if the request URL does
   * not end in the request URI.
   */
  private String getFullUrlPrefix(HttpServletRequest request) {
    String fullUrlPrefix = "";

    String requestUrl = HttpUtils.getRequestURL(request).toString();

    int pos = requestUrl.length() - request.getRequestURI().length();
    if (pos >= 0) {
      fullUrlPrefix = requestUrl.substring(0, pos) + _contextPath;
    }

    return fullUrlPrefix;
  }

  /**
   * Failures from either cause become a ServletException, which stops the current request.
   */
  private void initVersionProperties(String propFile) throws ServletException {
    try {
      String fileName = FileUtil.getURL(propFile);
      VeVersion vv = new VeVersion(fileName);
      // Use the version info
      WELNOMEX_RELEASE_VERSION = vv.getReleaseVersion();
      WELNOMEX_PTF_VERSION = vv.getPTFVersion();
      WELNOMEX_PATCH_LEVEL = VeVersion.getPatchLevel();
    }
    catch (IOException ioe) {
      System.out
          .println("Problem occured while intializing version properties.  "
              + ioe.getMessage());
      throw new ServletException(
          "Couldn't locate version.properties during version initialization...");
    }
    catch (VersionException ve) {
      System.out.println("Problem occured while constructing VeVersion.  "
          + ve.getMessage());
      throw new ServletException(
          "Couldn't locate version.properties during Version initialization...");
    }
  }

}
