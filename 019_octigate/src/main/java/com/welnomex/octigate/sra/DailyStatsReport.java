/*
 * Carries one daily statistics report as a Serializable value that a caller fills field by field
 * through the setters, each of which only stores its argument.
 */
package com.welnomex.octigate.sra;

import com.welnomex.octigate.server.Server;

import java.io.Serializable;
import java.util.Date;

/**
 * One daily statistics report of a z/OS server (a row of smfdailystats with the XML of
 * smfdailyxml), as DailyStatsManagerBean fills it.
 */
public class DailyStatsReport implements Serializable {

	private int reportID;
	/**
	 * The setter keeps the Server reference it is given rather than a copy of it.
	 */
	private Server server;
	private Date pollTime;
	/**
	 * The three volumes are plain int counts, so each daily figure has to fit in an int.
	 */
	private int ejbVolume;
	private int servletVolume;
	private int transactionVolume;
	private Date date;
	private String reportXML;

	public void setReportID(int reportID) {
		this.reportID = reportID;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public void setPollTime(Date pollTime) {
		this.pollTime = pollTime;
	}

	public void setEjbVolume(int ejbVolume) {
		this.ejbVolume = ejbVolume;
	}

	public void setServletVolume(int servletVolume) {
		this.servletVolume = servletVolume;
	}

	public void setTransactionVolume(int transactionVolume) {
		this.transactionVolume = transactionVolume;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setReportXML(String reportXML) {
		this.reportXML = reportXML;
	}
}
