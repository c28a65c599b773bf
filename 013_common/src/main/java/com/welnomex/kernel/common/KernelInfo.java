/*
 * Holds a serializable description of a kernel: its platform, network ports, codebase, security
 * policy, database settings, start time and three service counts. Each field has a plain setter
 * and getter with no checks or conversion, so values are stored and returned exactly as given.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Date;

public class KernelInfo implements Serializable {
public static final String COPYRIGHT =
"Licensed Materials - Property of Example Corp\n\n" +
"5724-K79\n\n" +
"(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
public static final String ID = "@(#)78   1.3   kernel.common/src/java/com/welnomex/kernel/common/KernelInfo.java, am_kernel.common, claret, 20060202134500 10/13/05 21:21:33";
  public static final String MAINT = "@(#) PK11230";

	/**
	 * Ports and the renewal interval are kept as strings and never parsed here, so a malformed
	 * number is stored without complaint.
	 */
	String  platformDesc;
  String  ip;
  String  rmiPort;
	String  tcpPort;
  String  codebaseServerPort;
  String  codebaseLibPath;
  String  renewalInterval;
  /**
   * setStartTime keeps the given Date object itself, so later changes the caller makes to it show
   * through getStartTime.
   */
  Date    startTime;
	String  policyFilePath;
  String  jdbcDriver;
  String  dbURL;
	/**
	 * The three counts start at 0 and are not checked against each other.
	 */
	long    availableCount;
  long    unavailableCount;
	long    disabledCount;

	/**
	 * Every field stays null or 0 until its setter is called.
	 */
	public KernelInfo() { }

	public void setPlatformDesc(String data) {
		platformDesc = data;
	}

	public void setIPAddress(String data) {
		ip = data;
	}

	public void setRMIPort(String data) {
		rmiPort = data;
	}
	public void setTCPPort(String data) {
		tcpPort = data;
	}
	public void setCodebaseServerPortNumber(String data) {
		codebaseServerPort = data;
	}

	public void setCodebaseLibPath(String data) {
		codebaseLibPath = data;
	}

	public void setContractRenewalInterval(String data) {
		renewalInterval = data;
	}

	public void setStartTime(Date data) {
		startTime = data;
	}

	public void setSecurityPolicyFilePath(String data) {
		policyFilePath = data;
	}

	public void setJDBCDriverName(String data) {
	  jdbcDriver = data;
	}

	public void setDbURL(String data) {
	  dbURL = data;
	}

	public void setAvailableCount(long data) {
		availableCount = data;
	}

	public void setUnavailableCount(long data) {
		unavailableCount = data;
	}

	public void setDisabledCount(long data) {
		disabledCount = data;
	}

	public String getPlatformDesc() {
	  return platformDesc;
	}

	public String getIPAddress() {
		return ip;
	}

	public String getRMIPort() {
		return rmiPort;
	}

	public String getTCPPort() {
		return tcpPort;
	}

	public String getCodebaseServerPortNumber() {
		return codebaseServerPort;
	}

	public String getCodebaseLibPath() {
		return codebaseLibPath;
	}

	public String getContractRenewalInterval() {
		return renewalInterval;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getSecurityPolicyFilePath() {
		return policyFilePath;
	}

	public String getJDBCDriverName() {
		return jdbcDriver;
	}

	public String getDbURL() {
		return dbURL;
	}

	public long getAvailableCount() {
		return availableCount;
	}

	public long getUnavailableCount() {
		return unavailableCount;
	}

	public long getDisabledCount() {
		return disabledCount;
	}

}
