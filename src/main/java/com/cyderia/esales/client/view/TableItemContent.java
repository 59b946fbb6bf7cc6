/*
 * Builds a vertical list of label/value rows once in the constructor, one row per ItemView. Each
 * row shows the key right-aligned with a full-width colon, followed by the value left-aligned in a
 * larger, darker font.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;

import java.util.List;

public class TableItemContent extends LinearLayout {
	
	/**
	 * Read only by initView during construction, so later changes to the list do not update the
	 * rows.
	 */
	private List<ItemView> list;
	private Context context;
	public TableItemContent(Context context,List<ItemView> list) {
		super(context);
		this.list = list;
		this.context = context;
		initView();
	}
	
	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(0, 0, 16, 16);
		// A null or empty list leaves only the padded, empty container.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ItemView item = list.get(i);

				LinearLayout row = new LinearLayout(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				row.setLayoutParams(layoutParams);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setPadding(0, 0, 0, 10);
				row.setWeightSum(3.0f);

				TextView text = new TextView(context);
				// The label gets a fixed width of 100 px, and the value gets the rest of the row
				// through MATCH_PARENT.
				LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(
						100, LinearLayout.LayoutParams.WRAP_CONTENT);
				text.setLayoutParams(parms1);
				text.setTextColor(context.getResources().getColor(R.color.c_b19472));
				text.setTextSize(14);
				// The full-width colon separates the key from its value.
				text.setText(item.getKey()+"：");
				text.setGravity(Gravity.RIGHT);
				text.setWidth(1);
				row.addView(text);

				TextView content = new TextView(context);
				LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				content.setLayoutParams(parms2);
				content.setPadding(10, 0, 0, 0);
				content.setTextColor(context.getResources().getColor(R.color.c_543e26));
				content.setTextSize(16);
				content.setText(item.getValue());
				content.setGravity(Gravity.LEFT);
				content.setWidth(2);
				row.addView(content);

				addView(row);
			}
		}
	}
}
