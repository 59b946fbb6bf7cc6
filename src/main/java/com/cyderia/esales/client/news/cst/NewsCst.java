/*
 * Holds string codes for news types and for the load-more and refresh query modes.
 */
package com.cyderia.esales.client.news.cst;

public class NewsCst {
	public static final String NEWSTYPE_NEWS = "01";
	// 03 公司公告通知
	public static final String NEWSTYPE_NOTICE = "03";

	// 2 ：加载更多
	public static final String QUERYTYPE_PAGE_DOWN = "2";
	// 3 ：刷新
	public static final String QUERYTYPE_REFURBISH = "3";

}
