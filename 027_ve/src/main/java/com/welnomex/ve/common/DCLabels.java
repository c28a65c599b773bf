/*
 * Picks the localized wording for request, thread, class, method and JVM labels according to the
 * kind of monitored server. Four constructors get the ServerManager bean through a home that
 * EJBFinder looks up by name, then resolve a Server by server ID or probe ID. Two constructors
 * only take the SessionInfo and leave the server unset. Each getter chooses among three message
 * keys and resolves it through the SessionInfo: the "both" key when no server is held, the "cics"
 * key when the server reports isCICS, and the "distrib" key otherwise.
 */
package com.welnomex.ve.common;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DCLabels {

  /**
   * Stays null with the session-only constructors, or when the find call yields null; either way
   * every getter picks the "both" variant.
   */
  private Server theServer = null;

  /**
   * Every getter dereferences this, so it must be non-null before any label is requested. The
   * request-based constructors read it from the "sessionInfo" session attribute, which is null if
   * that attribute was never set.
   */
  private SessionInfo sessionInfo = null;

  /**
   * Looks up the server by numeric ID; any failure of the home lookup, bean creation or find call
   * propagates out of the constructor as an exception.
   */
  public DCLabels(int serverID, HttpServletRequest request) throws Exception {
    // Default is that we don't care what type of server
    // we need to differentiate between CICS and distributed servers

    HttpSession session = request.getSession();
    // request.getSession() creates a session when none exists, so a fresh session yields a null
    // attribute here.
    sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");

    EJBFinder finder = EJBFinder.getInstance();

    ServerManagerHome serverManagerHome = (ServerManagerHome) finder
        .findEJBHome("ServerManagerHome", ServerManagerHome.class);

    ServerManager serverManager = serverManagerHome.create();

    theServer = serverManager.findServerByServerId(serverID);
  }

  /**
   * Same steps as the ID form, but resolves the server by probe ID.
   */
  public DCLabels(String probeID, HttpServletRequest request) throws Exception {
    // Default is that we don't care what type of server
    // we need to differentiate between CICS and distributed servers

    HttpSession session = request.getSession();
    sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");

    EJBFinder finder = EJBFinder.getInstance();

    ServerManagerHome serverManagerHome = (ServerManagerHome) finder
        .findEJBHome("ServerManagerHome", ServerManagerHome.class);

    ServerManager serverManager = serverManagerHome.create();

    theServer = serverManager.findServerByProbeId(probeID);
  }

  /**
   * For callers that already hold the SessionInfo and have no request at hand.
   */
  public DCLabels(int serverID, SessionInfo si) throws Exception {
    // Default is that we don't care what type of server
    // we need to differentiate between CICS and distributed servers

    sessionInfo = si;

    EJBFinder finder = EJBFinder.getInstance();

    ServerManagerHome serverManagerHome = (ServerManagerHome) finder
        .findEJBHome("ServerManagerHome", ServerManagerHome.class);

    ServerManager serverManager = serverManagerHome.create();

    theServer = serverManager.findServerByServerId(serverID);
  }

  public DCLabels(String probeID, SessionInfo si) throws Exception {
    // Default is that we don't care what type of server
    // we need to differentiate between CICS and distributed servers

    sessionInfo = si;

    EJBFinder finder = EJBFinder.getInstance();

    ServerManagerHome serverManagerHome = (ServerManagerHome) finder
        .findEJBHome("ServerManagerHome", ServerManagerHome.class);

    ServerManager serverManager = serverManagerHome.create();

    theServer = serverManager.findServerByProbeId(probeID);
  }
  
  /**
   * No server lookup is done, so every getter returns the "both" wording.
   */
  public DCLabels(SessionInfo si) {
    sessionInfo = si;
  }

  public DCLabels(HttpServletRequest request) {
    HttpSession session = request.getSession();
    sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");

  }

  /**
   * Custom methods for serving the dynamically generated CICS/distributed labels.
   * 
   */
  public String getRequestLabel() {
    // Example: with a CICS server this returns the message for "dclabels.request.cics", with a
    // non-CICS server the one for "dclabels.request.distrib", and with no server the one for
    // "dclabels.request.both".
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.request.both") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.request.cics") : sessionInfo
        .getMessage("dclabels.request.distrib");
  }

  /**
   * The "Caps" getters make the same three-way choice and only append ".caps" to each key.
   */
  public String getRequestLabelCaps() {
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.request.both.caps") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.request.cics.caps")
        : sessionInfo.getMessage("dclabels.request.distrib.caps");
  }

  public String getThreadLabel() {
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.thread.both") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.thread.cics") : sessionInfo
        .getMessage("dclabels.thread.distrib");
  }

  public String getThreadLabelCaps() {
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.thread.both.caps") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.thread.cics.caps")
        : sessionInfo.getMessage("dclabels.thread.distrib.caps");
  }

  public String getClassLabel() {
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.class.both") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.class.cics") : sessionInfo
        .getMessage("dclabels.class.distrib");
  }

  public String getClassLabelCaps() {
    return (theServer == null) ? sessionInfo.getMessage("dclabels.class.both.caps")
        : theServer.isCICS() ? sessionInfo
            .getMessage("dclabels.class.cics.caps")
            : sessionInfo.getMessage("dclabels.class.distrib.caps");
  }

  public String getMethodLabel() {
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.method.both") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.method.cics") : sessionInfo
        .getMessage("dclabels.method.distrib");
  }

  public String getMethodLabelCaps() {
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.method.both.caps") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.method.cics.caps")
        : sessionInfo.getMessage("dclabels.method.distrib.caps");
  }

  /**
   * isCICS is asked again on each call rather than cached, so every label reflects the Server
   * object's current answer.
   */
  public String getJVMLabel() {
    return (theServer == null) ? sessionInfo.getMessage("dclabels.jvm.both")
        : theServer.isCICS() ? sessionInfo.getMessage("dclabels.jvm.cics")
            : sessionInfo.getMessage("dclabels.jvm.distrib");
  }

  public String getJVMLabelCaps() {
    return (theServer == null) ? sessionInfo
        .getMessage("dclabels.jvm.both.caps") : theServer.isCICS() ? sessionInfo
        .getMessage("dclabels.jvm.cics.caps")
        : sessionInfo.getMessage("dclabels.jvm.distrib.caps");
  }
}
