/*
 * Shows a small popup with one preview button beside a table row and reports the click to a
 * Handler supplied by the caller. A show call stores the handler, the policy id and the row
 * position. A click sends all three in one message and then closes the popup, so a show call must
 * come before any click.
 */
package com.cyderia.esales.client.customer.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyderia.esales.client.App;

/**
 * 保单行操作: 预览保单, 发送 what=118, arg1=行号, obj=保单号.
 */
public class CustomerContPop {
	private PopupWindow popWindow;
	private Handler handler;
	private String id;
	/**
	 * Stays -1 until the first show call sets a real row position.
	 */
	private int position = -1;
	private int locationX;

	public CustomerContPop(Activity context) {
		Button preview = new Button(context);
		preview.setText("预览保单");
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message carries the values from the most recent show call, not from
				// construction time.
				Message msg = new Message();
				msg.what = 118;
				msg.arg1 = position;
				msg.obj = id;
				handler.sendMessage(msg);
				popWindow.dismiss();
			}
		});
		// Fixed size in pixels, 150 wide and 50 high. The same width of 150 is used in the x
		// offset below.
		popWindow = new PopupWindow(preview, 150, 50);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		// A background drawable, here fully transparent, is needed for outside touches to dismiss
		// the popup.
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		int s = ((App) context.getApplication()).getScreenWidth();
		// Places the popup at its own width plus 20% of the screen width in from the right edge.
		// For example, on a 1280-pixel screen the offset is 1280 - 150 - 256 = 874.
		locationX = (int) (s - 150 - s * 0.2f);
	}

	public void showAsDropDown(View anchor, Handler handler, String id, int position) {
		this.handler = handler;
		this.id = id;
		this.position = position;
		// Lifts the popup 45 pixels from the anchor's bottom edge so it overlaps the row.
		popWindow.showAsDropDown(anchor, locationX, -45);
	}

	public void showAsDropDown(View anchor, Handler handler, String id, int position, float x, float y) {
		this.handler = handler;
		this.id = id;
		this.position = position;
		// Moves the popup up from the anchor's bottom to the touch point. With an anchor 60 high
		// and y equal to 20, the offset is -(60 + 45 - 20) = -85, which puts the popup top 45
		// pixels above the touch.
		popWindow.showAsDropDown(anchor, locationX, -(anchor.getMeasuredHeight() + 45 - (int) y));
	}
}
