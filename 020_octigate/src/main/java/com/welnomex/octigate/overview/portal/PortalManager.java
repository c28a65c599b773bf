package com.welnomex.octigate.overview.portal;

import com.welnomex.octigate.servergroup.ServerGroup;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * PortalManager remote interface.
 * Methods of the Portal Manager EJB are defined here.
 */
public interface PortalManager extends EJBObject {

  /**
   * Every method on this remote interface may fail with RemoteException, and arguments and results
   * cross the remote boundary by value. A PortalDataBean passed to getPortalTrendData arrives as a
   * copy, so callers must use the returned bean rather than expect their own argument to change.
   * The three single-String methods take their request as one String and return their value as a
   * String, so callers must parse the result themselves.
   */
  public static final String COPYRIGHT =
  "Licensed Materials - Property of Contoso\n\n" +
      "\n(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
      "@(#)30   1.4   itcam.ms/octigate.ejb/java/com/welnomex/octigate/overview/portal/PortalManager.java, itcam.ms-octigate.ejb, itcam_wr_7101, 20100809_FP1IF1 1/27/05 02:25:20\n";

  /**
   * The portal data of a portal server (SERVERID): its pages and portlets with the highest average
   * response time and the most requests, and its statistics.
   */
  public PortalData getPortalData(int portalId) throws RemoteException;

  /**
   * To fetch the server groups on side menu portal section.
   *
   * @return PortalData
   *         Encapsulated data corresponding to the server groups.
   */
  public PortalData getPortalStatsData(int serverType) throws RemoteException;

  /**
   * To fetch the portlets on side menu.
   *
   * @return PortalData
   *         Encapsulated data corresponding to the portlets.
   */
  public PortalData getPortletsData(int serverType) throws RemoteException;

  /**
   * To fetch the portlet pages on side menu.
   *
   * @return PortalData
   *         Encapsulated data corresponding to the portlet pages.
   */
  public PortalData getPortalPagesData(int serverType) throws RemoteException;

  /**
   * To fetch the portal stats summary data.
   *
   * @return PortalSummaryData
   *         Encapsulated data corresponding to the summary.
   */
   public PortalSummaryData getPortalSummaryData(int serverType) throws RemoteException;

   /**
    * To fetch the portal summary data.
    *
    * @return PortalSummaryData
    *         Encapsulated data corresponding to the summary.
    */
   public PortalSummaryData getPortletSummaryData(int serverType) throws RemoteException;

   /**
   * Retrieves the trend data for a Portal Group.
   *
   * @param serverType
   *         Encapsulated server type information.
   *
   * @param portalData
   *         Data bean having the Portal element ID and related information.
   *
   * @return PortalDataBean
   *         Encapsulated trend data for the portal.
   */
  public PortalDataBean getPortalTrendData(ServerGroup serverType,
                                         PortalDataBean portalData) throws
      RemoteException;

  /**
  * Retrieves the response time of the portal
  *
  * @param paramMap
  *         Contains server id and no.of points required for plotting the graph.
  *
  * @return response time
  */
  public String getPortalResponseTime(String paramMap) throws RemoteException;

  /**
  * Retrieves the threshold1 value of the portal
  *
  * @param paramMap
  *         Contains server id and no.of points required for plotting the graph.
  *
  * @return threshold value as a string
  */
  public String getPortalThreshold1(String paramMap) throws RemoteException;

  /**
  * Retrieves the threshold2 value of the portal
  *
  * @param paramMap
  *         Contains server id and no.of points required for plotting the graph.
  *
  * @return threshold value as a string
  */
  public String getPortalThreshold2(String paramMap) throws RemoteException;

} // interface PortalManager
