/*
 * Visit list widget built on PullBaseTable. Every setAdapter call with a non-null list replaces
 * all rows and binds seven keys in order onto item1 to item7; this class never appends a page.
 */
package com.cyderia.esales.client.schedule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

/**
 * 展业活动表格, 左右滑动一行弹出操作.
 */
public class ScheduleTable extends PullBaseTable {
	public boolean isFrist = true;

	public ScheduleTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		listItemLayout = R.layout.schedule_table_item;
		paddingLeft = 0;
		initTableWidget(false);
	}

	public void setAdapter(List<Map<String, String>> list) {
		isShowDetails = false;
		if (list != null) {
			listitem = list;
			// The row maps must use these lower-case, underscore-separated keys, not the
			// JobActivity field names.
			adapter = new TextViewAdapter(context, listItemLayout, listitem,
					new String[] { "customer_name", "phone", "address", "visit_start_time",
							"visit_content", "visit_desc", "revisit_time" },
					new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,
							R.id.item6, R.id.item7 });
			lView.setAdapter(adapter);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling a ViewGroup does not disable its children, so the inner list view is switched
		// along with the table.
		lView.setEnabled(enabled);
	}
}
