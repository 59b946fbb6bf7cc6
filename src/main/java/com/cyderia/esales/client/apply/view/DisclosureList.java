/*
 * Contract for a disclosure form view: it is filled from rebuild items, reports its item texts,
 * full text, items and answers, and sets a checked state.
 */
package com.cyderia.esales.client.apply.view;

import com.cyderia.esales.client.apply.vo.DisclosureItem;
import com.cyderia.esales.client.apply.vo.DisclosureRebuildItem;

import java.util.List;
import java.util.Map;

public interface DisclosureList {
	List<DisclosureItemText> getmItemText();
	void inflateDataByDisclosureItems(List<DisclosureRebuildItem> aItems);
	/** 获取该表单全部内容text */
	String getDisclosureFullText();
	List<DisclosureItem> getDisclosureItems();
	
	/** 获取告知事项的答案 */
	Map<String,String> getDisclosureAnswerMap();
	
	void setChecked(boolean isRightAnswer);
}
