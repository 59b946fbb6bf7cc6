/*
 * Lists customers page by page in a pull table. The first list builds the adapter, and later lists
 * are handed to the inherited nextPage. isFirst carries that paging state, so setting it back to
 * true makes the next list start the table afresh. Rows can also be removed by position.
 */
package com.cyderia.esales.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

public class CustomerTable extends PullBaseTable {
	public boolean isFirst = true;

	public CustomerTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		listItemLayout = R.layout.customer_table_item;
		paddingLeft = 0;
		initTableWidget(false);
	}

	public void setAdapter(List<Map<String, String>> list) {
		if (list == null) {
			return;
		}
		// The adapter is rebuilt on the first call, or whenever none exists yet even if isFirst is
		// already false. Otherwise the list goes to nextPage. A null list returns early and leaves
		// isFirst unchanged.
		if (isFirst || adapter == null) {
			isFirst = false;
			listitem = list;
			adapter = new TextViewAdapter(context, listItemLayout, listitem,
					new String[] { "real_name", "sex", "age", "birthday", "mobile", "type", "home_address" },
					new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7 });
			lView.setAdapter(adapter);
		} else {
			nextPage(list);
		}
	}

	/**
	 * 删除一行
	 */
	public void deleteItem(int position) {
		// Positions outside 0 to size-1 are ignored, so a stale position after a reload does
		// nothing instead of throwing.
		if (position >= 0 && position < listitem.size()) {
			listitem.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
}
