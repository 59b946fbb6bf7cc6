/*
 * Menu data with a different parent list that adds a demand-analysis parent; getMap pairs each
 * PARENT entry with the child row at the same index.
 */
package com.cyderia.esales.client.main.fragment;

import java.util.HashMap;
import java.util.Map;

public class MenusTianjin {

	/**
	 * 加载未读消息
	 */
	public static final String LOAD_NOT_READ_SYS_MSG = "loadNotReadMsg";

	/**
	 * 侧滑菜单标签<br>
	 */
	public static String[] MENU_TAG = { "需求分析设计", "需求分析管理", "建议书制作", "建议书管理", "未提交投保单", "已提交投保单",
			"工作日志", "日志审批", "卡单激活", "佣金查询" };

	public static String[] PARENT = {  "主页","需求分析", "客户管理", "建议书", "电子投保", "销售管理"  };

	public static Map<String, Object> getMap() {
		// Row 1 holds the two demand-analysis children for the second parent; the rows line up
		// with PARENT by index, six each.
		String[][] childs = { {}, { "需求分析设计", "需求分析管理" }, {}, 
				      { "建议书制作", "建议书管理" },
				      { "未提交投保单", "已提交投保单" },
				      { "工作日志", "日志审批", "佣金查询" }};
		// Map order is not kept, so PARENT remains the source of the display order.
		Map<String, Object> poiCategory = new HashMap<String, Object>();
		for (int i = 0; i < PARENT.length; i++) {

			poiCategory.put(PARENT[i], childs[i]);
		}
		return poiCategory;
	}
}
