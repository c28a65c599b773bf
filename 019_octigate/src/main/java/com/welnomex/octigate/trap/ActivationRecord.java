package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder for one activation. Each field keeps its type default (null, 0 or false)
 * until its setter is called, and no setter checks its argument.
 */
public class ActivationRecord implements Serializable {
	private String activationID;
	private String userName;
	private String serverName;
	private Date timeSet;
	private long duration;
	private int iterations;
	private boolean stopComplete;
	private int serverID;
	private int userID;
	private int suppressionTime;

	public ActivationRecord() {
		super();
	}

	/**
	 * Returns the activationID.
	 * @return String
	 */
	public String getActivationID() {
		return activationID;
	}

	/**
	 * Returns the serverID.
	 * @return int
	 */
	public int getServerID() {
		return serverID;
	}


	/**
	 * Returns the duration.
	 * @return long
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * Returns the iterations.
	 * @return int
	 */
	public int getIterations() {
		return iterations;
	}

		
	/**
	 * Returns the serverName.
	 * @return String
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Returns the timeSet.
	 * @return Date
	 */
	public Date getTimeSet() {
		return timeSet;
	}

	/**
	 * Returns the userID.
	 * @return int
	 */
	public int getUserID() {
		return userID;
	}

	/**
	 * Returns the userName.
	 * @return String
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the activationID.
	 * @param activationID The activationID to set
	 */
	public void setActivationID(String activationID) {
		this.activationID = activationID;
	}

	/**
	 * Sets the serverID.
	 * @param serverID The serverID to set
	 */
	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	/**
	 * Sets the duration.
	 * @param duration The duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Sets the iterations.
	 * @param iterations The iterations to set
	 */
	public void setIterations(int iterations) {
		this.iterations = iterations;
	}

		
	/**
	 * Sets the serverName.
	 * @param serverName The serverName to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Sets the timeSet.
	 * @param timeSet The timeSet to set
	 */
	public void setTimeSet(Date timeSet) {
		this.timeSet = timeSet;
	}

	/**
	 * Sets the userID.
	 * @param userID The userID to set
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * Sets the userName.
	 * @param userName The userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the suppressionTime.
	 * @return int
	 */
	public int getSuppressionTime() {
		return suppressionTime;
	}

	/**
	 * Sets the suppressionTime.
	 * @param suppressionTime The suppressionTime to set
	 */
	public void setSuppressionTime(int suppressionTime) {
		this.suppressionTime = suppressionTime;
	}
	
	/**
	 * Returns whole minutes until timeSet plus duration. Because duration is added to
	 * Date.getTime(), it is in milliseconds. Integer division truncates toward zero: set 10
	 * minutes ago with a duration of 1,800,000 (30 minutes) gives 20, and 90 seconds past the end
	 * gives -1. Throws NullPointerException while timeSet is unset.
	 */
	public long getTimeLeft() {
		return (getTimeSet().getTime() + getDuration() - System.currentTimeMillis())/60000;
	}
	
	/**
	 * Computes the same span as getTimeLeft with the sign reversed: minutes since timeSet plus
	 * duration. It is negative while that moment is still ahead, so the example above gives -20.
	 * It also needs timeSet to be set.
	 */
	public long getTimeLeftMinutes() {
		return (System.currentTimeMillis() - (getTimeSet().getTime() + getDuration()))/60000;		
	}
}
