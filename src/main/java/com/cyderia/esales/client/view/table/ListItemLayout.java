/*
 * Builds one table row as a horizontal LinearLayout of TextViews, one per title. Each cell is
 * sized from the matching withds entry and gets the id Math.abs(title.hashCode()), so the cell can
 * later be found with findViewById. With more than three titles, the first three cells sit
 * directly in the row and the rest go into a nested LinearLayout with id R.id.head; otherwise
 * every cell is added directly. withds must have at least as many entries as titles.
 */
package com.cyderia.esales.client.view.table;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;

public class ListItemLayout extends LinearLayout{
	
	public int[] withds;

	public ListItemLayout(Context context, String[] titleString,int[] withds) {
		super(context);
		this.withds = withds;
		init(context,titleString);
	}

	public void init(Context context,String[] titles) {
		LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParms.gravity = Gravity.CENTER;
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Three titles or fewer take the else branch, so that row has no R.id.head container.
		if(titles.length>3){

			// the first three columns stay fixed, the rest go into the movable container
			for (int i = 0; i < 3; i++) {
				TextView tv = new TextView(context);
				tv.setText(titles[i]);
				tv.setHeight(45);
				tv.setTextColor(context.getResources().getColor(R.color.c_543e26));
				tv.setWidth(withds[i]);
                tv.setGravity(Gravity.CENTER);
				tv.setId(Math.abs(titles[i].hashCode()));
				addView(tv, withds[i], 50);
			}
			LinearLayout linearlayout = new LinearLayout(context);
			layoutParms.gravity = Gravity.CENTER;
			linearlayout.setLayoutParams(new AbsListView.LayoutParams(
					new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT)));
			linearlayout.setId(R.id.head);
			for (int i = 3; i < titles.length; i++) {
				TextView tv = new TextView(context);
				tv.setText(titles[i]);
				tv.setHeight(45);
				tv.setTextColor(context.getResources().getColor(R.color.c_543e26));
				tv.setWidth(withds[i]);
                tv.setGravity(Gravity.CENTER);
				// Two titles with the same hashCode give two cells the same id, and findViewById
				// then returns only one of them.
				tv.setId(Math.abs(titles[i].hashCode()));
				tv.setWidth(withds[i]);
				linearlayout.addView(tv, withds[i], 50);
			}
			addView(linearlayout);
		}
		else {
			for (int i = 0; i < titles.length; i++) {
				TextView tv = new TextView(context, null, R.style.base_layout2);
				tv.setText(titles[i]);
				tv.setWidth(withds[i]);
				tv.setTextColor(context.getResources().getColor(R.color.c_543e26));
				tv.setId(Math.abs(titles[i].hashCode()));
				addView(tv);
			}
		}
	}

}
