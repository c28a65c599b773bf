package com.welnomex.ve.overview.servergroup;

import com.welnomex.octigate.avm.AVMServerGroupList;

import javax.servlet.http.HttpServletRequest;

/** Page bean of the group overview: the user's server groups (AVMServerGroup) with availability. */
public class GroupOverviewPage {

	private AVMServerGroupList groupList = new AVMServerGroupList();

	public GroupOverviewPage(HttpServletRequest request) {
	}

	public AVMServerGroupList getGroupList() {
		return groupList;
	}

	public void setGroupList(AVMServerGroupList groupList) {
		this.groupList = groupList;
	}
}
