package com.welnomex.octigate.overview.portal;

import java.io.Serializable;

/**
 * Portal data bean class.
 */
public class PortalDataBean implements Serializable
  {
    public static final String COPYRIGHT =
    "Licensed Materials - Property of Contoso\n\n" +
      "\n(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
      "@(#)45   1.1   itcam.ms/octigate.ejb/java/com/welnomex/octigate/overview/portal/PortalDataBean.java, itcam.ms-octigate.ejb, itcam_wr_7101, 20100809_FP1IF1 1/25/05 19:02:50\n";

    /**
     * This is a plain holder with no validation, and every field keeps whatever its setter was
     * given. Ints default to 0, while the name and both history arrays stay null until set.
     */
    private int portalType;

    private int groupId;

    private int serverId;

    private String portalName;

    private int threshold1;

    private int threshold2;

    private long[] baselineHistory;

    private long[] responseTimeHistory;

    /**
     * Returns the portal type.
     * @return  portal type.
     */
    public int getPortalType() {
      return portalType;
    }

    /**
     * Sets portal type.
     * @param _portalType  The portal type.
     */
    public void setPortalType(int _portalType) {
      portalType = _portalType;
    }

    /**
     * Returns Group Id.
     * @return groupId  The Id of the Group.
     */
    public int getGroupId() {
      return groupId;
    }

    /**
     * Sets Group ID.
     * @param _groupId  The Group Id.
     */
    public void setGroupId(int _groupId) {
      groupId = _groupId;
    }

    /**
     * Returns Server Id.
     * @return serverId the Id of the Server.
     */
    public int getServerId() {
      return serverId;
    }

    /**
     * Sets Server ID.
     * @param _serverId The Server Id.
     */
    public void setServerId(int _serverId) {
      serverId = _serverId;
    }

    /**
     * Returns portal name.
     * @return portalName The name of the portal.
     */
    public String getPortalName() {
      return portalName;
    }

    /**
     * Sets portal name.
     * @param _portalName The name of the portal.
     */
    public void setPortalName(String _portalName) {
      portalName = _portalName;
    }

    /**
     * Returns first threshold value.
     * @return threshold1 The first threshold value.
     */
    public int getThreshold1() {
      return threshold1;
    }

    /**
     * Sets first threshold value.
     * @param _threshold1 The threshold1 value.
     */
    public void setThreshold1(int _threshold1) {
      // No ordering between threshold1 and threshold2 is enforced here; either may be the larger.
      threshold1 = _threshold1;
    }

    /**
     * Returns second threshold value.
     * @return threshold2 The second threshold value.
     */
    public int getThreshold2() {
      return threshold2;
    }

    /**
     * Sets second threshold value.
     * @param _threshold2 The threshold2 value.
     */
    public void setThreshold2(int _threshold2) {
      threshold2 = _threshold2;
    }

    /**
     * Returns baseline history.
     * @return baselineHistory  The Base line history
     */
    public long[] getBaselineHistory() {
      return baselineHistory;
    }

    /**
     * Sets Base Line History
     * @param _baselineHistory The base line history
     */
    public void setBaselineHistory(long[] _baselineHistory) {
      // The array reference is kept, not copied. Later changes made by the caller show up in this
      // bean, and the getter hands out that same array.
      baselineHistory = _baselineHistory;
    }

    /**
     * Returns response time history.
     * @return responseTimeHistory The history of the response time.
     */
    public long[] getResponseTimeHistory() {
      return responseTimeHistory;
    }

    /**
     * Sets response time history.
     * @param _responseTimeHistory The response time history.
     */
    public void setResponseTimeHistory(long[] _responseTimeHistory) {
      // This array is shared in the same way as the baseline history. Nothing checks that the two
      // arrays have equal length.
      responseTimeHistory = _responseTimeHistory;
    }

  } // class PortalDataBean
