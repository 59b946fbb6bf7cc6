/*
 * Shows occupations in a pull table, with occupation_code, occupation_name and occupation_type in
 * item1 to item3. It passes true to initTableWidget, while the family and customer tables pass
 * false.
 */
package com.cyderia.esales.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

public class OccupationTable extends PullBaseTable {
	public boolean isFrist = true;

	public OccupationTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		listItemLayout = R.layout.occupation_table_item;
		paddingLeft = 0;
		initTableWidget(true);
	}

	/**
	 * Every non-null list replaces all rows with a new adapter, and there is no paging here. A
	 * null list keeps the current rows, but isShowDetails is still set to false.
	 */
	public void setAdapter(List<Map<String, String>> list) {
		isShowDetails = false;
		if (list != null) {
			listitem = list;
			adapter = new TextViewAdapter(context, listItemLayout, listitem,
					new String[] { "occupation_code", "occupation_name", "occupation_type" },
					new int[] { R.id.item1, R.id.item2, R.id.item3 });
			lView.setAdapter(adapter);
		}
	}
}
