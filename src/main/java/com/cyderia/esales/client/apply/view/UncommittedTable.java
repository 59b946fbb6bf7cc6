/*
 * Shows the uncommitted apply rows in a PullBaseTable, either rebuilding the list or appending a
 * page depending on isFrist.
 */
package com.cyderia.esales.client.apply.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

/**
 * 未提交投保单列表，行数据为 T_APPLY 的记录（列名小写），滑动一行弹出录入/删除。
 */
public class UncommittedTable extends PullBaseTable {
	// 为 true 时下一次 setAdapter 重建列表，否则追加下一页
	public boolean isFrist;

	public UncommittedTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout and padding are set before initTableWidget so they are in place when it runs.
		listItemLayout = R.layout.uncommitted_table_item;
		paddingLeft = 0;
		initTableWidget(false);
	}

	/**
	 * isFrist starts false, so set it true before the first load, or that call goes to nextPage.
	 * The key and id arrays pair by index, seven entries each.
	 */
	public void setAdapter(List<Map<String, String>> list) {
		if (isFrist) {
			listitem.clear();
			listitem.addAll(list);
			adapter = new TextViewAdapter(context, listItemLayout, listitem,
					new String[] { "id", "applicant_name", "insurant_name", "main_product_name",
							"main_product_amount", "sum_prem", "update_time" },
					new int[] { R.id.uncommitted_item1, R.id.uncommitted_item2, R.id.uncommitted_item3,
							R.id.uncommitted_item4, R.id.uncommitted_item5, R.id.uncommitted_item6,
							R.id.uncommitted_item7 });
			lView.setAdapter(adapter);
			isFrist = false;
		} else {
			nextPage(list);
		}
	}
}
