/*
 * Sets up a PullBaseTable for a customer's policies and fills it with rows of policy values
 * through a text-view adapter.
 */
package com.cyderia.esales.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

public class CustomerContsTable extends PullBaseTable {
	public boolean isFirst = true;

	public CustomerContsTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		listItemLayout = R.layout.customer_conts_table_item;
		paddingLeft = 0;
		// The id tag uses contno, the same key as the first displayed column.
		idTag = "contno";
		initTableWidget(false);
	}

	/**
	 * A null list changes only isShowDetails and keeps the old rows. Otherwise a new adapter
	 * replaces the old one and shows the seven keys in item1 to item7, in that order.
	 */
	public void setAdapter(List<Map<String, String>> list) {
		isShowDetails = false;
		if (list != null) {
			listitem = list;
			adapter = new TextViewAdapter(context, listItemLayout, listitem,
					new String[] { "contno", "mainRiskName", "appntName", "insuredName", "sumPrem", "sumAmnt", "cvalidate" },
					new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7 });
			lView.setAdapter(adapter);
		}
	}
}
