package com.welnomex.octigate.avm;

import java.util.ArrayList;

/**
 * The server groups (AVMServerGroup) of a user, and whether all their servers are available or all
 * unavailable.
 */
public class AVMServerGroupList extends ArrayList {

	private boolean allAvail = true;
	private boolean allUnavail = true;

	public boolean getAllAvail() { return allAvail; }
	public void setAllAvail(boolean allAvail) { this.allAvail = allAvail; }
	public boolean getAllUnavail() { return allUnavail; }
	public void setAllUnavail(boolean allUnavail) { this.allUnavail = allUnavail; }
}
