/*
 * Builds one horizontal row of the interest table, with one text cell per interest style, each
 * cell as wide as the matching entry of the width array. With more than three styles, the first
 * three cells sit directly in this row and the rest go into a nested horizontal layout with id
 * R.id.head, which the table adapter collects as the row's movable part. With three or fewer
 * styles, every cell is added directly to the row. Each cell's id is the absolute value of its
 * style's hash code, which lets the adapter find the cells again with findViewById.
 */
package com.cyderia.esales.client.proposal.view.table;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.compute.Interest;
import com.cyderia.esales.client.proposal.compute.InterestStyle;

import java.util.Map;

public class ListItemLayout extends LinearLayout {
	/**
	 * Pixel width per column, indexed like the style array, so it needs at least as many entries
	 * as there are styles.
	 */
	public int[] withds;
	public ListItemLayout(Context context,InterestStyle[] intereStyles,Map<String, Interest> interestDataList,int[] withds) {
		super(context);
		this.withds = withds;
		init(context, intereStyles);
	}

	public void init(Context context,InterestStyle[] intereStyles){
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParam.gravity = Gravity.CENTER;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		InterestStyle intereStyle = null;
		// Exactly three styles take the else branch, so such a row has no R.id.head layout.
		if (intereStyles.length > 3) {
			for (int i = 0; i < 3; i++) {
				intereStyle = intereStyles[i];
				TextView item = new TextView(context);
				item.setText(intereStyle.getName());
				item.setHeight(45);
				item.setTextColor(context.getResources().getColor(R.color.c_543e26));
				item.setWidth(withds[i]);
				// Only the first column gets the left-edge background; the other fixed columns
				// share the plain left background.
				if(0 == i){
					item.setBackgroundResource(R.drawable.fristtableleft);
				}else{
					item.setBackgroundResource(R.drawable.tableleft);
				}
				item.setGravity(Gravity.CENTER);
				item.setId(Math.abs(Math.abs(Math.abs(intereStyle.hashCode()))));
				// Cells get an explicit width and a height of 45 so that every row lines up with
				// the widths the table computed.
				this.addView(item,withds[i] ,45);
			}
			LinearLayout linearlayout = new LinearLayout(context);
			layoutParam.gravity = Gravity.CENTER;
			linearlayout.setLayoutParams(new AbsListView.LayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
			// The adapter finds this inner layout by this id and passes it to the list view as the
			// row's movable section.
			linearlayout.setId(R.id.head);
			for (int i = 3; i < intereStyles.length; i++) {
				intereStyle = intereStyles[i];
				TextView item = new TextView(context);
				item.setText(intereStyle.getName());
				item.setHeight(45);
				item.setTextColor(context.getResources().getColor(R.color.c_543e26));
				item.setWidth(withds[i]);
				item.setBackgroundResource(R.drawable.tableright);
				item.setGravity(Gravity.CENTER);
				item.setId(Math.abs(intereStyle.hashCode()));
				item.setWidth(withds[i]);
				linearlayout.addView(item,withds[i] ,45);
			}
			this.addView(linearlayout);
		}else{
			for (int i = 0; i < intereStyles.length; i++) {
				intereStyle = intereStyles[i];	
				TextView mTView = new TextView(context,null,R.style.base_layout2);
				mTView.setText(intereStyle.getName());
				mTView.setWidth(withds[i]);
				mTView.setTextColor(context.getResources().getColor(R.color.c_543e26));
				mTView.setBackgroundResource(R.drawable.tableright);
				// The tag carries the style id, and the id matches the value the adapter computes
				// for its view lookup.
				mTView.setTag(intereStyle.getId());
				mTView.setId(Math.abs(intereStyle.hashCode()));
				this.addView(mTView);
			}
		}
	}
}
