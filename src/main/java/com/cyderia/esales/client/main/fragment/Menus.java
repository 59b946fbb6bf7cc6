/*
 * Static side menu data: getMap pairs each PARENT label with the child labels at the same index,
 * and an empty array means a parent has no submenu.
 */
package com.cyderia.esales.client.main.fragment;

import java.util.HashMap;
import java.util.Map;

public class Menus {

	/**
	 * 加载未读消息
	 */
	public static final String LOAD_NOT_READ_SYS_MSG = "loadNotReadMsg";

	/**
	 * 侧滑菜单标签<br>
	 */
	public static String[] MENU_TAG = { "需求分析设计", "需求分析管理", "建议书制作", "建议书管理", "未提交投保单", "已提交投保单",
			"工作日志", "日志审批", "卡单激活", "佣金查询" };

	public static String[] PARENT = {  "主页","客户管理", "建议书", "电子投保", "销售管理", "上传建议书"  };

	public static Map<String, Object> getMap() {
		// Must have at least as many rows as PARENT; here six rows match six parents, and row i
		// belongs to PARENT[i].
		String[][] childs = { {}, {}, 
				      { "建议书制作", "建议书管理" },
				      { "未提交投保单", "已提交投保单" },
				      { "工作日志", "日志审批", "佣金查询"},
				      {}};
		// A HashMap keeps no parent order, so callers that need the menu order must walk PARENT.
		Map<String, Object> poiCategory = new HashMap<String, Object>();
		for (int i = 0; i < PARENT.length; i++) {

			poiCategory.put(PARENT[i], childs[i]);
		}
		return poiCategory;
	}
}
