package com.welnomex.ve.common;

/**
 * Paging of a list on a page: numPerPage rows a page, pages counted from 1. preparePagination
 * keeps the current page within the pages there are; getStartIndex and getEndIndex give the rows
 * (from 0, end included) of the current page; with no rows both are 0, over which a list has none.
 */
public class PaginationHelper {

	private SessionInfo sessionInfo;
	private int numPerPage = 4;
	private int currentPage = 1;
	private int totalRecords = -1;

	public PaginationHelper(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/** Pages totalRecords rows; numPerPage 0 or less shows them all on one page. */
	public void preparePagination(int totalRecords, int numPerPage, int currentPage) {
		this.totalRecords = totalRecords;
		this.numPerPage = numPerPage > 0 ? numPerPage : Math.max(1, totalRecords);
		this.currentPage = Math.max(1, Math.min(currentPage, getTotalPages()));
	}

	public int getNumPerPage() { return numPerPage; }
	public int getCurrentPage() { return currentPage; }
	public int getTotalRecords() { return totalRecords; }

	public int getTotalPages() {
		return Math.max(1, (totalRecords + numPerPage - 1) / numPerPage);
	}

	public int getStartIndex() {
		return (currentPage - 1) * numPerPage;
	}

	public int getEndIndex() {
		int end = getStartIndex() + numPerPage - 1;
		return totalRecords < 0 ? end : Math.max(0, Math.min(end, totalRecords - 1));
	}

	/** "Page n of m" in the user's language. */
	public String getPageText() {
		return java.text.MessageFormat.format(sessionInfo.getMessage("pagination.page"),
				new Object[] {Integer.valueOf(currentPage), Integer.valueOf(getTotalPages())});
	}
}
