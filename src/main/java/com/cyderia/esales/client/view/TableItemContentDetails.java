/*
 * Shows a TableItemContent of ItemView pairs in a square PopupWindow dropped below an anchor view.
 * The size and horizontal offset are derived from the screen width once, in the constructor. Each
 * showAsDropDown call builds a fresh popup from the given list. A touch outside the popup
 * dismisses it.
 */
package com.cyderia.esales.client.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

public class TableItemContentDetails {

	private PopupWindow popWindow;
	private Activity context;
	private ViewGroup popupView;
	/**
	 * The default is overwritten in the constructor.
	 */
	private int width = 308;
	private int locationX;

	public TableItemContentDetails(Activity context) {
		this.context = context;
		// For example, w = 1280 gives width = (int)(332.8) = 332 and locationX = (int)(1280 - 332
		// - 256) = 692.
		int w = ((App) context.getApplication()).getScreenWidth();
		width = (int) (w * 0.26f);
		locationX = (int) (w - width - (w * 0.2f));
	}

	private void initPopWindow(List<ItemView> list ) {
		popupView = (ViewGroup) context.getLayoutInflater().inflate(R.layout.tableitemcontentdetails, null);
		LogUtils.logDebug(TableItemContentDetails.class, "context"+context);
		TableItemContent tab = new TableItemContent(context,list);
		popupView.addView(tab);
		// Uses width for both sides, so the popup is square.
		popWindow = new PopupWindow(popupView, width, width);
		popWindow.setContentView(popupView);
		// Outside touches must be enabled for the interceptor below to receive ACTION_OUTSIDE.
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.table_info_pop);
		Drawable drawable = context.getResources().getDrawable(R.drawable.table_item_info_bg);
		popWindow.setBackgroundDrawable(drawable);
		popWindow.setFocusable(true);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setFocusable(false);
					popWindow.dismiss();
				}
				// Returning false lets the popup go on handling the event normally.
				return false;
			}
		});
	}

	/**
	 * list must be non-null. The loop only logs each pair, and then a new popup replaces the
	 * reference to any earlier one.
	 */
	public void showAsDropDown(View anchor, List<ItemView> list ) {
		ItemView item = new ItemView();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			LogUtils.logDebug(TableItemContentDetails.class, item.getKey());
			LogUtils.logDebug(TableItemContentDetails.class, item.getValue());
		}
		initPopWindow(list);
		// The popup is shifted right by locationX, with no vertical offset.
		popWindow.showAsDropDown(anchor, locationX, 0);

	}
}
