package com.welnomex.ve.overview.servergroup;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/** Page bean of a group's servers: one GroupOverviewData a server clone, sorted. */
public class GroupOverviewMainPage {

	private ArrayList groupOverviewDataList = new ArrayList();

	public GroupOverviewMainPage(HttpServletRequest request) {
	}

	public ArrayList getGroupOverviewDataList() {
		return groupOverviewDataList;
	}

	public void setGroupOverviewDataList(ArrayList groupOverviewDataList) {
		this.groupOverviewDataList = groupOverviewDataList;
	}
}
