/*
 * Turns a page number and page size into a row offset for SQL paging, and tells whether another
 * page remains. totalRows must be set before hasMore gives a meaningful answer.
 */
package com.cyderia.esales.client.pub;

/**
 * Paging of a list: pages are numbered from 1.
 */
public class PageBean {

	private int pageSize;

	private int currentPage;

	private int totalRows;

	public PageBean(int pageSize, int currentPage, int totalRows) {
		this.pageSize = pageSize;
		this.currentPage = currentPage;
		this.totalRows = totalRows;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	/** Offset of the current page's first row, e.g. 20 for page 3 of 10. */
	public int getStartNum() {
		return (currentPage - 1) * pageSize;
	}

	/** true while rows remain after the current page. */
	public boolean hasMore() {
		// With size 10 and 25 rows, page 2 gives 20 < 25, so there is more; page 3 gives 30 < 25,
		// so there is none.
		return currentPage * pageSize < totalRows;
	}
}
